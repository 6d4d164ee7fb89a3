/*
 * Loads levels through the game's own screens and checks the rules levels rest on: how a level
 * file fills the enemy groups, scenery and triggers, when each kind of trigger fires, what clock,
 * score, screen, enemy, resource, music and margin events do, how shots, bodies and obstacles
 * collide, how boss life groups share damage and score, and how the scores file is kept. Each test
 * starts a level-1 game between keepFiles and restoreFiles. Tests either update triggers directly
 * at a chosen time through at(), or play the game for a number of seconds through TestGame.play.
 */
package jeu;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import jeu.slickVersion.GamePanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The rules the levels rest on: reading, triggers, events, collisions, damage, scores. */
public class LevelTest {
    GamePanel gp;
    Level level;
    Ship ship;

    @Before
    public void start() throws Exception {
        TestGame.keepFiles();
        gp = TestGame.start("level1.niveau");
        level = TestGame.newGame(gp, 0);
        ship = gp.ship;
    }

    @After
    public void stop() throws Exception {
        new MainMenuEvent(gp).act(null, 0, null);
        TestGame.restoreFiles();
    }

    /**
     * Starts a level the way the game does, through a StartLevelEvent, and returns the Level it
     * puts on the panel; tests reassign level with it so that at() and trigger() act on the new
     * one.
     */
    Level load(String file) {
        new StartLevelEvent(file, gp, false).act(null, 0, null);
        return gp.level;
    }

    /**
     * Sets the level clock to time and updates each trigger once with no time step, iterating over
     * a copy so that changes to level.triggers during an update leave the loop alone.
     */
    void at(double time) {
        level.totalt = time;
        for (Trigger t : new ArrayList<>(level.triggers)) t.update(level, 0, ship);
    }

    /**
     * Registers the trigger with the level so that later calls to at() update it.
     */
    Trigger trigger(String line) {
        Trigger t = Trigger.createTrigger(line, 0, level);
        level.triggers.add(t);
        return t;
    }

    @Test
    public void aLevelFileGivesItsGroupsSceneryAndTriggers() {
        assertEquals(3, level.nbApp);
        // Six group slots, of which level1 fills three with 3, 3 and 2 enemies; the empty slots
        // are where other tests put enemies of their own.
        assertArrayEquals(new int[] {3, 3, 2, 0, 0, 0}, level.nbEnn);
        assertEquals(2.0, level.temps[0][1], 0);
        assertEquals(6.6, level.temps[1][1], 0);
        assertEquals(1, level.decors.size());
        assertEquals(0.5, level.tempsDecors.get(0), 0);
        assertEquals(4, level.triggers.size());
        assertEquals(3, Resources.typicalEnemies.length);
        assertNotNull(Resources.sprEnnemis[0].explosion);
        assertEquals(Integer.valueOf(0), Resources.sprEnnemis[0].sounds.get(0));
        // The first enemy of group 0 starts at (700, 100) with 3 life points, is worth 3 points
        // and has one gun.
        Enemy first = level.appearedEnemies[0][0];
        assertEquals(700f, first.x, 0f);
        assertEquals(100f, first.y, 0f);
        assertEquals(3f, first.health.value, 0f);
        assertEquals(3, first.score);
        assertEquals(1, first.canons.size());
        // the whole file is read at once: no reader thread
        assertNull(level.lr.input);
        assertNull(level.t);
    }

    @Test
    public void beyondFiveGroupsTheReaderThreadReadsTheRestDuringPlay() throws Exception {
        level = load("level2.niveau");
        // level2 has seven groups but only five are read when it starts; the reader thread is
        // still alive then and brings the count to 7 within 15 s of play.
        assertEquals(7, level.nbApp);
        assertEquals(5, level.curNbApp);
        assertTrue(level.t.isAlive());
        ship.deathTime = -100;
        TestGame.play(gp, 15);
        assertEquals(7, level.curNbApp);
        // group 5 took the place of group 0, whose enemies had flown off
        assertEquals(16.0, level.temps[0][0], 0);
        // Once everything is read the thread ends and the reader drops its input.
        level.t.join(2000);
        assertFalse(level.t.isAlive());
        assertNull(level.lr.input);
    }

