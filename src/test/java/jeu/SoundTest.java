/*
 * Checks Resources.playSound against the recording mixer with a single sound slot. One pass writes
 * exactly the decoded bytes, and a replay while playing reuses the thread and line after one
 * flush. A replay after the end starts a new thread and line, and with no device the thread ends
 * with no line.
 */
package jeu;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** Sound effects as Resources plays them: decoded once, written to a line, rewound in place. */
public class SoundTest {
    static final String FILE = "data/sounds/47252__user_one__rocketexpl.ogg";

    @Before
    public void oneSound() {
        RecordingMixerProvider.available = true;
        RecordingMixerProvider.lines.clear();
        Resources.initListeSons(1);
        Resources.sounds[0] = new Sound(FILE);
        // Not started here; the tests take whichever thread playSound runs from this slot.
        Resources.soundThreads[0] = new Thread(Resources.sounds[0]);
    }

    @Test
    public void playWritesTheDecodedOggToALine() throws Exception {
        Resources.playSound(0);
        Resources.soundThreads[0].join();
        RecordingMixerProvider.Recording line = RecordingMixerProvider.lines.get(0);
        assertEquals(22050f, line.format.getSampleRate(), 0f);
        assertEquals(1, line.format.getChannels());
        // 0.3 s of 16 bit mono at 22050 Hz
        assertTrue(Resources.sounds[0].data.length >= 13230);
        assertEquals(Resources.sounds[0].data.length, line.size());
        assertTrue(line.closed);
    }

    @Test
    public void playingAgainWhilePlayingRewindsTheSameLine() throws Exception {
        Resources.playSound(0);
        Thread first = Resources.soundThreads[0];
        // The sound lasts at least 0.3 s, so at 150 ms it is still playing when it is played
        // again.
        Thread.sleep(150);
        Resources.playSound(0);
        assertSame(first, Resources.soundThreads[0]);
        first.join();
        RecordingMixerProvider.Recording line = RecordingMixerProvider.lines.get(0);
        assertEquals(1, RecordingMixerProvider.lines.size());
        assertEquals(1, line.flushes);
        // More than one pass was written: the flush rewound the line and the sound was written
        // again from its start.
        assertTrue(line.size() > Resources.sounds[0].data.length);
    }

    @Test
    public void aFinishedSoundPlaysAgainOnANewThread() throws Exception {
        Resources.playSound(0);
        Thread first = Resources.soundThreads[0];
        first.join();
        Resources.playSound(0);
        assertNotSame(first, Resources.soundThreads[0]);
        Resources.soundThreads[0].join();
        assertEquals(2, RecordingMixerProvider.lines.size());
        assertEquals(Resources.sounds[0].data.length, RecordingMixerProvider.lines.get(1).size());
    }

    @Test
    public void withoutAnAudioDeviceRunReturnsQuietly() throws Exception {
        RecordingMixerProvider.available = false;
        Resources.playSound(0);
        // A bounded join: without a line, run must end by itself.
        Resources.soundThreads[0].join(1000);
        assertFalse(Resources.soundThreads[0].isAlive());
        assertNull(Resources.sounds[0].line);
        assertTrue(RecordingMixerProvider.lines.isEmpty());
    }
}
