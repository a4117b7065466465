/*
 * Builds a home screen of four tappable rows: three replace whatever fragment sits in the
 * activity's flyt_show_frag container with the folder list, the full video list or the
 * history-backed video list, and the fourth opens the app's store page. After each replace is
 * committed, the interstitial ad held by the host MainActivity is shown, but only if it exists and
 * has already loaded. The only state kept is the inflated view, and history mode reaches
 * VideosListFragment solely through a "history" key in its arguments.
 */
package com.calratra.videoplayer.Fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.calratra.videoplayer.Activities.MainActivity;
import com.calratra.videoplayer.Common;
import com.calratra.videoplayer.R;

public class HomeFragment extends Fragment {
    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_home, container, false);

        RelativeLayout navAllVideos = view.findViewById(R.id.nav_all_videos);
        RelativeLayout navHistory = view.findViewById(R.id.nav_history);
        RelativeLayout navRate = view.findViewById(R.id.nav_rate);
        RelativeLayout navFolders = view.findViewById(R.id.nav_folders);

        navFolders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // replace removes every fragment currently in the container, this one included, so
                // the home screen leaves once the transaction runs; the new fragment is registered
                // under the tag "folders".
                getFragmentManager().beginTransaction().replace(R.id.flyt_show_frag,
                        FoldersFragment.newInstance(), "folders").commit();

                // The cast assumes the host is MainActivity; the null check comes first so
                // isLoaded is never called on a missing ad, and an ad that has not loaded is
                // skipped rather than waited for.
                if (((MainActivity) getActivity()).mInterstitialAdMob != null) {
                    if (((MainActivity) getActivity()).mInterstitialAdMob.isLoaded()) {
                        ((MainActivity) getActivity()).mInterstitialAdMob.show();
                    }
                }
            }
        });

        navAllVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().beginTransaction().replace(R.id.flyt_show_frag,
                        VideosListFragment.newInstance(), "videos").commit();

                if (((MainActivity) getActivity()).mInterstitialAdMob != null) {
                    if (((MainActivity) getActivity()).mInterstitialAdMob.isLoaded()) {
                        ((MainActivity) getActivity()).mInterstitialAdMob.show();
                    }
                }
            }
        });

        navHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // VideosListFragment only tests whether getString("history") is non-null, so the
                // stored value does not matter; arguments lacking this key would instead send it
                // down its folder_path branch.
                Bundle args = new Bundle();
                args.putString("history", "history");
                VideosListFragment videosListFragment = VideosListFragment.newInstance();
                videosListFragment.setArguments(args);
                getFragmentManager().beginTransaction().replace(R.id.flyt_show_frag,
                        videosListFragment, "videos").commit();
                if (((MainActivity) getActivity()).mInterstitialAdMob != null) {
                    if (((MainActivity) getActivity()).mInterstitialAdMob.isLoaded()) {
                        ((MainActivity) getActivity()).mInterstitialAdMob.show();
                    }
                }
            }
        });

        navRate.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                // Offline, the store is not opened at all and a short toast is shown instead.
                if (Common.isOnline(getContext())) {
                    try {
                        // The market scheme needs a store app to handle it; without one,
                        // startActivity throws ActivityNotFoundException and the catch retries
                        // with the https page, which a browser can open.
                        Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName());
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(i);
                    }
                } else {
                    Toast.makeText(getContext(), "No Internet Available", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
