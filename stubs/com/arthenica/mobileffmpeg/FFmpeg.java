// Stand-in for com.arthenica.mobileffmpeg.FFmpeg (mobile-ffmpeg, not served): runs Debian's ffmpeg binary with the
// same arguments on the calling thread, turns its "time=" progress into Statistics and keeps the return code.
package com.arthenica.mobileffmpeg;

import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpeg {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    public static int execute(String command) {
        return execute(command.trim().split("\\s+"));
    }

    public static int execute(String[] arguments) {
        List<String> cmd = new ArrayList<>(Arrays.asList("/usr/bin/ffmpeg", "-nostdin", "-hide_banner"));
        cmd.addAll(Arrays.asList(arguments));
        int rc;
        try {
            Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            try (Reader out = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)) {
                StringBuilder line = new StringBuilder();
                for (int c; (c = out.read()) != -1; ) {
                    if (c != '\r' && c != '\n') {
                        line.append((char) c);
                    } else if (line.length() > 0) {
                        report(line.toString());
                        line.setLength(0);
                    }
                }
                if (line.length() > 0) {
                    report(line.toString());
                }
            }
            rc = process.waitFor();
        } catch (IOException e) {
            Log.e("mobile-ffmpeg", "ffmpeg could not be run", e);
            rc = 1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            rc = Config.RETURN_CODE_CANCEL;
        }
        Config.setLastReturnCode(rc);
        return rc;
    }

    private static void report(String line) {
        Log.d("mobile-ffmpeg", line);
        Matcher m = TIME.matcher(line);
        if (m.find()) {
            long ms = (Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60) * 1000
                    + Math.round(Double.parseDouble(m.group(3)) * 1000);
            // Each progress line yields a Statistics holding only the time; mobile-ffmpeg's also
            // carries frame number, fps, size, bitrate and speed.
            Config.statistics(new Statistics((int) ms));
        }
    }
}
