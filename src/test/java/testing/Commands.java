package testing;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

/** Runs a Debian tool (ffmpeg, ffprobe) the tests use to make and check media. */
public final class Commands {
    private Commands() {
    }

    /** Runs cmd, asserts it exits 0 and returns its output (stdout and stderr), trimmed. */
    public static String run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(out, 0, p.waitFor());
        return out.trim();
    }
}
