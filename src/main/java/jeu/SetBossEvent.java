/*
 * Makes e the level's boss, saving its current health as bossTotalHealth.
 */
package jeu;

class SetBossEvent extends Event {

    Enemy e;

    public SetBossEvent(Enemy e){
        this.e=e;
    }

    public void act(Level l, double t, Ship s){
        l.boss=e;
        l.bossTotalHealth=e.health.value;
    }
}
