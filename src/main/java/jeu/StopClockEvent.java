/*
 * Stops the level clock by setting clockStarted to 0 when triggered.
 */
package jeu;

class StopClockEvent extends Event {
    public StopClockEvent() {
    }
    public void act(Level r, double time,Ship s) {
        r.clockStarted = 0;
    }
}
