/*
 * Shared timing for enemy and ship weapons: t counts time toward the next shot and frequency is
 * the period between shots, while x,y is the gun's offset from its owning entity e.
 */
package jeu;

public abstract class Gun{
	float x,y,speed;double frequency,t;
	Entity e;
	boolean alive;
	
	public Gun(float x,float y,double frequency,float speed,Entity e){
		this.x=x;this.y=y;this.e=e;
		this.frequency=frequency;t=0;this.speed=speed;
		alive=false;
	}
	public Gun(){
		
	}
	public abstract void update(Ship s,double t);

	
	/**
	 * Activating sets t to 0 so the first shot waits a full period; deactivating sets t to
	 * frequency.
	 */
	public void active(boolean active){
		t=active?0:frequency;
		alive=active;
	}
	
	public void reset(){
		
	}
	
	public void setDirection(float x,float y){
		
	}
}
