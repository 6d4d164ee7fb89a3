/*
 * Fakes a javax.sound.sampled mixer: getMixer returns a dynamic proxy whose getLine builds a
 * Recording together with a SourceDataLine proxy that hands each call to it by method name. The
 * Recording keeps the format, the running, closed and flush state and every byte written. Each
 * write sleeps for as long as those bytes would take to play. Tests read the static lines list and
 * switch available off to stand for a machine with no device.
 */
package jeu;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Test helper: the audio device these machines lack. Each SourceDataLine it opens records the
 * bytes written to it, taking as long as a real line would to play them.
 */
public class RecordingMixerProvider extends MixerProvider {
    static final Mixer.Info INFO = new Mixer.Info("recording", "tests", "recording mixer", "1") {};
    /**
     * Copy-on-write because lines are added from sound and music threads while the tests read the
     * list.
     */
    static final List<Recording> lines = new CopyOnWriteArrayList<>();
    static volatile boolean available = true;

    static class Recording {
        final ByteArrayOutputStream written = new ByteArrayOutputStream();
        AudioFormat format;
        /**
         * Set by the player thread and read by the test thread.
         */
        volatile boolean running, closed;
        volatile int flushes;
        SourceDataLine line;

        synchronized int size() { return written.size(); }

        Object call(String name, Object[] a) throws InterruptedException {
            switch (name) {
                // open(format) and open(format, bufferSize) both carry the format first; an open
                // with no arguments leaves the format as it was.
                case "open": if (a != null && a.length > 0) format = (AudioFormat) a[0]; return null;
                case "start": running = true; return null;
                case "stop": running = false; return null;
                case "close": closed = true; return null;
                case "flush": flushes++; return null;
                case "getFormat": return format;
                case "isOpen": return !closed;
                case "isRunning": case "isActive": return running;
                case "getLineInfo": return new DataLine.Info(SourceDataLine.class, format);
                case "getControls": return new Control[0];
                case "isControlSupported": return false;
                case "getBufferSize": case "available": return 4096;
                case "write":
                    int len = (Integer) a[2];
                    synchronized (this) { written.write((byte[]) a[0], (Integer) a[1], len); }
                    // The sleep is len bytes over frameSize times frameRate, in milliseconds: 4096
                    // bytes of 16 bit stereo at 22050 Hz gives 1000*4096/4/22050, about 46 ms. It
                    // runs outside the lock, so size() still answers meanwhile.
                    Thread.sleep((long) (1000 * len / format.getFrameSize() / format.getFrameRate()));
                    return len;
                default: return null;
            }
        }
    }

    static Object proxy(Class<?> type, java.util.function.BiFunction<String, Object[], Object> calls) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            switch (m.getName()) {
                // Identity-based equals and hashCode let a proxy serve as a list entry or map key.
                case "equals": return p == a[0];
                case "hashCode": return System.identityHashCode(p);
                case "toString": return type.getSimpleName();
            }
            Object r = calls.apply(m.getName(), a);
            // A proxy may not return null for a primitive result, so null becomes false for
            // boolean methods and an Integer 0 for other non-void primitive methods.
            if (r == null && m.getReturnType() == boolean.class) return false;
            if (r == null && m.getReturnType().isPrimitive() && m.getReturnType() != void.class) return 0;
            return r;
        });
    }

    @Override
    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] {INFO};
    }

    @Override
    public Mixer getMixer(Mixer.Info info) {
        return (Mixer) proxy(Mixer.class, (name, a) -> {
            switch (name) {
                case "getMixerInfo": return INFO;
                // With available off, no SourceDataLine is supported, so a sound finds no line.
                case "isLineSupported": return available && ((Line.Info) a[0]).getLineClass() == SourceDataLine.class;
                case "getSourceLineInfo": return new Line.Info[] {new DataLine.Info(SourceDataLine.class, (AudioFormat) null)};
                // -1 is AudioSystem.NOT_SPECIFIED, meaning no limit on the number of lines.
                case "getMaxLines": return -1;
                case "getLine":
                    Recording r = new Recording();
                    r.line = (SourceDataLine) proxy(SourceDataLine.class, (n, args) -> {
                        try {
                            return r.call(n, args);
                        } catch (InterruptedException e) {
                            // The BiFunction cannot throw a checked exception; a RuntimeException
                            // thrown in a proxy reaches the caller unwrapped.
                            throw new RuntimeException(e);
                        }
                    });
                    lines.add(r);
                    return r.line;
                default: return null;
            }
        });
    }
}
