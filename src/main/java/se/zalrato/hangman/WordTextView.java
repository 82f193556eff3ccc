/*
 * Text view that shows its text with a narrowed no-break space between each pair of characters,
 * while getText still returns the text as it was set.
 */
package se.zalrato.hangman;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class WordTextView extends AppCompatTextView {

    // No initializer: the superclass constructor sets the text through setText before it would run.
    private CharSequence originalText;
    private final float spacing = 7.0f;

    public WordTextView(Context context) {
        super(context);
    }

    public WordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Keeps the unspaced text for getText; the spaced version goes to the superclass, always
        // as spannable whatever type was passed.
        originalText = text;
        applySpacing();
    }

    @Override
    public CharSequence getText() {
        return originalText;
    }

    private void applySpacing() {

        // For null text nothing is passed on, so the view keeps showing its previous text while
        // getText returns null.
        if(originalText != null) {
            StringBuilder builder = new StringBuilder();
            for(int i = 0; i < originalText.length(); i++) {
                builder.append(originalText.charAt(i));
                if(i+1 < originalText.length()) {
                    builder.append("\u00A0");
                }
            }
            SpannableString finalText = new SpannableString(builder.toString());
            if(builder.toString().length() > 1) {
                // Original characters land on even indexes, so the odd indexes are the spacers: AB
                // becomes A, space, B, with the span on index 1.
                for(int i = 1; i < builder.toString().length(); i+=2) {
                    // narrow the inserted spacer character
                    finalText.setSpan(new ScaleXSpan(0.8f), i, i+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            super.setText(finalText, BufferType.SPANNABLE);
        }
    }

    /**
     * Reports a fixed 7.0 whatever letter spacing is set on the view.
     */
    public float getLetterSpacing() {
        return spacing;
    }
}
