/*
 * Applies the enemy's lastDamage on any hit; a bullet hit also adds an explosion at the bullet,
 * sized to its sprite.
 */
package jeu;

class CollisionReactorDamage extends CollisionReactor {

	public CollisionReactorDamage() {
		super();
	}

	@Override
	public void react(Enemy e, Bullet b, Level n) {
		e.dommage(e.lastDamage);
		n.explosions
				.add(new Explosion((int) b.x, (int) b.y, 0, b.sb.getWidth(), b.sb.getHeight(), CollisionReactor.es));
	}

	@Override
	public void react(Enemy e) {
		e.dommage(e.lastDamage);
	}

	@Override
	public String toString() {
		return "1";
	}

}
