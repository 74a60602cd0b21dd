/*
 * Plays one song from the app assets with a MediaPlayer held statically across screens, and shows
 * its lyrics and a slideshow of its pictures. onCreate reads the song from the intent, wires the
 * player buttons, calls init to load or resume the audio, starts a 15-second picture timer and
 * sets up the banner ad. When playback completes without a manual stop, onCompletion moves to the
 * next song in the application list, or repeats the same one when replay is on, and calls init
 * again. Favourite flags are kept in settings under each song id.
 */
package com.prileno.kidssongs;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.qwerjk.better_text.MagicTextView;
import com.prileno.kidssongs.listeners.FfButtonListener;
import com.prileno.kidssongs.listeners.PlayButtonListener;
import com.prileno.kidssongs.listeners.RewButtonListener;
import com.prileno.kidssongs.listeners.StopButtonListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ListIterator;
import java.util.Timer;
import java.util.TimerTask;

public class PlaySongActivity extends KidsSongActivity implements OnCompletionListener {
    /**
     * Static, so the player and the loaded file name outlive this screen. init compares
     * currentFile with the selected song to decide whether to resume it or load a new one.
     */
    public static MediaPlayer player = new MediaPlayer();
    public static String currentFile = null;
    /**
     * When true, onCompletion does nothing and init reloads rather than resumes; playSong clears
     * it after loading a new file.
     */
    public static boolean manualStop = false;
    public static boolean manualPause = false;

    public SongItem songItem;
    /**
     * Index into the song's picture list of the next picture to show; it wraps to 0.
     */
    public int currentimageindex = 0;
    /**
     * When true, a finished song plays again instead of advancing.
     */
    public boolean isReplay = false;
    private Timer timer;

