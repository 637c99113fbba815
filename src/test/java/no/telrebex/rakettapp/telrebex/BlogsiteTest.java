/*
 * Checks that the blog screen fetches the post named by its blogid extra and loads the rendered
 * HTML into its web view, inside a page that declares the bundled font. It also checks that
 * nothing is loaded when the extra is absent or the post isn't found. Every assertion reads the
 * last loadDataWithBaseURL call recorded by Robolectric's WebView shadow.
 */
package no.telrebex.rakettapp.telrebex;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BlogsiteTest {

    @Rule
    public TemporaryFolder content = new TemporaryFolder();

    private static ShadowWebView webView(RakettBlogsite blogsite) {
        return shadowOf((WebView) blogsite.findViewById(R.id.blogWebView));
    }

    @Test
    public void showsThePostInAPageWithTheBundledFont() throws Exception {
        // The escaped slash in the JSON decodes to a plain </p>, which is what the assertion below
        // expects in the body.
        Served.text(content.getRoot(), "festival-app.example/wp-json/wp/v2/posts/7",
                "{\"id\":7,\"content\":{\"rendered\":\"<p>Gates open at six<\\/p>\"}}");
        RakettBlogsite blogsite = Served.start(RakettBlogsite.class, new Intent().putExtra("blogid", 7));
        Served.waitFor(() -> webView(blogsite).getLastLoadDataWithBaseURL() != null);

        String page = webView(blogsite).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<body><p>Gates open at six</p></body>"));
        assertTrue(page, page.contains("@font-face {font-family: MyFontVCR;src: url(\"file:///android_asset/fonts/VCR_OSD_MONO_1.001.ttf\")"));
    }

    @Test
    public void loadsNothingWithoutExtrasOrWithoutThePost() throws Exception {
        // Only post 7 exists, and it has no content; the request for post 8 gets a 404 from the
        // content server.
        Served.text(content.getRoot(), "festival-app.example/wp-json/wp/v2/posts/7", "{}");
        RakettBlogsite withoutExtras = Served.start(RakettBlogsite.class, null);
        RakettBlogsite notFound = Served.start(RakettBlogsite.class, new Intent().putExtra("blogid", 8));
        // Neither screen loads anything, so there is no condition to wait on, and settle waits a
        // fixed second.
        Served.settle();
        assertNull(webView(withoutExtras).getLastLoadDataWithBaseURL());
        assertNull(webView(notFound).getLastLoadDataWithBaseURL());
    }
}
