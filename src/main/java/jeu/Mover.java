/*
 * Base for enemy movement steps; Level.decalage shifts waypoints only for types below 2.
 */
package jeu;

public abstract class Mover {
    int type=0;
    public abstract void update(Enemy e, Ship s,float time);
    public abstract void updateSlave(float masterX,float masterY,Enemy e, Ship s,float time);
    public abstract void init(Enemy e,Ship s);
}
