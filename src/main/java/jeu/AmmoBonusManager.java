/*
 * Runs bonus pickups for a ship and draws its score, lives and ammo gauges. Gun combo 0 is the
 * unlimited default, and each other combo n spends time from tpsGun[n-1]. update() drains that
 * time, drops back to gun 0 at zero and applies the pickups the ship touches. changeWeapon()
 * cycles only through guns with time left, and render() reads the same state to draw the gauges.
 */
package jeu;

import jeu.slickVersion.Sprite;

public class AmmoBonusManager extends BonusManager {
	/**
	 * Seconds of ammo left per timed gun, indexed by combo number minus one; tpsGunMax caps each
	 * one at 20.
	 */
	public double[] tpsGun;
	public double[] tpsGunMax;
	public Sprite[] fontScore;

	public Sprite firstGunBar = Sprite.createSprite("data/bonus/jauges/gun1.png");
	public Sprite[] gunBars;
	public int maxSpeed, minSpeed;

	public AmmoBonusManager(Ship ship) {
		super(ship);
		fontScore = new Sprite[10];
		for (int i = 0; i < 10; i++) {
			fontScore[i] = Resources.font[i + 26];
		}
		this.tpsGun = new double[ship.gunCombos.length - 1];
		for (int i = 0; i < tpsGun.length; i++) {
			tpsGun[i] = 0;
		}
		this.tpsGunMax = new double[ship.gunCombos.length - 1];
		for (int i = 0; i < tpsGunMax.length; i++) {
			tpsGunMax[i] = 20;
		}
		this.gunBars = new Sprite[2];
		gunBars[0] = Sprite.createSprite("data/bonus/jauges/gun2.png");
		gunBars[1] = Sprite.createSprite("data/bonus/jauges/gun3.png");
		// The speed limits sit half the starting speed on either side and are read before
		// ship.reset(); a speed of 300 gives 150 to 450, using integer division.
		this.maxSpeed = ship.speed + ship.speed / 2;
		this.minSpeed = ship.speed - ship.speed / 2;
		ship.reset();
	}


	public void changeWeapon() {
		// The current combo's on or off state is handed to the next combo, so switching guns keeps
		// the firing state.
		boolean active = ship.gunCombos[ship.numGun][0].alive;
		for (int i = 0; i < ship.gunCombos[ship.numGun].length; i++) {
			ship.gunCombos[ship.numGun][i].active(!active);
		}
		ship.numGun = (ship.numGun + 1) % ship.gunCombos.length;
		// Skips timed guns with no time left; gun 0 is never tested, so the search always stops.
		// With three combos, numGun 0 and tpsGun {0, 4}, it moves to 1, skips it and stops at 2.
		while (ship.numGun > 0 && tpsGun[ship.numGun - 1] <= 0) {
			ship.numGun = (ship.numGun + 1) % ship.gunCombos.length;
		}
		ship.gun = ship.guns[ship.numGun];
		for (int i = 0; i < ship.gunCombos[ship.numGun].length; i++) {
			ship.gunCombos[ship.numGun][i].active(active);
		}
	}

