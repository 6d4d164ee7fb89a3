/*
 * Contract for one screen of the game, as assigned to the panel's screen field: each of nine keys
 * (shoot, four directions, enter, change, bomb, escape) has a pressed and a released callback,
 * render draws it, and maj gets an elapsed time and a time.
 */
package jeu;

public interface Screen {
    public void keyShootPressed();
    public void keyUpPressed();
    public void keyDownPressed();
    public void keyLeftPressed();
    public void keyRightPressed();
    public void keyEnterPressed();
    public void keyChangePressed();
    public void keyBombPressed();
    public void keyEscapePressed();
    public void keyShootReleased();
    public void keyUpReleased();
    public void keyDownReleased();
    public void keyLeftReleased();
    public void keyRightReleased();
    public void keyEnterReleased();
    public void keyChangeReleased();
    public void keyBombReleased();
    public void keyEscapeReleased();
    public void render();
    public void maj(double elapsedTime, double time);
}
