/*
 * Sets its toolbar as the action bar with an up arrow. It handles only that arrow itself and
 * passes every other menu item to the superclass.
 */
package se.zalrato.hangman;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Categories screen. It shows CategoryFragment under the toolbar. The up arrow returns RESULT_OK,
 * so MainActivity refreshes the deck and the score; the system back leaves the result cancelled.
 */
public class CategoryActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // The window behind the layout is painted in the dark primary color.
        getWindow().setBackgroundDrawableResource(R.color.colorPrimaryDark);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when no action bar is attached, and this check keeps
        // setup from throwing in that case.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The result is set before finish so that the caller receives it.
            setResult(Activity.RESULT_OK);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
