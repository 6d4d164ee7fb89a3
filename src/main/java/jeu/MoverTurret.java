/*
 * Keeps an enemy on a circle around the previous waypoint, at the point that faces the ship; the
 * radius is stored in wpX at the current slot.
 */
package jeu;

class MoverTurret  extends Mover {

    public MoverTurret()
    {
        type = 4;
    }

    @Override
    public void update(Enemy e, Ship s, float time){
        // Radius, not a coordinate. With centre (0,0), radius 10 and ship (30,40): distShip is 50
        // and the enemy goes to (6,8).
        float dist = e.wpX[e.currentWP];
        float distShip = (float) Math.sqrt((s.x-e.wpX[e.currentWP-1])*(s.x-e.wpX[e.currentWP-1])+(s.y-e.wpY[e.currentWP-1])*(s.y-e.wpY[e.currentWP-1]));
        e.x=(s.x-e.wpX[e.currentWP-1])/distShip * dist + e.wpX[e.currentWP-1];
        e.y=(s.y-e.wpY[e.currentWP-1])/distShip * dist + e.wpY[e.currentWP-1];
    }

    /**
     * The centre is stored relative to the master, so it is moved to absolute coordinates for
     * update and put back afterwards.
     */
    public void updateSlave(float masterX, float masterY, Enemy e, Ship s, float time)
    {
        e.wpX[e.currentWP-1] += masterX;
        e.wpY[e.currentWP-1] += masterY;
        update(e, s, time);
        // Back to the master's frame, as the other movers leave a slave.
        e.x -= masterX;
        e.y -= masterY;
        e.wpX[e.currentWP-1] -= masterX;
        e.wpY[e.currentWP-1] -= masterY;
    }


    public void init(Enemy e,Ship s){
            e.dist=1;
            e.currentDist=0;
    }
}