    @Test
    public void timeAndTimeSpaceTriggersFireOnceAfterTheirInstant() {
        trigger("7 5 1 2");
        // at(1) adds nothing; at(2.5) and at(3) together add 5, not 10, so the trigger fires once.
        at(1);
        assertEquals(0, ship.score);
        at(2.5);
        at(3);
        assertEquals(5, ship.score);
        // With the ship at (100, 100), the score only rises by 10 to 15, so the outside trigger,
        // though marked triggered, added nothing.
        ship.x = 100;
        ship.y = 100;
        trigger("7 10 4 4 0 0 200 200");
        Trigger outside = trigger("7 100 4 4 0 0 50 50");
        at(4.5);
        at(5);
        assertEquals(15, ship.score);
        assertTrue(outside.triggered);
        // an unknown trigger type fires at once and adds nothing
        Trigger unknown = trigger("7 1000 9");
        at(5.1);
        assertTrue(unknown.triggered);
        assertEquals(15, ship.score);
    }

    @Test
    public void enemyTriggersFireOnLifePointsAndOnDeathsByDamage() {
        Enemy[] group = level.appearedEnemies[0];
        trigger("7 1 2 0 2");
        trigger("7 10 0 0");
        trigger("7 100 0 1");
        trigger("7 1000 3 0 2");
        at(0);
        // One point of damage to the first enemy adds 1 to the score; two more, which use up its 3
        // life points, add 10, for 11.
        group[0].dommage(1);
        at(0);
        assertEquals(1, ship.score);
        group[0].dommage(2);
        at(0);
        assertEquals(11, ship.score);
        // flying off the screen is no death by damage
        group[1].mort(0);
        at(0);
        assertEquals(11, ship.score);
        // Killing the third enemy with 3 damage adds 1000 over the next two updates, for 1011.
        group[2].dommage(3);
        at(0);
        at(0);
        assertEquals(1011, ship.score);
    }

    @Test
    public void clockScoreAndScreenEvents() throws Exception {
        // The first event stops the level clock: clockStarted is 0 and a second of maj leaves
        // totalt at 0; the next event restarts it, and the same second then counts.
        Trigger.createTrigger("2 1 -1", 0, level).update(level, 0, ship);
        assertEquals(0, level.clockStarted);
        level.maj(1, 0);
        assertEquals(0, level.totalt, 0);
        Trigger.createTrigger("1 1 -1", 0, level).update(level, 0, ship);
        level.maj(1, 0);
        assertEquals(1, level.totalt, 0);
        Trigger.createTrigger("7 25 1 -1", 0, level).update(level, 0, ship);
        assertEquals(25, ship.score);
        // Both level-change events point the level reader at the named file while the level stays
        // the panel's screen.
        Trigger.createTrigger("0 level3.niveau 1 -1", 0, level).update(level, 0, ship);
        assertEquals("level3.niveau", level.lr.fichier);
        assertSame(level, gp.screen);
        Trigger.createTrigger("13 level4.niveau 1 -1", 0, level).update(level, 0, ship);
        assertEquals("level4.niveau", level.lr.fichier);
        // This event leaves the level for a menu that opens with a VerticalCharacterSlider, and
        // the ship's score reads 0 afterwards.
        Trigger.createTrigger("3 1 -1", 0, level).update(level, 0, ship);
        assertTrue(((Menu) gp.screen).items[0] instanceof VerticalCharacterSlider);
        assertEquals(0, ship.score);
    }

    @Test
    public void enemyEvents() {
        Enemy e = level.appearedEnemies[0][0];
        e.x = 300;
        e.y = 100;
        // Placed at (300, 100), the enemy fires on this event: its gun is alive and exactly one
        // shot in the shared Bullet.bullets is.
        Trigger.createTrigger("4 0 0 1 -1", 0, level).update(level, 0.01, ship);
        assertTrue(e.canons.get(0).alive);
        int alive = 0;
        for (Bullet b : Bullet.bullets) if (b.alive) alive++;
        assertEquals(1, alive);
        // Naming it the boss takes its health, 3, as the boss's total; the last event removes its
        // guns.
        Trigger.createTrigger("11 0 1 -1", 0, level).update(level, 0, ship);
        assertSame(e, level.boss);
        assertEquals(3f, level.bossTotalHealth, 0f);
        Trigger.createTrigger("12 0 0 1 -1", 0, level).update(level, 0, ship);
        assertTrue(e.canons.isEmpty());
    }

