/*
 * Holds one word row: id and category id fixed at construction, and word text that setWord can
 * replace, so an edited entry keeps its row identity for WordDb.updateEntry.
 */
package se.zalrato.hangman;

public class WordEntry {

    static final int NO_WORD_ID = -1;
    private String word;
    private final int id;
    private final int catId;

    public WordEntry(int id, int catId, String word) {
        this.id = id;
        this.catId = catId;
        this.word = word;
    }

    public int getId() {
        return id;
    }

    int getCategoryId() {
        return catId;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
