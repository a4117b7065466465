/*
 * Shows a vertical list of videos taken from one of three sources chosen by the fragment
 * arguments: none gives the shared MainActivity.videos list, a "history" key gives the saved
 * history, and anything else gives the videos of the folder in "folder_path". Touches on the list
 * pass through a gesture detector, where a confirmed single tap plays the row and a long press
 * starts a contextual action mode and selects the row. While that mode is active, taps toggle
 * selection instead, and its menu offers play, details and delete. Selection state lives in the
 * adapter. The actionMode field is set on long press and cleared in onDestroyActionMode, and
 * whether it is null decides what a tap does. Deleting removes rows from the adapter and history,
 * deletes the files on an AsyncTask, then asks MainActivity to reload its lists.
 */
package com.calratra.videoplayer.Fragments;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calratra.videoplayer.Activities.MainActivity;
import com.calratra.videoplayer.Activities.VideoPlayerActivity;
import com.calratra.videoplayer.Adapters.VideosAdapter;
import com.calratra.videoplayer.Models.Video;
import com.calratra.videoplayer.R;
import com.calratra.videoplayer.Utils.HistoryUtility;
import com.calratra.videoplayer.Utils.MyRecyclerView;
import com.calratra.videoplayer.Utils.TheUtility;
import com.calratra.videoplayer.Utils.VideosAndFoldersUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideosListFragment extends Fragment implements RecyclerView.OnItemTouchListener, View.OnClickListener, ActionMode.Callback {

    private Bundle fragArgs;
    private GestureDetectorCompat gestureDetector;
    private View view;
    private Context context;
    /**
     * Backing list for the adapter and the player intent; in the no-argument case it is the very
     * same list object as MainActivity.videos, not a copy.
     */
    private List<Video> videos = new ArrayList<>();
    private VideosAdapter videosAdapter;
    /**
     * Non-null while the contextual selection mode is running; both onClick and onLongPress branch
     * on it.
     */
    private ActionMode actionMode;
    private MyRecyclerView rvVideos;

    ImageView img;

    public VideosListFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        view = inflater.inflate(R.layout.fragment_videos_list, container, false);
        fragArgs = getArguments();

        // Example: arguments {"history": "history"} take the second branch, and if getHistory
        // returns null the list stays the empty ArrayList from the field initialiser.
        if (fragArgs == null) {
            videos = MainActivity.videos;
        } else if (fragArgs.getString("history") != null) {
            List<Video> hList = HistoryUtility.getHistory(context);
            if (hList != null) {
                videos = hList;
            }
        } else {
            VideosAndFoldersUtility videosAndFoldersUtility = new VideosAndFoldersUtility(getActivity());
            videos = videosAndFoldersUtility.fetchVideosByFolder(fragArgs.getString("folder_path"));
        }

        videosAdapter = new VideosAdapter(context, videos);
        rvVideos = view.findViewById(R.id.rv_videos);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvVideos.setLayoutManager(layoutManager);
        rvVideos.setHasFixedSize(true);
        rvVideos.setAdapter(videosAdapter);
        // This replaces the manager configured just above with a fresh LinearLayoutManager, whose
        // default orientation is also vertical.
        rvVideos.setLayoutManager(new LinearLayoutManager(context));
        // The fragment receives every item touch; the gesture detector it forwards them to is
        // built below, before any touch can arrive.
        rvVideos.addOnItemTouchListener(this);
        gestureDetector = new GestureDetectorCompat(context, new RecyclerViewOnGestureListener());

        return view;
    }

    @Override
    public void onPause() {
        // Finishing the mode here runs onDestroyActionMode, which clears the adapter's selections,
        // so a paused list never keeps a half-made selection.
        if (actionMode != null)
            actionMode.finish();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static VideosListFragment newInstance() {
        return new VideosListFragment();
    }

    @Override
    public void onClick(View view) {
        // The view comes from findChildViewUnder, which is null when the tap hits empty space
        // between or below rows.
        if (view != null) {
            if (view.getId() == R.id.video_item) {
                // Adapter position, not child index, so it stays correct after scrolling.
                int position = rvVideos.getChildAdapterPosition(view);
                if (actionMode != null) {
                    myToggleSelection(position);
                    actionMode.invalidate();
                    // Deselecting the last selected row ends the mode, returning taps to playback.
                    if (videosAdapter.getSelectedItemCount() == 0) {
                        actionMode.finish();
                    }
                } else {
                    playVideo(position);
                }
            }
        }
    }

    private void playVideo(int position) {
        // getActivity is needed for the intent and the ad, so nothing happens once the fragment is
        // detached.
        if (!isAdded()) return;
        if (position >= 0) {
            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
            // A video with no data path is silently not played.
            if (videos.get(position).getData() != null) {
                Bundle mBundle = new Bundle();
                mBundle.putInt("video_index", position);
                // The whole list is sent with the tapped index; the cast requires the list's
                // runtime class to be Serializable, which ArrayList is.
                mBundle.putSerializable("video_list", (Serializable) videos);
                intent.putExtra("video_info", mBundle);
                startActivity(intent);
                if (((MainActivity) getActivity()).mInterstitialAdMob != null) {
                    if (((MainActivity) getActivity()).mInterstitialAdMob.isLoaded()) {
                        ((MainActivity) getActivity()).mInterstitialAdMob.show();
                    }
                }
            }

        }
    }


    /**
     * Toggles one row and retitles the bar with the new count, for example selected_count
     * formatted with 3 after a third row is picked; actionMode must already be non-null.
     */
    private void myToggleSelection(int idx) {
        videosAdapter.toggleSelection(idx);
        String title = getString(R.string.selected_count, videosAdapter.getSelectedItemCount());
        actionMode.setTitle(title);
    }

    // Passes touch events to the gesture detector without consuming them
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {
    }

    /**
     * Returning true lets the framework go on and show the mode with the inflated menu.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        MenuInflater inflater = actionMode.getMenuInflater();
        inflater.inflate(R.menu.menu_cab_videos, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // The first menu item is shown only for a single selection and hidden for several; with
        // zero selected its visibility is left as it was.
        if (videosAdapter.getSelectedItemCount() == 1) {
            menu.getItem(0).setVisible(true);
        } else if (videosAdapter.getSelectedItemCount() > 1) {
            menu.getItem(0).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode actionMode, MenuItem menuItem) {
        // Captured once per click; the dialog listeners below use this snapshot later, when the
        // buttons are pressed.
        final List<Integer> selectedItemPositions = videosAdapter.getSelectedItems();
        switch (menuItem.getItemId()) {
            case R.id.menu_delete:
                View deleteView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_delete, null);
                TextView message = deleteView.findViewById(R.id.message);
                TextView title = deleteView.findViewById(R.id.title_text);
                title.setText(getResources().getString(R.string.delete_video));
                message.setText(getResources().getString(R.string.this_will_delete_video));
                Button btnOkayDel = deleteView.findViewById(R.id.btn_ok);
                Button btnCancelDel = deleteView.findViewById(R.id.btn_cancel);
                final Dialog deleteDialog = new Dialog(getActivity(), R.style.CustomDialog);
                deleteDialog.setContentView(deleteView);
                deleteDialog.show();
                btnOkayDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Collects the IDs of the selected videos, removes them from the list
                        // and history, then deletes them in the background
                        List<Long> selectedVideosIDList = new ArrayList<>();
                        // Walking positions last to first means each removal only shifts rows
                        // already handled, provided the positions arrive in ascending order; the
                        // ID is read before removeItem so it belongs to the row at that position.
                        for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                            int position = selectedItemPositions.get(i);
                            selectedVideosIDList.add(videos.get(position).get_ID());
                            videosAdapter.removeItem(position);
                        }
                        // History is pruned at once on the UI thread, while the slower media
                        // deletion runs in the background.
                        HistoryUtility.removeVideos(context, selectedVideosIDList);
                        AsyncDeleteVideos asyncDeleteVideos = new AsyncDeleteVideos();
                        asyncDeleteVideos.execute(selectedVideosIDList);
                        deleteDialog.dismiss();
                        actionMode.finish();
                    }
                });
                btnCancelDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteDialog.dismiss();
                    }
                });
                // Delete reports the item as handled; details breaks out and reaches the final
                // return false after its dialog is shown.
                return true;
            case R.id.menu_details:
                View detailsView;
                Button btnOkay;
                // With one selection the loop below runs once and fills every field from that
                // video.
                if (videosAdapter.getSelectedItemCount() == 1) {
                    //Dialog box for single video details
                    detailsView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_details_video, null);
                    TextView videoTitle = detailsView.findViewById(R.id.video_title);
                    TextView videoName = detailsView.findViewById(R.id.video_name);
                    TextView videoPath = detailsView.findViewById(R.id.video_path);
                    TextView videoDate = detailsView.findViewById(R.id.video_date_added);
                    TextView videoMime = detailsView.findViewById(R.id.video_mime);
                    TextView videoResolution = detailsView.findViewById(R.id.video_resolution);
                    TextView videoDuration = detailsView.findViewById(R.id.video_duration);
                    TextView videoSize = detailsView.findViewById(R.id.video_size);
                    btnOkay = detailsView.findViewById(R.id.btn_ok);


                    for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                        int position = selectedItemPositions.get(i);
                        videoTitle.setText(videos.get(position).getTitle());
                        videoName.setText(videos.get(position).getName());
                        videoPath.setText(videos.get(position).getData());
                        videoDate.setText(videos.get(position).getDateAdded());
                        videoMime.setText(videos.get(position).getMime());
                        videoResolution.setText(videos.get(position).getResolution());
                        videoDuration.setText(videos.get(position).getDuration());
                        videoSize.setText(videos.get(position).getSizeReadable());
                    }

                } else {
                    detailsView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_details_multiple_video, null);
                    // Dialog Box for multiple videos details
                    TextView videoSize = detailsView.findViewById(R.id.video_size);
                    btnOkay = detailsView.findViewById(R.id.btn_ok);
                    TextView textView = detailsView.findViewById(R.id.total_selected);
                    textView.setText("" + videosAdapter.getSelectedItemCount());
                    // Sizes are summed as a long, so for example 1,500,000 and 500,000 bytes give
                    // 2,000,000 before being formatted.
                    long fileSizeTotal = 0;
                    for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                        int position = selectedItemPositions.get(i);
                        fileSizeTotal += videos.get(position).getSize();
                    }
                    videoSize.setText(TheUtility.humanReadableByteCount(fileSizeTotal, false));
                }
                final Dialog detailsDialog = new Dialog(getActivity(), R.style.CustomDialog);
                detailsDialog.setContentView(detailsView);
                detailsDialog.show();
                btnOkay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        detailsDialog.dismiss();
                    }
                });
                break;
            case R.id.menu_play:
                // Plays the first entry in the selection list; the mode stays open.
                playVideo(selectedItemPositions.get(0));
                return true;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        // Clearing the field makes the next tap play again, and clearing the adapter removes every
        // highlight.
        this.actionMode = null;
        videosAdapter.clearSelections();
    }

    private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        public void onLongPress(MotionEvent e) {
            View view = rvVideos.findChildViewUnder(e.getX(), e.getY());
            // A long press during an active mode, or one on empty space, is ignored.
            if (actionMode == null && view != null) {
                // This fragment is the callback, so onCreateActionMode inflates the menu before
                // the first row is toggled and the title is set.
                actionMode = getActivity().startActionMode(VideosListFragment.this);
                myToggleSelection(rvVideos.getChildAdapterPosition(view));
                super.onLongPress(e);
            }
        }

        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Fires only once a double tap is ruled out, and forwards the row under the finger,
            // possibly null, to onClick.
            onClick(rvVideos.findChildViewUnder(e.getX(), e.getY()));
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * Takes one list of media IDs, reading only lists[0], and after deletion has MainActivity
     * rebuild its video and folder lists on the UI thread; the cast needs context to be
     * MainActivity.
     */
    public class AsyncDeleteVideos extends AsyncTask<List<Long>, Void, Void> {
        @Override
        protected void onPreExecute() {

        }

        @SafeVarargs
        @Override
        protected final Void doInBackground(List<Long>... lists) {
            // This runs on a background thread, where getActivity() may already be null if the
            // fragment was detached, so the activity kept in context is used.
            VideosAndFoldersUtility videosAndFoldersUtility = new VideosAndFoldersUtility(context);
            videosAndFoldersUtility.deleteVideos(lists[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void videos) {
            ((MainActivity) context).loadVideosAndFoldersList(true);
        }
    }
}
