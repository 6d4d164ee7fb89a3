/*
 * Moves an enemy toward the ship's y at the enemy's own x; at the start of a leg, update may
 * reverse the vertical direction and retarget to the ship's current y.
 */
package jeu;

class MoverToPlayerY extends Mover {

    public MoverToPlayerY(){
        type = 7;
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
            // The ship lies on the other side from the way vY points: flip vY and set dist to the
            // vertical gap, e.g. enemy y 50 and ship y 300 give dist 250.
            if (Math.signum(s.y-e.y) != Math.signum(e.vY)){
                e.vY = -e.vY;
                e.wpY[e.currentWP] = s.y;
                e.dist = Math.abs(e.wpY[e.currentWP]-e.y);
            }
        }

        e.x+=e.vX*time;
        e.y+=e.vY*time;
        e.currentDist+=e.v*time;
    }

    public void updateSlave(float masterX, float masterY, Enemy e, Ship s, float time)
    {
        // Kept to tell whether update retargeted the waypoint.
        float wpPrec = e.wpY[e.currentWP];
        e.x += masterX;
        e.y += masterY;
        update(e, s, time);
        e.x -= masterX;
        e.y -= masterY;
        // update wrote the ship's absolute y into the waypoint; subtracting masterY keeps it
        // relative to the master, like the slave's position.
        if (wpPrec != e.wpY[e.currentWP]){
            e.wpY[e.currentWP] -= masterY;
        }
    }

    public void init(Enemy e,Ship s){
        // The target keeps the enemy's current x, truncated to int.
        e.wpX[e.currentWP] = (int)(e.x);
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
        e.dist=(float)Math.sqrt((e.wpY[e.currentWP]-e.wpY[e.currentWP-1])*(e.wpY[e.currentWP]-e.wpY[e.currentWP-1])
                               +(e.wpX[e.currentWP]-e.wpX[e.currentWP-1])*(e.wpX[e.currentWP]-e.wpX[e.currentWP-1]));
    }

}
