/*
 * Flies an enemy straight on at speed e.v until its sprite is outside the level, then sets
 * currentDist to 2, past the dist of 1 that init sets.
 */
package jeu;

class MoverLeaveScreen extends Mover {

    public MoverLeaveScreen(){
        type = 3;
    }

    @Override
    public void update(Enemy e, Ship s, float time){
        // On screen, currentDist is never advanced, so it passes dist only once the sprite has
        // left.
        if (!Resources.isSpriteInLevel(e.x,e.y,e.forme)){
            e.currentDist=2;
        } else {
            float d = (float)Math.sqrt(e.vX*e.vX+e.vY*e.vY);
            if (d!=0){
                e.vX = (e.vX/d)*e.v;
                e.vY = (e.vY/d)*e.v;
            }
            e.x+=e.vX*time;
            e.y+=e.vY*time;
        }


    }

    /**
     * Slave positions are offsets from the master: adding the master's position makes the level
     * test use absolute coordinates, and subtracting it restores the offset.
     */
    public void updateSlave(float masterX, float masterY,Enemy e, Ship s, float time)
    {
        e.x += masterX;
        e.y += masterY;
        update(e, s, time);
        e.x -= masterX;
        e.y -= masterY;
    }

    public void init(Enemy e, Ship s) {
            e.dist=1;
            e.currentDist=0;
    }

}
