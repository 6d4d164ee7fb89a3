package jeu;

import java.io.FileInputStream;
import java.io.IOException;

import javax.sound.sampled.SourceDataLine;

import org.newdawn.slick.openal.OggInputStream;

/**
 * Music streamed from an Ogg Vorbis file by its own thread, so the game loop never waits on it.
 * A Music that initMusic never gave a file plays nothing.
 */
public class Music implements Runnable {
    // volumes the options menu steps through; data/moteur.config stores the index
    public static float[] volumeIndices = {0f, .1f, .2f, .3f, .4f, .5f, .6f, .7f, .8f, .9f, 1f};
    public static int indexVolume = 5;
    public static float volume = volumeIndices[indexVolume];

    public boolean loop = false;
    String file = null;
    Thread thread = null;
    boolean paused = false;
    SourceDataLine line = null;

    public void initMusic(String oggFile) {
        file = oggFile;
    }

    /**
     * Each call starts a new daemon thread that takes over the music. An older thread sees that
     * thread no longer names it and stops after its current chunk. Being a daemon, it never keeps
     * the JVM alive.
     */
    public synchronized void play() {
        if (file == null) return;
        paused = false;
        thread = new Thread(this);
        thread.setDaemon(true);
        thread.start();
    }

    // the position is kept: the thread waits until resume or stop
    public synchronized void pause() {
        paused = true;
        if (line != null) line.stop();
    }

    public synchronized void resume() {
        paused = false;
        if (line != null) line.start();
        notifyAll();
    }

    public synchronized void stop() {
        // Clearing thread makes playing() false for the running thread. flush drops the samples it
        // had queued, and notifyAll wakes it if it was paused, so it can close its line.
        thread = null;
        if (line != null) line.flush();
        notifyAll();
    }

    // waits while paused; false once this thread is no longer the music's
    synchronized boolean playing() throws InterruptedException {
        while (paused && thread == Thread.currentThread()) wait();
        return thread == Thread.currentThread();
    }

    public void run() {
        SourceDataLine l = null;
        byte[] chunk = new byte[Sound.CHUNK];
        try {
            do {
                OggInputStream ogg = new OggInputStream(new FileInputStream(file));
                // The line is opened once per thread. Later passes of a looping music reuse it
                // with the format of the first pass.
                if (l == null) {
                    l = Sound.openLine(Sound.pcmFormat(ogg.getRate(), ogg.getChannels()));
                    if (l == null) {
                        ogg.close();
                        return;
                    }
                    // line is set under the lock, as pause, resume and stop read it under the same
                    // lock.
                    synchronized (this) {
                        line = l;
                    }
                }
                int len;
                while (playing() && (len = ogg.read(chunk)) > 0) {
                    // volume is read for each chunk, so a slider change is heard within one chunk.
                    Sound.scale(chunk, 0, chunk, len, volume, l.getFormat().isBigEndian());
                    l.write(chunk, 0, len);
                }
                ogg.close();
            } while (loop && playing());
            // Only the thread still in charge waits for the queued samples. A stopped or replaced
            // one closes its line at once.
            if (playing()) l.drain();
        } catch (IOException | InterruptedException e) {
            System.out.println("probleme fichier: " + file + " " + e);
        } finally {
            if (l != null) l.close();
        }
    }
}
