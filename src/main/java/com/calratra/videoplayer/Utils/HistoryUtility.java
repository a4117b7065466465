/*
 * Keeps the play history as one serialized list in an app-private file. Each change reads the
 * whole list, edits it and writes it back through save. Entries are matched by their media store
 * _ID.
 */
package com.calratra.videoplayer.Utils;

import android.content.Context;

import com.calratra.videoplayer.Models.Video;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The videos played, newest first, kept serialized in a private file.
 */
public class HistoryUtility {
    private static final String FILE_NAME = "history";

    // Null when nothing has been played.
    @SuppressWarnings("unchecked")
    public static List<Video> getHistory(Context context) {
        // Any read or deserialization failure also gives null, the same as a missing file.
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(FILE_NAME))) {
            return (List<Video>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    // A video played again moves to the top instead of being listed twice.
    public static void addVideo(Context context, Video video) {
        List<Video> history = getHistory(context);
        if (history == null) history = new ArrayList<>();
        // Walking backwards lets remove(i) run without skipping the next entry; with history [b,
        // a], playing a again gives [a, b].
        for (int i = history.size() - 1; i >= 0; i--) {
            if (history.get(i).get_ID() == video.get_ID()) history.remove(i);
        }
        history.add(0, video);
        save(context, history);
    }

    public static void removeVideos(Context context, List<Long> ids) {
        List<Video> history = getHistory(context);
        // With no readable history there is nothing to remove, and no file is written.
        if (history != null) {
            for (int i = history.size() - 1; i >= 0; i--) {
                // The long _ID is boxed to Long, so contains compares by value.
                if (ids.contains(history.get(i).get_ID())) history.remove(i);
            }
            save(context, history);
        }
    }

    private static void save(Context context, List<Video> history) {
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE))) {
            out.writeObject(history);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
