package no.telrebex.rakettapp.telrebex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import stubs.ContentServer;

/**
 * The app's start, not a test: MyApp is created and the launcher's activity started, or the one
 * named by -Dactivity=Name (with -Dextra=name:number as am start's --ei), with stubs/content on
 * the stand-in servers; the screen is then drawn to target/Name.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Frames come only from the loop below, each moving the looper on 100 ms.
        ShadowChoreographer.setPaused(true);
        // A relative path, so run from the project's root.
        ContentServer.serve(new File("stubs/content"));
        Context app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity");
        Intent intent = name == null
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, app.getPackageName() + "." + name);
        String extra = System.getProperty("extra");
        if (extra != null) {
            // "name:number". Without ":" this throws ArrayIndexOutOfBoundsException, and a
            // non-integer number throws NumberFormatException.
            intent.putExtra(extra.split(":")[0], Integer.parseInt(extra.split(":")[1]));
        }
        @SuppressWarnings("unchecked")
        Class<Activity> screen = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Served.start(screen, intent);

        View root = activity.getWindow().getDecorView();
        // Sized from the layout done in Served.start.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Three seconds of frames, for downloads to arrive and fades to run.
        for (int frame = 0; frame < 30; frame++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Views animate by the attach info's drawing time. Setting it to now draws each
            // frame's fades at the current time.
            ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            root.draw(new Canvas(bitmap));
        }
        // Relative to the working directory. Each run overwrites the screen's file.
        File png = new File("target", screen.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drew " + png);
    }
}
