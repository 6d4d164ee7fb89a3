/*
 * Switches the game panel's current screen to the high scores menu when acted on.
 */
package jeu;

import jeu.slickVersion.GamePanel;

class HighscoresMenuEvent extends Event
{
	GamePanel gp;
	
	public HighscoresMenuEvent(GamePanel gp)
	{
		this.gp = gp;
	}
	
	public void act(Level l, double t, Ship s)
	{
		gp.screen = Resources.highScoresMenu();
	}
}
