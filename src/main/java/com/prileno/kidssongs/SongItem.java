/*
 * Carries one song's id, title, asset folder, file names and picture list, plus a mutable
 * favourite flag. It is Serializable so it can ride in an Intent extra, and equality and hashing
 * use only the id.
 */
package com.prileno.kidssongs;

import java.io.Serializable;
import java.util.ArrayList;

public class SongItem implements Serializable {
    private final String id;
    private final String name;
    private final String folder;
    private final String mp3;
    private final String text;
    private final ArrayList<String> pictures;
    private boolean favorite;

    public SongItem(String id, String name, String folder, String mp3, String text, ArrayList<String> pictures) {
        this.id = id;
        this.name = name;
        this.folder = folder;
        this.mp3 = mp3;
        this.text = text;
        // The picture list is kept, not copied, so later changes by the caller show through
        // getPictures.
        this.pictures = pictures;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFolder() {
        return folder;
    }

    public String getMp3() {
        return mp3;
    }

    public String getText() {
        return text;
    }

    public ArrayList<String> getPictures() {
        return pictures;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    // A song passed in an Intent arrives as a copy, so songs are the same when their ids are.
    @Override
    public boolean equals(Object o) {
        // The id must be non-null; the favourite flag is ignored, so two copies with different
        // flags are equal.
        return o instanceof SongItem && id.equals(((SongItem) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
