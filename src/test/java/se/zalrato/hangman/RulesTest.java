/*
 * Unit checks of the game rules, run without an Android host: how TheWord masks a word, rebuilds
 * it from its used letters and picks a hidden letter, how ManState counts misses, how Game tracks
 * flawless words and runs of five, how a CategoryEntry deals its words, and how
 * CategoryListUtility selects and clears a list. Each test builds its own objects, so the tests
 * share no state.
 */
package se.zalrato.hangman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The rules the game rests on: the word, the man, the game's counters, a category's words and the
 * category list helpers.
 */
public class RulesTest {
    /**
     * The en dash that masks each hidden character.
     */
    private static final String DASH = "\u2013";

    @Test
    public void theWordMasksHitsAndMisses() {
        TheWord word = new TheWord();
        word.initWord("X-RAY SPEX", "");
        // The hyphen is stored as an en dash and masked like a letter, so X-RAY gives five dashes
        // and SPEX four.
        assertEquals("X" + DASH + "RAY SPEX", word.getWord());
        assertEquals(DASH.repeat(5) + " " + DASH.repeat(4), word.getDashedWord());

        // X is a hit and uncovers both of its positions, the first and the last.
        assertTrue(word.isLetterAHitAndUpdateHitMissLetters('X'));
        assertEquals("X" + DASH.repeat(4) + " " + DASH.repeat(3) + "X", word.getDashedWord());
        assertFalse(word.isLetterAHitAndUpdateHitMissLetters('Q'));
        assertEquals("Q", word.getMissLetters());
        assertFalse(word.isLetterUnused("Q"));
        assertTrue(word.isLetterUnused("R"));
        for (char letter : "RAYSPE".toCharArray()) {
            assertFalse(word.isWordSolved());
            word.isLetterAHitAndUpdateHitMissLetters(letter);
        }
        assertTrue(word.isWordSolved());
        // Used letters list the hits in guess order, XRAYSPE, followed by the miss Q.
        assertEquals("XRAYSPEQ", word.getUsedLetters());

        TheWord lost = new TheWord();
        lost.initWord("OAK", "");
        // revealWord uncovers the whole word, as after a loss.
        lost.revealWord();
        assertEquals("OAK", lost.getDashedWord());
    }

    @Test
    public void theWordIsRebuiltFromItsUsedLetters() {
        TheWord word = new TheWord();
        word.initWord("APPLE PIE", "ZPEQ");
        assertEquals("PE", word.getHitLetters());
        assertEquals("ZQ", word.getMissLetters());
        assertEquals(DASH + "PP" + DASH + "E P" + DASH + "E", word.getDashedWord());
        assertEquals("ALI", word.getRemainingLetters());
    }

    @Test
    public void aRandomHiddenLetterIsOneStillHidden() {
        TheWord word = new TheWord();
        word.initWord("BANANA", "AN");
        // With A and N guessed, B is the only hidden letter; once B is guessed, NO_LETTER comes
        // back.
        assertEquals('B', word.getOneRandomHitLetter());
        word.isLetterAHitAndUpdateHitMissLetters('B');
        assertEquals(TheWord.NO_LETTER, word.getOneRandomHitLetter());

        word.initWord("KIWI FIG", "I");
        Set<Character> picked = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            picked.add(word.getOneRandomHitLetter());
        }
        assertEquals(Set.of('K', 'W', 'F', 'G'), picked);
    }

    @Test
    public void theManIsSadAtTenMissesAndHappyWhenWon() {
        ManState man = new ManState();
        assertTrue(man.isManReset());
        // Each miss raises the state by one, from 0 up to 10, and no level before the tenth counts
        // as happy or sad.
        for (int miss = 1; miss <= 10; miss++) {
            assertFalse(man.isManHappyOrSad());
            man.manPlusPlus();
            assertEquals(miss, man.getManState());
        }
        assertTrue(man.isManSad());
        man.reset();
        man.setManHappy();
        assertTrue(man.isManHappy());
        // Happy is state 11, one past the ten misses.
        assertEquals(11, man.getManState());
    }

    @Test
    public void theGameCountsFlawlessWordsAndWordsInARow() {
        Game game = new Game();
        assertFalse(game.isCurrentWordAndCategorySet());
        // A miss and a run of five wins are set before startNewWord, which resets the flawless
        // flag and the man but keeps the run.
        game.setNotFlawlessWord();
        game.manState.manPlusPlus();
        for (int won = 1; won <= 5; won++) {
            assertFalse(game.isFiveWordsCorrectInARow());
            game.fiveWordsPlusPlus();
        }
        game.startNewWord(3, 200, "LION");
        assertTrue(game.isWordFlawless());
        assertTrue(game.manState.isManReset());
        assertTrue(game.isCurrentWordAndCategorySet());
        assertTrue(game.isFiveWordsCorrectInARow());
        game.resetFiveWords();
        assertEquals(0, game.getCorrectWordsInARow());
    }

    @Test
    public void aCategoryDealsEachWordOnceARound() {
        CategoryEntry months = new CategoryEntry(2, "Months", "en", Level.LEVEL_EASY);
        // Three rounds of as many draws as the category has words each deal every word id exactly
        // once.
        int size = new DefaultCategories().getWordList(2).size();
        for (int round = 0; round < 3; round++) {
            Set<Integer> dealt = new HashSet<>();
            for (int i = 0; i < size; i++) {
                dealt.add(months.getRandomWordEntry().getId());
            }
            assertEquals(size, dealt.size());
        }
        assertEquals("JANUARY", months.getWordEntry(0).getWord());
        // An index past the last word gives null.
        assertEquals(null, months.getWordEntry(size));
    }

    private static List<CategoryEntry> categories() {
        // The first ten default categories, with the last one set to hard so that selecting at
        // medium leaves it out.
        List<CategoryEntry> list = new DefaultCategories().getCategoryList().subList(0, 10);
        list.get(9).setLevel(Level.LEVEL_HARD);
        return list;
    }

    @Test
    public void theListHelpersSelectAndClear() {
        CategoryListUtility utility = new CategoryListUtility();
        List<CategoryEntry> list = categories();
        assertTrue(utility.isNothingSelected(list));
        assertFalse(utility.isAllSelected(list));
        assertTrue(utility.isAllSelected(List.of()));
        // With nothing checked, the last checked index is 0.
        assertEquals(0, utility.getLastCheckedCategoryIndex(list));

        utility.selectAllAtLevel(list, Level.LEVEL_MEDIUM);
        // At medium the last checked index is 8, and the hard entry at 9 stays unselected.
        assertEquals(8, utility.getLastCheckedCategoryIndex(list));
        assertEquals(8, utility.getLastCheckedCategory(list));
        assertFalse(list.get(9).isSelected());
        utility.selectAll(list);
        assertTrue(utility.isAllSelected(list));
        utility.setCheckedState(list, list.get(3).getID(), false);
        // An id that matches no entry changes nothing.
        utility.setCheckedState(list, 12345, false);
        assertFalse(list.get(3).isSelected());
        assertFalse(utility.isAllSelected(list));
        // With all selected but index 3, the last checked index is 9.
        assertEquals(9, utility.getLastCheckedCategoryIndex(list));
        utility.deSelectAll(list);
        assertTrue(utility.isNothingSelected(list));

        list.get(2).wonPlusPlus();
        list.get(5).lostPlusPlus();
        // clearAllStats zeroes both the won and the lost counts.
        utility.clearAllStats(list);
        assertEquals(0, list.get(2).getWon());
        assertEquals(0, list.get(5).getLost());
    }
}
