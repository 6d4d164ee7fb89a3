package jeu;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

import org.newdawn.slick.openal.OggData;
import org.newdawn.slick.openal.OggDecoder;

/**
 * Sound effect decoded once from an Ogg Vorbis file. Each play runs run() on a new Thread, which
 * writes the samples to line from position i; setting i back to 0 while it plays rewinds it.
 */
public class Sound implements Runnable {
    // volumes the options menu steps through; data/moteur.config stores the index
    public static float[] volumeIndices = {0f, .1f, .2f, .3f, .4f, .5f, .6f, .7f, .8f, .9f, 1f};
    public static int indexVolume = 5;
    public static float volume = volumeIndices[indexVolume];
    // bytes written at a time, so that a rewind or a volume change is heard at once
    static final int CHUNK = 4096;

    public SourceDataLine line;
    public volatile int i;
    byte[] data;
    AudioFormat format;

    public Sound(String oggFile) {
        try (InputStream input = new FileInputStream(oggFile)) {
            OggData ogg = new OggDecoder().getData(input);
            // If decoding fails, data stays null and every run() returns without playing.
            data = new byte[ogg.data.remaining()];
            ogg.data.get(data);
            format = pcmFormat(ogg.rate, ogg.channels);
        } catch (IOException ioe) {
            System.out.println("probleme fichier: " + oggFile + " " + ioe);
        }
    }

    // the decoder gives 16 bit signed samples in the machine's byte order
    static AudioFormat pcmFormat(int rate, int channels) {
        return new AudioFormat(rate, 16, channels, true, ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN);
    }

    // an open and started line, or null where the machine has no audio device
    static SourceDataLine openLine(AudioFormat format) {
        try {
            SourceDataLine l = AudioSystem.getSourceDataLine(format);
            l.open(format);
            l.start();
            return l;
        } catch (Exception e) {
            return null;
        }
    }

    // copies len bytes of samples from src at from into dst, at the given volume
    static void scale(byte[] src, int from, byte[] dst, int len, float volume, boolean bigEndian) {
        // hi is the index of a sample's high byte: 0 in big endian, 1 in little endian.
        int hi = bigEndian ? 0 : 1, lo = 1 - hi;
        // An odd trailing byte is not copied. dst is always filled from index 0, whatever from is.
        for (int k = 0; k + 1 < len; k += 2) {
            // The shift sign-extends the high byte and the mask keeps the low one unsigned. For
            // example, bytes 0x12 0x34 give 4660, and at volume .5 they give 2330.
            int sample = (int) (((src[from + k + hi] << 8) | (src[from + k + lo] & 0xff)) * volume);
            dst[k + hi] = (byte) (sample >> 8);
            dst[k + lo] = (byte) sample;
        }
    }

    public void run() {
        if (data == null) return;
        SourceDataLine l = openLine(format);
        if (l == null) return;
        // line holds the line of the latest play. Earlier plays still write to their own.
        line = l;
        byte[] chunk = new byte[CHUNK];
        // Every play starts from the beginning. Plays running at once share i.
        i = 0;
        int pos;
        while ((pos = i) < data.length) {
            // The last chunk is shorter. For example, 10000 bytes go out as 4096, 4096 and 1808.
            int len = Math.min(CHUNK, data.length - pos);
            scale(data, pos, chunk, len, volume, format.isBigEndian());
            l.write(chunk, 0, len);
            // a rewind made during the write is kept
            if (i == pos) i = pos + len;
        }
        l.drain();
        l.close();
    }
}
