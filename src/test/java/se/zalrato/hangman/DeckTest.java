/*
 * Tests the Categories singleton in four areas. It checks dealing random categories from the
 * selected ones and falling back to the easy level when none is selected. It also checks summing
 * Score over the current language's categories and saving only entries whose values changed. Each
 * test starts from a new process, so the singleton is rebuilt.
 */
package se.zalrato.hangman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The categories on the device: the deck of selected ones, the score summed over them, and what is
 * saved of them.
 */
@RunWith(RobolectricTestRunner.class)
public class DeckTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private Categories categories;

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        categories = Categories.getInstance(context);
    }

    @Test
    public void everySelectedCategoryIsDealtOnceARound() {
        List<CategoryEntry> listed = categories.getCurrentCategoriesBasedOnLanguage();
        categories.getCategoryListUtility().selectAllAtLevel(listed, Level.LEVEL_HARD);
        // The selection is made on the entries themselves. refreshSelectedCategoriesList must run
        // to rebuild the deck from that selection before dealing.
        categories.refreshSelectedCategoriesList();
        Set<CategoryEntry> hard = new HashSet<>();
        for (CategoryEntry entry : listed) {
            if (entry.getLevel() == Level.LEVEL_HARD) {
                hard.add(entry);
            }
        }
        // In each of three rounds, drawing as many times as there are hard categories yields every
        // one of them exactly once. So the deck refills only after it has been used up.
        for (int round = 0; round < 3; round++) {
            Set<CategoryEntry> dealt = new HashSet<>();
            for (int i = 0; i < hard.size(); i++) {
                dealt.add(categories.getRandomCategoryFromSelected());
            }
            assertEquals(hard, dealt);
        }
    }

    @Test
    public void anEmptySelectionBecomesTheEasyOnes() {
        List<CategoryEntry> listed = categories.getCurrentCategoriesBasedOnLanguage();
        categories.getCategoryListUtility().deSelectAll(listed);
        // With nothing selected, setDefaultCategoriesIfNeeded selects the easy categories, and the
        // refresh then deals from those.
        categories.setDefaultCategoriesIfNeeded();
        categories.refreshSelectedCategoriesList();
        for (CategoryEntry entry : listed) {
            assertEquals(entry.getLevel() == Level.LEVEL_EASY, entry.isSelected());
        }
        assertEquals(Level.LEVEL_EASY, categories.getRandomCategoryFromSelected().getLevel());
    }

    @Test
    public void theScoreIsSummedOverTheLanguagesCategories() {
        // Categories 0 and 205 give two wins and one loss in total. The Swedish categories get 50
        // wins each, and those must not be counted.
        categories.getCategory(0).wonPlusPlus();
        categories.getCategory(205).wonPlusPlus();
        categories.getCategory(205).lostPlusPlus();
        for (CategoryEntry entry : categories.getAllCategories()) {
            if (entry.isLanguageSwedish()) {
                entry.setWon(50);
            }
        }
        Score score = new Score();
        // The win added here is replaced by the sum, not added to it, so the total is 2 and not 3.
        score.wonPlusPlus();
        score.updateFromCategories(categories);
        assertEquals(2, score.getWon());
        assertEquals(1, score.getLost());

        // Clearing affects only the current language's categories, so the Swedish 50s remain.
        score.clearStatistics(categories);
        score.updateFromCategories(categories);
        assertEquals(0, score.getWon());
        assertTrue(categories.getAllCategories().stream().anyMatch(entry -> entry.getWon() == 50));
    }

    @Test
    public void onlyChangedCategoriesAreSaved() {
        List<Integer> written = new ArrayList<>();
        // Records the id of each entry written instead of writing it.
        CategoryDb db = new CategoryDb(context) {
            @Override
            public void updateCategory(CategoryEntry entry) {
                written.add(entry.getID());
            }
        };
        CategoryEntry entry = new CategoryEntry(5, "Numbers", "en", Level.LEVEL_EASY);
        // setAndClearDirty sets selected, 2 wins and 1 loss as the saved state. Setting the same
        // values again leaves the entry unchanged, so nothing is written.
        entry.setAndClearDirty(true, 2, 1);
        entry.setIsSelected(true);
        entry.setWon(2);
        entry.setLost(1);
        entry.saveToDb(db);
        assertEquals(List.of(), written);
        entry.setWon(3);
        // Each change is written once, and a repeat save finds nothing new. The first
        // clearStatistics causes a write; the second finds the counts already zero and writes
        // nothing, so the ids recorded are 5 and 5.
        entry.saveToDb(db);
        entry.saveToDb(db);
        entry.clearStatistics();
        entry.saveToDb(db);
        entry.clearStatistics();
        entry.saveToDb(db);
        assertEquals(List.of(5, 5), written);
    }
}
