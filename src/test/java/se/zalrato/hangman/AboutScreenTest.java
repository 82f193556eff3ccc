/*
 * Opens the about screen through MainActivity's menu and checks the intent each link button
 * starts. The package manager is tried in three states: unchecked, with only a browser that
 * accepts https links, and with nothing that accepts them. Each click is read back from the
 * application's queue of started activities, so a null result means the click started nothing.
 */
package se.zalrato.hangman;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * The about screen, opened from the main menu: the version and the four links.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {
    /**
     * Shadow of the about screen's application. It is set once the screen is built, and click
     * reads from it.
     */
    private ShadowApplication application;

    /**
     * Clicks the button and returns the next started activity, or null when the click started
     * none.
     */
    private Intent click(AboutActivity about, int button) {
        about.findViewById(button).performClick();
        return application.getNextStartedActivity();
    }

    @Test
    public void theAboutScreenShowsTheVersionAndOpensItsLinks() throws Exception {
        Host.newProcess();
        MainActivity main = Host.launch().get();
        Host.menu(main, R.id.action_about);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), opened.getComponent().getClassName());
        // Builds the about screen from the same intent that MainActivity started.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, opened).setup().get();
        application = shadowOf(about.getApplication());
        assertEquals("Version 3.21", Host.text(about, R.id.version));

        // The web link with the package name appended. Both the store intent and the browser
        // fallback must carry this link.
        String rate = about.getString(R.string.link_market_web) + "se.zalrato.hangman";
        Intent store = click(about, R.id.bRate);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(rate, store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        Intent privacy = click(about, R.id.bPrivacy);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(about.getString(R.string.privacy_link), privacy.getDataString());
        Intent mail = click(about, R.id.bContactUs);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{about.getString(R.string.email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(about.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // With no store app the links open in a browser, and with no app at all a toast tells so.
        application.checkActivities(true);
        // Once checkActivities is on, an intent that no registered activity resolves starts
        // nothing. Registering this component for https views leaves the web links resolvable,
        // while the store and mail intents are not.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(about.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(about.getPackageManager()).addIntentFilterForActivity(browser, web);
        Intent page = click(about, R.id.bRate);
        assertEquals(rate, page.getDataString());
        // A null package shows that the plain web link was used instead of the store intent.
        assertNull(page.getPackage());
        Intent apps = click(about, R.id.bMoreApps);
        assertEquals(about.getString(R.string.link_all_apps_web), apps.getDataString());
        assertNull(apps.getPackage());
        // No activity accepts the mailto intent, so nothing is started and the failure toast is
        // shown.
        assertNull(click(about, R.id.bContactUs));
        assertEquals(about.getString(R.string.link_failed), ShadowToast.getTextOfLatestToast());

        // With the browser removed as well, even the privacy web link resolves to nothing.
        shadowOf(about.getPackageManager()).removeActivity(browser);
        // Resets the toast record, so the next assertion sees only a toast from this click.
        ShadowToast.reset();
        assertNull(click(about, R.id.bPrivacy));
        assertEquals(about.getString(R.string.link_failed), ShadowToast.getTextOfLatestToast());

        // Pressing the up arrow must finish the screen.
        Host.up(about);
        assertTrue(about.isFinishing());
    }
}
