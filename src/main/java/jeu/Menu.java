/*
 * A menu screen. Key presses move the selection along the links between items or fire the selected
 * item's event, while maj moves optional background enemies and render draws them under the items.
 * The selection is kept both in selectedItem and in each item's selected flag, and the MenuItem
 * navigation methods keep the two in step.
 */
package jeu;

import java.util.ArrayList;

import jeu.slickVersion.Sprite;

public class Menu implements Screen{
    MenuItem[] items;
    MenuItem selectedItem;
    //ennemis utilisés pour le fond du menu.
    Enemy[] background = null;
    //event déclenché lorsque l'on appuie "escape" dans ce menu.
    Event escapeEvent = null;
    
    public Menu(MenuItem[] items){
        this.items = items;
        // Needs at least one item; the first one starts selected.
        items[0].selected=1;
        selectedItem = items[0];
    }

    public void keyShootPressed() {
        // Shoot and Enter both fire the selected item's event, and the selection does not change.
        selectedItem = selectedItem.fireEvent();
    }

    public void keyUpPressed() {
        selectedItem = selectedItem.up();
    }

    public void keyDownPressed() {
        selectedItem = selectedItem.down();
    }

    public void keyLeftPressed() {
        selectedItem = selectedItem.left();
    }

    public void keyRightPressed() {
        selectedItem = selectedItem.right();
    }

    public void keyEnterPressed() {
        selectedItem = selectedItem.fireEvent();
    }

    public void keyChangePressed() {

    }

    public void keyBombPressed() {

    }
    
    public void keyEscapePressed() {
        
        // Escape fires escapeEvent with no level, time or ship, so the event must not rely on
        // them; without an event, Escape does nothing.
        if (escapeEvent != null) escapeEvent.act(null,0,null);
    }

    public void keyShootReleased() {

    }

    public void keyUpReleased() {

    }

    public void keyDownReleased() {

    }

    public void keyLeftReleased() {

    }

    public void keyRightReleased() {

    }

    public void keyEnterReleased() {

    }

    public void keyChangeReleased() {

    }

    public void keyBombReleased() {

    }
    
    public void keyEscapeReleased() {
        
    }
    
    public void render(){
        if (background != null){
            for (int i = 0;i<background.length;i++){
                // Background enemies are drawn centred on their positions, beneath the items.
                background[i].forme.draw((int)(background[i].x - background[i].forme.getWidth()/2),(int)(background[i].y - background[i].forme.getHeight()/2));
            }
        }
        ArrayList<Sprite> sprites = new ArrayList<Sprite>();
            ArrayList<Float> listeX = new ArrayList<Float>();
             ArrayList<Float> listeY = new ArrayList<Float>();
              ArrayList<Float> listeZ = new ArrayList<Float>();
               /*on ajoute les objets à collecter.*/
              for (int i=0;i<items.length;i++){
                  items[i].addSpriteToList(sprites,listeX,listeY,listeZ);
              }
              // Items are drawn in list order; the z values are collected but not used for
              // ordering.
              for (int i=0;i<sprites.size();i++){
                    sprites.get(i).draw(listeX.get(i).intValue(),listeY.get(i).intValue());
              }
    }
    

    public void maj(double time, double totalTime) {
        if (background != null){
            for (int i = 0;i<background.length;i++){
                // Background enemies are moved with a null ship, so their movers must cope without
                // one.
                background[i].move((float)time,null);
            }
        }
    }
    
}
