/*
 * Provides a base for level triggers that run an event, and a parser that builds a trigger from
 * one space-separated line of a level file. The line holds an event type code with its arguments,
 * then a trigger type code with its arguments. index tracks the position just past the event part.
 * Enemy arguments are indices into appearedEnemies[niveau].
 */
package jeu;

import java.util.ArrayList;

public abstract class Trigger {
    /**
     * The shown subclasses set this on their first check past the instant, so each acts at most
     * once.
     */
    boolean triggered = false;
    Event event;

    public abstract void update(Level r, double time, Ship s);

    public static Trigger createTrigger(String s, int niveau, Level r) {
        String parts[] = s.split(" ");
        int type = Integer.parseInt(parts[0]);
        int index = 1;
        Event tmp = null;
        // An unknown event code leaves tmp null and index at 1.
        if (type == 0) {
            tmp = new EndLevelEvent(parts[index], Resources.gp.level);
            index += 1;
        } else if (type == 1) {
            tmp = new StartClockEvent();
        } else if (type == 2) {
            tmp = new StopClockEvent();
        } else if (type == 3) {
            tmp = new EnterScoreMenuEvent();
        } else if (type == 4) {
            tmp = new GunShotEvent(r.appearedEnemies[niveau][Integer.parseInt(parts[index])], Integer.parseInt(parts[index + 1]));
            index += 2;
        } else if (type == 5) {
            tmp = new ReplaceSpriteEnemyEvent(Integer.parseInt(parts[index]), parts[index + 1]);
            index += 2;
        } else if (type == 6) {
            tmp = new ReplacePatternEvent(Integer.parseInt(parts[index]), parts[index + 1]);
            index += 2;
        } else if (type == 7) {
            tmp = new AddScoreEvent(Integer.parseInt(parts[index]));
            index += 1;
        } else if (type == 8) {
            // '!' stands for a space inside this argument, because the line itself is split on
            // spaces.
            tmp = new CreateBonusFromEnnemiEvent(parts[index].replace("!", " "), r.appearedEnemies[niveau][Integer.parseInt(parts[index + 1])], Integer.parseInt(parts[index + 2]), r);
            index += 3;
        } else if (type == 9) {
            tmp = new PlayMusicEvent(parts[index], (Integer.parseInt(parts[index + 1]) == 1));
            index += 2;
        } else if (type == 10) {
            tmp = new ChangeMarginsEvent(parts[index].split(":"));
            index += 1;
        } else if (type == 11) {
            tmp = new SetBossEvent(r.appearedEnemies[niveau][Integer.parseInt(parts[index])]);
            index += 1;
        } else if (type == 12) {
            tmp = new RemoveGunEvent(r.appearedEnemies[niveau][Integer.parseInt(parts[index])], Integer.parseInt(parts[index + 1]));
            index += 2;
        } else if (type == 13) {
            tmp = new NextLevelEvent(parts[index]);
            index += 1;
        }
        // The trigger code follows the event arguments. For example, "7 500 1 12.5" gives
        // AddScoreEvent(500), run by a TimeTrigger once level time passes 12.5.
        type = Integer.parseInt(parts[index]);        
        if (type == 0) {
            return new BrutalDeathTrigger(tmp, r.appearedEnemies[niveau][Integer.parseInt(parts[index + 1])]);
        } else if (type == 1) {
            return new TimeTrigger(tmp, Double.parseDouble(parts[index + 1]));
        } else if (type == 2) {
            return new LifePointsTrigger(tmp, r.appearedEnemies[niveau][Integer.parseInt(parts[index + 1])], Integer.parseInt(parts[index + 2]));
        } else if (type == 3) {
            // The group trigger takes every remaining token as an enemy index.
            ArrayList<Enemy> ve = new ArrayList<Enemy>();
            while (index + 1 < parts.length) {
                ve.add(r.appearedEnemies[niveau][Integer.parseInt(parts[index + 1])]);
                index++;
            }
            return new BrutalDeathGroupTrigger(tmp, ve);
        } else if (type == 4) {
            return new TimeSpaceTrigger(tmp, Double.parseDouble(parts[index + 1]), Integer.parseInt(parts[index + 2]), Integer.parseInt(parts[index + 3]), Integer.parseInt(parts[index + 4]), Integer.parseInt(parts[index + 5]));
        } else {
            // An unknown trigger code gives a trigger that adds 0 points once level time passes 0.
            return new TimeTrigger(new AddScoreEvent(0), 0);
        }
    }
}
