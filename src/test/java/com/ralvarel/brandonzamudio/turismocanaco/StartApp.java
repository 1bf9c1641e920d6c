/*
 * Launches MainActivity under Robolectric with the stub server running, optionally taps the
 * touchable view whose text equals the "open" property, and builds the screen named by the
 * recorded intent. It then gives image and HTTP callbacks about four seconds of looper and real
 * time, renders the window to a PNG, and prints every visible, non-empty text depth-first.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here: launches MainActivity under Robolectric with the API replacement running,
 * writes target/screenshots/NAME.png and prints the visible texts. With -Dopen=TEXT it then taps
 * the menu button with that text and shows the screen it opens. Not part of the test run: the
 * README's start command runs it alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Stubs.startServer();
        Activity shown = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An empty value keeps the main screen, and the file is then named main.png.
        String open = System.getProperty("open", "");
        // getTouchables collects the clickable views of the whole window; the first one with
        // matching text wins, and break ends the loop.
        for (View button : shown.getWindow().getDecorView().getTouchables()) {
            if (!open.isEmpty() && button instanceof TextView && open.equals(((TextView) button).getText().toString())) {
                button.performClick();
                Intent intent = shadowOf(shown).getNextStartedActivity();
                // Loads the target class by the name in the intent, so any activity can be opened
                // this way.
                Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                shown = Robolectric.buildActivity(screen, intent).setup().get();
                long until = System.currentTimeMillis() + 4000;
                while (System.currentTimeMillis() < until) {
                    // lets the clock run too: Picasso hands finished images over in timed batches
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    // The real sleep gives background threads time to finish while the looper
                    // clock advances 100 ms per round, about 40 rounds in all.
                    Thread.sleep(100);
                }
                break;
            }
        }
        View root = shown.getWindow().getDecorView().getRootView();
        // The bitmap takes the root view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + (open.isEmpty() ? "main" : open) + ".png");
        // mkdirs creates target/screenshots on the first run.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + shown.getClass().getSimpleName() + " (" + shown.getTitle() + "), screenshot " + file);
        printTexts(root);
    }

    private static void printTexts(View view) {
        // Skips hidden views and empty texts; children are visited in order, so the output follows
        // the view tree.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
