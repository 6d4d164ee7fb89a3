/*
 * A menu item that picks one of 36 font glyphs by scrolling vertically. Up and down wrap around,
 * and fire moves on to the right neighbour.
 */
package jeu;

import java.util.ArrayList;

import jeu.slickVersion.Sprite;

public class VerticalCharacterSlider extends MenuItem {
    int selectedChar;
    public VerticalCharacterSlider(Sprite s, int x, int y, int z) {
        super(s, s, null, x, y, z);
        selectedChar = 0;
    }
    public void addSpriteToList(ArrayList<Sprite> listeSprites, ArrayList<Float> listeX, ArrayList<Float> listeY, ArrayList<Float> listeZ) {
        // When highlighted, it draws the highlight image plus a column of seven glyphs, from three
        // before the current one to three after, spaced by the image height.
        if (selected == 1) {
            listeSprites.add(images[selected]);
            listeX.add(new Float(this.x - images[selected].halfWidth));
            listeY.add(new Float(this.y - images[selected].halfHeight));
            listeZ.add(new Float(0));
            for (int i = -3; i < 4; i++) {
                // Wraps around the 36 glyphs; with selectedChar 1, i = -3 gives 34.
                int selTmp = (selectedChar + i < 0 ? 36 + (selectedChar + i) : (selectedChar + i) % 36);
                listeSprites.add(Resources.font[selTmp]);
                listeX.add(new Float(this.x - Resources.font[selTmp].halfWidth));
                listeY.add(new Float(this.y - Resources.font[selTmp].halfHeight + i * this.images[selected].getHeight()));
                listeZ.add(new Float(0));
            }
        } else {
            listeSprites.add(Resources.font[selectedChar]);
            listeX.add(new Float(this.x - Resources.font[selectedChar].halfWidth));
            listeY.add(new Float(this.y - Resources.font[selectedChar].halfHeight));
            listeZ.add(new Float(0));
        }
    }
    public MenuItem up() {
        selectedChar = (selectedChar - 1 < 0 ? 35 : selectedChar - 1);
        return this;
    }
    public MenuItem fireEvent() {
        return this.right();
    }
    public MenuItem down() {
        selectedChar = (selectedChar + 1) % 36;
        return this;
    }
}
