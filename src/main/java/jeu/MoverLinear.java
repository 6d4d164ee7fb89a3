/*
 * Moves an enemy straight from the previous waypoint toward the current one: init derives a unit
 * direction and the leg length, then each update rescales that direction to speed e.v, moves, and
 * adds the distance covered to currentDist.
 */
package jeu;

class MoverLinear extends Mover {

    public MoverLinear() {}

    @Override
    public void update(Enemy e, Ship s, float time){

        // Rescales velocity to length e.v, keeping its direction; a zero vector is left as is, so
        // there is no division by zero.
        float d = (float)Math.sqrt(e.vX*e.vX+e.vY*e.vY);
        if (d!=0){
            e.vX = (e.vX/d)*e.v;
            e.vY = (e.vY/d)*e.v;
        }

        e.x+=e.vX*time;
        e.y+=e.vY*time;
        e.currentDist+=e.v*time;
    }

    public void updateSlave(float masterX, float masterY, Enemy e, Ship s, float time)
    {
        e.x += masterX;
        e.y += masterY;
        update(e, s, time);
        e.x -= masterX;
        e.y -= masterY;
    }

    /**
     * Needs currentWP >= 1. With slope c = dy/dx, sqrt(c²/(1+c²)) and sqrt(1/(1+c²)) are the y and
     * x sizes of the unit direction, signed by e.signe; (0,0) to (3,4) gives c = 4/3, vX 0.6, vY
     * 0.8, dist 5.
     */
    public void init(Enemy e,Ship s){
        if (e.wpX[e.currentWP-1] != e.wpX[e.currentWP]){
            float coeffDir = (e.wpY[e.currentWP]-e.wpY[e.currentWP-1])/(e.wpX[e.currentWP]-e.wpX[e.currentWP-1]);
            e.vY = (coeffDir*coeffDir)/(1+coeffDir*coeffDir);
            e.vY = (float)Math.sqrt(e.vY) * e.signe(e.wpY[e.currentWP-1], e.wpY[e.currentWP]);
            e.vX = 1/(1+coeffDir*coeffDir);
            e.vX = (float)Math.sqrt(e.vX) * e.signe(e.wpX[e.currentWP-1], e.wpX[e.currentWP]);
        } else {
            // For a vertical leg the slope is undefined, so only the y sign is kept.
            e.vY = e.signe(e.wpY[e.currentWP-1], e.wpY[e.currentWP]);
            e.vX = 0;
        }
        e.currentDist=0;
        e.dist=(float)Math.sqrt((e.wpY[e.currentWP]-e.wpY[e.currentWP-1])*(e.wpY[e.currentWP]-e.wpY[e.currentWP-1])
                               +(e.wpX[e.currentWP]-e.wpX[e.currentWP-1])*(e.wpX[e.currentWP]-e.wpX[e.currentWP-1]));

    }
}
