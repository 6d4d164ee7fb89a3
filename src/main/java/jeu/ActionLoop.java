/*
 * Script action that jumps the enemy's script back to action num.
 */
package jeu;

class ActionLoop extends Action {
	public int num;

	public ActionLoop(float t, int num) {
		this.t = t;
		this.num = num;
	}

	public void maj(float time, Enemy e) {
		// currentAction is set one before num, and temps is rewound to the start time of action
		// num.
		e.currentAction = num - 1;
		e.temps = e.actions.get(e.currentAction + 1).t;
	}

	@Override
	public String toString() {
		return "-3:" + this.t + ":" + this.num;
	}

}
