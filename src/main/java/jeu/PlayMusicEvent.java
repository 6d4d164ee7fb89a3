/*
 * Prepares the music when the event is built; act only plays the prepared track.
 */
package jeu;

class PlayMusicEvent extends Event {

    public PlayMusicEvent(String file,boolean loop){
        Resources.prepareMusic(file,loop);
    }

    public void act(Level l,double t,Ship s){
        Resources.playNextMusic();
    }
}
