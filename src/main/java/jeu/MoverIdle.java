/*
 * Mover that never changes the enemy's position or distance counters in update; init just opens a
 * leg of length 1.
 */
package jeu;

class MoverIdle extends Mover {

    public MoverIdle()
    {
        type = 4;
    }

    @Override
    public void update(Enemy e, Ship s, float time) {}

    public void updateSlave(float masterX, float masterY,Enemy e, Ship s, float time){}


    public void init(Enemy e,Ship s){
            e.dist=1;
            e.currentDist=0;
    }


}
