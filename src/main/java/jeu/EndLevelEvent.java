/*
 * When fired, resets the level stored at construction from its file, keeping its practice flag,
 * and shows it.
 */
package jeu;

class EndLevelEvent extends Event{
	String fichier;
	Level l;
	
	public EndLevelEvent(String fichier, Level l) {
		this.fichier = fichier;
		this.l=l;
	}
	
	@Override
	public void act(Level l, double t, Ship s) {
		this.l.reset(fichier, this.l.practice);
		Resources.gp.screen = this.l;
	}
}
