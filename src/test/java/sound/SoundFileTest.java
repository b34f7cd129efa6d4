/*
 * Checks that SoundFile.writeFile cuts an MP3 at whole frames. A 6 s ffmpeg-made tone is trimmed
 * to the frames that WaveformView maps to 1–3 s. ffprobe and a re-read SoundFile then confirm the
 * packet count, the length and the per-frame gains. Needs ffmpeg and ffprobe on the path.
 */
package sound;

import static testing.Commands.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import animation.effect.birthdayvideomaker.moviemaker.music.WaveformView;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoundFileTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();


    /** The trim of audio_activity_tab.startTrim: 1000..3000 ms → frames 38..115 of a 44.1 kHz MP3; 77 frames out. */
    @Test public void trimsTwoSecondsOfFrames() throws Exception {
        String in = new File(tmp.getRoot(), "in.mp3").getPath(), out = new File(tmp.getRoot(), "out.mp3").getPath();
        // a tone rising 10 dB/s, so frames at different times have different gains
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "aevalsrc=sin(440*2*PI*t)*pow(10\\,(t-6)/2):d=6", "-ar", "44100",
                "-b:a", "128k", in);
        // The callback given to create answers true to every call.
        SoundFile sound = SoundFile.create(in, f -> true);
        WaveformView waveform = new WaveformView(RuntimeEnvironment.getApplication(), null);
        waveform.setSoundFile(sound);
        // Goes from milliseconds to pixels to seconds to frames, so rounding at any step would
        // shift the frame numbers asserted below.
        int start = waveform.secondsToFrames(waveform.pixelsToSeconds(waveform.timeToPixels(1000)));
        int end = waveform.secondsToFrames(waveform.pixelsToSeconds(waveform.timeToPixels(3000)));
        assertEquals(38, start); // 1 s * 44100 / 1152 = 38.3
        assertEquals(115, end); // 3 s → 114.8

        // from 0 (the default left handle) and from 1 s
        for (int from : new int[] {0, start}) {
            sound.writeFile(new File(out), from, end - start);
            // 77 packets is end - start, one MP3 frame per packet.
            assertEquals("77", run("ffprobe", "-v", "error", "-count_packets", "-show_entries",
                    "stream=nb_read_packets", "-of", "csv=p=0", out));
            // 77 frames of 1152 samples at 44100 Hz last 77 * 1152 / 44100 = 2.011 s.
            assertEquals(2.01, Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "csv=p=0", out)), 0.05);
            SoundFile trimmed = SoundFile.create(out, f -> true);
            // Only the trimmed file's first getNumFrames gains are compared, against the source's
            // 77 gains from the start frame. This shows the right frames were copied, not just the
            // right number.
            assertArrayEquals(Arrays.copyOfRange(sound.getFrameGains(), from, from + 77),
                    Arrays.copyOf(trimmed.getFrameGains(), trimmed.getNumFrames()));
        }
    }
}
