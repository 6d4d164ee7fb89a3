/*
 * Sets new screen margin targets from text parameters: indices 0 and 1 are two times, and 2 to 5
 * are the left, right, up and down margins.
 */
package jeu;

class ChangeMarginsEvent extends Event {
	String[] params;

	public ChangeMarginsEvent(String[] params) {
		super();
		this.params = params;
	}

	@Override
	public void act(Level l, double t, Ship s) {
		// Each margin array moves its previous target into slot 0 before taking the new one in
		// slot 1. params needs six integer strings; a missing one throws
		// ArrayIndexOutOfBoundsException and a malformed one NumberFormatException.
		Resources.xMarginsLeft[0] = Resources.xMarginsLeft[1];
		Resources.xMarginsLeft[1] = Integer.parseInt(this.params[2]);
		Resources.xMarginsRight[0] = Resources.xMarginsRight[1];
		Resources.xMarginsRight[1] = Integer.parseInt(this.params[3]);
		Resources.yMarginsUp[0] = Resources.yMarginsUp[1];
		Resources.yMarginsUp[1] = Integer.parseInt(this.params[4]);
		Resources.yMarginsDown[0] = Resources.yMarginsDown[1];
		Resources.yMarginsDown[1] = Integer.parseInt(this.params[5]);
		Resources.tpsMargins[0] = Integer.parseInt(this.params[0]);
		Resources.tpsMargins[1] = Integer.parseInt(this.params[1]);
		if (Resources.tpsMargins[0] == Resources.tpsMargins[1])
			Resources.tpsMargins[1] += 0.01;
	}

}
