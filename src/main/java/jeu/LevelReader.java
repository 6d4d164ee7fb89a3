/*
 * Holds the file name and the level that a concrete reader fills. input is volatile because
 * Level.run polls it while other code, such as MainMenuEvent, closes it and sets it to null.
 */
package jeu;

import java.io.BufferedReader;
import java.io.IOException;

public abstract class LevelReader {
    public Level niveau;
    public String fichier;
    volatile BufferedReader input=null;
    public LevelReader(String fichier, Level niveau){
        this.fichier = fichier;
        this.niveau = niveau;
    }
    
    public abstract void commencer();
    
    public abstract void currentParse(int mode);
    
    public abstract void parseInit();
    
    public abstract void parseGroupe(int numGroupe) throws IOException;
    
}
