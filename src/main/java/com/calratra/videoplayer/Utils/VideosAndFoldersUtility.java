/*
 * Queries the media store's external video table, builds a Video for each row, and deletes rows by
 * _ID. The whole table is read sorted by title, and a folder is picked in Java by comparing each
 * file's parent path.
 */
package com.calratra.videoplayer.Utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Video.Media;

import com.calratra.videoplayer.Models.Video;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Reads the videos of the device's media store, the folders that hold them, and deletes videos.
 */
public class VideosAndFoldersUtility {
    private final Context context;

    public VideosAndFoldersUtility(Context context) {
        this.context = context;
    }

    public List<Video> fetchAllVideos() {
        return fetchVideosByFolder(null);
    }

    // Distinct parent folders of the videos, in the order of their first video.
    public static List<String> foldersOf(List<Video> videos) {
        List<String> folders = new ArrayList<>();
        for (Video video : videos) {
            // Folders are the exact getParent strings, which fetchVideosByFolder later compares
            // with equals.
            String folder = new File(video.getData()).getParent();
            if (!folders.contains(folder)) folders.add(folder);
        }
        return folders;
    }

    // The videos whose file sits directly in folderPath; all videos when it is null.
    public List<Video> fetchVideosByFolder(String folderPath) {
        List<Video> videos = new ArrayList<>();
        String[] projection = {Media._ID, Media.TITLE, Media.DISPLAY_NAME, Media.DATA, Media.DATE_ADDED,
                Media.MIME_TYPE, Media.RESOLUTION, Media.DURATION, Media.SIZE};
        try (Cursor c = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, projection,
                null, null, Media.TITLE)) {
            // A null cursor yields an empty list, since try-with-resources skips closing a null
            // resource.
            while (c != null && c.moveToNext()) {
                // Column indexes follow the projection order: 3 is DATA, 7 is DURATION and 8 is
                // SIZE.
                String data = c.getString(3);
                if (folderPath != null && !folderPath.equals(new File(data).getParent())) continue;
                long millis = c.getLong(7);
                // DATE_ADDED is in seconds, hence the factor of 1000. A duration of 125000 ms
                // becomes "2:05", and minutes do not wrap into hours, so 3725000 ms becomes
                // "62:05".
                videos.add(new Video(c.getLong(0), c.getString(1), c.getString(2), data,
                        DateFormat.getDateInstance().format(new Date(c.getLong(4) * 1000)), c.getString(5),
                        c.getString(6), String.format(Locale.US, "%d:%02d", millis / 60000, millis / 1000 % 60),
                        c.getLong(8)));
            }
        }
        return videos;
    }

    public void deleteVideos(List<Long> ids) {
        for (Long id : ids) {
            // Makes one delete call per id, with the id passed as a selection argument.
            context.getContentResolver().delete(Media.EXTERNAL_CONTENT_URI, Media._ID + "=?",
                    new String[]{String.valueOf(id)});
        }
    }
}
