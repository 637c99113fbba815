/*
 * Runs at application start, before any activity, so that one asset font is the default
 * everywhere. The same path goes to FontsOverride.setDefaultFont for four typeface family names
 * and to Calligraphy as its default font, with R.attr.fontPath as the attribute for fonts set on
 * individual views.
 */
package no.telrebex.rakettapp.telrebex;

import android.app.Application;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MyApp extends Application {

    String customFont1 = "fonts/VCR_OSD_MONO_1.001.ttf";

    @Override
    public void onCreate(){
        super.onCreate();

        FontsOverride.setDefaultFont(this, "DEFAULT", customFont1);
        FontsOverride.setDefaultFont(this, "MONOSPACE", customFont1);
        FontsOverride.setDefaultFont(this, "SERIF", customFont1);
        FontsOverride.setDefaultFont(this, "SANS_SERIF", customFont1);

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                        .setDefaultFontPath(customFont1)
                        .setFontAttrId(R.attr.fontPath)
                        .build()
        );
    }


}
