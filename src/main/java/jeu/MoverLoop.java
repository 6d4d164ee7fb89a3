/*
 * Redirects an enemy's path: init reads a waypoint index stored in wpX at the current slot, jumps
 * there and runs that waypoint's mover init.
 */
package jeu;

class MoverLoop extends Mover {

    public MoverLoop()
    {
        type = 2;
    }

    @Override
    public void update(Enemy e, Ship s, float time) {}

    public void updateSlave(float masterX, float masterY, Enemy e, Ship s, float time){}

    public void init(Enemy e,Ship s){
        e.currentWP=(int)(e.wpX[e.currentWP]);
        e.movers[e.currentWP].init(e, s);
    }

}
