/*
 * Shows each folder path of MainActivity.folders in a plain list. A tap swaps in a
 * VideosListFragment under the tag "videos", with that path as its "folder_path" argument.
 */
package com.calratra.videoplayer.Fragments;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calratra.videoplayer.Activities.MainActivity;
import com.calratra.videoplayer.R;

/**
 * Lists the folders that hold videos; a tap shows that folder's videos in R.id.flyt_show_frag.
 */
public class FoldersFragment extends ListFragment {

    public static FoldersFragment newInstance() {
        return new FoldersFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter keeps the list present at creation; a later load assigns a new list, which
        // this adapter does not see.
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, MainActivity.folders));
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        Bundle args = new Bundle();
        // The cast holds because the adapter's items are the folder strings.
        args.putString("folder_path", (String) listView.getItemAtPosition(position));
        VideosListFragment videosListFragment = VideosListFragment.newInstance();
        videosListFragment.setArguments(args);
        getFragmentManager().beginTransaction().replace(R.id.flyt_show_frag,
                videosListFragment, "videos").commit();
    }
}
