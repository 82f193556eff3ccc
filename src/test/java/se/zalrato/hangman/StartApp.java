/*
 * Launches MainActivity under Robolectric with native graphics on a 411 by 800 dp xhdpi screen,
 * prints the category, the masked word and the keyboard, and saves a PNG of the drawn window.
 */
package se.zalrato.hangman;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: Robolectric is the host that launches MainActivity. Prints what the screen shows and
 * writes a screenshot to target/screen.png. Run by the README's start command, not by mvn test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h800dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity activity = Host.launch().get();
        System.out.println("Category: " + activity.<TextView>findViewById(R.id.tvCategory).getText());
        System.out.println("Word:     " + activity.<TextView>findViewById(R.id.tvWord).getText());
        System.out.println("Keyboard: " + Host.keyboard(activity));

        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; at xhdpi, twice the dp, a window
        // filling the screen would be 822 by 1600 pixels.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream fails if
        // the target directory does not exist there.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
