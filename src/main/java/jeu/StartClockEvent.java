/*
 * Starts the level clock by setting clockStarted to 1 when triggered.
 */
package jeu;

class StartClockEvent extends Event {
    public StartClockEvent() {
    }
    public void act(Level r, double time,Ship s) {
        r.clockStarted = 1;
    }
}
