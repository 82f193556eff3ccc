/*
 * Keeps the secret word, a masked copy of the same length in which unguessed letters are
 * en-dashes, and the strings of hit and missed letters. initWord normalizes hyphens, builds the
 * mask and replays earlier guesses, so the string from getUsedLetters can restore a round. Each
 * guess goes through isLetterAHitAndUpdateHitMissLetters, which appends the letter to one list and
 * reveals every matching position; the word counts as solved when the mask equals it. Letter tests
 * are case-sensitive, so guesses must use the word's case.
 */
package se.zalrato.hangman;

import java.util.Locale;
import java.util.Random;

public class TheWord {

    private static final String DASH = "\u2013";  // en-dash
    private static final String SPACE = " ";
    static final char NO_LETTER = '?';
    private String word = "";
    private String dashedWord = "";
    private String hitLetters = "";
    private String missLetters = "";

    public void setWord(String word) {
        this.word = word;
    }
    /**
     * The setters store raw state with no checks, so the mask must keep the word's length for
     * updateDashedWord to index it.
     */
    public void setDashedWord(String dashedWord) {
        this.dashedWord = dashedWord;
    }
    public void setHitLetters(String hitLetters) {
        this.hitLetters = hitLetters;
    }
    public void setMissLetters(String missLetters) {
        this.missLetters = missLetters;
    }

    public void initWord(String newWord, String usedLetters) {
        word = newWord;
        cleanTheWord();
        initDashedWord();
        if(usedLetters.isEmpty()) {
            hitLetters = missLetters = "";
        } else {
            StringBuilder newMissedLetters = new StringBuilder();
            StringBuilder newHitLetters = new StringBuilder();
            // Example: word CAT with used letters AXT gives hits AT, misses X and mask –AT.
            for (char letter: usedLetters.toCharArray()) {
                if(!newWord.contains(Character.toString(letter))) {
                    newMissedLetters.append(letter);
                } else {
                    newHitLetters.append(letter);
                    updateDashedWord(Character.toString(letter));
                }
            }
            missLetters = newMissedLetters.toString();
            hitLetters = newHitLetters.toString();
        }

    }

    public String getWord() {
        return word;
    }

    public String getWordForWeb(Locale locale) {
        return (word.toLowerCase(locale));
    }


    private void cleanTheWord() {
        final int length = word.length();

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            char ch = word.charAt(i);
            // Hyphens become en-dashes, which initDashedWord also writes, so those positions show
            // as already revealed and count toward solving.
            if ((ch == '-') || (ch == '\u2013')) {  // en-dash
                sb.append(DASH);
            } else {
                sb.append(ch);
            }
        }
        word = sb.toString();
    }

    private void initDashedWord() {
        StringBuilder sb = new StringBuilder();
        for (char c : word.toCharArray()) {
            if (c == ' ') {
                sb.append(' ');
            } else {
                sb.append(DASH);
            }
        }
        dashedWord = sb.toString();
    }

    public String getDashedWord() {
        return dashedWord;
    }
    public String getHitLetters() {
        return hitLetters;
    }
    public String getMissLetters() {
        return missLetters;
    }

    public boolean isLetterUnused(String c) {
        return !(missLetters.contains(c) || hitLetters.contains(c));
    }
    public boolean isLetterAHitAndUpdateHitMissLetters(char c) {
        return isLetterAHitAndUpdateHitMissLetters(String.valueOf(c));
    }

    private boolean isLetterAHitAndUpdateHitMissLetters(String c) {
        boolean isHit;
        if (!word.contains(c)) {
            missLetters = missLetters + c;
            isHit = false;
        } else {
            hitLetters = hitLetters + c;
            updateDashedWord(c);
            isHit = true;
        }
        return isHit;
    }

    public char getOneRandomHitLetter() {
        String letters = getRemainingLetters();
        char rndHit = NO_LETTER;
        int indx = 0;

        // With one letter left there is nothing to choose and the random draw is skipped; with
        // none left NO_LETTER is returned. Repeats weigh the draw: remaining BOOK picks O half the
        // time.
        if (letters.length() > 1) {
            Random rnd = new Random();
            indx = rnd.nextInt(letters.length());
        } else if (letters.length() != 1) {
            return rndHit;
        }
        rndHit = letters.charAt(indx);
        return rndHit;
    }

    public String getRemainingLetters() {
        String letters = word.replace(SPACE, "");
        letters = letters.replace(DASH, "");
        // Removes every occurrence of each hit letter, after spaces and dashes are dropped.
        for (char c : hitLetters.toCharArray()) {
            letters = letters.replace(String.valueOf(c), "");
        }
        return letters;
    }

    private void updateDashedWord(String str) {
        StringBuilder sb = new StringBuilder();
        char c = str.charAt(0);
        // Copies the old mask except where the word holds the first character of str, so earlier
        // reveals stay in place.
        for (int i = 0; i <word.length(); i++) {
            if (word.charAt(i) != c) {
                sb.append(dashedWord.charAt(i));
            } else {
                sb.append(str);
            }
        }
        dashedWord = sb.toString();
    }

    public boolean isWordSolved() {
        return word.equals(dashedWord);
    }

    public void revealWord() {
        dashedWord = word;
    }

    /**
     * Hits come before misses; initWord splits them again by testing each letter against the word.
     */
    public String getUsedLetters() {
        return hitLetters + missLetters;
    }
}
