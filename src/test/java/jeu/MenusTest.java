/*
 * Starts the game on its main menu, built from data/, and presses keys on the menus as a player
 * would, checking where the selection goes and which screen each choice opens. It covers the
 * options sliders and their saving to data/moteur.config, the high scores table read from the
 * scores file, practice, the ship choice and quitting. open() presses Down a given number of
 * times, then Enter, and returns the panel's new screen. keepFiles and restoreFiles bracket each
 * test, since some of them write the config and scores files.
 */
package jeu;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import jeu.slickVersion.GamePanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.newdawn.slick.Color;
import org.newdawn.slick.Input;

/** The menus as GamePanel.init builds them from data/, driven as the keys drive them. */
public class MenusTest {
    GamePanel gp;
    Menu main;

    @Before
    public void start() throws Exception {
        TestGame.keepFiles();
        gp = TestGame.start("level1.niveau");
        main = (Menu) gp.screen;
    }

    @After
    public void restore() throws Exception {
        TestGame.restoreFiles();
    }

    /**
     * down counts key presses, not an item index: the links of data/menus/main take the selection
     * from item 0 to 1, then 3, so open(2) enters item 3.
     */
    Menu open(int down) {
        for (int i = 0; i < down; i++) main.keyDownPressed();
        main.keyEnterPressed();
        return (Menu) gp.screen;
    }

    @Test
    public void theGameStartsOnTheMainMenuWithItsKeys() throws Exception {
        assertEquals(5, main.items.length);
        assertSame(main.items[0], main.selectedItem);
        // keys is private in GamePanel, so reflection is used to read it.
        Field keys = GamePanel.class.getDeclaredField("keys");
        keys.setAccessible(true);
        assertArrayEquals(new int[] {Input.KEY_UP, Input.KEY_DOWN, Input.KEY_LEFT, Input.KEY_RIGHT, Input.KEY_ENTER,
                Input.KEY_W, Input.KEY_X, Input.KEY_ESCAPE, Input.KEY_C}, (int[]) keys.get(gp));
    }

    @Test
    public void theArrowsFollowTheLinksOfDataMenusMain() {
        // Down follows the links, not the order of items: 0 to 1 to 3, and two more presses reach
        // 2, whose selected flag is then 1 while item 4's is 0.
        main.keyDownPressed();
        assertSame(main.items[1], main.selectedItem);
        main.keyDownPressed();
        assertSame(main.items[3], main.selectedItem);
        main.keyDownPressed();
        main.keyDownPressed();
        assertSame(main.items[2], main.selectedItem);
        assertEquals(1, main.items[2].selected);
        assertEquals(0, main.items[4].selected);
        main.keyDownPressed();
        // Down then Left from item 2 end back on item 2; five presses of Up from there lead to
        // item 0.
        main.keyLeftPressed();
        assertSame(main.items[2], main.selectedItem);
        for (int i = 0; i < 5; i++) main.keyUpPressed();
        assertSame(main.items[0], main.selectedItem);
    }

    @Test
    public void theBackgroundScrollsAndLoops() {
        Enemy tile = main.background[1];
        assertEquals(4, main.background.length);
        // The tile's x is read after a first 0.01 s step; a 2 s step then moves it 100 px left, a
        // scroll of 50 px/s.
        main.maj(0.01, 0.01);
        float start = tile.x;
        main.maj(2, 2);
        assertEquals(start - 100, tile.x, 0.5f);
        // From start, 2 + 120 × 0.1 = 14 s pass; the 640 px loop takes 12.8 s, leaving the tile
        // 1.2 × 50 = 60 px left of start.
        for (int i = 0; i < 120; i++) main.maj(0.1, 0);
        // 640 pixels at 50 a second: back at the start after 12.8 s, 1.2 s ago
        assertTrue(tile.alive);
        assertEquals(start - 60, tile.x, 1f);
        assertEquals(190f, tile.y, 0f);
    }

    @Test
    public void theOptionsSlidersChangeTheVolumesAndTheReturnItemSavesThem() throws Exception {
        Menu options = open(2);
        HorizontalSlider music = (HorizontalSlider) options.items[0];
        assertEquals(Music.indexVolume, music.currentIndex);
        // Right on the music slider steps Music.indexVolume from 5 to 6 and takes the volume from
        // volumeIndices; Down then Left steps the sound volume to 4, and Down then Enter chooses
        // the return item.
        options.keyRightPressed();
        assertEquals(6, Music.indexVolume);
        assertEquals(.6f, Music.volume, 1e-6f);
        assertEquals(6, music.currentIndex);
        options.keyDownPressed();
        options.keyLeftPressed();
        assertEquals(4, Sound.indexVolume);
        assertEquals(.4f, Sound.volume, 1e-6f);
        options.keyDownPressed();
        options.keyEnterPressed();
        assertNotSame(options, gp.screen);
        assertEquals(5, ((Menu) gp.screen).items.length);

        // Zeroing both indices before readEngineConfig shows that 6 and 4 come back from the saved
        // file.
        Music.indexVolume = Sound.indexVolume = 0;
        int[] keys = Resources.readEngineConfig();
        assertEquals(6, Music.indexVolume);
        assertEquals(.6f, Music.volume, 1e-6f);
        assertEquals(4, Sound.indexVolume);
        assertArrayEquals(new int[] {42, 43, 44, 45, 22, 23, 2}, keys);
        assertEquals(640, Resources.screenWidth);
        assertEquals(480, Resources.screenHeight);
        assertFalse(Resources.fullscreen);
    }

