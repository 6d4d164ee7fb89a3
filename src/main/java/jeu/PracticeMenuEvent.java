/*
 * Replaces the panel's current screen with the practice menu from Resources.
 */
package jeu;

import jeu.slickVersion.GamePanel;

class PracticeMenuEvent extends Event {

    GamePanel gp;

    public PracticeMenuEvent(GamePanel gp)
    { this.gp=gp; }

    public void act(Level l,double t,Ship s)
    { gp.screen=Resources.practiceMenu(); }
}
