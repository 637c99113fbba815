package no.telrebex.rakettapp.telrebex;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

/**
 * Puts a font from the assets in place of one of Typeface's static families (DEFAULT, MONOSPACE,
 * SERIF, SANS_SERIF), so views without a font of their own use it.
 */
public final class FontsOverride {

    /**
     * A name that is not a declared field of Typeface ends up in the catch below, where the error
     * is only printed and that family is left unchanged.
     */
    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        final Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        try {
            final Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            staticField.setAccessible(true);
            // The receiver is null because the field is static.
            staticField.set(null, regular);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
