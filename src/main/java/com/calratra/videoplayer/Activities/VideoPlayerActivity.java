/*
 * Takes the list and the start index from the intent's bundle and plays that entry. The media
 * controller's previous and next buttons step through the same list. Every video played, by any
 * route, is added to the history through HistoryUtility.addVideo.
 */
package com.calratra.videoplayer.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.calratra.videoplayer.Models.Video;
import com.calratra.videoplayer.R;
import com.calratra.videoplayer.Utils.HistoryUtility;

import java.util.List;

/**
 * Plays video_index of video_list from the "video_info" bundle; previous and next move through
 * that list.
 */
public class VideoPlayerActivity extends Activity {
    private VideoView videoView;
    private List<Video> videoList;
    private int videoIndex;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        Bundle videoInfo = getIntent().getBundleExtra("video_info");
        videoList = (List<Video>) videoInfo.getSerializable("video_list");
        videoView = findViewById(R.id.video_view);
        MediaController mediaController = new MediaController(this);
        // setPrevNextListeners takes the next listener first, then the previous one.
        mediaController.setPrevNextListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play(videoIndex + 1);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play(videoIndex - 1);
            }
        });
        videoView.setMediaController(mediaController);
        play(videoInfo.getInt("video_index"));
    }

    // Positions outside the list are ignored.
    private void play(int position) {
        // Starting at index 1 of three, previous gives 0; a second previous asks for -1 and is
        // dropped, so index 0 keeps playing.
        if (position < 0 || position >= videoList.size()) return;
        // videoIndex changes only for a position that is played, so the buttons step from the
        // video on screen.
        videoIndex = position;
        Video video = videoList.get(position);
        videoView.setVideoPath(video.getData());
        videoView.start();
        HistoryUtility.addVideo(this, video);
    }
}
