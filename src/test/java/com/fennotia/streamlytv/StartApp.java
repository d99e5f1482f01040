package com.fennotia.streamlytv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start command (mvn -Pstart test, see README.md), the host's part. AppTestBase starts the
 * stub server, points the app at it and does the device's part; this launches the manifest's
 * launcher activity on a TV-sized landscape screen with the network up, follows the screens that
 * the app opens by itself, and prints each one's name and writes a PNG of it under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        // Only the first launcher activity is used; if none is found, get(0) throws.
        launcher.setClassName(app, found.get(0).activityInfo.name);

        File dir = new File("target/screens");
        dir.mkdirs();
        Intent next = launcher;
        // At most 10 screens, so screens that keep opening each other still end the run.
        for (int screen = 1; next != null && screen <= 10; screen++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(type, next).setup();
            Activity activity = controller.get();
            // Called after setup so the callbacks this screen registered while being created
            // receive onAvailable.
            networkUp();
            next = null;
            // Lets the screen load (its timers and its calls to the server) for up to 10 s.
            for (int i = 0; i < 100 && next == null; i++) {
                Thread.sleep(100);
                // 100 steps of 100 ms make 10 s. The screen is captured once it starts another
                // screen or when the 10 s run out.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                next = shadowOf(activity).getNextStartedActivity();
            }
            String name = type.getSimpleName();
            System.out.println("Screen " + screen + ": " + name);
            File png = new File(dir, screen + "-" + name + ".png");
            writePng(activity.getWindow().getDecorView(), png);
            System.out.println("  " + png.getPath());
        }
    }

    private static void writePng(View view, File file) throws Exception {
        // The decor view has a size only after setup has laid it out, and a zero width makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
