/*
 * Fires its event once, after every non-null enemy in the list has stopped being alive with no
 * health left.
 */
package jeu;

import java.util.ArrayList;

class BrutalDeathGroupTrigger extends Trigger {
	ArrayList<Enemy> ve;

	public BrutalDeathGroupTrigger(Event event, ArrayList<Enemy> ve) {
		this.ve = ve;
		this.event = event;
	}

	public void update(Level n, double t, Ship v) {
		if (triggered)
			return;
		boolean triggerable = true;
		for (int i = 0; i < ve.size(); i++) {
			if (ve.get(i) != null) {
				// Finished enemies are removed from the list the caller passed in; null entries
				// are skipped and kept, and an empty list fires at once.
				if (!(ve.get(i).alive || ve.get(i).health.value > 0)) {
					ve.remove(i);
					i--;
				} else
					triggerable = false;
			}
		}
		if (triggerable) {
			triggered = true;
			event.act(n, t, v);
		}
	}
}