	public void render() {
		int score = ship.score;
		int x = 100;
		// Draws digits from the lowest one at x = 100 leftwards, 19 px apart; the break comes
		// after drawing, so a score of 0 still draws one zero.
		while (score >= 0) {
			fontScore[score % 10].draw(x, 10);
			score -= score % 10;
			score /= 10;
			x -= 19;
			if (score == 0)
				break;
		}

		for (int i = 0; i < bonus.size(); i++) {
			Enemy tmp = bonus.get(i);
			bonus.get(i).forme.draw((int) (tmp.x - tmp.forme.getWidth() / 2) - Resources.screenX,
					(int) (tmp.y - tmp.forme.getHeight() / 2) - Resources.screenY);
		}

		int y = 340;
		// Only the last digit of lives is shown.
		if (ship.lives >= 0)
			fontScore[ship.lives % 10].draw(0, 300);
		firstGunBar.draw(0, 320);

		Sprite.graphicsContext.setColor(Sprite.createColor(255, 0, 0));
		for (int i = 0; i < tpsGun.length; i++) {
			// The bar width is the fraction of time left times 100 px, so 10 of 20 seconds fills
			// 50 px; amounts of 0.2 or less draw only the outline.
			if (tpsGun[i] > 0.2)
				gunBars[i % gunBars.length].getSubImage(0, 0, (int) ((tpsGun[i] / tpsGunMax[i]) * 100), 10).draw(0, y);
			Sprite.graphicsContext.drawRect(0, y, 100, 10);
			y += 20;
		}
		y = 340;
		Sprite.graphicsContext.setColor(Sprite.createColor(0, 255, 255));
		// Outlines the selected gun's gauge; for gun 0 the offset of -20 puts it on firstGunBar at
		// y 320.
		Sprite.graphicsContext.drawRect(0, y + (ship.numGun - 1) * 20, 100, 10);

	}

	public void update(Level l, double time) {

		// Time runs down only while the timed gun's combo is active and the ship is alive.
		if (ship.numGun > 0 && ship.gunCombos[ship.numGun][0].alive && ship.alive) {
			this.tpsGun[ship.numGun - 1] -= time;
			if (this.tpsGun[ship.numGun - 1] <= 0) {
				this.tpsGun[ship.numGun - 1] = 0;
				boolean active = ship.gunCombos[ship.numGun][0].alive;
				for (int i = 0; i < ship.gunCombos[ship.numGun].length; i++) {
					ship.gunCombos[ship.numGun][i].active(!active);
				}
				ship.numGun = 0;
				ship.gun = ship.guns[ship.numGun];
				for (int i = 0; i < ship.gunCombos[ship.numGun].length; i++) {
					ship.gunCombos[ship.numGun][i].active(active);
				}
			}
		}
		for (int i = 0; i < bonus.size(); i++) {
			Enemy tmp = bonus.get(i);
			tmp.move((float) time, ship);
			// Removing from both lists together keeps bonus and typeBonus aligned, and i-- stops
			// the next entry from being skipped.
			if (!tmp.alive) {
				bonus.remove(i);
				typeBonus.remove(i);
				i--;
			} else if (tmp.collision(ship.x + ship.xCenter, ship.y + ship.yCenter, ship.xPrec + ship.xCenter,
					ship.yPrec + ship.yCenter, ship.rayon)) {
				// The entry stays in the list until a later pass finds the bonus not alive.
				tmp.initMort();
				int type = typeBonus.get(i);
				// Types 0 and 1 change speed by 150 within the limits, 2 and 3 add 5 seconds to
				// timed guns 1 and 2 up to their cap, and 4 adds the bonus enemy's own score;
				// other types do nothing. Types 2 and 3 need at least three gun combos.
				switch (type) {
				case 0:
					ship.speed = ((ship.speed) - 150 <= minSpeed) ? minSpeed : ship.speed - 150;
					break;
				case 1:
					ship.speed = ((ship.speed + 150) >= maxSpeed) ? maxSpeed : ship.speed + 150;
					break;
				case 2:
					this.tpsGun[0] = ((this.tpsGun[0] + 5) >= tpsGunMax[0]) ? tpsGunMax[0] : this.tpsGun[0] + 5;
					break;
				case 3:
					this.tpsGun[1] = ((this.tpsGun[1] + 5) >= tpsGunMax[1]) ? tpsGunMax[1] : this.tpsGun[1] + 5;
					break;
				case 4:
					ship.score += tmp.score;
					break;
				}
			}
		}
	}

	@Override
	public Menu scoreCountMenu(String nextLevel) {
		return Resources.mainMenu();
	}

	@Override
	public void loseLife() {

	}
}
