/*
 * Checks the main screen's background slideshow and the buttons that open each screen.
 * Choreographer frames are paused before every test, so the endless fade never advances on its
 * own. The slideshow test instead drives the animation by hand with explicit times.
 */
package no.telrebex.rakettapp.telrebex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import stubs.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Rule
    public TemporaryFolder content = new TemporaryFolder();

    @Before
    public void pauseTheEndlessFade() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Serves the empty temporary folder, so any screen that downloads something gets a 404
        // instead of a network call.
        ContentServer.serve(content.getRoot());
    }

    @Test
    public void slideshowShowsEachImageAfterTheLastFadeThenStartsOver() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView image = main.findViewById(R.id.mainBackgroundImage);
        // After the three images the cycle starts over, so the fourth round expects bakgrunn1
        // again.
        for (int shown : new int[] {R.drawable.bakgrunn1, R.drawable.bg1, R.drawable.bg4, R.drawable.bakgrunn1}) {
            assertEquals(shown, shadowOf(image.getDrawable()).getCreatedFromResId());
            // As the view's frames do: fade in, hold and fade out over 6 s.
            Animation fade = image.getAnimation();
            // Time 0 starts the fade. At 5999 ms the fade is still running, so the image must be
            // unchanged; reaching 6000 ends it, and the next image is then expected to be showing.
            fade.getTransformation(0, new Transformation());
            fade.getTransformation(5999, new Transformation());
            assertEquals(shown, shadowOf(image.getDrawable()).getCreatedFromResId());
            fade.getTransformation(6000, new Transformation());
        }
    }

    /** Clicks the button that bears the word, and starts the screen that it asks for. */
    private static Activity open(Activity from, String word) throws ClassNotFoundException {
        ArrayList<View> buttons = new ArrayList<>();
        from.getWindow().getDecorView().findViewsWithText(buttons, word, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view found with that text; if none is found, get(0) throws.
        buttons.get(0).performClick();
        // The click only records the intent, so the target screen is built from that intent here.
        Intent intent = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<Activity> screen = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void eachButtonOpensItsScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Program.class, open(main, "Program").getClass());
        assertEquals(Photos.class, open(main, "Foto").getClass());
        Activity info = open(main, "Info");
        assertEquals(Informasjon.class, info.getClass());
        // Partnere, Mat and Kart are looked up on the Info screen, not on the main one.
        assertEquals(Partnere.class, open(info, "Partnere").getClass());
        assertEquals(Food.class, open(info, "Mat").getClass());
        assertEquals(Map.class, open(info, "Kart").getClass());
    }
}