    @Test
    public void resourceMusicAndMarginEvents() throws Exception {
        // Replacing sprite 0 makes its width read 28 px, and replacing pattern 0 gives typical
        // enemy 0 eight waypoints.
        Trigger.createTrigger("5 0 data/sprites/ennemi2 1 -1", 0, level).update(level, 0, ship);
        assertEquals(28, Resources.sprEnnemis[0].getWidth());
        Trigger.createTrigger("6 0 data/patterns/vague.pattern 1 -1", 0, level).update(level, 0, ship);
        assertEquals(8, Resources.typicalEnemies[0].wpX.length);
        TestGame.play(gp, 0.1);
        int musics = Resources.musics.size();
        // Creating a music trigger already adds the music to Resources.musics; only its update
        // starts the first music's thread, with looping off.
        Trigger music = Trigger.createTrigger("9 data/musics/level.ogg 0 1 -1", 0, level);
        assertEquals(musics + 1, Resources.musics.size());
        music.update(level, 0, ship);
        assertFalse(Resources.musics.get(0).loop);
        assertNotNull(Resources.musics.get(0).thread);
        Trigger.createTrigger("10 0:10:0:100:0:50 1 -1", 0, level).update(level, 0, ship);
        Resources.updateMargin(5);
        assertEquals(50, Resources.xMarginRight);
        assertEquals(25, Resources.yMarginDown);
        Resources.updateMargin(20);
        assertEquals(100, Resources.xMarginRight);
    }

    // a shot of the ship, fired at x, y to the right, as its guns do
    Bullet shoot(float x, float y) {
        // Reuses the ship's first bullet slot, moving right at 600 px/s, and gives it the first
        // ship bullet sprite.
        Bullet b = ship.bullets[0];
        b.reset(x, y, 600, 0, 10);
        b.sb = Resources.bulletSpritesShips[0];
        return b;
    }

    @Test
    public void shotsHurtThenKillAnEnemyForItsScore() throws Exception {
        ship.deathTime = -100;
        Enemy e = level.appearedEnemies[0][0];
        // After 1.6 s the first enemy is in play; a shot 40 px to its left at 600 px/s covers that
        // gap in about 0.07 s, so 0.1 s is enough to hit.
        TestGame.play(gp, 1.6);
        Bullet b = shoot(e.x - 40, e.y);
        TestGame.play(gp, 0.1);
        assertFalse(b.alive);
        assertEquals(2f, e.health.value, 0f);
        assertTrue(e.alive);
        // Three hits use up its 3 life points: it dies, the ship gains its score of 3 and group 0
        // counts 2 enemies left.
        shoot(e.x - 40, e.y);
        TestGame.play(gp, 0.1);
        shoot(e.x - 40, e.y);
        TestGame.play(gp, 0.1);
        assertFalse(e.alive);
        assertEquals(3, ship.score);
        assertEquals(2, level.nbEnn[0]);
    }

    @Test
    public void enemyBulletsAndBodiesKillTheShipWhichComesBackShielded() throws Exception {
        ShootSansNomBonusManager bonus = (ShootSansNomBonusManager) level.bonusManager;
        bonus.firePowerShip = 3;
        ship.numGun = 2;
        // A shot in the shared list 30 px ahead of the ship, moving left at 600 px/s, reaches it
        // in 0.05 s.
        Bullet.bullets[0].reset(ship.x + 30, ship.y, -600, 0, 10);
        TestGame.play(gp, 0.1);
        // The death costs a life and one level of fire power, 3 to 2, with the gun dropping from 2
        // to 1.
        assertFalse(ship.alive);
        assertEquals(Ship.maxLives - 1, ship.lives);
        assertEquals(2, bonus.firePowerShip);
        assertEquals(1, ship.numGun);
        // 1.5 s later the ship is back, at the x of the second point of shipDeadWay.
        TestGame.play(gp, 1.5);
        assertTrue(ship.alive);
        assertEquals(Resources.shipDeadWay[1][0], ship.x, 0f);
        // shielded for 3 s after a death
        Bullet.bullets[0].reset(ship.x + 30, ship.y, -600, 0, 10);
        TestGame.play(gp, 0.1);
        assertTrue(ship.alive);
        // 0.1 + 1.5 + 0.1 + 1.4 = 3.1 s have passed since the first hit, so the shield is over and
        // an enemy body 5 px away kills the ship.
        TestGame.play(gp, 1.4);
        Enemy e = level.appearedEnemies[0][2];
        e.x = ship.x + 5;
        e.y = ship.y;
        TestGame.play(gp, 0.04);
        assertFalse(ship.alive);
        assertEquals(Ship.maxLives - 2, ship.lives);
    }

