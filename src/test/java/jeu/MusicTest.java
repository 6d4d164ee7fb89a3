/*
 * Checks that Resources streams a level's music on a Music's own thread, using
 * RecordingMixerProvider's lines, whose writes take real playing time. Each test plays the same
 * two-second file and judges pause, resume, looping and stop by the bytes that reach the line and
 * by whether the thread and the line end.
 */
package jeu;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** Musics as Resources and the level events drive them: streamed by their own thread. */
public class MusicTest {
    static final String FILE = "data/musics/level.ogg";
    // 2 s of 16 bit stereo at 22050 Hz
    static final int LENGTH = 2 * 22050 * 4;

    @Before
    public void device() {
        // This is reset because SoundTest's no-device test turns the mixer off, and get(0) below
        // must be this test's own line.
        RecordingMixerProvider.available = true;
        RecordingMixerProvider.lines.clear();
        Resources.musics = new java.util.ArrayList<Music>();
        Resources.musics.add(new Music());
    }

    // the level's next music, prepared and started as PlayMusicEvent does
    static Music playNext(boolean loop) {
        Resources.prepareMusic(FILE, loop);
        Resources.playNextMusic();
        return Resources.musics.get(0);
    }

    @Test
    public void theNextMusicStreamsWithoutHoldingTheCaller() throws Exception {
        Resources.prepareMusic(FILE, false);
        long start = System.nanoTime();
        Resources.playNextMusic();
        // The limit is 200 ms, against the two seconds a full write takes, so playNextMusic must
        // hand the streaming to the thread.
        assertTrue(System.nanoTime() - start < 200_000_000L);
        assertEquals(1, Resources.musics.size());
        Music m = Resources.musics.get(0);
        m.thread.join();
        RecordingMixerProvider.Recording line = RecordingMixerProvider.lines.get(0);
        // At most 8192 bytes may go past one pass; a second pass from the start would add another
        // 176400.
        assertTrue(line.size() >= LENGTH && line.size() < LENGTH + 8192);
        assertTrue(line.closed);
    }

    @Test
    public void pauseHoldsThePositionAndResumeGoesOnFromIt() throws Exception {
        Music m = playNext(false);
        Thread.sleep(500);
        m.pause();
        // Lets a write already under way finish before the held size is read.
        Thread.sleep(200);
        RecordingMixerProvider.Recording line = RecordingMixerProvider.lines.get(0);
        int held = line.size();
        assertTrue(held > 0 && held < LENGTH);
        assertFalse(line.running);
        Thread.sleep(400);
        assertEquals(held, line.size());
        m.resume();
        assertTrue(line.running);
        m.thread.join();
        // resumed where it was: the whole file once, not again from its start
        assertTrue(line.size() >= LENGTH && line.size() < LENGTH + 8192);
    }

    @Test
    public void aLoopingMusicStartsAgainUntilStopped() throws Exception {
        Music m = playNext(true);
        // The thread is kept in a local before stop, so the join still has it if stopping clears
        // the field.
        Thread thread = m.thread;
        // 2.6 s is past the two seconds of one pass, so a size above LENGTH shows the file started
        // again.
        Thread.sleep(2600);
        RecordingMixerProvider.Recording line = RecordingMixerProvider.lines.get(0);
        assertTrue(line.size() > LENGTH);
        m.stop();
        thread.join(1000);
        assertFalse(thread.isAlive());
        assertTrue(line.closed);
    }

    @Test
    public void stopEndsAPausedMusic() throws Exception {
        Music m = playNext(true);
        Thread thread = m.thread;
        Thread.sleep(300);
        m.pause();
        // With nothing prepared, playNextMusic only ends the current music, even a paused one, and
        // leaves the list empty.
        Resources.playNextMusic();
        thread.join(1000);
        assertFalse(thread.isAlive());
        assertTrue(Resources.musics.isEmpty());
    }

    @Test
    public void anEmptyMusicPlaysNothing() {
        // The Music placed by device() has no file, so none of its calls may open a line or start
        // a thread.
        Music m = Resources.musics.get(0);
        m.play();
        m.pause();
        m.resume();
        m.stop();
        assertNull(m.thread);
        assertTrue(RecordingMixerProvider.lines.isEmpty());
    }
}
