/*
 * Ends the Java virtual machine with exit status zero when fired.
 */
package jeu;

class QuitGameEvent extends Event {

    public QuitGameEvent() {}
    public void act(Level l,double t,Ship s) { System.exit(0); }
}
