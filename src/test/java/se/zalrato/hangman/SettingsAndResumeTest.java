/*
 * Checks that the sound and keyboard settings chosen in the menu apply at once and are stored, and
 * that a game in progress comes back after the screen is stopped and launched again. relaunch
 * pauses and stops the activity, waits until the database row with id 1 holds the same used
 * letters as the live game, and only then starts a new process and launch, so the new screen reads
 * the saved game. stored reads the settings row the same way, falling back to a default AppSetting
 * while none is saved. The JVM default locale is kept and put back after each test because one
 * test switches it to Swedish.
 */
package se.zalrato.hangman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

import io.reactivex.schedulers.Schedulers;

/**
 * The settings chosen in the main menu, and the game kept across a stop and a new launch.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndResumeTest {
    /**
     * Captured when the test object is built, before any test changes it, and restored in
     * tearDown.
     */
    private final Locale locale = Locale.getDefault();
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        main = Host.launch();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    /**
     * Stops the game screen, as leaving the app does, and launches it again in a new process.
     */
    private void relaunch() throws Exception {
        main.pause().stop();
        // The private appDatabase field of the DatabaseHandler instance, read by its name.
        AppDatabase database = Host.field(DatabaseHandler.getInstance(main.get()), "appDatabase");
        Host.runUntil(() -> {
            try {
                // Queries on the io scheduler and blocks; an error, as when no row is stored yet,
                // counts as not yet saved and the wait goes on.
                return database.gameDao().findById(1).subscribeOn(Schedulers.io()).blockingGet()
                        .theWord.getUsedLetters().equals(Host.game(main.get()).theWord.getUsedLetters());
            } catch (RuntimeException notYetStored) {
                return false;
            }
        });
        // Only once the save is seen is the old process dropped, so the new launch cannot read an
        // older game.
        Host.newProcess();
        main = Host.launch();
    }

    /**
     * The stored setting, or the default one while none is stored yet.
     */
    private AppSetting stored() {
        AppDatabase database = Host.field(DatabaseHandler.getInstance(main.get()), "appDatabase");
        // onErrorReturnItem turns a missing row into a default AppSetting, so the wait loops can
        // poll before the first save.
        return database.appSettingDao().findById(1).subscribeOn(Schedulers.io()).onErrorReturnItem(new AppSetting()).blockingGet();
    }

    private TheWord word() {
        return Host.game(main.get()).theWord;
    }

    @Test
    public void soundCanBeTurnedOffAndOn() throws Exception {
        assertTrue(Host.menuItem(main.get(), R.id.action_sound_on).isChecked());
        Host.menu(main.get(), R.id.action_sound_off);
        // Waits until the stored setting reads off; the next hit must then play no sound.
        Host.runUntil(() -> !stored().isSoundOn());
        Host.click(main.get(), word().getRemainingLetters().charAt(0));
        assertFalse(Host.sounds(main.get()).wasResourcePlayed(R.raw.right));

        relaunch();
        // The off setting comes back from storage and keeps misses silent until sound is turned on
        // again.
        assertTrue(Host.menuItem(main.get(), R.id.action_sound_off).isChecked());
        Host.miss(main.get(), 1);
        assertFalse(Host.sounds(main.get()).wasResourcePlayed(R.raw.wrong));
        Host.menu(main.get(), R.id.action_sound_on);
        Host.miss(main.get(), 1);
        assertTrue(Host.sounds(main.get()).wasResourcePlayed(R.raw.wrong));
        Host.runUntil(() -> stored().isSoundOn());
    }

    @Test
    public void theKeyboardLayoutChangesAtOnceAndIsKept() throws Exception {
        assertTrue(Host.menuItem(main.get(), R.id.action_abcdef).isChecked());
        char hit = word().getRemainingLetters().charAt(0);
        Host.click(main.get(), hit);
        Host.miss(main.get(), 1);
        char miss = word().getMissLetters().charAt(0);

        // Switching to QWERTY rebuilds the keys at once while keeping each guessed key's state and
        // the miss key disabled.
        Host.menu(main.get(), R.id.action_qwerty);
        assertEquals("QWERTYUIOP ASDFGHJKL ZXCVBNM", Host.keyboard(main.get()));
        assertEquals(MyButton.State.CORRECT, Host.field(Host.key(main.get(), hit), "state"));
        assertEquals(MyButton.State.WRONG, Host.field(Host.key(main.get(), miss), "state"));
        assertFalse(Host.key(main.get(), miss).isEnabled());
        Host.runUntil(() -> stored().isKeyboardQwerty());

        relaunch();
        assertTrue(Host.menuItem(main.get(), R.id.action_qwerty).isChecked());
        assertEquals("QWERTYUIOP ASDFGHJKL ZXCVBNM", Host.keyboard(main.get()));
        Host.menu(main.get(), R.id.action_abcdef);
        assertEquals("ABCDEFGHI JKLMNOPQR STUVWXYZ", Host.keyboard(main.get()));
    }

    @Test
    public void theGameIsResumedAfterAStop() throws Exception {
        // Builds one win with its diamond, one loss, and a current word with one hit and two
        // misses, all of which must return after the relaunch.
        Host.win(main.get());
        Host.pass(3500);
        main.get().findViewById(R.id.bNext).performClick();
        Host.idle();
        Host.miss(main.get(), 10);
        main.get().findViewById(R.id.bNext).performClick();
        Host.idle();
        char hit = word().getRemainingLetters().charAt(0);
        Host.click(main.get(), hit);
        Host.miss(main.get(), 2);
        char miss = word().getMissLetters().charAt(0);
        String category = Host.text(main.get(), R.id.tvCategory);
        String shown = Host.text(main.get(), R.id.tvWord);

        relaunch();
        assertEquals(category, Host.text(main.get(), R.id.tvCategory));
        assertEquals(shown, Host.text(main.get(), R.id.tvWord));
        assertEquals(MyButton.State.CORRECT, Host.field(Host.key(main.get(), hit), "state"));
        assertEquals(MyButton.State.WRONG, Host.field(Host.key(main.get(), miss), "state"));
        assertEquals(2, Host.manLevel(main.get()));
        assertEquals("1", Host.text(main.get(), R.id.tvWon));
        assertEquals("1", Host.text(main.get(), R.id.tvLost));
        assertEquals("1", Host.text(main.get(), R.id.tvDiamond));
        // The two misses mean the resumed word is no longer flawless.
        assertFalse(Host.game(main.get()).isWordFlawless());

        // A finished word is shown finished.
        Host.miss(main.get(), 8);
        // The eight misses bring the total to 2 + 8 = 10, so the word is lost before the stop and
        // must come back revealed, with Next shown and the keyboard hidden.
        relaunch();
        assertEquals(word().getWord(), Host.text(main.get(), R.id.tvWord));
        assertEquals(10, Host.manLevel(main.get()));
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.bNext).getVisibility());
        assertEquals(View.INVISIBLE, main.get().findViewById(R.id.clKeyboard).getVisibility());
    }

    @Test
    public void aWordOfAnUnselectedOrOtherLanguageCategoryIsReplaced() throws Exception {
        Host.click(main.get(), word().getRemainingLetters().charAt(0));
        CategoryEntry played = Host.field(main.get(), "currentCategoryEntry");
        // Unselects the played category and selects category 1 if the current id is 0, otherwise
        // 0, so the relaunch has to deal from another category with no used letters.
        played.setIsSelected(false);
        Categories.getInstance(main.get()).getCategory(Host.game(main.get()).getCategoryId() == 0 ? 1 : 0).setIsSelected(true);
        relaunch();
        assertNotEquals(played.getID(), Host.game(main.get()).getCategoryId());
        assertEquals("", word().getUsedLetters());

        Host.click(main.get(), word().getRemainingLetters().charAt(0));
        // With the default locale switched to Swedish, the saved English word is replaced on
        // relaunch by a fresh word from a Swedish category.
        Locale.setDefault(new Locale("sv", "SE"));
        relaunch();
        assertEquals("sv", ((CategoryEntry) Host.field(main.get(), "currentCategoryEntry")).getLanguage());
        assertEquals("", word().getUsedLetters());
    }
}
