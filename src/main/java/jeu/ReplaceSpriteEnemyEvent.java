package jeu;

import jeu.slickVersion.SpriteEnemy;

class ReplaceSpriteEnemyEvent extends Event {

    int numSprite;
    String fichier;

    public ReplaceSpriteEnemyEvent(int numSprite,String fichier){
        this.numSprite=numSprite;
        this.fichier=new String(fichier);
    }

    public void act(Level l, double t, Ship s){
        SpriteEnemy tmp=null;
        // Loaded when the event fires, not when the level is read.
        tmp=SpriteEnemy.createSpriteEnemy(fichier);
        Resources.sprEnnemis[numSprite]=tmp;
    }
}
