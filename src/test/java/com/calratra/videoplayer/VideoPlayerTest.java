/*
 * Drives the app under Robolectric through taps, long presses and menu actions on a media store
 * built fresh for each test from three temporary files. It then checks the rows laid out in
 * R.id.rv_videos, the player's video path, the history file and dialog texts. The expectations
 * depend on the titles a, b and c and on the byte sizes written in setUp.
 */
package com.calratra.videoplayer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ListFragment;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratra.videoplayer.Activities.MainActivity;
import com.calratra.videoplayer.Activities.VideoPlayerActivity;
import com.calratra.videoplayer.Utils.HistoryUtility;
import com.calratra.videoplayer.Utils.TheUtility;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File movies;
    private File camera;
    private MainActivity activity;

    @Before
    public void setUp() throws IOException {
        movies = tmp.newFolder("Movies");
        camera = tmp.newFolder("Camera");
        // The sizes are 1024, 2048 and 512 bytes; selecting a and c sums to 1536 bytes.
        Files.write(new File(movies, "a.mp4").toPath(), new byte[1024]);
        Files.write(new File(movies, "b.mp4").toPath(), new byte[2048]);
        Files.write(new File(camera, "c.mp4").toPath(), new byte[512]);
        // Launcher.launch fills the media store from both folders, grants storage access and
        // starts MainActivity.
        activity = Launcher.launch(movies, camera);
    }

    @Test
    public void allVideosListShowsTheMediaStore() {
        // The store is queried sorted by title, so the rows come out a, b, c across both folders.
        assertEquals(Arrays.asList("a", "b", "c"), titles());
    }

    @Test
    public void folderListShowsOnlyThatFoldersVideos() {
        click(R.id.nav_folders);
        ListView folders = ((ListFragment) activity.getFragmentManager().findFragmentByTag("folders")).getListView();
        assertEquals(2, folders.getCount());
        // The position is looked up in MainActivity.folders because folder order follows each
        // folder's first video; camera.getPath() must equal the getParent string of c.mp4.
        folders.performItemClick(null, MainActivity.folders.indexOf(camera.getPath()), 0);
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("c"), titles());
        click(R.id.nav_all_videos);
        assertEquals(Arrays.asList("a", "b", "c"), titles());
    }

    @Test
    public void tapPlaysVideoAndPreviousNextStayInTheList() {
        touch(1, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A plain tap on row 1 starts the player with index 1, which is b.
        assertEquals(1, intent.getBundleExtra("video_info").getInt("video_index"));
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        VideoView videoView = player.findViewById(R.id.video_view);
        ShadowVideoView shadowVideoView = shadowOf(videoView);
        assertEquals(path(movies, "b"), shadowVideoView.getVideoPath());
        assertEquals(ShadowVideoView.START, shadowVideoView.getCurrentVideoState());
        assertEquals("b", HistoryUtility.getHistory(player).get(0).getTitle());

        // setAnchorView makes the controller build its buttons, so prev and next can be found by
        // id.
        MediaController controller = ReflectionHelpers.getField(videoView, "mMediaController");
        controller.setAnchorView(videoView);
        View previous = controller.findViewById(Resources.getSystem().getIdentifier("prev", "id", "android"));
        previous.performClick();
        // From b at index 1, the first previous plays a at 0; the second asks for -1 and is
        // ignored.
        previous.performClick();
        assertEquals(path(movies, "a"), shadowVideoView.getVideoPath());
        controller.findViewById(Resources.getSystem().getIdentifier("next", "id", "android")).performClick();
        assertEquals(path(movies, "b"), shadowVideoView.getVideoPath());
    }

    @Test
    public void historyListsPlayedVideosNewestFirstOnce() {
        // No history file exists before anything is played.
        assertNull(HistoryUtility.getHistory(activity));
        play(0);
        play(1);
        play(0);
        click(R.id.nav_history);
        // After a, b, a the history reads a then b.
        assertEquals(Arrays.asList("a", "b"), titles());
    }

    @Test
    public void selectionCountsAndDetailsSumSizes() {
        // A 1000 ms press is a long press that starts selection on a; the tap on row 2 then adds
        // c.
        touch(0, 1000);
        touch(2, 0);
        assertEquals("2 selected", actionMode().getTitle());
        assertTrue(((RecyclerView) activity.findViewById(R.id.rv_videos)).getChildAt(2).isActivated());
        Dialog details = menu(R.id.menu_details);
        assertEquals("2", text(details, R.id.total_selected));
        // 1024 + 512 = 1536 bytes, and 1536 / 1024 = 1.5, shown in binary units.
        assertEquals("1.5 KiB", text(details, R.id.video_size));
        touch(0, 0);
        touch(2, 0);
        // Tapping both selected rows again empties the selection, and the fragment's actionMode
        // field then reads null.
        assertNull(actionMode());
    }

    @Test
    public void deleteRemovesVideosOnlyWhenConfirmed() {
        // The history is now [b, a].
        play(0);
        play(1);
        touch(0, 1000);
        menu(R.id.menu_delete).findViewById(R.id.btn_cancel).performClick();
        assertTrue(new File(path(movies, "a")).exists());
        List<Runnable> tasks = new ArrayList<>();
        // Background AsyncTask work is queued in tasks instead of being run, so the test chooses
        // when the deletion happens.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        menu(R.id.menu_delete).findViewById(R.id.btn_ok).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The row is already gone before the queued deletion has run.
        assertEquals(Arrays.asList("b", "c"), titles());
        // The user leaves the list before the deletion finishes.
        click(R.id.nav_history);
        tasks.get(0).run();
        shadowOf(getMainLooper()).idle();
        // The MediaProvider stub deletes the file together with its row.
        assertFalse(new File(path(movies, "a")).exists());
        assertEquals(2, MainActivity.videos.size());
        // Only the deleted video leaves the history.
        assertEquals(Arrays.asList("b"), titles());
    }

    @Test
    public void rateOpensStorePageOnlyWhenOnline() {
        click(R.id.nav_rate);
        // Robolectric reports a connected network by default, so the first tap opens the store
        // page.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.calratra.videoplayer", intent.getDataString());
        // With no active network Common.isOnline is false, so a toast shows and no activity
        // starts.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(R.id.nav_rate);
        assertEquals("No Internet Available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void byteCountsUseUnitsOf1000Or1024() {
        // 999 is below 1000 and stays in bytes; 1500 / 1000 = 1.5 with prefix k; 1048576 / 1024 /
        // 1024 = 1.0 with M and the i suffix.
        assertEquals("999 B", TheUtility.humanReadableByteCount(999, true));
        // String.format there uses the default locale, so these strings assume one that writes a
        // decimal point.
        assertEquals("1.5 kB", TheUtility.humanReadableByteCount(1500, true));
        assertEquals("1.0 MiB", TheUtility.humanReadableByteCount(1048576, false));
    }

    private static String path(File folder, String title) {
        return new File(folder, title + ".mp4").getPath();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Reads only the rows currently attached as child views, in screen order.
     */
    private List<String> titles() {
        RecyclerView rv = activity.findViewById(R.id.rv_videos);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            titles.add(((TextView) rv.getChildAt(i).findViewById(R.id.video_title)).getText().toString());
        }
        return titles;
    }

    // Presses row position for holdMillis, then waits past the double-tap timeout.
    private void touch(int position, long holdMillis) {
        RecyclerView rv = activity.findViewById(R.id.rv_videos);
        View row = rv.getChildAt(position);
        // Touches one pixel in from the row's corner, so the touch lands inside it.
        float x = row.getX() + 1;
        float y = row.getY() + 1;
        long down = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // A hold of 0 ms is a tap; 1000 ms is long enough for a long press.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        rv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private void play(int position) {
        touch(position, 0);
        // Builds the started player so that its play call records the video in the history.
        Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
    }

    private ActionMode actionMode() {
        // Reads the private actionMode field of the fragment tagged "videos"; it is null outside
        // selection mode.
        return ReflectionHelpers.getField(activity.getFragmentManager().findFragmentByTag("videos"), "actionMode");
    }

    private Dialog menu(int itemId) {
        // Triggers the item on the action mode's menu and returns the dialog that was shown last.
        actionMode().getMenu().performIdentifierAction(itemId, 0);
        return ShadowDialog.getLatestDialog();
    }
}
