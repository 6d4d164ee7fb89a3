/*
 * In practice mode, goes back to the main menu through MainMenuEvent; otherwise reloads the level
 * from fichier and makes it the current screen.
 */
package jeu;

class NextLevelEvent extends Event {

    String fichier;

    public NextLevelEvent(String fichier)
    {
        this.fichier = fichier;
    }

    public void act(Level l, double t, Ship s)
    {
        if(Resources.gp.level.practice)
            (new MainMenuEvent(Resources.gp)).act(l, t, s);
        else
        {
            // The practice flag passed on is false on this branch.
            Resources.gp.level.reset(fichier,Resources.gp.level.practice);
            Resources.gp.screen=Resources.gp.level;
        }
    }
}
