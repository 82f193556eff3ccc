/*
 * Holds won and lost totals that can be bumped one at a time or recomputed from the per-category
 * stats of the current language.
 */
package se.zalrato.hangman;

import java.util.List;
import java.util.Locale;

public class Score {

    private static final int DEFAULT_SCORE = 0;
    private int won, lost;

    public void setWon(int won) {
        this.won = won;
    }

    public void setLost(int lost) {
        this.lost = lost;
    }

    public Score() {
        reset();
    }

    public int getWon() {
        return won;
    }

    public int getLost() {
        return lost;
    }

    /**
     * Locale.US keeps the digits ASCII whatever the device locale.
     */
    String getWonAsString() { return String.format(Locale.US, "%d", getWon()); }
    String getLostAsString() { return String.format(Locale.US, "%d", getLost()); }

    public void wonPlusPlus() {
        won++;
    }

    public void lostPlusPlus() {
        lost++;
    }

    public void reset() {
        won = lost = DEFAULT_SCORE;
    }

    public void updateFromCategories(Categories categories) {
        List<CategoryEntry> catEntries = categories.getCurrentCategoriesBasedOnLanguage();
        // Resetting first makes the loop sum from zero: categories at 3 won, 1 lost and 2 won, 4
        // lost give 5 and 5.
        reset();
        for (CategoryEntry catEntry : catEntries) {
            won += catEntry.getWon();
            lost += catEntry.getLost();
        }
    }

    /**
     * Clears only the stats held by categories; this object's counters keep their values until
     * reset or updateFromCategories.
     */
    public void clearStatistics(Categories categories) {
        categories.clearAllStats();
    }
}
