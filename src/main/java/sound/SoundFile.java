/*
 * Reads the whole file into memory, takes it as WAV when it starts with a RIFF/WAVE header, and
 * otherwise scans it for MP3 frames. Each frame found is appended by add to three parallel arrays:
 * byte offset, byte length and a gain value. The listener can stop either scan, and create then
 * returns null. writeFile later copies a run of indexed frames back out of the same bytes, adding
 * a WAV header only when the source was WAV.
 */
package sound;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * A sound file read as frames (MPEG Layer III frames, or 1152-sample blocks of 16-bit PCM WAV): each
 * frame's place in the file and a gain value for the waveform, so a stretch of frames can be copied out.
 */
public class SoundFile {

    /**
     * Called after every frame with the share of the input read so far, from 0 to 1.
     */
    public interface ProgressListener {
        /** Returns false to stop reading. */
        boolean reportProgress(double fractionComplete);
    }

    /**
     * Layer III bitrates in kbps, indexed by the header's 4-bit bitrate field; index 0 (free
     * format) is never looked up because the scan skips it.
     */
    private static final int[] MPEG1_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] MPEG2_KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    /**
     * MPEG-1 sample rates by the 2-bit rate field; readMp3 halves them for MPEG-2 and quarters
     * them for MPEG-2.5.
     */
    private static final int[] RATES = {44100, 48000, 32000};

    /**
     * channels stays 0 for MP3 input, and writeFile uses this to choose between raw frames and a
     * WAV file.
     */
    private byte[] data;
    private int sampleRate, samplesPerFrame, channels, numFrames;
    /**
     * Parallel arrays, all of the same length; only the first numFrames entries hold frames, and
     * the rest are zero.
     */
    private int[] offsets = new int[256], lengths = new int[256], gains = new int[256];

    /** Returns null when the listener stops the reading. */
    public static SoundFile create(String path, ProgressListener listener) throws IOException {
        SoundFile f = new SoundFile();
        f.data = Files.readAllBytes(new File(path).toPath());
        // The length test makes sure both 4-byte reads at 0 and 8 stay inside the array.
        boolean wav = f.data.length > 12 && f.text(0).equals("RIFF") && f.text(8).equals("WAVE");
        if (!(wav ? f.readWav(listener) : f.readMp3(listener))) {
            return null;
        }
        // Reached only when the scan was not stopped; for example, a file with no valid frame
        // header gives zero frames and an exception.
        if (f.numFrames == 0) {
            throw new IOException("No audio frames in " + path);
        }
        return f;
    }

    private String text(int pos) {
        return new String(data, pos, 4, StandardCharsets.ISO_8859_1);
    }

    private void add(int offset, int length, int gain) {
        // Doubles all three arrays together when full: 256, then 512, and so on, so an append
        // costs constant time on average.
        if (numFrames == offsets.length) {
            offsets = Arrays.copyOf(offsets, numFrames * 2);
            lengths = Arrays.copyOf(lengths, numFrames * 2);
            gains = Arrays.copyOf(gains, numFrames * 2);
        }
        offsets[numFrames] = offset;
        lengths[numFrames] = length;
        gains[numFrames++] = gain;
    }

    private boolean readMp3(ProgressListener listener) {
        int pos = 0;
        if (data.length >= 10 && text(0).startsWith("ID3")) {
            // Skips an ID3v2 tag: its size is a syncsafe integer of four 7-bit bytes, plus the
            // 10-byte header, plus a 10-byte footer when flag 0x10 is set.
            pos = 10 + ((data[6] & 0x7f) << 21 | (data[7] & 0x7f) << 14 | (data[8] & 0x7f) << 7 | data[9] & 0x7f)
                    + ((data[5] & 0x10) != 0 ? 10 : 0);
        }
        while (pos + 4 <= data.length) {
            int b1 = data[pos + 1] & 0xff, b2 = data[pos + 2] & 0xff, version = b1 >> 3 & 3;
            // A header needs 0xFF, then the remaining sync bits and layer bits 01 (Layer III), a
            // non-reserved version, bitrate index 1..14 and a non-reserved rate; on any failure
            // the scan moves on by one byte.
            if ((data[pos] & 0xff) != 0xff || (b1 & 0xe6) != 0xe2 || version == 1 || b2 >> 4 == 0 || b2 >> 4 == 15
                    || (b2 >> 2 & 3) == 3) {
                pos++;
                continue;
            }
            boolean mpeg1 = version == 3, mono = (data[pos + 3] & 0xc0) == 0xc0;
            // Version 3 is MPEG-1, 2 is MPEG-2 and 0 is MPEG-2.5; for example, rate index 0 gives
            // 44100, 22050 or 11025.
            int rate = RATES[b2 >> 2 & 3] >> (mpeg1 ? 0 : version == 2 ? 1 : 2);
            // Adds the padding bit to the frame length; for example, MPEG-1 at 128 kbps and 44100
            // Hz gives 144000*128/44100 = 417, or 418 when padded.
            int length = (mpeg1 ? 144000 * MPEG1_KBPS[b2 >> 4] : 72000 * MPEG2_KBPS[b2 >> 4]) / rate + (b2 >> 1 & 1);
            // Side info starts after the 4-byte header, plus 2 CRC bytes when the protection bit
            // is 0.
            int side = pos + 4 + ((b1 & 1) == 0 ? 2 : 0), sideLength = mpeg1 ? (mono ? 17 : 32) : (mono ? 9 : 17);
            // Ends the scan at a frame cut off by the end of the file, or at one too short to hold
            // its side info plus a 4-byte tag.
            if (pos + length > data.length || side + sideLength + 4 > pos + length) {
                break;
            }
            String tag = text(side + sideLength);
            // A Xing or Info tag is looked for only in the first frame; such a frame holds no
            // audio and is left out of the index.
            if (numFrames > 0 || !tag.equals("Xing") && !tag.equals("Info")) {
                // global_gain of the first granule and channel
                int bit = (mpeg1 ? (mono ? 18 : 20) : (mono ? 9 : 10)) + 21;
                // bit is global_gain's offset in the side info, after main_data_begin, private
                // bits, scfsi, part2_3_length (12) and big_values (9); for MPEG-1 mono this is 18
                // + 21 = 39.
                int word = (data[side + bit / 8] & 0xff) << 8 | data[side + bit / 8 + 1] & 0xff;
                // Takes 8 bits from the 16-bit word; for bit 39 that is bytes 4 and 5, shifted
                // right by 8 - 7 = 1.
                add(pos, length, word >> (8 - bit % 8) & 0xff);
                // Rate and frame size come from each indexed frame, so the last one read decides
                // them.
                sampleRate = rate;
                samplesPerFrame = mpeg1 ? 1152 : 576;
            }
            pos += length;
            if (!listener.reportProgress((double) pos / data.length)) {
                return false;
            }
        }
        return true;
    }

    private boolean readWav(ProgressListener listener) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        int pos = 12;
        // Walks the RIFF chunks from byte 12 until the data chunk; each step skips the 8-byte
        // chunk header, the body and a pad byte when the size is odd.
        while (pos + 8 <= data.length && !text(pos).equals("data")) {
            if (text(pos).equals("fmt ")) {
                // Offsets in the fmt chunk: format code at 8 (1 is PCM), channels at 10, sample
                // rate at 12, bits per sample at 22.
                if (b.getShort(pos + 8) != 1 || b.getShort(pos + 22) != 16) {
                    throw new IOException("Only 16-bit PCM WAV files are read");
                }
                channels = b.getShort(pos + 10);
                sampleRate = b.getInt(pos + 12);
            }
            pos += 8 + b.getInt(pos + 4) + (b.getInt(pos + 4) & 1);
        }
        // A data chunk with no fmt chunk before it leaves channels at 0, and this throws.
        if (channels == 0 || pos + 8 > data.length) {
            throw new IOException("No PCM data");
        }
        samplesPerFrame = 1152;
        // end limits the declared data size to the bytes actually present; block is the bytes of
        // one sample per channel, for example 4 for stereo.
        int end = Math.min(data.length, pos + 8 + b.getInt(pos + 4)), block = channels * 2;
        for (int offset = pos + 8; offset + block <= end; offset += samplesPerFrame * block) {
            // Each frame holds 1152 samples per channel, 4608 bytes in stereo; the last frame is
            // shorter, rounded down to whole blocks.
            int length = Math.min(samplesPerFrame * block, (end - offset) / block * block), peak = 0;
            for (int i = offset; i < offset + length; i += block) {
                // Only the first channel's sample of each block is read for the peak.
                peak = Math.max(peak, Math.abs(b.getShort(i)));
            }
            // A peak of 0..32768 shifted right by 7 gives gains 0..256.
            add(offset, length, peak >> 7);
            if (!listener.reportProgress((double) (offset + length) / end)) {
                return false;
            }
        }
        return true;
    }

    public int getNumFrames() {
        return numFrames;
    }

    /**
     * The returned array is the object's own storage and can be longer than getNumFrames().
     */
    public int[] getFrameGains() {
        return gains;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    /** Copies frames [startFrame, startFrame + numFrames) to out, as MP3 frames or as a WAV file. */
    public void writeFile(File out, int startFrame, int numFrames) throws IOException {
        // Clamps the range into [0, numFrames]; for example, start 10 with 5 frames out of 12
        // copies frames 10 and 11, and a negative count copies none.
        int start = Math.max(0, Math.min(startFrame, this.numFrames));
        int end = Math.max(start, Math.min(start + numFrames, this.numFrames)), size = 0;
        for (int i = start; i < end; i++) {
            size += lengths[i];
        }
        try (FileOutputStream os = new FileOutputStream(out)) {
            // Writes a 44-byte PCM header whose sizes come from the summed frame lengths: RIFF
            // size 36 + size, byte rate and block align from channels times 2 bytes.
            if (channels > 0) {
                ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
                h.put("RIFF".getBytes(StandardCharsets.ISO_8859_1)).putInt(36 + size)
                        .put("WAVEfmt ".getBytes(StandardCharsets.ISO_8859_1)).putInt(16).putShort((short) 1)
                        .putShort((short) channels).putInt(sampleRate).putInt(sampleRate * channels * 2)
                        .putShort((short) (channels * 2)).putShort((short) 16)
                        .put("data".getBytes(StandardCharsets.ISO_8859_1)).putInt(size);
                os.write(h.array());
            }
            for (int i = start; i < end; i++) {
                os.write(data, offsets[i], lengths[i]);
            }
        }
    }
}
