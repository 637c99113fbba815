/*
 * Checks the photo screen's pager. It must page through the image URLs listed one per line in a
 * downloaded index, in file order. When the index can't be fetched, it must fall back on two
 * built-in image URLs. The widths of the served PNGs show which image each page holds.
 */
package no.telrebex.rakettapp.telrebex;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    @Rule
    public TemporaryFolder content = new TemporaryFolder();

    @Test
    public void pagesThroughTheDownloadedIndexInOrder() throws Exception {
        Served.text(content.getRoot(), "s3-eu-west-1.amazonaws.com/rakettnattcontent/index.txt",
                "https://assets.example/p/31.png\nhttps://assets.example/p/12.png\nhttps://assets.example/p/23.png\n");
        // The widths are distinct and unsorted, so matching order shows the pages follow the index
        // and no sorting takes place.
        for (int width : new int[] {31, 12, 23}) {
            Served.file(content.getRoot(), "assets.example/p/" + width + ".png", Served.png(width));
        }
        Photos photos = Robolectric.buildActivity(Photos.class).setup().get();
        Served.waitFor(() -> photos.findViewById(R.id.viewPager) != null);

        assertEquals("[31, 12, 23]", Arrays.toString(Served.pageWidths(photos.findViewById(R.id.viewPager))));
    }

    @Test
    public void failedIndexDownloadFallsBackOnTheBuiltInImages() throws Exception {
        // No index is written, so its request gets a 404; the two fallback files are served under
        // the content host with widths 17 and 19.
        Served.file(content.getRoot(), "s3-eu-west-1.amazonaws.com/rakettnattcontent/preikstolen_w.jpg", Served.png(17));
        Served.file(content.getRoot(), "s3-eu-west-1.amazonaws.com/rakettnattcontent/svolvaer_w.jpg", Served.png(19));
        Photos photos = Robolectric.buildActivity(Photos.class).setup().get();
        Served.waitFor(() -> photos.findViewById(R.id.viewPager) != null);

        assertEquals("[17, 19]", Arrays.toString(Served.pageWidths(photos.findViewById(R.id.viewPager))));
    }
}
