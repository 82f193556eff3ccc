/*
 * Formats a diamond reward as the amount, the plural word chosen for that amount, a dash, and a
 * description read from a string resource.
 */
package se.zalrato.hangman;

import android.content.Context;

public class Reward {
    int textResourceId;
    int amount;

    public Reward(int textResourceId, int amount) {
        this.textResourceId = textResourceId;
        this.amount = amount;
    }

    public String asString(Context context) {
        return " " + amount + " " + context.getResources().getQuantityString(R.plurals.diamonds, amount) + " - " + context.getString(textResourceId);
    }
}
