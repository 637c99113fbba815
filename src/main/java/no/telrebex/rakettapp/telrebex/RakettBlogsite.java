/*
 * Shows one blog post in a WebView. onCreate reads the blogid extra and starts a worker thread
 * that fetches that post's JSON with an HTTP GET. runOnUiThread then parses the rendered content
 * and loads it into a transparent WebView, wrapped in a small HTML page with a bundled font and
 * white text.
 */
package no.telrebex.rakettapp.telrebex;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class RakettBlogsite extends AppCompatActivity {

    /**
     * Must run off the main thread because the request blocks. Request failures are printed and
     * leave responseJSON empty; the UI step then fails to parse and only prints.
     */
    void loadBlogPost(int blogid) {
        final StringBuffer responseJSON = new StringBuffer();

        URL url = null;
        try {
            // %d puts the integer id into the path; for example, 42 gives a path ending in
            // posts/42. The _embed query is sent, but only the content field is read below.
            String urlStr = String.format("https://festival-app.example/wp-json/wp/v2/posts/%d?_embed", blogid);
            url = new URL(urlStr);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid url");
        }
        HttpURLConnection httpClient = null;
        try {
            httpClient = (HttpURLConnection) url.openConnection();
            httpClient.setDoOutput(false);
            httpClient.setDoInput(true);
            httpClient.setUseCaches(false);
            httpClient.setRequestMethod("GET");
            httpClient.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            int responseCode = httpClient.getResponseCode();
            // A non-200 status is thrown as an IOException and printed by the catch, leaving the
            // buffer empty.
            if(responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpClient.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    responseJSON.append(line);
                }
                reader.close();
            } else {
                throw new IOException("Post failed with error code " + responseCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        finally {
            if(httpClient != null) {
            httpClient.disconnect();
            }
        }


        // runOnUiThread queues the Runnable on the main thread, where the WebView must be
        // accessed.
        runOnUiThread(new Runnable() {
            public void run() {
                try {
//                    Add content from specific blog post
                    JSONObject blogPost = new JSONObject(responseJSON.toString());
                    // Only content.rendered, the post body as HTML, is used; if either key is
                    // missing, JSONException is printed and the WebView stays empty.
                    JSONObject content = blogPost.getJSONObject("content");

                    String blogContent = content.getString("rendered");


                    WebView webView = findViewById(R.id.blogWebView);
                    WebSettings settings = webView.getSettings();
                    // Enables JavaScript so that scripts inside the post body can run.
                    settings.setJavaScriptEnabled(true);
                    // The @font-face rule points at the font in the app's assets, which loads only
                    // because of the base URL passed below.
                    String customHtml = "<html><head><style type=\"text/css\">" +

                            "@font-face {" +
                            "font-family: MyFontVCR;" +
                            "src: url(\"file:///android_asset/fonts/VCR_OSD_MONO_1.001.ttf\")" +
                            "}" +
                            "body {" +
                            "font-family: MyFontVCR;" +
                            "font-size: medium;" +
                            "text-align: left;" +
                            "color: white" +
                            "}" +
                            "</style></head>" +
                            "<body>"
                            + blogContent +
                            "</body></html>";

                    // The android_asset base URL lets the page load the bundled font; relative links
                    // and images inside the post resolve against it too.
                    webView.loadDataWithBaseURL("file:///android_asset/", customHtml, "text/html",  "UTF-8", null);
                    // A transparent background lets the activity's own background show behind the
                    // white text.
                    webView.setBackgroundColor(Color.TRANSPARENT);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rakett_blogsite);
        Bundle bundle = getIntent().getExtras();
        // Without extras, the activity keeps its empty layout and makes no request. A bundle
        // without blogid gives 0 from getInt, and that id is still requested.
        if(bundle == null) { return; }
        final int blogid = bundle.getInt("blogid");

        // The worker thread keeps the blocking request off the main thread; blogid is final so the
        // Runnable can capture it.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loadBlogPost(blogid);
            }
        });
        thread.start();
    }

}
