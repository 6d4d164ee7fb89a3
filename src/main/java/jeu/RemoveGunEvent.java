/*
 * When fired, removes gun g from enemy e's canons.
 */
package jeu;

class RemoveGunEvent extends Event {

    Enemy e;
    int g;

    public RemoveGunEvent(Enemy e,int g){
        this.e = e;
        this.g = g;
    }

    public void act(Level l,double t,Ship s){
        e.canons.remove(g);
    }
}
