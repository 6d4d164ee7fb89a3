package jeu;

class TimeTrigger extends Trigger {
    double instant;
    // instant : temps du niveau à partir duquel l'événement est déclenché
    public TimeTrigger(Event e, double instant) {
        this.instant = instant;
        this.event = e;
    }
    public void update(Level r, double time,Ship s) {
        // Fires once, on the first update after level time passes instant.
        if (r.totalt > instant && !this.triggered) {
            this.triggered = true;
            this.event.act(r, time,s);
        }
    }
}
