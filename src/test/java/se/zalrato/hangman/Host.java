/*
 * Helpers shared by the Robolectric tests, working on two clocks. runUntil polls on wall time,
 * running the main looper and sleeping so that background database threads can post their results.
 * idle and pass move the main looper forward in 16 ms frames. launch lets frames draw freely until
 * the first category name shows, then pauses the choreographer, so from then on time moves only
 * through these helpers. Views and private fields are reached by id or by reflection. UI actions
 * idle afterward, so their effects are in place for the next assertion.
 */
package se.zalrato.hangman;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Does the host's part for the tests and StartApp: starts MainActivity as Android does and lets
 * the main looper run until the database results have arrived.
 */
final class Host {
    private Host() {
    }

    /**
     * Drops the process-wide singletons, as a new process would.
     */
    static void newProcess() throws Exception {
        // Both singletons are cleared, so the next use of Categories or DatabaseHandler builds
        // them again from storage.
        Categories.testHelperDeleteInstance();
        // The handler's static field is private, so it is cleared by reflection; if the field is
        // renamed, this line throws.
        Field instance = DatabaseHandler.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static ActivityController<MainActivity> launch() {
        // A new launch draws its frames as on a device.
        ShadowChoreographer.setPaused(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The category name is filled in only after the game's data arrive from the database. A
        // nonempty text therefore means loading has finished.
        runUntil(() -> activity.<TextView>findViewById(R.id.tvCategory).length() > 0);
        // From here on time moves only as the test says, animations included.
        ShadowChoreographer.setPaused(true);
        return controller;
    }

    /**
     * Runs the main looper, giving the database threads time, until the condition holds.
     */
    static void runUntil(BooleanSupplier condition) {
        // A 10 second wall-clock limit, so the loop throws instead of hanging when the condition
        // never holds.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // A short sleep that gives the database threads time to run before the looper is
                // drained again.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Reads a private field of the app's own code, for what the screen does not show.
     */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            // getDeclaredField searches only the owner's own class, not its superclasses.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            // An unchecked cast: if T is wrong, the caller gets a ClassCastException.
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Game game(MainActivity activity) {
        return field(activity, "game");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The visible key that shows the letter, or null.
     */
    static MyButton key(Activity activity, char letter) {
        // Key ids follow the form b<column>_row<row>, 3 rows of 11. Hidden keys are skipped, so a
        // keyboard with fewer letters still matches.
        for (int row = 1; row <= 3; row++) {
            for (int column = 1; column <= 11; column++) {
                int id = activity.getResources().getIdentifier("b" + column + "_row" + row, "id", activity.getPackageName());
                MyButton key = activity.findViewById(id);
                if (key.getVisibility() == View.VISIBLE && key.getText().toString().equals(String.valueOf(letter))) {
                    return key;
                }
            }
        }
        return null;
    }

    /**
     * The keys' letters row by row, rows split by a space.
     */
    static String keyboard(Activity activity) {
        StringBuilder keys = new StringBuilder();
        for (int row = 1; row <= 3; row++) {
            for (int column = 1; column <= 11; column++) {
                int id = activity.getResources().getIdentifier("b" + column + "_row" + row, "id", activity.getPackageName());
                TextView key = activity.findViewById(id);
                if (key.getVisibility() == View.VISIBLE) {
                    keys.append(key.getText());
                }
            }
            // A space goes after rows 1 and 2 only, with none at the end.
            keys.append(row < 3 ? " " : "");
        }
        return keys.toString();
    }

    static void click(Activity activity, char letter) {
        // Throws NullPointerException when no visible key shows the letter.
        key(activity, letter).performClick();
        idle();
    }

    /**
     * Lets a moment pass: the tasks and frames due run, animations do not end.
     */
    static void idle() {
        pass(100);
    }

    /**
     * Lets the time pass frame by frame.
     */
    static void pass(long millis) {
        // Advances in 16 ms steps, with a shorter last step: pass(40) runs 16, 16, then 8.
        for (long passed = 0; passed < millis; passed += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, millis - passed)));
        }
    }

    /**
     * Guesses every letter still hidden, on the on-screen keyboard.
     */
    static void win(MainActivity activity) {
        // Letters already guessed are skipped so no key is pressed twice. The game is read again
        // on every turn.
        for (char letter : game(activity).theWord.getRemainingLetters().toCharArray()) {
            if (game(activity).theWord.isLetterUnused(String.valueOf(letter))) {
                click(activity, letter);
            }
        }
    }

    /**
     * Guesses letters of the keyboard that are not in the word.
     */
    static void miss(MainActivity activity, int times) {
        for (char letter : keyboard(activity).replace(" ", "").toCharArray()) {
            // Presses only letters that are not in the word and not yet used. It stops after the
            // given number of presses or when the keyboard runs out of letters.
            if (times > 0 && !game(activity).theWord.getWord().contains(String.valueOf(letter))
                    && game(activity).theWord.isLetterUnused(String.valueOf(letter))) {
                click(activity, letter);
                times--;
            }
        }
    }

    static int manLevel(Activity activity) {
        return ((ImageView) activity.findViewById(R.id.ivManLevels)).getDrawable().getLevel();
    }

    /**
     * The text of the snackbar shown in the parent, or null.
     */
    static String snackbar(View parent) {
        View text = parent.findViewById(com.google.android.material.R.id.snackbar_text);
        // Returns null when there is no snackbar text view or when it is not shown.
        return text == null || !text.isShown() ? null : ((TextView) text).getText().toString();
    }

    /**
     * Chooses the menu item through the activity, as the toolbar's menu does.
     */
    static void menu(Activity activity, int id) {
        // Passes the toolbar's own item to onMenuItemSelected, so the activity's menu handling
        // runs as it would on a tap.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem(activity, id));
        idle();
    }

    /**
     * The toolbar's menu item, as the activity prepares it now.
     */
    static MenuItem menuItem(Activity activity, int id) {
        // Invalidating first rebuilds the menu, so the items the activity shows or hides are
        // current.
        activity.invalidateOptionsMenu();
        idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    static ShadowSoundPool sounds(MainActivity activity) {
        return shadowOf((SoundPool) field(activity, "soundPool"));
    }

    /**
     * Presses the toolbar's up arrow.
     */
    static void up(Activity activity) {
        idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The up arrow is the toolbar's ImageButton child; every such child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
    }
}
