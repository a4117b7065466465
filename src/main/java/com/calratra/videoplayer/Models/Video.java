/*
 * Holds one media store row as VideosAndFoldersUtility builds it, with the file path in data, a
 * formatted date and an "m:ss" duration. It is immutable and Serializable, so a list of them can
 * travel in an intent bundle to the player and be written to the history file.
 */
package com.calratra.videoplayer.Models;

import com.calratra.videoplayer.Utils.TheUtility;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing this class's members changes its computed serial
 * version, and a history file saved earlier then reads back as null in HistoryUtility.getHistory.
 */
public class Video implements Serializable {
    private final long _ID;
    private final String title;
    private final String name;
    private final String data;
    private final String dateAdded;
    private final String mime;
    private final String resolution;
    private final String duration;
    private final long size;

    public Video(long _ID, String title, String name, String data, String dateAdded, String mime,
                 String resolution, String duration, long size) {
        this._ID = _ID;
        this.title = title;
        this.name = name;
        this.data = data;
        this.dateAdded = dateAdded;
        this.mime = mime;
        this.resolution = resolution;
        this.duration = duration;
        this.size = size;
    }

    public long get_ID() {
        return _ID;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public String getMime() {
        return mime;
    }

    public String getResolution() {
        return resolution;
    }

    public String getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    /**
     * Uses binary units: a size of 1536 gives "1.5 KiB".
     */
    public String getSizeReadable() {
        return TheUtility.humanReadableByteCount(size, false);
    }
}
