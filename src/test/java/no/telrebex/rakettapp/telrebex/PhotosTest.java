package no.telrebex.rakettapp.telrebex;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.ImageView;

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

    /** The image width that each page shows once Picasso has downloaded it. */
    private static int[] pageWidths(Photos photos) throws InterruptedException {
        PagerAdapter adapter = ((ViewPager) photos.findViewById(R.id.viewPager)).getAdapter();
        ImageView[] pages = new ImageView[adapter.getCount()];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = (ImageView) adapter.instantiateItem(new FrameLayout(photos), i);
        }
        Served.waitFor(() -> Arrays.stream(pages).allMatch(page -> page.getDrawable() != null));
        int[] widths = new int[pages.length];
        for (int i = 0; i < pages.length; i++) {
            widths[i] = ((BitmapDrawable) pages[i].getDrawable()).getBitmap().getWidth();
        }
        return widths;
    }

    @Test
    public void pagesThroughTheDownloadedIndexInOrder() throws Exception {
        Served.text(content.getRoot(), "s3-eu-west-1.amazonaws.com/rakettnattcontent/index.txt",
                "https://assets.example/p/31.png\nhttps://assets.example/p/12.png\nhttps://assets.example/p/23.png\n");
        for (int width : new int[] {31, 12, 23}) {
            Served.file(content.getRoot(), "assets.example/p/" + width + ".png", Served.png(width));
        }
        Photos photos = Robolectric.buildActivity(Photos.class).setup().get();
        Served.waitFor(() -> photos.findViewById(R.id.viewPager) != null);

        assertEquals("[31, 12, 23]", Arrays.toString(pageWidths(photos)));
    }

    @Test
    public void failedIndexDownloadFallsBackOnTheBuiltInImages() throws Exception {
        Served.file(content.getRoot(), "s3-eu-west-1.amazonaws.com/rakettnattcontent/preikstolen_w.jpg", Served.png(17));
        Served.file(content.getRoot(), "s3-eu-west-1.amazonaws.com/rakettnattcontent/svolvaer_w.jpg", Served.png(19));
        Photos photos = Robolectric.buildActivity(Photos.class).setup().get();
        Served.waitFor(() -> photos.findViewById(R.id.viewPager) != null);

        assertEquals("[17, 19]", Arrays.toString(pageWidths(photos)));
    }
}
