package jeu;

class TimeSpaceTrigger extends Trigger {
    double instant;
    int startX;
    int startY;
    int endX;
    int endY;
    /*
     * Une fois l'instant dépassé, l'événement n'est déclenché que si le
     * vaisseau se trouve dans le rectangle (startX, startY)-(endX, endY).
     */
    public TimeSpaceTrigger(Event e, double instant, int startX, int startY, int endX, int endY) {
        this.instant = instant;
        this.event = e;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }
    public void update(Level r, double time,Ship s) {
        // The trigger is used up once the instant passes, even when the ship is outside the
        // rectangle, so the event never fires later. The bounds are exclusive.
        if (r.totalt > instant && !this.triggered) {
            this.triggered = true;
            if (s.x > startX && s.x < endX && s.y > startY && s.y < endY)
                this.event.act(r, time,s);
        }
    }
}
