/*
 * Sends an enemy toward where the ship is when the leg starts: init stores the ship's position as
 * the current waypoint and derives direction and length as MoverLinear does; update then flies
 * straight without following the ship again.
 */
package jeu;

class MoverToPlayer extends Mover {

    public MoverToPlayer(){
        type = 5;
    }

    @Override
    public void update(Enemy e, Ship s, float time){

        // Keeps the speed at e.v; a zero vector is left untouched.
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

    public void init(Enemy e,Ship s){
        // The int casts drop fractions: a ship at (120.7, 45.2) gives the waypoint (120, 45).
        // Needs currentWP >= 1.
        e.wpX[e.currentWP] = (int)(s.x);
        e.wpY[e.currentWP] = (int)(s.y);
        if (e.wpX[e.currentWP-1] != e.wpX[e.currentWP]){
            float coeffDir = (e.wpY[e.currentWP]-e.wpY[e.currentWP-1])/(e.wpX[e.currentWP]-e.wpX[e.currentWP-1]);
            e.vY = (coeffDir*coeffDir)/(1+coeffDir*coeffDir);
            e.vY = (float)Math.sqrt(e.vY) * e.signe(e.wpY[e.currentWP-1], e.wpY[e.currentWP]);
            e.vX = 1/(1+coeffDir*coeffDir);
            e.vX = (float)Math.sqrt(e.vX) * e.signe(e.wpX[e.currentWP-1], e.wpX[e.currentWP]);
        } else {
            e.vY = e.signe(e.wpY[e.currentWP-1], e.wpY[e.currentWP]);
            e.vX = 0;
        }
        e.currentDist=0;
        // Leg length from the previous waypoint, e.g. (0,0) to (120,45) gives about 128.2.
        e.dist=(float)Math.sqrt((e.wpY[e.currentWP]-e.wpY[e.currentWP-1])*(e.wpY[e.currentWP]-e.wpY[e.currentWP-1])
                               +(e.wpX[e.currentWP]-e.wpX[e.currentWP-1])*(e.wpX[e.currentWP]-e.wpX[e.currentWP-1]));
    }

}
