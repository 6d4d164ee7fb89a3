/*
 * Steps the music volume index by change and sets the volume from its table. A step that would
 * leave the table's range is ignored.
 */
package jeu;

class musicVolumeChangeEvent extends Event {
    int change = 1;
    public musicVolumeChangeEvent(int c) {
        change = c;
    }
    public void act(Level r, double time,Ship s) {
        if (Music.indexVolume + change >= 0 && Music.indexVolume + change < Music.volumeIndices.length) {
            Music.indexVolume += change;
            Music.volume = Music.volumeIndices[Music.indexVolume];
        }
    }
}
