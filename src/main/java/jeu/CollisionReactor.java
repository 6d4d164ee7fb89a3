/*
 * Decides how an enemy reacts when hit, with or without a bullet.
 */
package jeu;

public abstract class CollisionReactor {
	public static ExplosionSprite es = new ExplosionSprite("data/expbullet");

	public abstract void react(Enemy e, Bullet b, Level n);

	public abstract void react(Enemy e);
}
