/*
 * Replaces the shared enemy sprite in slot numSprite of Resources.sprEnnemis with one created from
 * fichier when the event fires.
 */
package jeu;

import jeu.slickVersion.SpriteEnemy;

class ReplaceSpriteEnemyEvent extends Event {

    int numSprite;
    String fichier;

    public ReplaceSpriteEnemyEvent(int numSprite,String fichier){
        this.numSprite=numSprite;
        this.fichier=fichier;
    }

    public void act(Level l, double t, Ship s){
        Resources.sprEnnemis[numSprite]=SpriteEnemy.createSpriteEnemy(fichier);
    }
}