    @Test
    public void onAScrolledScreenTheShipFliesBackToItsPlaceOnIt() throws Exception {
        // The margin event scrolls the screen 300 px within 0.1 s of play.
        Trigger.createTrigger("10 0:0:300:300:0:0 1 -1", 0, level).update(level, 0, ship);
        TestGame.play(gp, 0.1);
        assertEquals(300, Resources.screenX);
        Bullet.bullets[0].reset(ship.x + 30, ship.y, -600, 0, 10);
        TestGame.play(gp, 1.1);
        assertFalse(ship.alive);
        // While dead, the ship's x relative to the scrolled screen lies past the first point of
        // shipDeadWay; it comes back at the second point plus the 300 px scroll.
        assertTrue(ship.x - Resources.screenX > Resources.shipDeadWay[0][0]);
        TestGame.play(gp, 0.5);
        assertTrue(ship.alive);
        assertEquals(Resources.shipDeadWay[1][0] + 300, ship.x, 0f);
    }

    @Test
    public void obstaclesStopEnemyBullets() throws Exception {
        level = load("level3.niveau");
        ship.deathTime = -100;
        TestGame.play(gp, 3);
        // level3's first obstacle is also scenery; an enemy shot 60 px left of it at 600 px/s
        // reaches it in 0.1 s, so it is dead within 0.15 s.
        Enemy wall = level.obstacles.get(0);
        assertTrue(level.decors.contains(wall));
        Bullet b = Bullet.bullets[0];
        b.reset(wall.x - 60, wall.y, 600, 0, 10);
        TestGame.play(gp, 0.15);
        assertFalse(b.alive);
    }

    @Test
    public void aBossIsHurtByLifeGroupsAndDiesWithItsParts() throws Exception {
        level = load("level4.niveau");
        ship.deathTime = -100;
        TestGame.play(gp, 7);
        // The third enemy of group 0 in level4 is a composite boss with 40 life points in total,
        // whose two turrets share one life object of 15.
        CompositeEnemy boss = (CompositeEnemy) level.appearedEnemies[0][2];
        assertSame(boss, level.boss);
        assertEquals(40f, level.bossTotalHealth, 0f);
        Enemy top = boss.parts.get(0), bottom = boss.parts.get(1);
        assertSame(top.health, bottom.health);
        assertEquals(15f, top.health.value, 0f);
        // one shot at the top turret hurts its life group: the bottom one too, not the boss
        shoot(boss.x - 60, boss.y - 50);
        TestGame.play(gp, 0.1);
        assertEquals(14f, bottom.health.value, 0f);
        assertEquals(40f, boss.health.value, 0f);
        // A shot at the boss's centre hits the boss itself, taking it from 40 to 39.
        shoot(boss.x - 80, boss.y);
        TestGame.play(gp, 0.1);
        assertEquals(39f, boss.health.value, 0f);
        int score = ship.score;
        // a bomb that the boss outlives kills the turrets: each is counted once all the same
        boss.health.value = 500;
        boss.damage(level, ship, 100);
        assertFalse(top.alive);
        boss.health.value = 1;
        shoot(boss.x - 80, boss.y);
        TestGame.play(gp, 0.1);
        assertFalse(boss.alive);
        assertFalse(top.alive);
        assertFalse(bottom.alive);
        // its death ends the last level in the name entry, with the boss's and its parts' scores
        Menu entry = (Menu) gp.screen;
        assertEquals(score + 40 + 20 + 20, ((AddScoreToHighscoresEvent) entry.items[3].event).score);
    }

    // a boss whose first part is a composite of two parts, all in one life group, and whose
    // second part is a turret on a pivot 60 px below it, sharing the boss's life group
    static final String NESTED_BOSS = String.join("\n", "1", "2", "5", "5", "0", "1", "1", "1", "0",
            "2", "0 0 0", "4 0 0", "2", "0 80", "10 80",
            "1", "2", "0", "0", "2", "0 0 -60", "4 0 0", "2", "0 0", "10 0",
            "0", "2", "0 -30 0", "4 0 0", "2", "0 0", "10 0",
            "0", "2", "0 30 0", "4 0 0", "2", "0 0", "10 0",
            "0", "2", "0 0 60", "8 30 0", "2", "0 0", "10 0", "");

