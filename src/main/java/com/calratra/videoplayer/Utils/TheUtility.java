package com.calratra.videoplayer.Utils;

public class TheUtility {

    // Units of 1000 (kB, MB) when si, else of 1024 (KiB, MiB).
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        double value = bytes;
        int exp = 0;
        // For 1536 bytes in units of 1024, one division leaves 1.5 with exp 1. Negative counts
        // never divide and print as bytes.
        for (; value >= unit; exp++) value /= unit;
        if (exp == 0) return bytes + " B";
        // exp - 1 picks the prefix, so exp 1 gives K (or k for si).
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format("%.1f %sB", value, prefix);
    }
}