    @Test
    public void theSlidersStayWithinTheVolumeTable() {
        Menu options = open(2);
        HorizontalSlider music = (HorizontalSlider) options.items[0];
        // Fifteen presses exceed the 11 entries of volumeIndices either way, so the index stops at
        // 0 and at 10.
        for (int i = 0; i < 15; i++) options.keyLeftPressed();
        assertEquals(0, Music.indexVolume);
        assertEquals(0f, Music.volume, 0f);
        assertEquals(0, music.currentIndex);
        for (int i = 0; i < 15; i++) options.keyRightPressed();
        assertEquals(Music.volumeIndices.length - 1, Music.indexVolume);
        assertEquals(1f, Music.volume, 0f);
        assertEquals(Music.volumeIndices.length - 1, music.currentIndex);
    }

    @Test
    public void escapeLeavesTheOptionsWithoutSaving() throws Exception {
        // Escape goes back to the main menu and leaves data/moteur.config byte for byte as it was,
        // though the music volume was raised.
        byte[] before = Files.readAllBytes(Paths.get("data/moteur.config"));
        Menu options = open(2);
        options.keyRightPressed();
        options.keyEscapePressed();
        assertEquals(5, ((Menu) gp.screen).items.length);
        assertArrayEquals(before, Files.readAllBytes(Paths.get("data/moteur.config")));
    }

    /**
     * Samples one pixel 9 px in from the left of a row, rows being 19 px apart, and counts the row
     * as drawn where that pixel isn't fully transparent.
     */
    static boolean drawn(MenuItem table, int row) {
        Color c = table.images[0].getColor(9, row * 19 + 9);
        return c.a > 0;
    }

    @Test
    public void theHighScoresShowTheScoresFile() throws Exception {
        // one score: length 5, name A B C, digits 4 2, each offset by 20
        Files.write(Paths.get("scores"), new byte[] {1, 25, 20, 21, 22, 50, 48});
        Menu table = open(3);
        // The table has two items; with one score in the file only its first row is drawn.
        assertEquals(2, table.items.length);
        assertTrue(drawn(table.items[1], 0));
        assertFalse(drawn(table.items[1], 1));
    }

    @Test
    public void withoutAScoresFileTheHighScoresTableIsEmpty() throws Exception {
        // With no scores file the first row is empty, and Escape leads back to the five-item main
        // menu.
        Files.deleteIfExists(Paths.get("scores"));
        Menu table = open(3);
        assertFalse(drawn(table.items[1], 0));
        table.keyEscapePressed();
        assertEquals(5, ((Menu) gp.screen).items.length);
    }

    @Test
    public void practiceListsTheFourLevelsAndGoesBack() {
        // Practice holds the four levels and a return item; each level item opens the ship choice,
        // flagged as practice.
        Menu practice = open(1);
        assertEquals(5, practice.items.length);
        for (int i = 0; i < 4; i++) {
            SelectShipMenuEvent e = (SelectShipMenuEvent) practice.items[i].event;
            assertTrue(e.practice);
            assertEquals("level" + (i + 1) + ".niveau", e.level);
        }
        practice.keyEnterPressed();
        Menu ships = (Menu) gp.screen;
        assertTrue(((SelectShipEvent) ships.items[0].event).practice);
        ships.keyEscapePressed();
        practice = open(1);
        // After four presses of Down, Enter goes back to the main menu.
        for (int i = 0; i < 4; i++) practice.keyDownPressed();
        practice.keyEnterPressed();
        assertEquals(5, ((Menu) gp.screen).items.length);
    }

    @Test
    public void newGameOpensTheChoiceOfBothShips() {
        Menu ships = open(0);
        // One item per ship plus one more; each ship item shows its ship's image and starts level1
        // outside practice, Right moves to the second ship, and Down then Enter returns to the
        // main menu.
        assertEquals(Resources.ships.length + 1, ships.items.length);
        assertEquals(2, Resources.ships.length);
        for (int i = 0; i < 2; i++) {
            SelectShipEvent e = (SelectShipEvent) ships.items[i].event;
            assertSame(Resources.ships[i], e.ship);
            assertSame(Resources.ships[i].ship, ships.items[i].images[0]);
            assertFalse(e.practice);
            assertEquals("level1.niveau", e.level);
        }
        ships.keyRightPressed();
        assertSame(ships.items[1], ships.selectedItem);
        ships.keyDownPressed();
        ships.keyEnterPressed();
        assertEquals(5, ((Menu) gp.screen).items.length);
    }

    @Test
    public void aSquareShipSteersItsSatelliteTheOtherCirclesAndBothHaveEightCombos() {
        ShootSansNomBonusManager square = new ShootSansNomBonusManager(Resources.ships[0]);
        ShootSansNomBonusManager other = new ShootSansNomBonusManager(Resources.ships[1]);
        // ships[0] gets a MovingSatellite and ships[1] a ClockwiseSatellite; each ship has eight
        // gun combos, the last four made only of GunSimple, and starts on guns[0].
        assertTrue(square.sat instanceof ShootSansNomBonusManager.MovingSatellite);
        assertTrue(other.sat instanceof ShootSansNomBonusManager.ClockwiseSatellite);
        for (Ship ship : Resources.ships) {
            assertEquals(8, ship.gunCombos.length);
            for (int j = 4; j < 8; j++)
                for (Gun g : ship.gunCombos[j]) assertTrue(g instanceof GunSimple);
            assertSame(ship.guns[0], ship.gun);
        }
        assertEquals(3, Resources.shipGunSounds.length);
    }

    @Test
    public void quitAndEscapeInTheMainMenuEndTheGame() {
        // Both Escape in the main menu and the item reached by four presses of Down are expected
        // to end the game with exit status 0.
        assertEquals(Integer.valueOf(0), TestGame.exitStatus(() -> main.keyEscapePressed()));
        assertEquals(Integer.valueOf(0), TestGame.exitStatus(() -> open(4)));
    }
}
