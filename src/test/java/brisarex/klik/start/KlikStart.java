/*
 * Launches WelcomeActivity under Robolectric with native graphics against a running KlikServer,
 * and gives background image loading time to finish. It then prints every visible, non-empty text
 * in the view tree and renders the window to a PNG under target. It asserts nothing; it only shows
 * what the launcher screen looks like.
 */
package brisarex.klik.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import brisarex.klik.server.KlikServer;
import brisarex.klik.ui.activity.WelcomeActivity;

/**
 * Starts Klik the way its host does: the server stand-in, then the launcher activity under
 * Robolectric. Prints the texts on screen and writes target/klik-start.png.
 * Run: mvn -B test -Dtest=KlikStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KlikStart {

    @Test
    public void start() throws Exception {
        // The server is started but not reset, so it holds whatever was already in it.
        KlikServer.start();

        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Picasso decodes images on its own threads and hands them over after a delay on the
        // host's clock; let both run.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        View root = activity.getWindow().getDecorView();

        printTexts(root);

        // The bitmap takes the decor view's laid-out size, so the image covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", "klik-start.png");
        png.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not shown, or has no visible area, is skipped along with its whole
        // subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        // Depth-first recursion, so texts print in view-tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
