package com.calratra.videoplayer;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore.Video.Media;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.calratra.videoplayer.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URLConnection;

/**
 * Not a test: starts the app under Robolectric on the files of the folder given by -Dvideos and
 * prints what its screen shows. The tests start the app through launch too.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    // Does the device's part: the media store with a row a file (its media scanner's work), the
    // user's tap on Allow, then MainActivity.
    public static MainActivity launch(File... folders) {
        // The provider must be registered before MainActivity starts, because its onCreate queries
        // the store.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        for (File folder : folders) {
            // Only files directly in each folder are added, and each argument must be an existing
            // folder.
            for (File file : folder.listFiles(File::isFile)) {
                String name = file.getName();
                ContentValues values = new ContentValues();
                // Title is the name without its last extension, so "a.mp4" gives "a".
                values.put(Media.TITLE, name.replaceFirst("\\.[^.]*$", ""));
                values.put(Media.DISPLAY_NAME, name);
                values.put(Media.DATA, file.getAbsolutePath());
                // Stored in seconds, matching the * 1000 the app applies when reading.
                values.put(Media.DATE_ADDED, file.lastModified() / 1000);
                values.put(Media.MIME_TYPE, URLConnection.guessContentTypeFromName(name));
                values.put(Media.SIZE, file.length());
                RuntimeEnvironment.getApplication().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        // Granted before the activity starts, so onCreate loads the list at once and no permission
        // request is made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Runs the posted fragment transaction, so the list is on screen when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void start() {
        // -Dvideos must name an existing folder.
        print(launch(new File(System.getProperty("videos"))).getWindow().getDecorView());
    }

    private static void print(View view) {
        // Only visible TextViews are printed, in view-tree order.
        if (view instanceof TextView && view.isShown()) System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
