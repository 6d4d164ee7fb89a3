/*
 * On any hit, swaps the enemy's image to the first frame of its shape's exps when that array
 * exists; no damage or explosion follows.
 */
package jeu;

class CollisionReactorSprite extends CollisionReactor {

	public CollisionReactorSprite() {
		super();
	}

	@Override
	public void react(Enemy e, Bullet b, Level n) {
		if (e.forme.exps != null) {
			e.enemyImage = e.forme.exps[0];
		}
	}

	@Override
	public void react(Enemy e) {
		if (e.forme.exps != null) {
			e.enemyImage = e.forme.exps[0];
		}
	}

	@Override
	public String toString() {
		return "2";
	}

}
