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
     * Does not move the enemy: it copies the ship's y into the current waypoint, then passes
     * straight to the next mover, which must exist.
     */
    public void init(Enemy e,Ship s){
        e.y = s.y;
        e.wpY[e.currentWP]=e.y;
        e.currentWP++;
        e.movers[e.currentWP].init(e,s);
    }
    
}
