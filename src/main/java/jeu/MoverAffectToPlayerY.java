package jeu;

class MoverAffectToPlayerY extends Mover{
    
    public MoverAffectToPlayerY(){
        type=9;
    }
    public void update(Enemy e, Ship s, float time) {
    }
    public void updateSlave(float masterX, float masterY,Enemy e, Ship s, float time) {
    }
    
    /**
     * Puts the enemy on the ship's row at once and makes that the current waypoint, then passes
     * straight to the next mover, which must exist.
     */
    public void init(Enemy e,Ship s){
        e.y = s.y;
        e.wpY[e.currentWP]=e.y;
        e.currentWP++;
        e.movers[e.currentWP].init(e,s);
    }
    
}
