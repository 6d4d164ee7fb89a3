/*
 * Drives a level-1 game through TestGame and checks the bonus manager's rules on the ship in play:
 * bonuses dropped by a killed carrier raise the ship's fire power and then the satellite's, a lost
 * life takes them back in the same order, and the change key either brings back the satellite or
 * fires a bomb. Each test starts a new game in start and goes back to the main menu in stop. The
 * gun test builds its guns directly on the ship instead of playing.
 */
package jeu;

import static org.junit.Assert.*;

import jeu.slickVersion.GamePanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** ShootSansNomBonusManager's rules: bonuses, lives, satellite and bomb. */
public class BonusTest {
    GamePanel gp;
    Level level;
    Ship ship;
    ShootSansNomBonusManager bonus;

    @Before
    public void start() throws Exception {
        gp = TestGame.start("level1.niveau");
        level = TestGame.newGame(gp, 0);
        ship = gp.ship;
        bonus = (ShootSansNomBonusManager) level.bonusManager;
    }

    @After
    public void stop() {
        new MainMenuEvent(gp).act(null, 0, null);
    }

    // a bonus of the level's bonus pattern, put on the ship
    void pickUp() throws Exception {
        Enemy b = Level.parseEnnemiLigne("1 0 0 0 0 2 3 1 0".split(" "), level);
        Level.decalage(b, ship.x + 20, ship.y, 1);
        // Half a second of play with the bonus placed 20 px right of the ship must see it taken,
        // so it is no longer alive.
        bonus.addBonus(b, 0);
        TestGame.play(gp, 0.5);
        assertFalse(b.alive);
    }

    @Test
    public void aKilledCarrierDropsABonusThatRaisesTheShipThenTheSatellite() throws Exception {
        assertEquals(1, bonus.firePowerShip);
        assertEquals(0, ship.numGun);
        ship.deathTime = -100;
        TestGame.play(gp, 6.7);
        // The carrier is the second enemy of group 1, present after 6.7 s of play; once its health
        // is set to 1, one point of damage kills it, and within 0.05 s its single bonus lies
        // within 20 px of its x.
        Enemy carrier = level.appearedEnemies[1][1];
        carrier.health.value = 1;
        carrier.dommage(1);
        TestGame.play(gp, 0.05);
        assertEquals(1, bonus.bonus.size());
        assertEquals(carrier.x, bonus.bonus.get(0).x, 20f);

        // Each of the first three pickups raises firePowerShip by one, from 2 to 4, and switches
        // the ship to guns[power - 1]: power 3 gives numGun 2 and gun guns[2].
        for (int power = 2; power <= 4; power++) {
            pickUp();
            assertEquals(power, bonus.firePowerShip);
            assertEquals(power - 1, ship.numGun);
            assertSame(ship.guns[power - 1], ship.gun);
        }
        // At firePowerShip 4 the next pickup goes to the satellite instead, raising it to 2; the
        // two after it bring it to 4.
        pickUp();
        assertEquals(2, bonus.firePowerSatellite);
        pickUp();
        pickUp();
        int score = ship.score;
        // A pickup with the satellite already at 4 raises nothing and adds 10 to the score
        // instead.
        pickUp();
        assertEquals(4, bonus.firePowerSatellite);
        assertEquals(score + 10, ship.score);
    }

    @Test
    public void aLostLifeCostsFirePowerThenTheSatellite() {
        bonus.firePowerShip = 2;
        ship.numGun = 1;
        // From fire power 2 a lost life drops one level and the matching gun but keeps the
        // satellite; at fire power 1 the next loss takes the satellite and its fire power.
        bonus.loseLife();
        assertEquals(1, bonus.firePowerShip);
        assertEquals(0, ship.numGun);
        assertTrue(bonus.satellite);
        bonus.loseLife();
        assertFalse(bonus.satellite);
        assertEquals(0, bonus.firePowerSatellite);
    }

    @Test
    public void aFlameThrowerTurnsWithItsDirectionAndALimitedGunFiresOnceItsShotIsGone() {
        // All ship shots are cleared so that each new gun's first shot lands in bullets[0], which
        // the asserts read.
        for (Bullet b : ship.bullets) b.alive = false;
        Gun flame = Resources.createGun("9 0 0 0.1 300 1 0 0.2 1 0".split(" "), ship);
        assertSame(Resources.bulletSpritesShips[0], ((GunFlameThrower) flame).sb);
        // Pointed at (0, 1), the flame thrower sends its shot downward: after 0.15 s its vertical
        // speed is above 250.
        flame.setDirection(0, 1);
        flame.active(true);
        flame.update(ship, 0.15);
        assertTrue(ship.bullets[0].vy > 250);

        ship.bullets[0].alive = false;
        Gun limited = Resources.createGun("7 0 0 0.1 300 1 0 1 0 0".split(" "), ship);
        limited.active(true);
        // The limited gun fires once into bullets[0]; 0.1 s later, with that shot still alive,
        // nothing appears in bullets[1], and only after bullets[0] is cleared does it fire again
        // into that slot.
        limited.update(ship, 0.15);
        assertTrue(ship.bullets[0].alive);
        limited.update(ship, 0.1);
        assertFalse(ship.bullets[1].alive);
        ship.bullets[0].alive = false;
        limited.update(ship, 0.1);
        assertTrue(ship.bullets[0].alive);
    }

    @Test
    public void changeBringsTheSatelliteBackOrBombsAtFullFirePower() throws Exception {
        // At fire power 1 the change key brings no bomb; at 4 with gun 3 it does, and after 1.2 s
        // of play the bomb has reset the ship to fire power 1 and gun 0.
        level.keyChangeReleased();
        assertFalse(bonus.bomb);
        bonus.firePowerShip = 4;
        ship.numGun = 3;
        level.keyChangeReleased();
        assertTrue(bonus.bomb);
        ship.deathTime = -100;
        TestGame.play(gp, 1.2);
        assertEquals(1, bonus.firePowerShip);
        assertEquals(0, ship.numGun);
        // the bomb's columns swept the screen: the first enemy, met at x 100 to 200, is dead
        assertTrue(level.explosions.size() >= 16);
        // on a screen scrolled 300 px, they sweep that screen
        Trigger.createTrigger("10 0:0:300:300:0:0 1 -1", 0, level).update(level, 0, ship);
        // The enemy goes in group slot 5, which level1 leaves empty, and is held at screenX + 650
        // each frame for 60 × 0.02 = 1.2 s of play; the screen must still be at 300 and the enemy
        // dead afterwards.
        Enemy far = Level.parseEnnemiLigne("1 0 0 0 0 0 0 3 1r3".split(" "), level);
        level.appearedEnemies[5][0] = far;
        level.nbEnn[5] = 1;
        bonus.firePowerShip = 4;
        level.keyChangeReleased();
        for (int i = 0; i < 60; i++) {
            far.x = Resources.screenX + 650;
            TestGame.play(gp, 0.02);
        }
        assertEquals(300, Resources.screenX);
        assertTrue(far.health.value <= 0);

        // Without a satellite, the change key at fire power 4 brings the satellite back at fire
        // power 1 and drops the ship to 1 instead of bombing.
        bonus.satellite = false;
        bonus.firePowerShip = 4;
        bonus.firePowerSatellite = 0;
        level.keyChangeReleased();
        assertTrue(bonus.satellite);
        assertEquals(1, bonus.firePowerShip);
        assertEquals(1, bonus.firePowerSatellite);
    }
}
