// Stand-in for com.arthenica.mobileffmpeg.Config (mobile-ffmpeg, not served): the statistics callback, the last
// statistics received and the return code of the last FFmpeg run.
package com.arthenica.mobileffmpeg;

public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;
    private static StatisticsCallback statisticsCallback;
    private static Statistics lastReceivedStatistics = new Statistics(0);
    private static int lastReturnCode;

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    public static void resetStatistics() {
        lastReceivedStatistics = new Statistics(0);
    }

    public static int getLastReturnCode() {
        return lastReturnCode;
    }

    static void statistics(Statistics statistics) {
        lastReceivedStatistics = statistics;
        StatisticsCallback callback = statisticsCallback;
        if (callback != null) {
            callback.apply(statistics);
        }
    }

    static void setLastReturnCode(int returnCode) {
        lastReturnCode = returnCode;
    }
}
