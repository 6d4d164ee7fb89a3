/*
 * Puts the panel back on its level screen and resumes the first track in Resources.musics.
 */
package jeu;

import jeu.slickVersion.GamePanel;

class ResumeLevelEvent extends Event {

    GamePanel gp;

    public ResumeLevelEvent(GamePanel gp)
    {
        this.gp=gp;
    }

    public void act(Level l,double t,Ship s)
    {
        gp.screen=gp.level;
        Resources.musics.get(0).resume();
    }
}
