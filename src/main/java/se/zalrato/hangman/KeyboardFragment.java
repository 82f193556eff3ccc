/*
 * Shows a three-row letter keyboard plus a Next button, and reports taps to the host activity
 * through OnClickListener. setKeyboardLayout fills the keys list with one of four layouts,
 * alphabetic or QWERTY, English or Swedish, each mapping the same 33 button ids to letters or to
 * hidden blanks. The keys list and the inflated view are shared state, and whichever of
 * setKeyboardLayout and onCreateView runs second applies the letters to the buttons. Button
 * colours and enabled state then follow the game: setKeyboardButtonsStates restores them all from
 * a TheWord, while setButtonGreen and setButtonRed mark a single letter. Buttons are found by
 * letter through the keys list, so a letter missing from the current layout is ignored.
 */
package se.zalrato.hangman;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class KeyboardFragment extends Fragment implements View.OnClickListener {

    /**
     * Current layout as 33 entries, empty until setKeyboardLayout runs; it is cleared and refilled
     * on each layout change.
     */
    private final ArrayList<Key> keys = new ArrayList<>();

    /**
     * Starts as an empty string so the first call with a non-empty language counts as a change.
     */
    private String currentLanguage = "";
    private boolean currentIsQwerty = false;
    /**
     * Null until onCreateView inflates the layout; methods that touch buttons through it return
     * early while it is null.
     */
    private View layoutView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        layoutView = inflater.inflate(R.layout.fragment_keyboard, container, false);
        // A layout set before this point is put on the new view, with its listeners.
        initializeKeyboardButtons();
        initOnClickListeners();
        // Letter listeners exist only if keys were set before the view was created; otherwise
        // setKeyboardLayout must attach them later, which this flag tells it.
        isListenersSetupDone = !keys.isEmpty();
        return layoutView;
    }

    /**
     * Host activity, set in onAttach and called by onClick for every tap.
     */
    private OnClickListener callbackActivity;
    /**
     * True once letter buttons have listeners; because all four layouts use the same 33 button
     * ids, attaching once covers any later layout switch.
     */
    private boolean isListenersSetupDone = false;

    /**
     * This interface is to implement for any activity using this fragment. It's used as a callback
     * from this fragment back to its activity when the user clicked on a keyboard button.
     */
    public interface OnClickListener {
        /**
         * Called by the fragment when the user clicked on a keyboard button.
         * @param letter The letter that the user clicked on.
         */
        void onLetterClicked(char letter);
        /**
         * Called by the fragment when the user clicked on the button "Next".
         */
        void onNextClicked();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnClickListener; otherwise attaching fails with a
        // ClassCastException naming the context.
        if (context instanceof OnClickListener) {
            callbackActivity = (OnClickListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement OnClickListener");
        }
    }

    /**
     * @param language "en" for English, any other value for Swedish
     * @param isQwerty false to use the ordinary, alphabetic keyboard and true to use the Qwerty
     *                 keyboard
     */
    void setKeyboardLayout(String language, boolean isQwerty) {
        // A call with the same language and mode as the current pair does nothing, e.g. ("en",
        // false) twice leaves the buttons as they are; given the initial values, ("", false) is
        // also a no-op on the first call.
        if (!currentLanguage.equals(language) || currentIsQwerty != isQwerty) {
            // Cleared first because each layout method only appends; without it a switch would
            // leave 66 entries.
            keys.clear();
            if (language.equals("en")) {
                if (!isQwerty) setEnglishKeys();
                else setEnglishKeysQwerty();
            } else {
                if (!isQwerty) setSwedishKeys();
                else setSwedishKeysQwerty();
            }
            // Does nothing while layoutView is null; in that case onCreateView applies these keys
            // itself.
            initializeKeyboardButtons();
            // Listeners are added here only when the view was created with an empty list; if the
            // view is still null, initOnClickListeners returns early but the flag is set, and
            // onCreateView later attaches them and sets the flag again.
            if(!isListenersSetupDone) {
                initOnClickListeners();
                isListenersSetupDone = true;
            }
            // Recorded so the next call can detect a repeat of this layout.
            currentLanguage = language;
            currentIsQwerty = isQwerty;
        }
    }

    private void initializeKeyboardButtons() {
        // With no keys or no view there is nothing to update.
        if (keys.isEmpty() || layoutView == null) return;
        for (Key key : keys) {
            final MyButton button = layoutView.findViewById(key.resourceId);
            // A key id absent from the inflated layout is skipped rather than failing.
            if (button != null) {
                button.setText(key.letter);
                // Blank keys use View.GONE, so unused slots take no space in their row.
                button.setVisibility(key.visibility);
            }
        }
    }

    private void initOnClickListeners() {
        if (layoutView == null) return;
        if (!keys.isEmpty()) {
            for (Key key : keys) {
                final MyButton button = layoutView.findViewById(key.resourceId);
                if (button != null) button.setOnClickListener(this);
            }
        }
        // Next gets its listener even when no keys are set, and may get it again later, which just
        // replaces the same listener.
        AppCompatTextView bNext = layoutView.findViewById(R.id.bNext);
        bNext.setOnClickListener(this);
    }

    void setKeyboardButtonsStates(TheWord theWord) {
        // Both strings hold the letters guessed so far; each key is matched with contains, so key
        // "A" matches hitLetters "AE".
        String hitLetters = theWord.getHitLetters();
        String missLetters = theWord.getMissLetters();
        if (keys.isEmpty() || layoutView == null) return;
        for (Key key : keys) {
            MyButton button = layoutView.findViewById(key.resourceId);
            // Blank keys are skipped because every string contains the empty string, so they would
            // otherwise be marked CORRECT.
            if (button == null || key.letter.equals("")) continue;

            // Hits are checked before misses, so a letter in both strings shows as CORRECT; a
            // letter in neither is re-enabled as NORMAL, which resets buttons left from an earlier
            // word.
            if (hitLetters.contains(key.letter)) {
                button.setEnabled(false);
                button.setState(MyButton.State.CORRECT);
            } else if (missLetters.contains(key.letter)) {
                button.setEnabled(false);
                button.setState(MyButton.State.WRONG);
            } else {
                button.setEnabled(true);
                button.setState(MyButton.State.NORMAL);
            }
        }
    }

    private void showOrHideView(int visibility, int viewId) {
        // Uses getView, so before onCreateView or after the view is destroyed nothing changes.
        final View view = getView();
        if (view != null) {
            final View cl = view.findViewById(viewId);
            if (cl != null) cl.setVisibility(visibility);
        }
    }

    private boolean keyboardIsVisible = false;

    public void showKeyboard() {
        // The flag skips a repeated show; it is set even when no view exists yet, so after such a
        // call showKeyboard does nothing until hideKeyboard clears the flag.
        if (!keyboardIsVisible) {
            showOrHideView(View.VISIBLE, R.id.clKeyboard);
            keyboardIsVisible = true;
        }
    }

    public void hideKeyboard() {
        // INVISIBLE keeps the keyboard's space in the layout, unlike GONE.
        showOrHideView(View.INVISIBLE, R.id.clKeyboard);
        keyboardIsVisible = false;
    }

    /**
     * Use this method to show the button "Next".
     */
    void showNext() {
        showOrHideView(View.VISIBLE, R.id.bNext);
    }

    /**
     * Use this method to hide the button "Next".
     */
    void hideNext() {
        showOrHideView(View.INVISIBLE, R.id.bNext);
    }

    /**
     * Alphabetic Swedish layout with ten letters on each of the first two rows and U to Z followed
     * by Å, Ä and Ö on the third; the remaining slots are blank and gone.
     */
    private void setSwedishKeys() {
        keys.add(new Key(R.id.b1_row1, View.VISIBLE, "A"));
        keys.add(new Key(R.id.b2_row1, View.VISIBLE, "B"));
        keys.add(new Key(R.id.b3_row1, View.VISIBLE, "C"));
        keys.add(new Key(R.id.b4_row1, View.VISIBLE, "D"));
        keys.add(new Key(R.id.b5_row1, View.VISIBLE, "E"));
        keys.add(new Key(R.id.b6_row1, View.VISIBLE, "F"));
        keys.add(new Key(R.id.b7_row1, View.VISIBLE, "G"));
        keys.add(new Key(R.id.b8_row1, View.VISIBLE, "H"));
        keys.add(new Key(R.id.b9_row1, View.VISIBLE, "I"));
        keys.add(new Key(R.id.b10_row1, View.VISIBLE, "J"));
        keys.add(new Key(R.id.b11_row1, View.GONE, ""));
        keys.add(new Key(R.id.b1_row2, View.VISIBLE, "K"));
        keys.add(new Key(R.id.b2_row2, View.VISIBLE, "L"));
        keys.add(new Key(R.id.b3_row2, View.VISIBLE, "M"));
        keys.add(new Key(R.id.b4_row2, View.VISIBLE, "N"));
        keys.add(new Key(R.id.b5_row2, View.VISIBLE, "O"));
        keys.add(new Key(R.id.b6_row2, View.VISIBLE, "P"));
        keys.add(new Key(R.id.b7_row2, View.VISIBLE, "Q"));
        keys.add(new Key(R.id.b8_row2, View.VISIBLE, "R"));
        keys.add(new Key(R.id.b9_row2, View.VISIBLE, "S"));
        keys.add(new Key(R.id.b10_row2, View.VISIBLE, "T"));
        keys.add(new Key(R.id.b11_row2, View.GONE, ""));
        keys.add(new Key(R.id.b1_row3, View.VISIBLE, "U"));
        keys.add(new Key(R.id.b2_row3, View.VISIBLE, "V"));
        keys.add(new Key(R.id.b3_row3, View.VISIBLE, "W"));
        keys.add(new Key(R.id.b4_row3, View.VISIBLE, "X"));
        keys.add(new Key(R.id.b5_row3, View.VISIBLE, "Y"));
        keys.add(new Key(R.id.b6_row3, View.VISIBLE, "Z"));
        keys.add(new Key(R.id.b7_row3, View.VISIBLE, "Å"));
        keys.add(new Key(R.id.b8_row3, View.VISIBLE, "Ä"));
        keys.add(new Key(R.id.b9_row3, View.VISIBLE, "Ö"));
        keys.add(new Key(R.id.b10_row3, View.GONE, ""));
        keys.add(new Key(R.id.b11_row3, View.GONE, ""));
    }

    /**
     * Alphabetic English layout with nine, nine and eight letters per row; e.g. row two runs J to
     * R and its slots 10 and 11 are gone.
     */
    private void setEnglishKeys() {
        keys.add(new Key(R.id.b1_row1, View.VISIBLE, "A"));
        keys.add(new Key(R.id.b2_row1, View.VISIBLE, "B"));
        keys.add(new Key(R.id.b3_row1, View.VISIBLE, "C"));
        keys.add(new Key(R.id.b4_row1, View.VISIBLE, "D"));
        keys.add(new Key(R.id.b5_row1, View.VISIBLE, "E"));
        keys.add(new Key(R.id.b6_row1, View.VISIBLE, "F"));
        keys.add(new Key(R.id.b7_row1, View.VISIBLE, "G"));
        keys.add(new Key(R.id.b8_row1, View.VISIBLE, "H"));
        keys.add(new Key(R.id.b9_row1, View.VISIBLE, "I"));
        keys.add(new Key(R.id.b10_row1, View.GONE, ""));
        keys.add(new Key(R.id.b11_row1, View.GONE, ""));
        keys.add(new Key(R.id.b1_row2, View.VISIBLE, "J"));
        keys.add(new Key(R.id.b2_row2, View.VISIBLE, "K"));
        keys.add(new Key(R.id.b3_row2, View.VISIBLE, "L"));
        keys.add(new Key(R.id.b4_row2, View.VISIBLE, "M"));
        keys.add(new Key(R.id.b5_row2, View.VISIBLE, "N"));
        keys.add(new Key(R.id.b6_row2, View.VISIBLE, "O"));
        keys.add(new Key(R.id.b7_row2, View.VISIBLE, "P"));
        keys.add(new Key(R.id.b8_row2, View.VISIBLE, "Q"));
        keys.add(new Key(R.id.b9_row2, View.VISIBLE, "R"));
        keys.add(new Key(R.id.b10_row2, View.GONE, ""));
        keys.add(new Key(R.id.b11_row2, View.GONE, ""));
        keys.add(new Key(R.id.b1_row3, View.VISIBLE, "S"));
        keys.add(new Key(R.id.b2_row3, View.VISIBLE, "T"));
        keys.add(new Key(R.id.b3_row3, View.VISIBLE, "U"));
        keys.add(new Key(R.id.b4_row3, View.VISIBLE, "V"));
        keys.add(new Key(R.id.b5_row3, View.VISIBLE, "W"));
        keys.add(new Key(R.id.b6_row3, View.VISIBLE, "X"));
        keys.add(new Key(R.id.b7_row3, View.VISIBLE, "Y"));
        keys.add(new Key(R.id.b8_row3, View.VISIBLE, "Z"));
        keys.add(new Key(R.id.b9_row3, View.GONE, ""));
        keys.add(new Key(R.id.b10_row3, View.GONE, ""));
        keys.add(new Key(R.id.b11_row3, View.GONE, ""));
    }

    /**
     * QWERTY English layout with ten, nine and seven letters per row in the usual QWERTY order.
     */
    private void setEnglishKeysQwerty() {
        keys.add(new Key(R.id.b1_row1, View.VISIBLE, "Q"));
        keys.add(new Key(R.id.b2_row1, View.VISIBLE, "W"));
        keys.add(new Key(R.id.b3_row1, View.VISIBLE, "E"));
        keys.add(new Key(R.id.b4_row1, View.VISIBLE, "R"));
        keys.add(new Key(R.id.b5_row1, View.VISIBLE, "T"));
        keys.add(new Key(R.id.b6_row1, View.VISIBLE, "Y"));
        keys.add(new Key(R.id.b7_row1, View.VISIBLE, "U"));
        keys.add(new Key(R.id.b8_row1, View.VISIBLE, "I"));
        keys.add(new Key(R.id.b9_row1, View.VISIBLE, "O"));
        keys.add(new Key(R.id.b10_row1, View.VISIBLE, "P"));
        keys.add(new Key(R.id.b11_row1, View.GONE, ""));
        keys.add(new Key(R.id.b1_row2, View.VISIBLE, "A"));
        keys.add(new Key(R.id.b2_row2, View.VISIBLE, "S"));
        keys.add(new Key(R.id.b3_row2, View.VISIBLE, "D"));
        keys.add(new Key(R.id.b4_row2, View.VISIBLE, "F"));
        keys.add(new Key(R.id.b5_row2, View.VISIBLE, "G"));
        keys.add(new Key(R.id.b6_row2, View.VISIBLE, "H"));
        keys.add(new Key(R.id.b7_row2, View.VISIBLE, "J"));
        keys.add(new Key(R.id.b8_row2, View.VISIBLE, "K"));
        keys.add(new Key(R.id.b9_row2, View.VISIBLE, "L"));
        keys.add(new Key(R.id.b10_row2, View.GONE, ""));
        keys.add(new Key(R.id.b11_row2, View.GONE, ""));
        keys.add(new Key(R.id.b1_row3, View.VISIBLE, "Z"));
        keys.add(new Key(R.id.b2_row3, View.VISIBLE, "X"));
        keys.add(new Key(R.id.b3_row3, View.VISIBLE, "C"));
        keys.add(new Key(R.id.b4_row3, View.VISIBLE, "V"));
        keys.add(new Key(R.id.b5_row3, View.VISIBLE, "B"));
        keys.add(new Key(R.id.b6_row3, View.VISIBLE, "N"));
        keys.add(new Key(R.id.b7_row3, View.VISIBLE, "M"));
        keys.add(new Key(R.id.b8_row3, View.GONE, ""));
        keys.add(new Key(R.id.b9_row3, View.GONE, ""));
        keys.add(new Key(R.id.b10_row3, View.GONE, ""));
        keys.add(new Key(R.id.b11_row3, View.GONE, ""));
    }

    /**
     * QWERTY Swedish layout, the same as the English one except that Å ends row one and Ö and Ä
     * fill slots 10 and 11 of row two, so rows one and two use all eleven slots.
     */
    private void setSwedishKeysQwerty() {
        keys.add(new Key(R.id.b1_row1, View.VISIBLE, "Q"));
        keys.add(new Key(R.id.b2_row1, View.VISIBLE, "W"));
        keys.add(new Key(R.id.b3_row1, View.VISIBLE, "E"));
        keys.add(new Key(R.id.b4_row1, View.VISIBLE, "R"));
        keys.add(new Key(R.id.b5_row1, View.VISIBLE, "T"));
        keys.add(new Key(R.id.b6_row1, View.VISIBLE, "Y"));
        keys.add(new Key(R.id.b7_row1, View.VISIBLE, "U"));
        keys.add(new Key(R.id.b8_row1, View.VISIBLE, "I"));
        keys.add(new Key(R.id.b9_row1, View.VISIBLE, "O"));
        keys.add(new Key(R.id.b10_row1, View.VISIBLE, "P"));
        keys.add(new Key(R.id.b11_row1, View.VISIBLE, "Å"));
        keys.add(new Key(R.id.b1_row2, View.VISIBLE, "A"));
        keys.add(new Key(R.id.b2_row2, View.VISIBLE, "S"));
        keys.add(new Key(R.id.b3_row2, View.VISIBLE, "D"));
        keys.add(new Key(R.id.b4_row2, View.VISIBLE, "F"));
        keys.add(new Key(R.id.b5_row2, View.VISIBLE, "G"));
        keys.add(new Key(R.id.b6_row2, View.VISIBLE, "H"));
        keys.add(new Key(R.id.b7_row2, View.VISIBLE, "J"));
        keys.add(new Key(R.id.b8_row2, View.VISIBLE, "K"));
        keys.add(new Key(R.id.b9_row2, View.VISIBLE, "L"));
        keys.add(new Key(R.id.b10_row2, View.VISIBLE, "Ö"));
        keys.add(new Key(R.id.b11_row2, View.VISIBLE, "Ä"));
        keys.add(new Key(R.id.b1_row3, View.VISIBLE, "Z"));
        keys.add(new Key(R.id.b2_row3, View.VISIBLE, "X"));
        keys.add(new Key(R.id.b3_row3, View.VISIBLE, "C"));
        keys.add(new Key(R.id.b4_row3, View.VISIBLE, "V"));
        keys.add(new Key(R.id.b5_row3, View.VISIBLE, "B"));
        keys.add(new Key(R.id.b6_row3, View.VISIBLE, "N"));
        keys.add(new Key(R.id.b7_row3, View.VISIBLE, "M"));
        keys.add(new Key(R.id.b8_row3, View.GONE, ""));
        keys.add(new Key(R.id.b9_row3, View.GONE, ""));
        keys.add(new Key(R.id.b10_row3, View.GONE, ""));
        keys.add(new Key(R.id.b11_row3, View.GONE, ""));
    }

    private int buttonIdFromLetter(char letter) {
        for (Key key : keys) {
            // Compares with a one-character string, so blank keys never match; the first match
            // wins, and View.NO_ID is returned when the letter is not on the current layout, e.g.
            // 'Å' on an English layout.
            if (key.letter.equals(Character.toString(letter))) return key.resourceId;
        }
        return View.NO_ID;
    }

    @Override
    public void onClick(View v) {
        // Only Next and the letter buttons are given this listener, so any other view is cast to
        // MyButton.
        if (v.getId() == R.id.bNext) {
            callbackActivity.onNextClicked();
        } else {
            MyButton button = (MyButton) v;
            // The letter comes from the button text, which initializeKeyboardButtons set from its
            // key; every visible key has exactly one letter.
            char letter = button.getText().charAt(0);
            callbackActivity.onLetterClicked(letter);
        }
    }

    /**
     * Use this method to set the button for a correct letter to green.
     *
     * @param hitChar The letter typed by the player that was correct.
     */
    public void setButtonGreen(char hitChar) {
        // Does nothing when the letter is not on the layout or the view does not exist.
        MyButton button = getButtonFromLetter(hitChar);
        if (button != null) {
            button.setEnabled(false);
            button.setState(MyButton.State.CORRECT);
        }
    }

    /**
     * Use this method to set the button for a wrong letter to red.
     * @param missChar The letter typed by the player that was wrong.
     */
    public void setButtonRed(char missChar) {
        MyButton button = getButtonFromLetter(missChar);
        if (button != null) {
            button.setEnabled(false);
            button.setState(MyButton.State.WRONG);
        }
    }

    @Nullable
    private MyButton getButtonFromLetter(char letter) {
        View view = getView();
        // findViewById returns null for View.NO_ID, so an unknown letter yields null here.
        return view != null ? view.findViewById(buttonIdFromLetter(letter)) : null;
    }

    /**
     * Gets the location in the window of the button for a letter.
     *
     * @param letter The letter you want the location for.
     * @param location Receives the x and y coordinates; must hold at least two elements.
     */
    public void getLetterLocationInWindow(char letter, int[] location) {
        MyButton button = getButtonFromLetter(letter);
        // When no button is found, location is left untouched, so the caller still sees whatever
        // values it held before.
        if (button != null) button.getLocationInWindow(location);
    }
}
