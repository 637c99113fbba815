/*
 * Checks that starting the application puts the bundled VCR font in place of each of Typeface's
 * four static families and makes it Calligraphy's default font path.
 */
package no.telrebex.rakettapp.telrebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    @Test
    public void startPutsTheBundledFontInPlaceOfEachFamily() {
        // Robolectric creates the manifest's application before the test runs, so MyApp's start
        // has already happened by the time these checks run.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        for (Typeface family : new Typeface[] {Typeface.DEFAULT, Typeface.MONOSPACE, Typeface.SERIF, Typeface.SANS_SERIF}) {
            assertEquals("fonts/VCR_OSD_MONO_1.001.ttf", shadowOf(family).getFontDescription().getFamilyName());
        }
        assertEquals("fonts/VCR_OSD_MONO_1.001.ttf", CalligraphyConfig.get().getFontPath());
    }
}
