/*
 * Replaces the shared enemy template in slot numPattern of Resources.typicalEnemies with one
 * parsed from fichier.
 */
package jeu;

class ReplacePatternEvent extends Event {

    int numPattern;
    String fichier;

    public ReplacePatternEvent(int numPattern,String fichier){
        this.numPattern=numPattern;
        this.fichier=fichier;
    }

    public void act(Level l, double t, Ship s){
        Resources.typicalEnemies[numPattern]=Resources.parseEnnemi(fichier);
    }
}
