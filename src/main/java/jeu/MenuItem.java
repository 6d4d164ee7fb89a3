/*
 * A menu entry that draws one of two sprites depending on whether it is selected, links to
 * neighbouring items in four directions, and runs its event when fired. Moving in a direction
 * clears this item's flag, sets the neighbour's, and returns the item that is now selected.
 */
package jeu;

import java.util.ArrayList;

import jeu.slickVersion.Sprite;

public class MenuItem extends Entity {
    //sprites différents selon que le MenuItem soit sélectionné ou pas.
    Sprite[] images;
    /**
     * Run by fireEvent with no level, time or ship.
     */
    Event event;
    //entier indiquant si ce MenuItem est sélectionné ou pas.
    int selected = 0;
    
    //liens à d'autres MenuItems correspondants aux quatres directions.
    MenuItem up = null;
    MenuItem down = null;
    MenuItem left = null;
    MenuItem right = null;
    
    public static final int UP=0;
    public static final int DOWN=1;
    public static final int LEFT=2;
    public static final int RIGHT=3;
    
    public MenuItem(Sprite unselected,Sprite selected,Event event,int x,int y,int z){
        super(x,y,z);
        images = new Sprite[2];
        images[0]=unselected;
        images[1]=selected;
        this.event=event;
    }
    
    public void addSpriteToList(ArrayList<Sprite> sprites,ArrayList<Float> listeX,ArrayList<Float> listeY,ArrayList<Float> listeZ){
        // selected indexes images directly, so it must stay 0 (unselected) or 1 (selected).
        sprites.add(images[selected]);
        // The drawing position is the top-left corner, found by taking half the sprite's size from
        // the centre; z is always 0, so items have no depth order.
        listeX.add(new Float(x-images[selected].halfWidth));
        listeY.add(new Float(y-images[selected].halfHeight));
        listeZ.add(new Float(0f));
    }

    /**
     * Menu items never report a hit.
     */
    @Override
    public boolean collision(float x,float y,float xPrec,float yPrec,float r){
        return false;
    }

    /**
     * With no item in this direction the selection stays here; otherwise the flags swap and the
     * neighbour is returned for Menu to store.
     */
    public MenuItem up(){
        if (up != null){
            this.selected = 0;
            this.up.selected = 1;
            return up;
        }else return this;
    }
    public MenuItem down(){
        if (down != null){
            this.selected = 0;
            this.down.selected = 1;
            return down;
        }else return this;
    }
    public MenuItem left(){
        if (left != null){
            this.selected = 0;
            this.left.selected = 1;
            return left;
        }else return this;
    }
    public MenuItem right(){
        if (right != null){
            this.selected = 0;
            this.right.selected = 1;
            return right;
        }else return this;
    }
    /**
     * Returns this item so the selection is unchanged; event must be set, or this throws
     * NullPointerException.
     */
    public MenuItem fireEvent(){
        this.event.act(null,0,null);
        return this;
    }
    /**
     * Links go one way only: A linked DOWN to B also needs B linked UP to A to move back. Unknown
     * directions are ignored.
     */
    public void setLinkedItem(int direction,MenuItem item){
        switch(direction){
            case UP:
                up = item;
                break;
            case DOWN:
                down = item;
                break;
            case LEFT:
                left = item;
                break;
            case RIGHT:
                right = item;
                break;
            default:
                break;
        }
    }
    
}
