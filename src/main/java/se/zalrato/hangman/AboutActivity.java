/*
 * Shows an about screen whose four buttons open a store listing, a list of apps, a privacy page or
 * an email draft, each through an implicit intent. onClick routes taps by view id. The two store
 * buttons first try an intent restricted to one app package, then fall back to the same link
 * opened by any handler. Every launch goes through myStartActivity, so a missing handler becomes a
 * false return or a short toast instead of a crash.
 */
package se.zalrato.hangman;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getWindow().setBackgroundDrawableResource(R.color.colorPrimaryDark);

        // Registering this activity as the listener for all four buttons sends every tap to
        // onClick, which tells them apart by id.
        findViewById(R.id.bRate).setOnClickListener(this);
        findViewById(R.id.bMoreApps).setOnClickListener(this);
        findViewById(R.id.bPrivacy).setOnClickListener(this);
        findViewById(R.id.bContactUs).setOnClickListener(this);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        // The toolbar must be installed as the support action bar before getSupportActionBar
        // returns it; the up arrow it enables arrives in onOptionsItemSelected as
        // android.R.id.home.
        setSupportActionBar(myToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // If the package lookup fails, the version label keeps the text it has in the layout.
        try {
            String version = getResources().getString(R.string.version) + " " +
                    getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.version)).setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns false instead of propagating ActivityNotFoundException when no installed app handles
     * the intent, so callers can choose a fallback.
     */
    private boolean myStartActivity(Intent aIntent) {
        try {
            startActivity(aIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bRate) {
            // Both attempts use the same web link: first restricted to the store package, then
            // left open to any app that handles it.
            if (!openGooglePlay(getString(R.string.link_market_web) + getPackageName())) {
                openWebPage(getString(R.string.link_market_web) + getPackageName());
            }
        } else if (id == R.id.bMoreApps) {
            if (!openGooglePlay(getString(R.string.link_all_apps_web))) {
                openWebPage(getString(R.string.link_all_apps_web));
            }
        } else if (id == R.id.bPrivacy) {
            openWebPage(getString(R.string.privacy_link));
        } else if (id == R.id.bContactUs) {
            sendEmail();
        }
    }

    private boolean openGooglePlay(String aMarketLink) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(aMarketLink));
        intent.setPackage("com.android.vending");
        return myStartActivity(intent);
    }

    private void openWebPage(String aWebPage) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(aWebPage));
        // Clearing the package lets any app that handles the URI open it, such as a browser.
        intent.setPackage(null);
        if (!myStartActivity(intent)) {
            Toast.makeText(this, getString(R.string.link_failed), Toast.LENGTH_SHORT).show();
        }
    }

    private void sendEmail() {
        String[] recipients = new String[]{getString(R.string.email)};
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps; the recipient
        // and subject come from the extras.
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        if (!myStartActivity(intent)) {
            Toast.makeText(this, getString(R.string.link_failed), Toast.LENGTH_SHORT).show();
        }
    }
}
