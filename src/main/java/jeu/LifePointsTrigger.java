package jeu;

/**
 * Fires its event once, when the enemy is still alive and its health drops to pv or below.
 */
class LifePointsTrigger extends Trigger{
    Enemy e;
    int pv;
    
    public LifePointsTrigger(Event event, Enemy e,int pv){
        this.e = e;
        this.pv = pv;
        this.event = event;
    }
    
    public void update(Level level,double t,Ship s){
        //si les points de vie de l'ennemi sont inférieurs au seuil de déclenchement
        //et que le trigger n'a pas encore été déclenché.
        if (e != null && e.alive && e.health.value <= pv && !triggered){
            // Dropping the enemy reference also ensures the trigger cannot fire a second time.
            e=null;
            triggered = true;
            event.act(level,t,s);
        }
    }
    
}
