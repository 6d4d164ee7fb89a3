/*
 * Watches one enemy; once it stops being alive the trigger is spent, and the event fires only if
 * its health reached zero or below.
 */
package jeu;

class BrutalDeathTrigger extends Trigger {
	Enemy e;

	public BrutalDeathTrigger(Event event, Enemy e) {
		this.e = e;
		this.event = event;
	}

	public void update(Level n, double t, Ship v) {
		if (e != null && !e.alive && !triggered) {
			triggered = true;
			if (e.health.value <= 0) {
				event.act(n, t, v);
			}
			e = null;
		}
	}
}
