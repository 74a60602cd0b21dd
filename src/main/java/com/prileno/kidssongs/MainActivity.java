/*
 * Lists the songs by name, either all of them or only favourites as the starting Intent asks, and
 * opens the play screen for a tapped row. The mode goes into preferences and the static flag
 * before readJson builds the shared list, and row positions index straight into that list.
 */
package com.prileno.kidssongs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class MainActivity extends KidsSongActivity {
    private SongArrayAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        KidsSongApplication.isFavoriteActivity = getIntent().getBooleanExtra(MainMenuActivity.IS_FAVORITE, false);
        // commit writes synchronously; SongListTest expects the play screen's loadList to read
        // this key back.
        settings.edit().putBoolean("LAST_FAVORITE_ACTIVITY", KidsSongApplication.isFavoriteActivity).commit();
        try {
            ((KidsSongApplication) getApplication()).readJson();
        } catch (Exception e) {
            // On failure the list keeps its previous contents and the screen still opens.
            event(e);
        }

        String[] names = new String[KidsSongApplication.songItemList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = KidsSongApplication.songItemList.get(i).getName();
        }
        adapter = new SongArrayAdapter(this, names);
        ListView songList = (ListView) findViewById(R.id.songList);
        songList.setAdapter(adapter);
        songList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match songItemList because names was built from it in the same order.
                SongItem songItem = KidsSongApplication.songItemList.get(position);
                event("song", "click", songItem.getName(), 0L);
                Intent i = new Intent(getBaseContext(), PlaySongActivity.class);
                i.putExtra("SELECTED_SONG", songItem);
                startActivity(i);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the playing song's row shows its icon
        adapter.notifyDataSetChanged();
    }
}
