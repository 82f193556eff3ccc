/*
 * Tests the categories screen as reached from a launched MainActivity. openCategories stops the
 * game screen and builds CategoryActivity from the intent that main started; returnToGame delivers
 * RESULT_OK and restarts main, following the same lifecycle order Android uses. Each test reads
 * category state from the list that Categories holds for the current language. The screen edits
 * those same objects, so a tick on screen shows in the list at once. Each test starts from a new
 * process, so the singletons carry nothing over from an earlier test.
 */
package se.zalrato.hangman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Choosing categories on their screen, opened from the main menu, and the return to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoriesScreenTest {
    /**
     * Controller of the game screen, launched fresh for each test.
     */
    private ActivityController<MainActivity> main;
    /**
     * The Categories singleton's list, shared with the screen, so its entries reflect every tick
     * made there.
     */
    private List<CategoryEntry> listed;
    /**
     * Intent that opened the latest categories screen; returnToGame hands it back together with
     * the result.
     */
    private Intent opened;

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        main = Host.launch();
        listed = Categories.getInstance(main.get()).getCurrentCategoriesBasedOnLanguage();
    }

    /**
     * Opens the categories screen from the main menu; the game screen stops behind it.
     */
    private ActivityController<CategoryActivity> openCategories() {
        Host.menu(main.get(), R.id.action_categories);
        opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), opened.getComponent().getClassName());
        // main is paused and stopped before the new screen is built, the same order as when one
        // activity covers another.
        main.pause().stop();
        ActivityController<CategoryActivity> categories = Robolectric.buildActivity(CategoryActivity.class, opened).setup();
        Host.idle();
        return categories;
    }

    /**
     * Presses the up arrow and hands its result back to the game screen.
     */
    private void returnToGame(ActivityController<CategoryActivity> categories) {
        Host.up(categories.get());
        assertTrue(categories.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(categories.get()).getResultCode());
        categories.pause().stop().destroy();
        // Delivers the result to main, then restarts and resumes it so it refreshes the way it
        // does on a real return.
        shadowOf(main.get()).receiveResult(opened, Activity.RESULT_OK, null);
        main.restart().resume();
        Host.idle();
    }

    /**
     * The entries that are currently selected, in list order.
     */
    private List<CategoryEntry> selected() {
        List<CategoryEntry> selected = new ArrayList<>();
        for (CategoryEntry entry : listed) {
            if (entry.isSelected()) {
                selected.add(entry);
            }
        }
        return selected;
    }

    private static CheckBox header(Activity activity) {
        return activity.findViewById(R.id.cbIsSelectedHeader);
    }

    @Test
    public void chosenCategoriesAreDealtAndTheirScoreCleared() {
        // Winning a word and letting 3.5 seconds pass gives the played category one win before the
        // screen opens, so the later score clear can be checked.
        Host.win(main.get());
        Host.pass(3500);
        CategoryEntry played = Host.field(main.get(), "currentCategoryEntry");
        assertEquals(1, played.getWon());

        ActivityController<CategoryActivity> categories = openCategories();
        CategoryActivity screen = categories.get();
        ListView list = screen.findViewById(android.R.id.list);
        // The header row, then one row a category: level, name, won and lost.
        View firstRow = list.getChildAt(1);
        assertEquals(main.get().getString(R.string.easy), Host.text(screen, R.id.tvLevel));
        assertEquals(listed.get(0).getName(), ((CheckBox) firstRow.findViewById(R.id.cbCategory)).getText().toString());
        // The header stays unticked while any category is unselected.
        assertFalse(header(screen).isChecked());

        // One click on the header selects every category, and a second click clears them all. The
        // idle lets the list redraw, so the row's checkbox follows the change.
        header(screen).performClick();
        assertEquals(listed.size(), selected().size());
        header(screen).performClick();
        Host.idle();
        assertEquals(0, selected().size());
        assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.cbCategory)).isChecked());

        // Each level menu item replaces the selection with exactly the categories of that level.
        // For example, medium leaves only the medium entries selected.
        for (int level : new int[]{R.id.action_select_easy, R.id.action_select_medium, R.id.action_select_hard}) {
            Host.menu(screen, level);
            Level expected = level == R.id.action_select_easy ? Level.LEVEL_EASY
                    : level == R.id.action_select_medium ? Level.LEVEL_MEDIUM : Level.LEVEL_HARD;
            for (CategoryEntry entry : listed) {
                assertEquals(entry.getLevel() == expected, entry.isSelected());
            }
        }
        Host.menu(screen, R.id.action_select_all);
        assertEquals(listed.size(), selected().size());
        Host.menu(screen, R.id.action_select_none);
        assertEquals(0, selected().size());

        // Ticking a row selects that category.
        View row = list.getChildAt(2);
        // The ListView position counts the header row, so the header count is subtracted to get
        // the index into the category list.
        CategoryEntry ticked = listed.get(list.getPositionForView(row) - list.getHeaderViewsCount());
        ((CheckBox) row.findViewById(R.id.cbCategory)).performClick();
        assertEquals(List.of(ticked), selected());

        View coordinator = screen.findViewById(R.id.coordinatorLayout);
        // The score clear waits while the snackbar shows. Pressing the snackbar's action after 1 s
        // cancels the clear, so the win survives; only letting the snackbar run its full time
        // clears the score.
        Host.menu(screen, R.id.action_discard);
        assertEquals(screen.getString(R.string.clear_score), Host.snackbar(coordinator));
        coordinator.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Host.pass(1000);
        assertEquals(1, played.getWon());
        Host.menu(screen, R.id.action_discard);
        Host.pass(3500);
        assertEquals(0, played.getWon());

        // After the return, the game deals the only ticked category and shows the cleared win
        // count.
        returnToGame(categories);
        assertEquals(ticked.getName(), Host.text(main.get(), R.id.tvCategory));
        assertEquals(ticked.getID(), Host.game(main.get()).getCategoryId());
        assertEquals("0", Host.text(main.get(), R.id.tvWon));
    }

    @Test
    public void noSelectionFallsBackToTheEasyOnesAndIsKept() throws Exception {
        // Stored so the test can check that the word in play survives the fallback.
        String word = Host.game(main.get()).theWord.getWord();
        ActivityController<CategoryActivity> categories = openCategories();
        Host.menu(categories.get(), R.id.action_select_none);
        returnToGame(categories);
        for (CategoryEntry entry : listed) {
            assertEquals(entry.getLevel() == Level.LEVEL_EASY, entry.isSelected());
        }
        // The word's easy category is selected again, so the word stays in play.
        assertEquals(word, Host.game(main.get()).theWord.getWord());

        // A hard-only selection must survive a new process, which means Categories reads it back
        // from storage.
        categories = openCategories();
        Host.menu(categories.get(), R.id.action_select_hard);
        returnToGame(categories);
        main.pause().stop();
        Host.newProcess();
        for (CategoryEntry entry : Categories.getInstance(main.get()).getCurrentCategoriesBasedOnLanguage()) {
            assertEquals(entry.getLevel() == Level.LEVEL_HARD, entry.isSelected());
        }
    }

    @Test
    public void rowsWriteTheirCheckboxIntoTheirCategoryAndTickTheHeader() {
        CategoryActivity screen = openCategories().get();
        ListView list = screen.findViewById(android.R.id.list);
        // A second adapter over the same list. Its rows write into the shared entries and tick the
        // screen's header, which is what this test checks.
        CategoryAdapter adapter = new CategoryAdapter(screen, listed, new CategoryListUtility());
        new CategoryListUtility().deSelectAll(listed);
        for (int position = 0; position < listed.size(); position++) {
            CheckBox row = adapter.getView(position, null, list).findViewById(R.id.cbCategory);
            assertFalse(row.isChecked());
            row.setChecked(true);
            assertTrue(listed.get(position).isSelected());
            // The header becomes ticked only when the last row makes every category selected.
            assertEquals(position == listed.size() - 1, header(screen).isChecked());
        }
        // A recycled row writes into the category it now shows.
        View recycled = adapter.getView(0, null, list);
        // Rebinds the view made for row 0 to position 3. Unticking it must change entry 3 and
        // leave entry 0 as it was.
        adapter.getView(3, recycled, list);
        ((CheckBox) recycled.findViewById(R.id.cbCategory)).setChecked(false);
        assertFalse(listed.get(3).isSelected());
        assertTrue(listed.get(0).isSelected());
        assertFalse(header(screen).isChecked());
    }
}
