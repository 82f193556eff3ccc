/*
 * Maps the three difficulty levels to and from a short code (0, 1, 2) and to a localized display
 * name read from string resources; fromShort and toShort are inverses over those three codes.
 */
package se.zalrato.hangman;

import android.app.Activity;

public enum Level {
    LEVEL_EASY,
    LEVEL_MEDIUM,
    LEVEL_HARD;

    /**
     * Any code outside 0 to 2 yields null, so callers must check the result.
     */
    public static Level fromShort(short n) {
        switch(n) {
            case 0:
                return LEVEL_EASY;
            case 1:
                return LEVEL_MEDIUM;
            case 2:
                return LEVEL_HARD;
            default:
                return null;
        }
    }
    /**
     * Any value other than easy or medium falls through to the hard string.
     */
    public static String toString(Level level, Activity act) {
        if (level == LEVEL_EASY) {
            return  act.getResources().getString(R.string.easy);
        } else if (level == LEVEL_MEDIUM) {
            return  act.getResources().getString(R.string.medium);
        } else {
            return  act.getResources().getString(R.string.hard);
        }
    }
    public static short toShort(Level level) {
        switch(level) {
            case LEVEL_EASY:
                return 0;
            case LEVEL_MEDIUM:
                return 1;
            case LEVEL_HARD:
                return 2;
            default:
                return -1;
        }
    }
}
