/*
 * Adapts an array of song names to list rows drawn in a custom asset font, with a media icon
 * beside the song currently set in KidsSongApplication. The adapter keeps its own values array
 * alongside the ArrayAdapter item list. The superclass list sets the row count while getView reads
 * names from values, so both must hold the same entries.
 */
package com.prileno.kidssongs;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

public class SongArrayAdapter extends ArrayAdapter<String> {


    private final Context context;
    private String[] values;
    private Typeface type;


    public SongArrayAdapter(Context context) {
        super(context, R.layout.songlist);
        this.context = context;
        this.values = new String[0];
        this.type = Typeface.createFromAsset(context.getAssets(), "fonts/12455.ttf");
    }
    public SongArrayAdapter(Context context, String[] values) {
        // The names are copied into an ArrayList because a list from Arrays.asList has a fixed
        // size, and clear or addAll on it in setValues would throw.
        super(context, R.layout.songlist, new ArrayList<String>(Arrays.asList(values)));
        this.context = context;
        this.values = values;
        this.type = Typeface.createFromAsset(context.getAssets(), "fonts/12455.ttf");
    }

    public void setValues(String[] values) {
        this.values = values;
        // The adapter's items are replaced too, so that they match the array read by getView.
        this.clear();
        this.addAll(values);
    }


    static class ViewHolder{
        TextView text;
        ImageView mediaButton;
    }
    /**
     * Reuses a recycled row and its holder when one is given, otherwise inflates a new row. The
     * row whose text equals the current song's name gets the play drawable while the shared player
     * is playing and the pause drawable otherwise. Every other row gets resource 0, which clears
     * an icon left on a recycled row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View rowView = convertView;
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.songlist, null);
            holder = new ViewHolder();
            holder.mediaButton = (ImageView) rowView.findViewById(R.id.mediaButton);
            holder.text = (TextView) rowView.findViewById(R.id.songText);
            rowView.setTag(holder);
        } else {
            //Get the ViewHolder back to get fast access to the TextView
            //and the ImageView.
            holder = (ViewHolder) rowView.getTag();
        }

        holder.text.setText(values[position]);
        holder.text.setTypeface(type);
        if (KidsSongApplication.currentSongItem!=null && values[position].equals(KidsSongApplication.currentSongItem.getName())) {
            boolean isPlaying = PlaySongActivity.player.isPlaying();
            holder.mediaButton.setImageResource(isPlaying?R.drawable.play : R.drawable.pause);
        }else{
            holder.mediaButton.setImageResource(0);
        }
        return rowView;
    }
}
