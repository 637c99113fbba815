package no.telrebex.rakettapp.telrebex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.ContentServer;

/** Content that a test puts on the stand-in servers, and waiting for the app to take it in. */
final class Served {

    static void file(File root, String hostAndPath, byte[] body) throws IOException {
        File file = new File(root, hostAndPath);
        // The first folder is the host, so it and any path folders must exist.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body);
        // Points the server at root again, since each test has its own folder.
        ContentServer.serve(root);
    }

    static void text(File root, String hostAndPath, String body) throws IOException {
        file(root, hostAndPath, body.getBytes(StandardCharsets.UTF_8));
    }

    /** A PNG told apart from the others by its width. */
    static byte[] png(int width) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Every image is 10 high, so only the width tells them apart.
        ImageIO.write(new BufferedImage(width, 10, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Starts the screen, laid out before any download can land in it, as on a phone. */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // Created but not started, so the decor is measured and laid out at screen size before
        // onStart. Views then have a width before any download lands.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).create();
        DisplayMetrics display = controller.get().getResources().getDisplayMetrics();
        View decor = controller.get().getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(display.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(display.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, display.widthPixels, display.heightPixels);
        return controller.start().postCreate(null).resume().visible().topActivityResumed(true).get();
    }

    /** The width of the image that each page shows once Picasso has downloaded it. */
    static int[] pageWidths(ViewPager pager) throws InterruptedException {
        PagerAdapter adapter = pager.getAdapter();
        ImageView[] pages = new ImageView[adapter.getCount()];
        for (int i = 0; i < pages.length; i++) {
            // Each page is made in a throwaway FrameLayout, so this includes pages the pager
            // hasn't built and leaves the pager's own children alone.
            pages[i] = (ImageView) adapter.instantiateItem(new FrameLayout(pager.getContext()), i);
        }
        // Picasso sets the drawable on the main thread, which waitFor runs.
        waitFor(() -> Arrays.stream(pages).allMatch(page -> page.getDrawable() != null));
        int[] widths = new int[pages.length];
        for (int i = 0; i < pages.length; i++) {
            widths[i] = ((BitmapDrawable) pages[i].getDrawable()).getBitmap().getWidth();
        }
        return widths;
    }

    /** The texts that the view shows, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        // Depth first in child order, so a group's own text (if it is a TextView) comes before its
        // children's.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Gives the app's downloads a second to land, where nothing shows that they did. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            // The real sleep lets download threads run, and the looper's clock moves so delayed
            // posts fire.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs the main looper, its clock moving on, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds: about 5 s of real sleep and 50 s on the looper's clock.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }
}
