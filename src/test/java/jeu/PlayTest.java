/*
 * Plays the real game through TestGame: each test starts a GamePanel on level1.niveau, presses
 * keys on whatever gp.screen holds, runs 20 ms frames, then checks the level, ship, music and
 * menus. Menus are reached only by key presses, so each sequence depends on the order of items in
 * the main, ship, pause and score menus. The files the game writes are saved before each test and
 * put back after it.
 */
package jeu;

import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Paths;

import jeu.slickVersion.GamePanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** A whole game as a player goes through it: ship choice, levels, pause, game over, scores. */
public class PlayTest {
    GamePanel gp;

    @Before
    public void start() throws Exception {
        TestGame.keepFiles();
        gp = TestGame.start("level1.niveau");
    }

    @After
    public void stop() throws Exception {
        // Going back to the main menu is expected to end the level's threads and music before the
        // next test.
        new MainMenuEvent(gp).act(null, 0, null);
        TestGame.restoreFiles();
    }

    // Practice, then the level after `down` presses, then the first ship
    Level practice(int down) {
        // Down then Enter takes the main menu's second item; the next presses pick the level, then
        // the first ship.
        gp.screen.keyDownPressed();
        gp.screen.keyEnterPressed();
        for (int i = 0; i < down; i++) gp.screen.keyDownPressed();
        gp.screen.keyEnterPressed();
        gp.screen.keyEnterPressed();
        return gp.level;
    }

    @Test
    public void newGamePlaysLevelOneWithTheChosenShip() throws Exception {
        Level level = TestGame.newGame(gp, 1);
        Ship ship = Resources.ships[1];
        assertSame(level, gp.screen);
        assertSame(ship, gp.ship);
        assertSame(ship, level.s);
        assertEquals("level1.niveau", level.lr.fichier);
        // Holding left and up for one second takes the ship to its top-left limit, one radius from
        // each edge.
        level.keyLeftPressed();
        level.keyUpPressed();
        TestGame.play(gp, 1);
        assertEquals(ship.rayon, ship.x, 0f);
        assertEquals(ship.rayon, ship.y, 0f);
        level.keyUpReleased();
        level.keyLeftReleased();
        level.keyDownPressed();
        TestGame.play(gp, 2);
        level.keyDownReleased();
        // the status bar takes the bottom of the window
        assertEquals(380 - ship.rayon, ship.y, 0f);
        level.keyShootPressed();
        TestGame.play(gp, 0.5);
        int flying = 0;
        for (Bullet b : ship.bullets) if (b.alive) flying++;
        assertTrue(flying > 0);
        level.keyShootReleased();
        assertFalse(ship.gun.alive);
    }

    @Test
    public void shootingKillsTheFirstWaveForItsScore() throws Exception {
        Level level = TestGame.newGame(gp, 0);
        Ship ship = gp.ship;
        // The ship is moved to y 100 and fires for four seconds; the test expects at least 3
        // points from the first wave.
        ship.y = 100;
        level.keyShootPressed();
        TestGame.play(gp, 4);
        assertTrue(ship.score >= 3);
        assertTrue(level.explosions.size() > 0);
    }

    @Test
    public void escapePausesAndContinueResumesWhereItWas() throws Exception {
        Level level = TestGame.newGame(gp, 0);
        TestGame.play(gp, 1);
        Music music = Resources.musics.get(0);
        assertNotNull(music.file);
        double at = level.totalt;
        float x = level.appearedEnemies[0][0].x;
        level.keyEscapePressed();
        assertSame(GamePanel.pauseMenu, gp.screen);
        assertTrue(music.paused);
        TestGame.play(gp, 1);
        // One second of frames under the pause menu must move neither the level clock nor the
        // first enemy.
        assertEquals(at, level.totalt, 0);
        assertEquals(x, level.appearedEnemies[0][0].x, 0f);
        gp.screen.keyEnterPressed();
        assertSame(level, gp.screen);
        assertFalse(music.paused);
        TestGame.play(gp, 0.1);
        // The 0.03 tolerance allows about one 20 ms frame of difference.
        assertEquals(at + 0.1, level.totalt, 0.03);
    }