    @Test
    public void aBossWithACompositePartCountsEachDeathOnce() throws Exception {
        level = load("level4.niveau");
        ship.deathTime = -100;
        // The pattern is written to a temporary file and installed as pattern 1 before the boss
        // line that uses it is read; the boss goes in the free group slot 5.
        java.nio.file.Path pattern = Files.createTempFile("boss", ".pattern");
        Files.write(pattern, NESTED_BOSS.getBytes());
        new ReplacePatternEvent(1, pattern.toString()).act(level, 0, ship);
        CompositeEnemy boss = (CompositeEnemy) Level.parseEnnemiLigne(("1 300 200 5:5:5:5:5 4 1 0:2:0:0:2 40:1"
                + " 1!1!1!1!1 1:0:-7:100 1:1:-7:1 1:2:-7:10 2:-7:1000").split(" "), level);
        level.appearedEnemies[5][0] = boss;
        level.nbEnn[5] = 1;
        CompositeEnemy part = (CompositeEnemy) boss.parts.get(0);
        Enemy turret = boss.parts.get(1);
        assertEquals(2, part.parts.size());
        TestGame.play(gp, 0.1);
        // the turret keeps 30 px from its pivot, on the way to the ship
        assertEquals(30, Math.hypot(turret.lastX - boss.x, turret.lastY - boss.y - 60), 0.5);

        // the hit part's group kills the composite part and its other part, each counted once
        int score = ship.score;
        shoot(boss.x - 70, boss.y - 60);
        TestGame.play(gp, 0.1);
        assertFalse(part.alive);
        assertEquals(score + 1 + 100 + 10, ship.score);
        // a hit on the turret empties the boss's group: the boss dies with it, once
        boss.health.value = 1;
        shoot(turret.lastX - 40, turret.lastY);
        TestGame.play(gp, 0.1);
        assertFalse(boss.alive);
        TestGame.play(gp, 0.1);
        // The final total is the 111 of the first kill plus 1000 and 40, each counted a single
        // time.
        assertEquals(score + 111 + 1000 + 40, ship.score);
    }

    // a scores file of n entries, best first: name AAA, score n-i, each of two digits
    static byte[] scores(int n) {
        // The file starts with the byte n, then six bytes per entry; with n = 99 the scores run
        // from 99 down to 1.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(n);
        for (int i = 0; i < n; i++) {
            int s = n - i;
            out.writeBytes(new byte[] {25, 20, 20, 20, (byte) (46 + s / 10), (byte) (46 + s % 10)});
        }
        return out.toByteArray();
    }

    @Test
    public void theScoresFileKeepsTheHundredBestInOrder() throws Exception {
        // With 99 scores from 99 to 1, a score of 50 goes in beside the old 50: entries 49 and 50
        // both read 50, entry 51 reads 49, and the table is now 100 long.
        Files.write(Paths.get("scores"), scores(99));
        ship.score = 50;
        new EnterScoreMenuEvent().act(level, 0, ship);
        Menu entry = (Menu) gp.screen;
        entry.items[3].fireEvent();
        ArrayList<int[]> read = Resources.getHighScores();
        assertEquals(100, read.size());
        assertArrayEquals(new int[] {0, 0, 0, 26 + 5, 26 + 0}, read.get(49));
        assertArrayEquals(new int[] {0, 0, 0, 26 + 5, 26 + 0}, read.get(50));
        assertArrayEquals(new int[] {0, 0, 0, 26 + 4, 26 + 9}, read.get(51));

        // The table is full, so a score of 0 stays out: entry 99 still reads 1, and the screen
        // that follows has two items, as the high scores table has in MenusTest.
        ship.score = 0;
        new EnterScoreMenuEvent().act(level, 0, ship);
        ((Menu) gp.screen).items[3].fireEvent();
        read = Resources.getHighScores();
        assertEquals(100, read.size());
        assertArrayEquals(new int[] {0, 0, 0, 26 + 0, 26 + 1}, read.get(99));
        assertEquals(2, ((Menu) gp.screen).items.length);

        // a scores file that can't be written: the table still follows
        Files.delete(Paths.get("scores"));
        // A directory named scores makes the write fail; the same two-item screen must follow all
        // the same, and the directory is then removed.
        Files.createDirectory(Paths.get("scores"));
        new EnterScoreMenuEvent().act(level, 0, ship);
        ((Menu) gp.screen).items[3].fireEvent();
        Files.delete(Paths.get("scores"));
        assertEquals(2, ((Menu) gp.screen).items.length);
    }
}
