/*
 * Counts the player's diamonds, starting at zero; useOneDiamond never goes below zero, while
 * addDiamonds and setCount accept any value.
 */
package se.zalrato.hangman;

import java.util.Locale;

public class Diamond {

    private static final int DEFAULT_COUNT = 0;
    private int count = DEFAULT_COUNT;

    public void setCount(int count) {
        this.count = count;
    }

    public void resetCount() {
        count = DEFAULT_COUNT;
    }

    public int getCount() {
        return count;
    }

    public void addDiamonds(int added) {
        count += added;
    }

    public void addOneDiamond() {
        addDiamonds(1);
    }

    /**
     * Does nothing when the count is zero; isDiamondsAvailable tells beforehand whether a diamond
     * will actually be spent.
     */
    public void useOneDiamond() {
        if (count > 0) {
            count--;
        }
    }

    public String getDisplayString() {
        // Locale.US keeps the digits 0-9 regardless of the device locale.
        return String.format(Locale.US, "%d", count);
    }

    public boolean isDiamondsAvailable() {
        return (count > 0);
    }
}
