/*
 * Builds the artist list at runtime. onCreate sets the layout and starts a worker thread that
 * downloads a JSON array over HTTP. It then posts a Runnable to the main looper, which turns each
 * array element into a divider, a name, an image and spacers appended to the mainArtists layout.
 * The network step stays off the main thread and the view step runs on it, and the response buffer
 * is the only data passed between them. Tapping an image opens ArtistPresentation with that
 * artist's seven fields as Intent extras.
 */
package no.telrebex.rakettapp.telrebex;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RakettArtists extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rakett_artists);

        // The download blocks, and Android does not allow network calls on the main thread, so
        // loading runs on a plain background thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loadArtistPreviews("https://s3-eu-west-1.amazonaws.com/example-festival/artists/artistsdesc.txt");
            }
        });
        thread.start();
    }

    /**
     * Runs on the worker thread: it reads the whole body into responseJSON, then hands parsing and
     * view building to the main thread. A malformed URL throws IllegalArgumentException out of the
     * worker thread. A network or status failure is only printed and leaves the buffer empty, and
     * the UI step still runs.
     */
    private void loadArtistPreviews(String urlStr) {
        // Final so the main-thread Runnable can read it; it is completely filled before post is
        // called, so the Runnable sees the whole text.
        final StringBuffer responseJSON = new StringBuffer();

        URL url = null;
        try {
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
            // Any status other than 200 becomes an IOException that the catch below prints, so a
            // failed request leaves responseJSON empty rather than holding an error body.
            if(responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpClient.getInputStream()));
                String line;
                // readLine drops line terminators, so lines are joined with nothing between them;
                // JSON still parses because newlines are only whitespace between tokens.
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
            // disconnect runs whether the read succeeded or failed; httpClient is still null only
            // if openConnection itself threw.
            if(httpClient != null) {
                httpClient.disconnect();
            }
        }

        // Views may only be touched on the main thread, so the UI work is posted to a Handler
        // bound to the main looper.
        Handler artistUIHandler = new Handler(Looper.getMainLooper());
        artistUIHandler.post(new Runnable() {
            public void run() {
                try {
                    // If the download failed, the buffer is empty and this constructor throws
                    // JSONException, which the catch prints, so no title or artists are added.
                    JSONArray artists = new JSONArray(responseJSON.toString());

                    LinearLayout mainLayout = findViewById(R.id.mainArtists);
//                    Create TextView Title
                    TextView title = new TextView(getApplicationContext());
                    title.setText("Artister");
                    title.setId(60);
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                    title.setTextColor(Color.parseColor("#ffffff"));
                    title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/VCR_OSD_MONO_1.001.ttf"));
                    title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    mainLayout.addView(title);

                    View emptyElem = new View(getApplicationContext());
                    // LayoutParams heights are raw pixels, not dp, so this gap under the title is
                    // 100 pixels.
                    emptyElem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 100));
                    mainLayout.addView(emptyElem);

//                    Get information from JsonObject from each artist
                    for(int i = 0; i < (artists.length()); i++) {
                        JSONObject jsonObject = artists.getJSONObject(i);
                        // getString throws JSONException when a key is missing. That ends the loop
                        // for this and all later artists, but views already added stay.
                        final String artistName = jsonObject.getString("Name");
                        final String imageUrl = jsonObject.getString("Image");
                        final String imageThumb = jsonObject.getString("Thumb");
                        final String description = jsonObject.getString("Description");
                        final String spotify = jsonObject.getString("Spotify");
                        final String facebook = jsonObject.getString("Facebook");
                        final String instagram = jsonObject.getString("Instagram");

//                        Add horisontal line
                        View lineArea = new View(getApplicationContext());
                        lineArea.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 5));
                        lineArea.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        mainLayout.addView(lineArea);

//                        Add sort of empty space after line
                        View tempSpace = new View(getApplicationContext());
                        tempSpace.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 20));
                        mainLayout.addView(tempSpace);

//                        Add artist name
                        TextView tempTextView = new TextView(getApplicationContext());
                        tempTextView.setText(artistName);
                        tempTextView.setId(5);
                        tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                        tempTextView.setTextColor(Color.parseColor("#ffffff"));
                        tempTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/VCR_OSD_MONO_1.001.ttf"));
                        tempTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        mainLayout.addView(tempTextView);

//                        Add sort of empty space after name
                        tempSpace = new View(getApplicationContext());
                        tempSpace.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 50));
                        mainLayout.addView(tempSpace);

//                        Add image
                        ImageView imgView = new ScaleImageView(getApplicationContext());
                        imgView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        // The view id is the artist's index in the array.
                        imgView.setId(i);
                        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // The listener captures this iteration's final copies of the fields, so
                        // each image opens its own artist even though the loop reuses the same
                        // local names.
                        imgView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent newActivityIntent =  new Intent(getApplicationContext(), ArtistPresentation.class);
                                newActivityIntent.putExtra("artistName", artistName);
                                newActivityIntent.putExtra("imageThumb", imageThumb);
                                newActivityIntent.putExtra("imageUrl", imageUrl);
                                newActivityIntent.putExtra("description", description);
                                newActivityIntent.putExtra("facebook", facebook);
                                newActivityIntent.putExtra("spotify", spotify);
                                newActivityIntent.putExtra("instagram", instagram);
                                startActivity(newActivityIntent);
                            }
                        });
                        // The image loads asynchronously and is set into the view later; the view
                        // is added to the layout right away, before the image arrives.
                        Picasso.with(getApplicationContext()).load(imageUrl).into(imgView);
                        mainLayout.addView(imgView);

//                        Add sort of empty space after image
                        tempSpace = new View(getApplicationContext());
                        tempSpace.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 50));
                        mainLayout.addView(tempSpace);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
