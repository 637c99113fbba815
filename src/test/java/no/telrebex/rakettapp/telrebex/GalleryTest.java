/*
 * Checks the gallery screen against an index of two albums. Each album shows its name, up to four
 * thumbnails and a count of the images left over. A thumbnail swaps the list for a slideshow of
 * its album; the first Back undoes that, and a second Back finishes the screen. Images are PNGs
 * told apart by width, so the pages' bitmap widths show which album the slideshow holds.
 */
package no.telrebex.rakettapp.telrebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Rule
    public TemporaryFolder content = new TemporaryFolder();

    /** An album whose images are served at the given widths, each with a thumbnail of width 1. */
    private String album(String name, int... widths) throws Exception {
        // Every thumbnail is the same 1-pixel-wide file, rewritten for each album.
        Served.file(content.getRoot(), "assets.example/thumb.png", Served.png(1));
        StringBuilder images = new StringBuilder();
        for (int width : widths) {
            Served.file(content.getRoot(), "assets.example/gallery/" + width + ".png", Served.png(width));
            images.append(images.length() > 0 ? "," : "").append("{\"url\":\"https://assets.example/gallery/").append(width)
                    .append(".png\",\"thumbnail\":\"https://assets.example/thumb.png\"}");
        }
        return "{\"Album\":\"" + name + "\",\"Images\":[" + images + "]}";
    }

    private RakettGallery gallery() throws Exception {
        Served.text(content.getRoot(), "assets.example/images/imageindex.txt",
                "[" + album("Long", 11, 12, 13, 14, 15, 16, 17) + "," + album("Short", 21, 22) + "]");
        RakettGallery gallery = Served.start(RakettGallery.class, null);
        LinearLayout list = gallery.findViewById(R.id.mainGallery);
        Served.waitFor(() -> list.getChildCount() > 0);
        return gallery;
    }

    /**
     * The non-short-circuit | makes sure the up event is sent even when the down event was
     * handled; the result is true if either event was handled.
     */
    private static boolean back(RakettGallery gallery) {
        return gallery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                | gallery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void listsEachAlbumWithFourThumbnailsAndTheRestCounted() throws Exception {
        LinearLayout list = gallery().findViewById(R.id.mainGallery);
        assertEquals(List.of("Galleri", "Long", "+3", "Short"), Served.texts(list));
        // Child 5 of the list is expected to be Long's row of thumbnails.
        ViewGroup longRow = (ViewGroup) list.getChildAt(5);
        // Four thumbnails, a fifth of the list's width each, with a space after each.
        assertEquals(9, longRow.getChildCount());
        // If the list were 500 pixels wide, each thumbnail would be 100 wide.
        assertEquals(list.getWidth() / 5, longRow.getChildAt(0).getLayoutParams().width);
    }

    @Test
    public void thumbnailOpensItsAlbumsSlideshowUntilBack() throws Exception {
        RakettGallery gallery = gallery();
        LinearLayout list = gallery.findViewById(R.id.mainGallery);
        // The background behind the list, which the slideshow is expected to hide as well.
        View background = gallery.findViewById(R.id.imgPlaylistItemBg);
        ((ViewGroup) list.getChildAt(10)).getChildAt(2).performClick();
        // The click went to the third child of child 10, which is expected to be one of Short's
        // thumbnails, so the pager should hold Short's images 21 and 22.
        assertEquals("[21, 22]", Arrays.toString(Served.pageWidths((ViewPager) gallery.findViewById(R.id.viewPagerGallery))));
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, background.getVisibility());

        // The screen handles the first Back itself, showing the list again instead of finishing.
        assertTrue(back(gallery));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.VISIBLE, background.getVisibility());
        assertFalse(gallery.isFinishing());

        // With the list already showing, Back finishes the screen.
        back(gallery);
        assertTrue(gallery.isFinishing());
    }
}
