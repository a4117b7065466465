/*
 * Asks for storage read access when it is missing and, once it is granted, fills the static videos
 * and folders lists from the media store and places VideosListFragment in R.id.flyt_show_frag.
 * Other screens read those static lists directly, as FoldersFragment does with folders. A reload
 * refreshes the lists without replacing the fragment.
 */
package com.calratra.videoplayer.Activities;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.calratra.videoplayer.Fragments.VideosListFragment;
import com.calratra.videoplayer.Models.Video;
import com.calratra.videoplayer.R;
import com.calratra.videoplayer.Utils.VideosAndFoldersUtility;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Home entries above R.id.flyt_show_frag, which shows every video once storage may be read.
 */
public class MainActivity extends Activity {
    /**
     * Static and empty until the first load, so a screen that reads them before access is granted
     * sees no entries.
     */
    public static List<Video> videos = new ArrayList<>();
    public static List<String> folders = new ArrayList<>();
    public InterstitialAd mInterstitialAdMob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mInterstitialAdMob = new InterstitialAd(this);
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadVideosAndFoldersList(false);
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, which is READ_EXTERNAL_STORAGE by its place in the
        // request; after a denial nothing loads and no fragment is shown.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadVideosAndFoldersList(false);
        }
    }

    // New lists are assigned, so a shown VideosListFragment keeps the list it was given.
    public void loadVideosAndFoldersList(boolean reload) {
        VideosAndFoldersUtility videosAndFoldersUtility = new VideosAndFoldersUtility(this);
        videos = videosAndFoldersUtility.fetchAllVideos();
        folders = VideosAndFoldersUtility.foldersOf(videos);
        if (!reload) {
            getFragmentManager().beginTransaction().replace(R.id.flyt_show_frag,
                    VideosListFragment.newInstance(), "videos").commit();
        }
    }
}
