// Stand-in for com.arthenica.mobileffmpeg.Statistics (mobile-ffmpeg, not served): one progress report of a run.
package com.arthenica.mobileffmpeg;

public class Statistics {
    private final int time;

    Statistics(int time) {
        this.time = time;
    }

    /** Position reached in the output, in milliseconds. */
    public int getTime() {
        return time;
    }
}
