/*
 * Moves and draws projectiles. The two static pools, bullets and bulletsDecor, are advanced
 * together by updateAll(), which needs both arrays filled first. reset() restarts a bullet with a
 * new position, velocity and lifetime.
 */
package jeu;

import jeu.slickVersion.SpriteBullet;

public class Bullet {
	static Bullet[] bullets;
	static Bullet[] bulletsDecor;
	static Bullet[] bulletsCourant;
	public boolean alive = false;
	float x, y;
	float vx, vy;
	float xPrec, yPrec;
	/**
	 * vie is the time lived and vieTotal the lifetime; a bullet dies once vie exceeds it, so with
	 * vieTotal 2 and steps of 0.5 it survives four steps and dies on the fifth.
	 */
	double vie, vieTotal;
	SpriteBullet sb;

	public Bullet(SpriteBullet sb) {
		this.sb = sb;
	}

	public void reset(float x, float y, float vx, float vy, double vie) {
		this.x = x;
		this.y = y;
		this.vx = vx;
		this.vy = vy;
		this.vieTotal = vie;
		this.vie = 0;
		alive = true;
	}

	/**
	 * Each live bullet saves its old position in xPrec and yPrec before moving by velocity times
	 * t.
	 */
	public static void updateAll(double t) {
		for (int i = 0; i < bullets.length; i++) {
			if (bullets[i].alive) {
				bullets[i].xPrec = bullets[i].x;
				bullets[i].yPrec = bullets[i].y;
				bullets[i].x += bullets[i].vx * t;
				bullets[i].y += bullets[i].vy * t;
				bullets[i].vie += t;
				bullets[i].alive = !(bullets[i].vie > bullets[i].vieTotal);
			}
		}

		for (int i = 0; i < bulletsDecor.length; i++) {
			if (bulletsDecor[i].alive) {
				bulletsDecor[i].xPrec = bulletsDecor[i].x;
				bulletsDecor[i].yPrec = bulletsDecor[i].y;
				bulletsDecor[i].x += bulletsDecor[i].vx * t;
				bulletsDecor[i].y += bulletsDecor[i].vy * t;
				bulletsDecor[i].vie += t;
				bulletsDecor[i].alive = !(bulletsDecor[i].vie > bulletsDecor[i].vieTotal);
			}
		}
	}

	/**
	 * Same step as updateAll() applied to a single bullet.
	 */
	public void update(double t) {
		if (alive) {
			xPrec = x;
			yPrec = y;
			x += vx * t;
			y += vy * t;
			vie += t;
			if (vie > vieTotal) {
				alive = false;
			}
		}
	}

	public void render() {
		// rayon shifts the sprite so that x, y is its center, then the screen scroll is
		// subtracted.
		sb.draw((int) (x - sb.rayon) - Resources.screenX, (int) (y - sb.rayon) - Resources.screenY);
	}
}
