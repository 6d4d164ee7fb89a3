/*
 * When fired, switches the game's screen to the score-entry menu from Resources.
 */
package jeu;

class EnterScoreMenuEvent extends Event {
	public EnterScoreMenuEvent() {
	}
	
	@Override
	public void act(Level l, double t, Ship s) {
		Resources.gp.screen = Resources.enterScoreMenu();
	}
}
