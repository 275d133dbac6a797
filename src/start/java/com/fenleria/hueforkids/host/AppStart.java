package com.fenleria.hueforkids.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test (the test run skips it; the README gives its command): runs the app in
 * Robolectric as a phone would, from the manifest's Application and launcher activity, bringing up
 * each activity the app starts, and prints the screen on top whenever it changes. It stops when the
 * app waits for the user and draws that screen to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Phone.boot();
        Application app = Phone.app();
        Phone.wifi(true);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> controller = null;
        Activity top = null;
        String shown = "";
        while (intent != null) {
            if (top != null && top.isFinishing()) {
                controller.pause().stop().destroy();
            }
            controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            top = controller.get();
            // Runs the clock and the background work until the app starts another screen or waits.
            long quietSince = System.currentTimeMillis();
            intent = null;
            while (intent == null && System.currentTimeMillis() - quietSince < 3000) {
                Phone.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 250, 300);
                intent = shadowOf(app).getNextStartedActivity();
                String screen = describe(top);
                if (!screen.equals(shown)) {
                    System.out.println(screen);
                    shown = screen;
                    quietSince = System.currentTimeMillis();
                }
            }
        }
        View root = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Waiting for the user; screen drawn to target/start-screen.png");
        Phone.shutdown();
    }

    private static String describe(Activity activity) {
        StringBuilder text = new StringBuilder("[" + activity.getClass().getSimpleName() + "]");
        texts(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void texts(View view, StringBuilder text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            text.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
