/*
 * Base for positioned game objects that test collisions; construction sets the previous position
 * equal to the starting one.
 */
package jeu;

public abstract class Entity {
	public Entity(float x, float y, float z) {
		this.x = x;
		this.xPrec = x;
		this.y = y;
		this.yPrec = y;
		this.z = z;
	}
	
	public abstract boolean collision(float x, float y, float xPrec, float yPrec, float rayon);
	
	public float x, y, z; //position
	public float xPrec, yPrec; //position precedente
}
