/*
 * Script action that switches one of the enemy's guns on or off.
 */
package jeu;

class ActionGun extends Action {
	public int g;
	public boolean active;

	public ActionGun(float t, int g, boolean active) {
		this.t = t;
		this.g = g;
		this.active = active;
	}

	public void maj(float time, Enemy e) {
		// A gun index past the end of the enemy's canons list is ignored instead of throwing.
		if (e.canons.size() > g)
			e.canons.get(g).active(active);
	}

	@Override
	public String toString() {
		// Serialized as colon-separated fields: tag -2, time, gun index, then 1 or 0 for active.
		return "-2:" + this.t + ":" + this.g + ":" + ((this.active) ? 1 : 0);
	}

}
