/*
 * Text view that draws a single diagonal stroke over its text once marked CORRECT or WRONG, green
 * or red; NORMAL shows the plain text.
 */
package se.zalrato.hangman;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MyButton extends AppCompatTextView
{
    public enum State {NORMAL, WRONG, CORRECT}

    private final Paint paint = new Paint();
    private State state = State.NORMAL;

    public MyButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint.setStrokeWidth(7);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if(state == State.CORRECT || state == State.WRONG) {
            int width = this.getWidth();
            int height = this.getHeight();
            // Insets the line by a seventh of each side: a 70 by 140 view gives a stroke from (10,
            // 120) up to (60, 20), bottom-left to top-right.
            float x1 = (float)width / 7;
            float x2 = width - x1;
            float y1 = (float)height / 7;
            float y2 = height - y1;
            paint.setColor(state == State.CORRECT ? Color.GREEN : Color.RED);

            canvas.drawLine(x1, y2, x2, y1, paint);
       }
    }

    public void setState(State state)
    {
        this.state = state;
        // Forces a redraw so the new state shows at once.
        invalidate();
    }
}
