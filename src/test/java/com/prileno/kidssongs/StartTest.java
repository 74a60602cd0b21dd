/*
 * Resolves the launcher activity the way the platform would, from the manifest's launch Intent. It
 * checks that this is the main menu with its four labelled buttons, then renders the window into a
 * PNG under the target directory.
 */
package com.prileno.kidssongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Starts the app as Android would and saves a screenshot of its first screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {
    @Test
    public void launcherShowsTheMainMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The Application object comes from the manifest, so this checks that KidsSongApplication
        // is registered there.
        assertTrue(app instanceof KidsSongApplication);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Loading the class by name keeps the test from assuming which activity the manifest marks
        // as the launcher.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        assertEquals(MainMenuActivity.class, launcher);
        assertEquals("Start", ((Button) activity.findViewById(R.id.startButton)).getText().toString());
        assertEquals("Favourites", ((Button) activity.findViewById(R.id.favButton)).getText().toString());
        assertEquals("About", ((Button) activity.findViewById(R.id.aboutButton)).getText().toString());
        assertEquals("Facebook", ((Button) activity.findViewById(R.id.facebookButton)).getText().toString());

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; with native graphics mode the drawing
        // is actually rasterised into it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, since FileOutputStream does not create parent
        // directories.
        try (FileOutputStream out = new FileOutputStream(new File("target", "screenshot.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
