/*
 * Jitters an enemy's position on each hit, with or without a bullet, and deals no damage.
 */
package jeu;

class CollisionReactorShake extends CollisionReactor {

	public CollisionReactorShake() {
		super();
	}

	@Override
	public void react(Enemy e, Bullet b, Level n) {
		// Math.random() is in [0, 1), so each axis moves by at least -10 and by less than 10.
		e.lastX += (float) (Math.random() * 20 - 10);
		e.lastY += (float) (Math.random() * 20 - 10);
	}

	@Override
	public void react(Enemy e) {
		e.lastX += (float) (Math.random() * 20 - 10);
		e.lastY += (float) (Math.random() * 20 - 10);
	}

	@Override
	public String toString() {
		return "2";
	}

}
