/*
 * Steps the sound volume index by change and sets the volume from its table. A step that would
 * leave the table's range is ignored.
 */
package jeu;

class soundVolumeChangeEvent extends Event {
    int change = 1;
    public soundVolumeChangeEvent(int c) {
        change = c;
    }
    public void act(Level r, double time,Ship s) {
        if (Sound.indexVolume + change >= 0 && Sound.indexVolume + change < Sound.volumeIndices.length) {
            Sound.indexVolume += change;
            Sound.volume = Sound.volumeIndices[Sound.indexVolume];
        }
    }
}
