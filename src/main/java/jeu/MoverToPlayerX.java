/*
 * Moves an enemy toward the ship's x at the enemy's own height; at the start of a leg, update may
 * reverse the horizontal direction and retarget to the ship's current x.
 */
package jeu;

class MoverToPlayerX extends Mover {

    public MoverToPlayerX(){
        type = 6;
    }

    @Override
    public void update(Enemy e, Ship s, float time){
        float d = (float)Math.sqrt(e.vX*e.vX+e.vY*e.vY);
        if (d!=0){
            e.vX = (e.vX/d)*e.v;
            e.vY = (e.vY/d)*e.v;
        }

        // currentDist stays 0 only until the first step adds e.v*time, so with positive speed and
        // time this check runs only at a leg's start.
        if (e.currentDist<=0){
            // The ship lies on the other side from the way vX points: flip vX and set dist to the
            // horizontal gap, e.g. enemy x 200 and ship x 80 give dist 120.
            if (Math.signum(s.x-e.x) != Math.signum(e.vX)){
                e.vX = -e.vX;
                e.wpX[e.currentWP] = s.x;
                e.dist = Math.abs(e.wpX[e.currentWP]-e.x);
            }
        }

        e.x+=e.vX*time;
        e.y+=e.vY*time;
        e.currentDist+=e.v*time;
    }

    public void updateSlave(float masterX, float masterY, Enemy e, Ship s, float time)
    {
        // Kept to tell whether update retargeted the waypoint.
        float wpPrec = e.wpX[e.currentWP];
        e.x += masterX;
        e.y += masterY;
        update(e, s, time);
        e.x -= masterX;
        e.y -= masterY;
        // update wrote the ship's absolute x into the waypoint; subtracting masterX keeps it
        // relative to the master, like the slave's position.
        if (wpPrec != e.wpX[e.currentWP]){
            e.wpX[e.currentWP] -= masterX;
        }
    }

    public void init(Enemy e,Ship s){
        e.wpX[e.currentWP] = (int)(s.x);
        // The target keeps the enemy's current height, truncated to int.
        e.wpY[e.currentWP] = (int)(e.y);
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
        e.dist=(float)Math.sqrt((e.wpY[e.currentWP]-e.wpY[e.currentWP-1])*(e.wpY[e.currentWP]-e.wpY[e.currentWP-1])
                               +(e.wpX[e.currentWP]-e.wpX[e.currentWP-1])*(e.wpX[e.currentWP]-e.wpX[e.currentWP-1]));
    }

}
