/*
 * Writes the current settings to data/moteur.config, then goes to the main menu and tears down the
 * running level: its input is closed, the first music track stopped, every other track dropped,
 * and a garbage collection requested.
 */
package jeu;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import jeu.slickVersion.GamePanel;

class SaveOptionsThenMainMenuEvent extends MainMenuEvent{

    public SaveOptionsThenMainMenuEvent(GamePanel gp){
        super(gp);
    }

    public void act(Level l,double t, Ship s){
        //saving options
        BufferedWriter output=null;
        try
        {
            // FileWriter replaces the file. Twelve lines follow, one value each: width, height,
            // fullscreen as 1 or 0, sound and music volume indices, then seven key indices.
            output=new BufferedWriter(new FileWriter("data/moteur.config"));

            output.write(Resources.screenWidth+"\n");
            output.write(Resources.screenHeight+"\n");
            output.write((Resources.fullscreen?1:0)+"\n");

            output.write(Sound.indexVolume+"\n");
            output.write(Music.indexVolume+"\n");

            output.write(Resources.keyIndices[0]+"\n");
            output.write(Resources.keyIndices[1]+"\n");
            output.write(Resources.keyIndices[2]+"\n");
            output.write(Resources.keyIndices[3]+"\n");
            output.write(Resources.keyIndices[4]+"\n");
            output.write(Resources.keyIndices[5]+"\n");
            output.write(Resources.keyIndices[6]+"\n");

            output.close();
        } catch(IOException ioe) {
            System.out.println("probleme fichier: data/moteur.config");
            // Closes the writer if the failure came before the close above.
            try { if(output!=null) output.close(); } catch(IOException e) {}
        }

        //main menu
        gp.screen=Resources.mainMenu();
        //closing the level's input
        try {
            if(gp.level!=null)
            {
                gp.level.lr.input.close();
                // Cleared after closing; any exception in this block is ignored.
                gp.level.lr.input=null;
            }
        } catch(Exception e) {}
        // The first track is stopped but stays in the list; the loop removes index 1 until only it
        // is left.
        if(Resources.musics.size()>0)
            Resources.musics.get(0).stop();
        while(Resources.musics.size()>1)
            Resources.musics.remove(1);

        //garbage collector
        java.lang.System.gc();
        java.lang.System.runFinalization();
    }
}
