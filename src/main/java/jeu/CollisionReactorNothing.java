/*
 * Leaves the enemy untouched; a bullet hit only adds an explosion built from the bullet.
 */
package jeu;

class CollisionReactorNothing extends CollisionReactor {

	public CollisionReactorNothing() {
		super();
	}

	@Override
	public void react(Enemy e, Bullet b, Level n) {
		n.explosions.add(new Explosion(b));
	};

	@Override
	public void react(Enemy e) {
	}

	@Override
	public String toString() {
		return "0";
	}
}
