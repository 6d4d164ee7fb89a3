/*
 * Adds a fixed amount to the ship's score when the event fires.
 */
package jeu;

class AddScoreEvent extends Event {
	int score;

	public AddScoreEvent(int score) {
		this.score = score;
	}

	@Override
	public void act(Level l, double t, Ship s) {
		s.score += score;
	}

}
