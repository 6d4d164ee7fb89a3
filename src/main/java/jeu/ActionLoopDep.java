/*
 * Script action that sets the enemy's currentWP to num each time it runs.
 */
package jeu;

class ActionLoopDep extends Action {
	public int num;

	public ActionLoopDep(float t, int num) {
		this.t = t;
		this.num = num;
	}

	public void maj(float time, Enemy e) {
		e.currentWP = num;
	}

	@Override
	public String toString() {
		return "-4:" + this.t + ":" + this.num;
	}
}
