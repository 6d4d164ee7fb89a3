/*
 * Makes an enemy fire gun g at once: activates it, sets its timer to a full period and updates it
 * with the event's time.
 */
package jeu;

class GunShotEvent extends Event {
	Enemy e;
	int g;
	public GunShotEvent(Enemy e,int g){
		this.e=e;this.g=g;
	}
	
	@Override
	public void act(Level l,double t, Ship s) {

		e.canons.get(g).active(true);
		// update adds t first, so with any t above 0 the timer exceeds frequency and a shot fires
		// now; with t 0 no shot fires.
		e.canons.get(g).t=e.canons.get(g).frequency;
		e.canons.get(g).update(s, t);
	}

}
