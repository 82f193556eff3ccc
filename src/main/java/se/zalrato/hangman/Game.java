/*
 * Room entity for one saved game: the current word and category ids, ManState, Diamond, TheWord,
 * Score, a flawless-word flag and a streak of correct words. startNewWord resets the state for
 * each word and records which word is in play. A stored game can then be matched against a newly
 * picked word through isWordAndCategorySameAsLastTime.
 */
package se.zalrato.hangman;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class Game {
    /**
     * -1 marks the category id as not set, as WordEntry.NO_WORD_ID does the word id.
     */
    private static final int NO_CATEGORY_ID = -1;
    private static final int DEFAULT_WORDS_IN_A_ROW = 0;
    private static final boolean DEFAULT_ALL_CORRECT_LETTERS = true;

    private int wordId = WordEntry.NO_WORD_ID;
    private int categoryId = NO_CATEGORY_ID;
    private boolean allLettersAreCorrect = DEFAULT_ALL_CORRECT_LETTERS;
    private int correctWordsInARow = DEFAULT_WORDS_IN_A_ROW; // number of correctly guessed words in a row.

    /**
     * An id of 0 lets Room assign a new one on insert; with the DAO's REPLACE strategy, saving
     * with a known id overwrites that row.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public ManState manState = new ManState();
    public Diamond diamond = new Diamond();
    public TheWord theWord = new TheWord();
    public Score score = new Score();

    /**
     * This and the other getter/setter pairs let Room read and write the private fields as
     * columns.
     */
    public void setWordId(int wordId) {
        this.wordId = wordId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setAllLettersAreCorrect(boolean allLettersAreCorrect) {
        this.allLettersAreCorrect = allLettersAreCorrect;
    }

    public void setCorrectWordsInARow(int correctWordsInARow) {
        this.correctWordsInARow = correctWordsInARow;
    }

    public boolean isAllLettersAreCorrect() {
        return this.allLettersAreCorrect;
    }

    public int getCorrectWordsInARow() {
        return this.correctWordsInARow;
    }

    /**
     * Resets ManState and the flawless flag before recording the new ids; the streak, diamonds and
     * score are left alone, so they carry over between words.
     */
    public void startNewWord(int wordId, int categoryId, String theWord) {
        manState.reset();
        resetFlawLessWord();

        this.wordId = wordId;
        this.categoryId = categoryId;
        this.theWord.initWord(theWord, "");
    }

    /**
     * True only once both ids are set, for example after startNewWord; a fresh Game has -1 for
     * both.
     */
    public boolean isCurrentWordAndCategorySet() {
        return (wordId != WordEntry.NO_WORD_ID && categoryId != NO_CATEGORY_ID);
    }

    public boolean isWordAndCategorySameAsLastTime(int newWordId, int newWordCategoryId) {
        return (wordId == newWordId && categoryId == newWordCategoryId);
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getWordId() {
        return wordId;
    }

    public void setNotFlawlessWord() {
        allLettersAreCorrect = false;
    }

    public void resetFlawLessWord() {
        allLettersAreCorrect = true;
    }

    public boolean isWordFlawless() {
        return allLettersAreCorrect;
    }

    /**
     * True from the fifth correct word onward (5, 6, 7 all pass), since this does not reset the
     * streak; resetFiveWords starts it over.
     */
    public boolean isFiveWordsCorrectInARow() {
        return (correctWordsInARow >= 5);
    }

    public void resetFiveWords() {
        correctWordsInARow = DEFAULT_WORDS_IN_A_ROW;
    }

    public void fiveWordsPlusPlus() {
        correctWordsInARow++;
    }
}
