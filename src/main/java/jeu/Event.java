/*
 * Base for timed level actions, each run through act with the level, elapsed time and ship.
 */
package jeu;

public abstract class Event {
	public abstract void act(Level l,double t,Ship s);
}
