/*
 * Base for timed enemy script steps; t is the step's time, and maj applies the step to an enemy.
 */
package jeu;

public abstract class Action {
	public float t;
	public abstract void maj(float time, Enemy e);
}