    @Test
    public void theReturnItemStopsTheLevelAndANewGameStartsClean() throws Exception {
        Level level = practice(1);
        assertEquals("level2.niveau", level.lr.fichier);
        Thread reader = level.t;
        assertTrue(reader.isAlive());
        level.keyShootPressed();
        TestGame.play(gp, 3);
        Music music = Resources.musics.get(0);
        Ship ship = gp.ship;
        // These are non-default values, so the new game below shows that score and lives get
        // reset.
        ship.score = 7;
        ship.lives = 2;
        level.keyEscapePressed();
        // The pause menu's second item leaves the level for the five-item main menu.
        gp.screen.keyDownPressed();
        gp.screen.keyEnterPressed();
        assertEquals(5, ((Menu) gp.screen).items.length);
        reader.join(2000);
        assertFalse(reader.isAlive());
        assertNull(music.thread);
        assertEquals(1, Resources.musics.size());

        TestGame.newGame(gp, 0);
        // The new game reuses the same Level object, reloaded with level1.niveau and with its
        // clock at zero.
        assertSame(level, gp.level);
        assertEquals("level1.niveau", level.lr.fichier);
        assertEquals(0, level.totalt, 0);
        assertEquals(Ship.maxLives, ship.lives);
        assertEquals(0, ship.score);
        for (Bullet b : Bullet.bullets) assertFalse(b.alive);
    }

    @Test
    public void aFinishedLevelOpensTheNext() throws Exception {
        Level level = TestGame.newGame(gp, 0);
        // With deathTime at -100 and 20.5 s of frames, the test expects the level to reach its end
        // rather than a game over.
        Resources.ships[0].deathTime = -100;
        TestGame.play(gp, 20.5);
        assertSame(level, gp.screen);
        assertEquals("level2.niveau", level.lr.fichier);
        assertFalse(level.practice);
    }

    @Test
    public void newGameStartsWithTheCommandLineLevel() throws Exception {
        // Replaces the panel made in start() with one given level3.niveau; stop() then closes this
        // one.
        gp = TestGame.start("level3.niveau");
        assertEquals("level3.niveau", TestGame.newGame(gp, 1).lr.fichier);
    }

    @Test
    public void theEndOfAPracticeLevelReturnsToTheMainMenu() throws Exception {
        Level level = practice(0);
        assertTrue(level.practice);
        Resources.ships[0].deathTime = -100;
        TestGame.play(gp, 20.5);
        assertEquals(5, ((Menu) gp.screen).items.length);
    }

    @Test
    public void gameOverTakesTheNameThenShowsTheScoreInItsPlace() throws Exception {
        // A known scores file, so that the whole file after the entry can be compared.
        Files.write(Paths.get("scores"), new byte[] {2, 25, 20, 20, 20, 50, 48, 24, 21, 21, 21, 49});
        Level level = TestGame.newGame(gp, 0);
        Ship ship = gp.ship;
        ship.score = 30;
        ship.lives = 0;
        ship.initMort();
        // Lives drop below zero after initMort, and the test expects 1.1 s of frames to end the
        // game.
        ship.lives--;
        TestGame.play(gp, 1.1);
        Menu entry = (Menu) gp.screen;
        assertTrue(entry.items[0] instanceof VerticalCharacterSlider);
        // The ship is already reset while the name is still being entered.
        assertEquals(Ship.maxLives, ship.lives);
        assertEquals(0, ship.score);
        entry.keyDownPressed();
        entry.keyDownPressed();
        entry.keyRightPressed();
        entry.keyUpPressed();
        entry.keyEnterPressed();
        entry.keyEnterPressed();
        // After these presses the selection must be on the fourth item, which the next Enter
        // confirms.
        assertSame(entry.items[3], entry.selectedItem);
        entry.keyEnterPressed();
        assertEquals(2, ((Menu) gp.screen).items.length);
        // 42 by AAA, then 30 by C9A, then 3 by BBB
        assertArrayEquals(new byte[] {3, 25, 20, 20, 20, 50, 48, 25, 22, 55, 20, 49, 46, 24, 21, 21, 21, 49},
                Files.readAllBytes(Paths.get("scores")));
        // Leaves the score list; the new game must again use the same Level, with full lives and
        // no score.
        gp.screen.keyEnterPressed();
        TestGame.newGame(gp, 0);
        assertEquals(Ship.maxLives, ship.lives);
        assertEquals(0, ship.score);
        assertSame(level, gp.screen);
    }
}
