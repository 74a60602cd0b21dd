/*
 * Holds the song list, the current song and the favourites-mode flag in static fields that every
 * screen reads and writes, and rebuilds the list from a JSON asset on request. Callers set
 * isFavoriteActivity before readJson, since the filter is applied while the list is built.
 */
package com.prileno.kidssongs;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;

public class KidsSongApplication extends Application {
    public static LinkedList<SongItem> songItemList = new LinkedList<SongItem>();
    public static SongItem currentSongItem;
    public static boolean isFavoriteActivity = false;

    /**
     * Reads the song list from assets; in the favourites list only songs whose flag, stored under
     * the song's id, is set are kept.
     */
    public void readJson() throws IOException, JSONException {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        InputStream is = getAssets().open("songs.json");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop; each pass copies at most
        // 4096 bytes.
        for (int n; (n = is.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        is.close();

        // Decoding the whole buffer at once keeps multi-byte UTF-8 characters from being split at
        // a chunk boundary.
        JSONArray songs = new JSONArray(out.toString("UTF-8"));
        LinkedList<SongItem> list = new LinkedList<SongItem>();
        for (int i = 0; i < songs.length(); i++) {
            JSONObject song = songs.getJSONObject(i);
            JSONArray pictureArray = song.getJSONArray("pictures");
            ArrayList<String> pictures = new ArrayList<String>();
            for (int p = 0; p < pictureArray.length(); p++) {
                pictures.add(pictureArray.getString(p));
            }
            // getString and getJSONArray throw JSONException when a key is absent, so every song
            // needs all six fields.
            SongItem item = new SongItem(song.getString("id"), song.getString("name"), song.getString("folder"),
                    song.getString("mp3"), song.getString("text"), pictures);
            item.setFavorite(settings.getBoolean(item.getId(), false));
            if (!isFavoriteActivity || item.isFavorite()) {
                list.add(item);
            }
        }
        // The new list replaces the old one only after every entry has parsed, so a failure leaves
        // songItemList as it was.
        songItemList = list;
    }
}