    public ImageView play;
    public ImageView stop;
    public ImageView rew;
    public ImageView ff;
    public ImageView replay;
    public ImageView favorite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.play);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        play = (ImageView) findViewById(R.id.player_play);
        stop = (ImageView) findViewById(R.id.player_stop);
        rew = (ImageView) findViewById(R.id.player_rew);
        ff = (ImageView) findViewById(R.id.player_ff);
        replay = (ImageView) findViewById(R.id.replay);
        favorite = (ImageView) findViewById(R.id.favorite);

        play.setOnClickListener(new PlayButtonListener(this));
        stop.setOnClickListener(new StopButtonListener(this));
        rew.setOnClickListener(new RewButtonListener(this));
        ff.setOnClickListener(new FfButtonListener(this));
        // Toggles repeat and shows the icon for the new state.
        replay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isReplay) {
                    replay.setImageResource(R.drawable.replay_off);
                } else {
                    replay.setImageResource(R.drawable.replay_on);
                }
                isReplay = !isReplay;
            }
        });
        // Flips the song's favourite flag, shows the icon for the new state and saves it through
        // doFavorite.
        favorite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (songItem.isFavorite()) {
                    favorite.setImageResource(R.drawable.un_favourite);
                } else {
                    favorite.setImageResource(R.drawable.favourite);
                }
                songItem.setFavorite(!songItem.isFavorite());
                doFavorite(songItem.isFavorite());
            }
        });

        // The listener is set on the shared player each time this screen is created, so completion
        // events go to the newest instance.
        player.setOnCompletionListener(this);


        findViewById(R.id.backButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // The song must be passed as a Serializable extra under SELECTED_SONG, because init uses
        // it straight away.
        songItem = (SongItem) getIntent().getSerializableExtra("SELECTED_SONG");
        init();
        animateTimerBuild();

        try{
            // The ad setup depends on the USE_ADFLAKE switch merged by the main menu. Any failure
            // is reported and the screen stays usable.
            if ("yes".equalsIgnoreCase(MainMenuActivity.USE_ADFLAKE)) {
                initAd();
            }else{
                initAdWithoutAdflake();
            }
        }catch (Throwable e){
            event(e);
            event("Init Ad Error","init" , "", 0L);
        }
    }

    /**
     * Supplies the second banner unit to the superclass.
     */
    @Override
    protected String adBannerCode() {
        return MainMenuActivity.AD_2BANNER;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the slideshow ticks for this screen; nothing here stops the static
        // player.
        timer.cancel();
        try{
            System.gc();
            Runtime.getRuntime().gc();
        }catch (Throwable e){
        }
    }

    /**
     * Makes songItem the current song. It publishes the song for the song list and restores its
     * favourite flag from settings, false if never set. It styles the title, builds the asset path
     * songs/<folder>/<mp3>, starts playback and sets the favourite icon. Resetting
     * currentimageindex makes the slideshow start at this song's first picture.
     */
    public void init() {
        currentimageindex = 0;

        KidsSongApplication.currentSongItem = songItem;
        boolean isFavorite = settings.getBoolean(songItem.getId(), false);
        songItem.setFavorite(isFavorite);

        MagicTextView songTitle = (MagicTextView) findViewById(R.id.songTitle);
        songTitle.setText(songItem.getName());
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/12455.ttf");
        songTitle.setTypeface(type);
        songTitle.setStroke(1, Color.BLACK);
        songTitle.addOuterShadow(4f, 0, 0, Color.GRAY);

        String selectedFile = "songs/" + songItem.getFolder() + "/"
                + songItem.getMp3();

        // resume only when the same song is still loaded and was not stopped by the user
        if (PlaySongActivity.currentFile != null
                && PlaySongActivity.currentFile.equals(selectedFile)
                && !PlaySongActivity.manualStop) {
            playSong(selectedFile, true);
        } else {
            playSong(selectedFile, false);
        }

        if (songItem.isFavorite()) {
            favorite.setImageResource(R.drawable.favourite);
        } else {
            favorite.setImageResource(R.drawable.un_favourite);
        }

    }

    /**
     * Records currentFile and shows the lyrics, then either restarts the existing player or loads
     * the asset into it. The lyrics are read before any player call, so a missing lyrics file
     * leaves the player as it was. Every error is caught and reported.
     */
    public void playSong(String selectedFile, boolean resume) {
        TextView songText = (TextView) findViewById(R.id.songText);

        try {
            PlaySongActivity.currentFile = selectedFile;

            songText.setText(getFileContent(songItem));

            if (resume) {
                PlaySongActivity.player.start();
            } else {
                AssetFileDescriptor afd = getAssets().openFd(PlaySongActivity.currentFile);
                // stop and reset return the player to its idle state, which setDataSource requires
                // whatever was loaded before.
                PlaySongActivity.player.stop();
                PlaySongActivity.player.reset();
                // Offset and length select only this asset's bytes within the file the descriptor
                // points into.
                PlaySongActivity.player.setDataSource(afd.getFileDescriptor(),
                        afd.getStartOffset(), afd.getLength());
                afd.close();
                // prepare runs synchronously, so start can follow at once.
                PlaySongActivity.player.prepare();
                PlaySongActivity.player.start();
                // a newly loaded song is no longer the one the user stopped
                PlaySongActivity.manualStop = false;
            }

        } catch (Throwable e) {
            event(e);
        }

    }

    private void animateTimerBuild() {

        // change the picture every 15 seconds
        final Handler mHandler = new Handler();
        Runnable mUpdateResults = new Runnable() {
            public void run() {
                try {
                    animateandSlideShow();
                } catch (Throwable t) {
                    event(t);
                }

            }
        };
        // The first picture appears after 100 ms, then a new one every 15,000 ms.
        int delay = 100;
        int period = 15 * 1000;
        // The timer thread cannot touch views, so each tick is posted to the main-thread handler.
        // The timer is cancelled in onDestroy.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                mHandler.post(mUpdateResults);
            }
        }, delay, period);
    }

    /**
     * Reads the lyrics asset songs/<folder>/<text> line by line and ends each line with \n, so
     * "a\r\nb" becomes "a\nb\n". The stream is decoded with the platform default charset through
     * an 8-character buffer.
     */
    private String getFileContent(SongItem songItem) throws IOException {
        InputStream is = getAssets().open(
                "songs/" + songItem.getFolder() + "/" + songItem.getText());
        BufferedReader reader = new BufferedReader(new InputStreamReader(is),
                8);
        StringBuilder sb = new StringBuilder(); // Read line by line
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        is.close();
        return sb.toString();
    }

    private Bitmap getBitmapFromAsset(String strName) throws IOException {
        AssetManager assetManager = getAssets();

        InputStream istr = assetManager.open(strName);
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        istr.close();
        return bitmap;
    }

    /**
     * Works like getBitmapFromAsset but decodes at one eighth of each side, which is one
     * sixty-fourth of the pixels: a 1600 x 1200 picture becomes 200 x 150.
     */
    private Bitmap getBitmapFromAssetLow(String strName) throws IOException {
        AssetManager assetManager = getAssets();

        InputStream istr = assetManager.open(strName);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 8;
        Bitmap bitmap = BitmapFactory.decodeStream(istr, null, options);
        istr.close();
        return bitmap;
    }

    /**
     * Shows the picture at currentimageindex, advances the index and starts the custom animation.
     * Setting the tiny drawable first drops the view's reference to the previous bitmap before the
     * next one is decoded. If decoding fails, for example for lack of memory, the same picture is
     * retried downsampled. The index advances even when both attempts fail; with three pictures it
     * runs 0, 1, 2, 0.
     */
    public void animateandSlideShow() throws IOException {
        ImageView songImage = (ImageView) findViewById(R.id.songImage);
        try {
            songImage.setImageResource(R.drawable.tiny);
            System.gc();
            songImage.setImageBitmap(getBitmapFromAsset("songs/"
                    + songItem.getFolder() + "/"
                    + songItem.getPictures().get(currentimageindex)));
        } catch (Throwable t) {
            event(t);
            // retry with a downsampled picture
            try {
                songImage.setImageResource(R.drawable.tiny);
                System.gc();
                songImage.setImageBitmap(getBitmapFromAssetLow("songs/"
                        + songItem.getFolder() + "/"
                        + songItem.getPictures().get(currentimageindex)));
            } catch (Throwable t1) {
                event(t1);
            }
        }

        currentimageindex++;

        if (currentimageindex >= songItem.getPictures().size()) {
            currentimageindex = 0;
        }

        Animation rotateimage = AnimationUtils.loadAnimation(this, R.anim.custom_anim);
        songImage.startAnimation(rotateimage);
    }

    /**
     * Runs when the shared player finishes, and does nothing if the user stopped it. Otherwise it
     * logs the completion and, unless replay is on, takes the next song in the application list,
     * wrapping to the first after the last. It then calls init and shows the first picture at
     * once. With replay on, init finds the same file with manualStop false, so it restarts the
     * completed player from the beginning.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        try {
            if (!manualStop) {
                event("completion", songItem.getName(), "", 0L);
                if (!isReplay) {
                    // If the song is not in the list, indexOf gives -1 and the iterator starts at
                    // index 0, so the first song plays.
                    int pos = KidsSongApplication.songItemList
                            .indexOf(songItem);

                    ListIterator<SongItem> listIterator = KidsSongApplication.songItemList
                            .listIterator(pos + 1);
                    if (listIterator.hasNext()) {
                        songItem = listIterator.next();
                    } else {
                        songItem = KidsSongApplication.songItemList
                                .getFirst();
                    }
                }

                init();
                animateandSlideShow();
            }

        } catch (Throwable t) {
            event(t);
        }
    }

    /**
     * Stored under the song id, the key init reads back.
     */
    public void doFavorite(boolean favorite) {
        settings.edit().putBoolean(songItem.getId(), favorite).commit();
    }


    /**
     * Restores the favourites-screen flag from settings, then reloads the song list from JSON on a
     * background thread; readJson errors are reported, not thrown.
     */
    public void loadList() {
        KidsSongApplication.isFavoriteActivity = settings.getBoolean("LAST_FAVORITE_ACTIVITY", false);
        // load list from json
        AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {

            @Override
            protected Object doInBackground(Object... params) {
                try {
                    ((KidsSongApplication) getApplication()).readJson();
                } catch (Exception e) {
                    event(e);
                }
                return null;
            }
        };

        task.execute();
    }

}
