package se.zalrato.hangman;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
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
        Categories.testHelperDeleteInstance();
        Field instance = DatabaseHandler.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        runUntil(() -> activity.<android.widget.TextView>findViewById(R.id.tvCategory).length() > 0);
        return controller;
    }

    /**
     * Runs the main looper, giving the database threads time, until the condition holds.
     */
    static void runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
