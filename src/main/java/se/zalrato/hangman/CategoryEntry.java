/*
 * Holds one word category with its name, language, level, selection flag and won/lost tally, and
 * tracks whether the selection or tally has changed since the last save. The selection and tally
 * setters mark the entry dirty only when the value really changes. saveToDb writes through
 * CategoryDb only when the entry is dirty, then clears the flag. The word list is loaded on first
 * use from DefaultCategories by the category id and shuffled. getRandomWordEntry then walks
 * through it, so no word repeats until every word has been drawn.
 */
package se.zalrato.hangman;

import android.app.Activity;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CategoryEntry {
    /**
     * Position of the next word to hand out in the shuffled wordEntries; it only has meaning once
     * the list is loaded.
     */
    private int currentWordIndex = 0;
    /**
     * Set by changes to selection, won or lost, and cleared by saveToDb and setAndClearDirty;
     * changing the name, language or level does not set it.
     */
    private boolean isDirty = false;
    private String name = "";
    private String language = "";
    private Level level = Level.LEVEL_EASY;
    private boolean isSelected = false;
    private int won = 0;
    private int lost = 0;
    /**
     * Stays -1 until set; it is also the key passed to DefaultCategories to load this category's
     * words.
     */
    private int id = -1;
    /**
     * Stays null until the first word lookup, so getSize reports 0 until then.
     */
    private List<WordEntry> wordEntries = null;

    public CategoryEntry() {
        // empty on purpose
    }

    public CategoryEntry(int id, String name, String language, Level level) {
        setID(id);
        setName(name);
        setLanguage(language);
        setLevel(level);
    }

    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Compares against the exact code "sv"; a null language throws here.
     */
    public Boolean isLanguageSwedish() {
        return language.equals("sv");
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The boxed argument is unboxed in the comparison, so passing null throws.
     */
    public void setIsSelected(Boolean isSelected) {
        if (this.isSelected != isSelected) {
            this.isSelected = isSelected;
            setDirty();
        }
    }

    public int getWon() {
        return won;
    }

    public void setWon(int won) {
        if (this.won != won) {
            this.won = won;
            setDirty();
        }
    }

    String getWonAsString() {
        return String.format(Locale.US, "%d", getWon());
    }

    String getLostAsString() {
        return String.format(Locale.US, "%d", getLost());
    }

    /**
     * Unlike setWon, this always marks the entry dirty, since the count always changes.
     */
    public void wonPlusPlus() {
        won++;
        setDirty();
    }

    public void lostPlusPlus() {
        lost++;
        setDirty();
    }

    public int getLost() {
        return lost;
    }

    public void setLost(int lost) {
        if (this.lost != lost) {
            this.lost = lost;
            setDirty();
        }
    }

    /**
     * Leaves the dirty flag alone when both counts are already zero, so clearing an untouched
     * category causes no database write.
     */
    public void clearStatistics() {
        if (won != 0 || lost != 0) {
            won = 0;
            lost = 0;
            setDirty();
        }
    }

    String getDisplayLevel(Activity context) {
        return Level.toString(level, context);
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof CategoryEntry)) {
            return false;
        }
        CategoryEntry category = (CategoryEntry) object;

        // Every field except the loaded word list, the word index and the dirty flag takes part,
        // so entries with different load states can still be equal.
        boolean isEqual = (
                getID() == category.getID()
                        && name.equals(category.getName())
                        && language.equals(category.getLanguage())
                        && isSelected == category.isSelected()
                        && level == category.getLevel()
        );
        if (!isEqual) {
            return false;
        }

        isEqual = (won == category.getWon() && lost == category.getLost());

        return isEqual;
    }

    /**
     * Skips the database entirely when nothing changed since the last save or load; the flag is
     * cleared only after updateCategory returns.
     */
    void saveToDb(CategoryDb categoryDb) {
        if (isDirty()) {
            categoryDb.updateCategory(this);
            clearDirty();
        }
    }

    /**
     * Draws without repeats: with words shuffled as [b, a, c], the calls return b, then a, then c.
     * The third call moves the index to 3, equal to the size, so it resets to 0 and reshuffles.
     * Because the reshuffle comes after the last pick, the next round may start with the word just
     * drawn. An empty list makes the get throw.
     */
    WordEntry getRandomWordEntry() {
        initWordListIfNeeded();

        WordEntry randomWord = wordEntries.get(currentWordIndex++);
        if (currentWordIndex >= wordEntries.size()) {
            // if all words are picked, reset and shuffle list for a new random order.
            currentWordIndex = 0;
            Collections.shuffle(wordEntries);
        }

        return randomWord;
    }

    private void initWordListIfNeeded() {
        if (wordEntries == null) {
            wordEntries = new DefaultCategories().getWordList(id);
            currentWordIndex = 0;
            Collections.shuffle(wordEntries);
        }
    }

    /**
     * Linear search by word id; it loads the list first if needed and returns null when no word
     * matches.
     */
    WordEntry getWordEntry(int wordId) {
        initWordListIfNeeded();

        for (WordEntry wordEntry : wordEntries) {
            if (wordEntry.getId() == wordId) {
                return wordEntry;
            }
        }
        return null;
    }

    private void setDirty() {
        isDirty = true;
    }

    private void clearDirty() {
        isDirty = false;
    }

    private boolean isDirty() {
        return isDirty;
    }

    /**
     * Counts only a list that is already loaded and does not trigger loading.
     */
    public int getSize() {
        return wordEntries != null ? wordEntries.size() : 0;
    }

    /**
     * Restores stored values directly, bypassing the change checks, and leaves the entry clean so
     * the next saveToDb does not write them back.
     */
    void setAndClearDirty(boolean selected, int won, int lost) {
        this.isSelected = selected;
        this.won = won;
        this.lost = lost;
        this.isDirty = false;
    }
}
