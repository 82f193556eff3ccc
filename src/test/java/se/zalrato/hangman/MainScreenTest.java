/*
 * Drives the main game screen as a player would and checks what is shown and heard: the masked
 * word, on-screen and hardware keys, misses building the man up to a loss at ten, a win, diamonds,
 * the score and the Wikipedia link. setUp starts a new process and launches MainActivity before
 * every test, so each test begins on a fresh word with no guesses. The small helpers read the
 * game's current word, the current category, a key's state or a view's place in the window. Most
 * clicks are followed by Host.idle() or Host.pass(ms) before the assertions read the screen.
 */
package se.zalrato.hangman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * The main screen's jobs, played as a player plays them.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The screen under test; it is replaced in every setUp, so nothing carries from one test to
     * the next.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The new process comes before the launch so the launch does not see state left by an
        // earlier test.
        Host.newProcess();
        activity = Host.launch().get();
    }

    /**
     * Read anew on each call, so a test sees the word that Next or the diamond counter has just
     * dealt.
     */
    private TheWord word() {
        return Host.game(activity).theWord;
    }

    /**
     * Reads the activity's private currentCategoryEntry field by its name, so renaming that field
     * breaks these tests.
     */
    private CategoryEntry category() {
        return Host.field(activity, "currentCategoryEntry");
    }

    /**
     * A key's state (NORMAL, CORRECT or WRONG in these tests), read from the private state field
     * of the button found for the letter.
     */
    private MyButton.State state(char letter) {
        return Host.field(Host.key(activity, letter), "state");
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Where the view stands in the window, as laid out at the last frame.
     */
    private Rect inWindow(int id) {
        View view = activity.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // getLocationInWindow fills at with left and top; a view at (16, 200) that is 100 wide and
        // 40 high gives Rect(16, 200, 116, 240).
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    @Test
    public void startShowsAWordOfASelectedCategory() {
        // The shown category must match a selected English entry of the current list; the loop ORs
        // each match, so one entry is enough.
        String name = Host.text(activity, R.id.tvCategory);
        boolean found = false;
        for (CategoryEntry entry : Categories.getInstance(activity).getCurrentCategoriesBasedOnLanguage()) {
            found |= entry.getName().equals(name) && entry.isSelected() && entry.getLanguage().equals("en");
        }
        assertTrue(name, found);
        String shown = Host.text(activity, R.id.tvWord);
        // Every character but a space becomes an en dash, so a word such as X-RAY SPEX shows five
        // dashes, a space and four dashes, with the hyphen masked too.
        assertEquals(word().getWord().replaceAll("[^ ]", "\u2013"), shown);
        // On this small screen too the word stands above the keys.
        assertTrue(inWindow(R.id.tvWord).bottom <= inWindow(R.id.clKeyboard).top);
        assertEquals(View.VISIBLE, visibility(R.id.clKeyboard));
        assertEquals(View.INVISIBLE, visibility(R.id.bNext));
        // The default A-to-Z layout in rows of nine, nine and eight keys, with the rows joined by
        // spaces.
        assertEquals("ABCDEFGHI JKLMNOPQR STUVWXYZ", Host.keyboard(activity));
    }

    @Test
    public void theMenuIsReadyOnceTheDataHaveArrived() {
        // The database's results reach the screen only after it has prepared its menu.
        TestScheduler late = new TestScheduler();
        // Every main-thread scheduler RxAndroid hands out becomes the TestScheduler, so the
        // database results stay queued until triggerActions runs them.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> late);
        try {
            MainActivity started = Robolectric.buildActivity(MainActivity.class).setup().get();
            Host.idle();
            Toolbar toolbar = started.findViewById(R.id.toolbar);
            // While the results are still queued, the categories item is disabled.
            assertFalse(toolbar.getMenu().findItem(R.id.action_categories).isEnabled());
            // Repeats triggerActions until the category name is no longer empty, which marks that
            // the data reached the screen.
            Host.runUntil(() -> {
                late.triggerActions();
                return Host.text(started, R.id.tvCategory).length() > 0;
            });
            Host.idle();
            assertTrue(toolbar.getMenu().findItem(R.id.action_categories).isEnabled());
        } finally {
            // Reset in finally so that a failed assertion cannot leave the TestScheduler in place
            // for later tests.
            RxAndroidPlugins.reset();
        }
    }

    @Test
    public void aKeyboardGivenItsLayoutBeforeItsViewAnswers() {
        // The layout is set on a fresh fragment before it is attached; once its view exists, the
        // first key of the first row must still read Q and still guess into the game.
        KeyboardFragment keyboard = new KeyboardFragment();
        keyboard.setKeyboardLayout("en", true);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.clMainActivity, keyboard).commitNow();
        MyButton q = keyboard.getView().findViewById(R.id.b1_row1);
        assertEquals("Q", q.getText().toString());
        q.performClick();
        Host.idle();
        // The click reached the activity's current word: Q is no longer unused.
        assertFalse(word().isLetterUnused("Q"));
    }

    @Test
    public void aWordViewFromALayoutKeepsItsText() {
        // Built as layout inflation would build it, with android:text set to OAK.
        AttributeSet attributes = Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "OAK").build();
        assertEquals("OAK", new WordTextView(activity, attributes).getText().toString());
    }

    @Test
    public void onScreenKeysHitMissAndWin() {
        // The first letter still hidden is sure to be a hit.
        char hit = word().getRemainingLetters().charAt(0);
        Host.click(activity, hit);
        assertFalse(Host.key(activity, hit).isEnabled());
        assertEquals(MyButton.State.CORRECT, state(hit));
        String shown = Host.text(activity, R.id.tvWord);
        // Each position shows the hit letter exactly where the word has it; every other position
        // stays masked.
        for (int i = 0; i < shown.length(); i++) {
            assertEquals(word().getWord().charAt(i) == hit, shown.charAt(i) == hit);
        }
        assertTrue(Host.sounds(activity).wasResourcePlayed(R.raw.right));

        // The miss is read back from the word's miss letters because the test does not pick it.
        Host.miss(activity, 1);
        char miss = word().getMissLetters().charAt(0);
        assertFalse(Host.key(activity, miss).isEnabled());
        assertEquals(MyButton.State.WRONG, state(miss));
        // A single miss raises the man to level 1.
        assertEquals(1, Host.manLevel(activity));
        assertTrue(Host.sounds(activity).wasResourcePlayed(R.raw.wrong));

        // After a win the man is at 11, the happy state, the keyboard hides, Next appears, and the
        // fully shown word stays enabled so it can be clicked.
        Host.win(activity);
        assertEquals("1", Host.text(activity, R.id.tvWon));
        assertEquals(1, category().getWon());
        assertEquals(11, Host.manLevel(activity));
        assertEquals(View.VISIBLE, visibility(R.id.ivManAnimation));
        assertEquals(View.INVISIBLE, visibility(R.id.clKeyboard));
        assertEquals(View.VISIBLE, visibility(R.id.bNext));
        assertTrue(activity.findViewById(R.id.tvWord).isEnabled());
        assertEquals(word().getWord(), Host.text(activity, R.id.tvWord));
        // Layout has to settle before the word and the Next button can be checked not to overlap.
        Host.idle();
        assertFalse(Rect.intersects(inWindow(R.id.tvWord), inWindow(R.id.bNext)));
        assertTrue(Host.sounds(activity).wasResourcePlayed(R.raw.success));
    }

    @Test
    public void tenMissesLoseTheWord() {
        // Nine misses still leave the keyboard up; only the tenth ends the word as lost, at man
        // level 10.
        Host.miss(activity, 9);
        assertEquals(9, Host.manLevel(activity));
        assertEquals(View.VISIBLE, visibility(R.id.clKeyboard));
        Host.miss(activity, 1);
        assertEquals("1", Host.text(activity, R.id.tvLost));
        assertEquals(1, category().getLost());
        assertEquals(10, Host.manLevel(activity));
        assertEquals(word().getWord(), Host.text(activity, R.id.tvWord));
        assertEquals(View.INVISIBLE, visibility(R.id.clKeyboard));
        assertEquals(View.VISIBLE, visibility(R.id.bNext));
        assertTrue(Host.sounds(activity).wasResourcePlayed(R.raw.lost));
    }

    private boolean keyUp(int keyCode, int metaState) {
        // Only a key-up, carrying the given meta state, is sent straight to onKeyUp; the return
        // value tells whether the activity took the key.
        boolean handled = activity.onKeyUp(keyCode, new KeyEvent(0, 0, KeyEvent.ACTION_UP, keyCode, 0, metaState));
        Host.idle();
        return handled;
    }

    /**
     * A key-up of a Swedish keyboard's letter.
     */
    private static KeyEvent swedishKey(char letter) {
        // KEYCODE_UNKNOWN with getUnicodeChar overridden stands for a key a Swedish layout sends,
        // so the activity has to go by the character and not the key code.
        return new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_UNKNOWN) {
            @Override
            public int getUnicodeChar() {
                return letter;
            }
        };
    }

    @Test
    public void hardwareKeysGuessLetters() {
        char hit = word().getRemainingLetters().charAt(0);
        // A to Z have consecutive key codes, so a letter maps by its offset from KEYCODE_A: C
        // gives KEYCODE_A + 2.
        int keyCode = KeyEvent.KEYCODE_A + hit - 'A';
        assertTrue(keyUp(keyCode, 0));
        assertEquals(MyButton.State.CORRECT, state(hit));
        String used = word().getUsedLetters();
        // A used letter, in either case, and a key that is no letter are passed on.
        assertFalse(keyUp(keyCode, KeyEvent.META_SHIFT_ON));
        assertFalse(keyUp(KeyEvent.KEYCODE_5, 0));
        // Neither refused key added to the used letters.
        assertEquals(used, word().getUsedLetters());

        // Steps up from A to the first letter that is neither in the word nor the hit, so the
        // guess is a sure miss; the shift state does not stop a new letter.
        char other = 'A';
        while (word().getWord().indexOf(other) >= 0 || other == hit) {
            other++;
        }
        assertTrue(keyUp(KeyEvent.KEYCODE_A + other - 'A', KeyEvent.META_SHIFT_ON));
        assertEquals(MyButton.State.WRONG, state(other));
        // Å Ä Ö only while the category is Swedish.
        assertFalse(activity.onKeyUp(0, swedishKey('ö')));

        // Once the word is won, even an unused letter is refused and leaves the used letters as
        // they were.
        Host.win(activity);
        used = word().getUsedLetters();
        char unused = 'A';
        while (!word().isLetterUnused(String.valueOf(unused))) {
            unused++;
        }
        assertFalse(keyUp(KeyEvent.KEYCODE_A + unused - 'A', 0));
        assertEquals(used, word().getUsedLetters());
    }

    @Test
    public void nextAndTheDiamondCounterDealANewWord() {
        // The miss comes first, so the following win is not flawless and earns no diamond.
        Host.miss(activity, 1);
        Host.win(activity);
        int wordId = Host.game(activity).getWordId();
        int categoryId = Host.game(activity).getCategoryId();
        next();
        // The dealt word differs from the last one in word or category.
        assertFalse(Host.game(activity).isWordAndCategorySameAsLastTime(wordId, categoryId));
        assertEquals(0, Host.manLevel(activity));
        assertEquals(View.INVISIBLE, visibility(R.id.ivManAnimation));
        assertEquals(View.VISIBLE, visibility(R.id.clKeyboard));
        assertEquals(View.INVISIBLE, visibility(R.id.bNext));
        // Every key of the layout is enabled again and back to NORMAL.
        for (char letter : Host.keyboard(activity).replace(" ", "").toCharArray()) {
            assertTrue(Host.key(activity, letter).isEnabled());
            assertEquals(MyButton.State.NORMAL, state(letter));
        }
        assertEquals(word().getWord().replaceAll("[^ ]", "\u2013"), Host.text(activity, R.id.tvWord));

        Host.miss(activity, 10);
        wordId = Host.game(activity).getWordId();
        categoryId = Host.game(activity).getCategoryId();
        // Clicking the diamond counter after a lost word also deals a fresh word with no used
        // letters.
        activity.findViewById(R.id.tvDiamond).performClick();
        Host.idle();
        assertEquals("", word().getUsedLetters());
        assertFalse(Host.game(activity).isWordAndCategorySameAsLastTime(wordId, categoryId));
        assertEquals(View.VISIBLE, visibility(R.id.clKeyboard));
    }

    private void next() {
        activity.findViewById(R.id.bNext).performClick();
        Host.idle();
    }

    @Test
    public void wonWordsEarnDiamonds() {
        View snackbarParent = activity.findViewById(R.id.clSnackbar);
        Host.win(activity);
        // A flawless win shows this snackbar; after 3500 ms it is gone and the counter reads 1.
        assertEquals(" 1 DIAMOND - FLAWLESS", Host.snackbar(snackbarParent));
        Host.pass(3500);
        assertNull(Host.snackbar(snackbarParent));
        assertEquals("1", Host.text(activity, R.id.tvDiamond));
        // A loss breaks the run: five more wins are needed.
        next();
        Host.miss(activity, 10);
        // Five flawless wins after the loss: each shows the flawless snackbar, and after the fifth
        // a second snackbar announces five in a row, giving 1 + 5 + 1 = 7 diamonds.
        for (int words = 1; words <= 5; words++) {
            next();
            Host.win(activity);
            assertEquals(" 1 DIAMOND - FLAWLESS", Host.snackbar(snackbarParent));
            Host.pass(3500);
            // After the fifth win the five-in-a-row snackbar is still to come, so the null check
            // is skipped then.
            if (words < 5) {
                assertNull(Host.snackbar(snackbarParent));
            }
        }
        assertEquals(" 1 DIAMOND - FIVE IN A ROW", Host.snackbar(snackbarParent));
        Host.pass(3500);
        assertNull(Host.snackbar(snackbarParent));
        assertEquals("7", Host.text(activity, R.id.tvDiamond));

        // A word won with a miss earns nothing.
        next();
        Host.miss(activity, 1);
        Host.win(activity);
        assertNull(Host.snackbar(snackbarParent));
    }

    @Test
    public void aDiamondRevealsAHiddenLetter() {
        // With no diamonds the item reveals nothing and is disabled.
        Host.menu(activity, R.id.action_use_a_diamond);
        assertEquals("", word().getUsedLetters());
        assertFalse(Host.menuItem(activity, R.id.action_use_a_diamond).isEnabled());

        Host.win(activity);
        Host.pass(3500);
        assertEquals("1", Host.text(activity, R.id.tvDiamond));
        // On a finished word the item stays disabled even with a diamond; a new word from Next
        // enables it.
        assertFalse(Host.menuItem(activity, R.id.action_use_a_diamond).isEnabled());
        next();
        assertTrue(Host.menuItem(activity, R.id.action_use_a_diamond).isEnabled());

        // Spending the diamond drops the counter to 0 at once, but the letter appears only later:
        // by 1300 ms exactly one hit letter is set, marked CORRECT and shown.
        Host.menu(activity, R.id.action_use_a_diamond);
        assertEquals("0", Host.text(activity, R.id.tvDiamond));
        assertEquals("", word().getUsedLetters());
        Host.pass(1300);
        String hits = word().getHitLetters();
        assertEquals(1, hits.length());
        assertEquals(MyButton.State.CORRECT, state(hits.charAt(0)));
        assertTrue(Host.text(activity, R.id.tvWord).indexOf(hits.charAt(0)) >= 0);
    }

    @Test
    public void rewardedVideoEarnsADiamondEachTime() {
        View snackbarParent = activity.findViewById(R.id.clSnackbar);
        // Each rewarded video adds one diamond, so after its snackbar the counter equals the loop
        // count.
        for (int times = 1; times <= 2; times++) {
            Host.menu(activity, R.id.action_reward_ads_diamond);
            assertEquals(" 1 DIAMOND - REWARDED VIDEO", Host.snackbar(snackbarParent));
            Host.pass(3500);
            assertEquals(String.valueOf(times), Host.text(activity, R.id.tvDiamond));
        }
    }

    @Test
    public void clearingTheScoreCanBeUndone() {
        View snackbarParent = activity.findViewById(R.id.clSnackbar);
        Host.win(activity);
        Host.pass(3500);
        CategoryEntry won = category();

        // Clearing first shows an undo snackbar; its action restores the won count on the same
        // entry object.
        Host.menu(activity, R.id.action_discard);
        assertEquals(activity.getString(R.string.clear_score), Host.snackbar(snackbarParent));
        snackbarParent.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Host.pass(1000);
        assertEquals("1", Host.text(activity, R.id.tvWon));
        assertEquals(1, won.getWon());

        // Left to time out, the clear takes effect on screen, on the entry and in the database.
        Host.menu(activity, R.id.action_discard);
        Host.pass(3500);
        assertEquals("0", Host.text(activity, R.id.tvWon));
        assertEquals("0", Host.text(activity, R.id.tvLost));
        assertEquals(0, won.getWon());
        // A probe entry with won set to 5 shows that readCategory overwrote it from storage with
        // 0.
        CategoryEntry stored = new CategoryEntry(won.getID(), "", "en", Level.LEVEL_EASY);
        stored.setWon(5);
        new CategoryDb(activity).readCategory(stored);
        assertEquals(0, stored.getWon());
    }

    @Test
    public void aFinishedWordOpensInWikipedia() {
        // While the word is still being played, clicking it starts nothing.
        activity.findViewById(R.id.tvWord).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Host.miss(activity, 10);
        activity.findViewById(R.id.tvWord).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The link is the English Wikipedia page for the word, lower-cased under Locale.US.
        assertEquals("https://en.wikipedia.org/wiki/" + word().getWord().toLowerCase(java.util.Locale.US), intent.getData().toString());

        // checkActivities(true) makes starting an activity that nothing can handle fail, and the
        // screen answers that failure with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.tvWord).performClick();
        assertEquals(activity.getString(R.string.link_wikipedia_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "sv")
    public void aSwedishDevicePlaysSwedishWords() {
        assertTrue(category().isLanguageSwedish());
        // The Swedish alphabet in rows of ten, ten and nine ending in Å Ä Ö; QWERTY places those
        // three as a Swedish keyboard does.
        assertEquals("ABCDEFGHIJ KLMNOPQRST UVWXYZÅÄÖ", Host.keyboard(activity));
        Host.menu(activity, R.id.action_qwerty);
        assertEquals("QWERTYUIOPÅ ASDFGHJKLÖÄ ZXCVBNM", Host.keyboard(activity));
        // With a Swedish category the ö character is taken and guessed as upper-case Ö.
        assertTrue(activity.onKeyUp(0, swedishKey('ö')));
        assertFalse(word().isLetterUnused("Ö"));

        Host.win(activity);
        activity.findViewById(R.id.tvWord).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        // Swedish words are lower-cased under the sv locale and linked to the Swedish Wikipedia.
        assertEquals("https://sv.wikipedia.org/wiki/" + word().getWord().toLowerCase(new java.util.Locale("sv")), intent.getData().toString());
    }
}
