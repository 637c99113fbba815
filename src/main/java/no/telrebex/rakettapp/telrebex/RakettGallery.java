/*
 * Shows a gallery of image albums built from a JSON index downloaded at startup, and a full-screen
 * slideshow of one album. onCreate starts a background thread that fetches the index text, and the
 * thread hands the text to the main looper, where each album becomes a title and a row of up to
 * four square thumbnails. Tapping a thumbnail fills the ViewPager with every image URL of that
 * album and hides the gallery. The back key restores the gallery. The slideshowUp flag, shared by
 * the click listener and onKeyDown, tells which of the two views is showing.
 */
package no.telrebex.rakettapp.telrebex;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class RakettGallery extends AppCompatActivity {
    /**
     * True only while the slideshow is showing; it is set by a thumbnail click and cleared by the
     * first back press.
     */
    private boolean slideshowUp = false;
    /**
     * Loads the layout, then starts the download on a new thread, because Android forbids network
     * access on the main thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rakett_gallery);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loadGalleryPreviews("https://assets.example/images/imageindex.txt");
            }
        });

        thread.start();
    }

    /**
     * A back press first closes an open slideshow; only when no slideshow is up does it reach the
     * default handling, which normally finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means only the initial key-down event counts, so holding back does
        // not close the slideshow and then also leave the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0) && slideshowUp) {
            slideshowUp = false;
            LinearLayout ll = findViewById(R.id.mainGallery);
            ll.setVisibility(View.VISIBLE);
            ImageView imgView = findViewById(R.id.imgPlaylistItemBg);
            imgView.setVisibility(View.VISIBLE);
            ViewPager pager = findViewById(R.id.viewPagerGallery);
            // Clears the pager's page views once the gallery is visible again; the next thumbnail
            // click sets a new adapter.
            pager.removeAllViews();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Runs on the background thread: it downloads the index, then posts the parsing and view
     * building to the main thread, because views may only be changed there.
     */
    private void loadGalleryPreviews(String jsonURL) {
        URL url;
        HttpURLConnection urlConnection = null;

//        Create URL
        try {
            // A malformed address is rethrown as IllegalArgumentException before any connection
            // opens; this happens outside the catch below, so it leaves the method.
            url = new URL(jsonURL);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid url");
        }

        // Stays empty if the request fails, and the parsing step still runs on that empty text.
        StringBuffer responseBuffer = new StringBuffer();

        try {
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoOutput(false);
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

            int responseCode=urlConnection.getResponseCode();

            // Any status other than 200 is turned into an IOException, so it takes the same
            // logging path as a network failure.
            if(responseCode == HttpURLConnection.HTTP_OK){
                //Server returned HTTP OK code, download response.
                String line;
                BufferedReader reader=new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                // readLine strips line breaks, so the lines are joined without separators; this is
                // harmless for JSON, where newlines are only whitespace.
                while ((line=reader.readLine()) != null) {
                    responseBuffer.append(line);
                }
                reader.close();
            }else{
                throw new IOException("Post failed with error code " + responseCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Disconnects on success and on failure; the null check covers a failure inside
            // openConnection.
            if (urlConnection != null)
                urlConnection.disconnect();
        }

        // Final so the anonymous runnable below can capture it.
        final String responseJSON = responseBuffer.toString();

        // A Handler bound to the main looper queues the runnable on the UI thread, where the views
        // are built.
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable runnableCode = new Runnable() {
            // One row per album, each holding that album's full image URLs; the thumbnail click
            // listeners read it after the runnable has finished.
            private String[][] galleryIndex;

            @Override
            public void run() {
                try {
                    // Expects an array of objects, each with an "Album" name and an "Images" array
                    // of objects that have "url" and "thumbnail". Empty or invalid text throws
                    // JSONException, which is caught below, so no gallery is drawn.
                    JSONArray jsonArray = new JSONArray(responseJSON);
                    final LinearLayout mainGallery = findViewById(R.id.mainGallery);

                    TextView galleryHeadline = new TextView(getApplicationContext());
                    galleryHeadline.setText("Galleri");
                    galleryHeadline.setId(50);
                    galleryHeadline.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
                    galleryHeadline.setTextColor(Color.parseColor("#ffffff"));
                    galleryHeadline.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/VCR_OSD_MONO_1.001.ttf"));
                    galleryHeadline.setGravity(Gravity.CENTER);
                    mainGallery.addView(galleryHeadline);

                    View spaceView = new View(getApplicationContext());
                    LinearLayout.LayoutParams spaceLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);
                    spaceView.setLayoutParams(spaceLayoutParams);
                    mainGallery.addView(spaceView);

                    // Sized to the album count, so an album's position in the array is also its
                    // row index here.
                    galleryIndex = new String[jsonArray.length()][];

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        final String albumName = jsonObject.getString("Album");

                        View divider = new View(getApplicationContext());
                        LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5);
                        divider.setLayoutParams(dividerLayoutParams);
                        divider.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        mainGallery.addView(divider);

                        View spaceViewBeforeAlbum = new View(getApplicationContext());
                        LinearLayout.LayoutParams spaceLayoutBeforeAlbumParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 20);
                        spaceViewBeforeAlbum.setLayoutParams(spaceLayoutBeforeAlbumParams);
                        mainGallery.addView(spaceViewBeforeAlbum);


                        TextView albumTextView = new TextView(getApplicationContext());
                        albumTextView.setText(albumName);
                        albumTextView.setId(5);
                        albumTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                        albumTextView.setTextColor(Color.parseColor("#ffffff"));
                        Typeface myTypeface = Typeface.createFromAsset(getAssets(),"fonts/VCR_OSD_MONO_1.001.ttf");
                        albumTextView.setTypeface(myTypeface);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        albumTextView.setLayoutParams(layoutParams);
                        mainGallery.addView(albumTextView);
                        JSONArray imagesArray = jsonObject.getJSONArray("Images");

                        final LinearLayout myLinearLayout = new LinearLayout(getApplicationContext());
                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                        myLinearLayout.setLayoutParams(param);
                        myLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        // The URLs of all images are recorded, including those past the fourth, so
                        // the slideshow shows the whole album even though the row shows at most
                        // four thumbnails.
                        galleryIndex[i] = new String[imagesArray.length()];
                        int j = 0;

                        while(j < imagesArray.length()){
                            JSONObject imageObject = imagesArray.getJSONObject(j);
                            String imageURL = imageObject.getString("url");
                            galleryIndex[i][j] = imageURL;
                            j++;
                        }

                        // Adds thumbnails to the row until the fifth image, which is replaced by a
                        // "+N" label.
                        for (int k = 0; k < imagesArray.length(); k++) {

                            RelativeLayout.LayoutParams imageLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            // Only indexes 0 to 3 get a thumbnail, and k never reaches the array
                            // length inside this loop.
                            if(k < 4 || k == imagesArray.length()){
                                jsonObject = imagesArray.getJSONObject(k);
                                String imagePath = jsonObject.getString("thumbnail");
                                // Each thumbnail is a square one fifth of the gallery's measured
                                // width; with a width of 1000 px that gives 200 px squares and 10
                                // px gaps. The value is read when the runnable runs, so it depends
                                // on whether the layout has been measured by then.
                                final int height = mainGallery.getMeasuredWidth()/5;
                                ImageView imgView = new ImageView(getApplicationContext());
                                // The view id carries the album index i, which the click listener
                                // reads back to choose the row of galleryIndex.
                                imgView.setId(i);
                                imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                imgView.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // The flag makes the next back press close the slideshow
                                        // instead of leaving the activity.
                                        slideshowUp = true;
                                        int currentAlbum = v.getId();
                                        ViewPager mViewPager = findViewById(R.id.viewPagerGallery);
                                        // The adapter gets the URL row of the tapped album, so
                                        // every thumbnail in one row opens the same slideshow.
                                        mViewPager.setAdapter(new ViewPagerAdapter(RakettGallery.this, galleryIndex[currentAlbum]));
                                        LinearLayout ll = findViewById(R.id.mainGallery);
                                        ll.setVisibility(View.GONE);
                                        ImageView imgView = findViewById(R.id.imgPlaylistItemBg);
                                        imgView.setVisibility(View.GONE);
                                    }
                                });

                                // Picasso loads the thumbnail asynchronously and sets it on the
                                // view when it arrives.
                                Picasso.with(getApplicationContext()).load(imagePath).into(imgView);

                                imageLayout.height = height;
                                imageLayout.width = height;
                                myLinearLayout.addView(imgView, imageLayout);


                                RelativeLayout.LayoutParams spaceLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                View space = new View(getApplicationContext());
                                spaceLayout.height = height;
                                // The gap after each thumbnail is one twentieth of the thumbnail
                                // size, so a row of four stays within the gallery width.
                                spaceLayout.width = height/20;
                                myLinearLayout.addView(space, spaceLayout);

                            }else{
                                RelativeLayout.LayoutParams moreLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                TextView myTextView = new TextView(getApplicationContext());
                                moreLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, myLinearLayout.getId());
                                // Shows how many images are not shown as thumbnails; with 7 images
                                // the loop reaches k = 4, so the label reads "+3".
                                myTextView.setText(String.format("+%d", imagesArray.length()-k));
                                myTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                                myTextView.setTextColor(Color.parseColor("#ffffff"));
                                myTextView.setTypeface(myTypeface);
                                RelativeLayout.LayoutParams layoutParams0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams0.addRule(RelativeLayout.CENTER_IN_PARENT);
                                layoutParams0.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                myTextView.setGravity(Gravity.CENTER_VERTICAL);
                                myLinearLayout.addView(myTextView, layoutParams0);
                                // Stops the loop once the label is added, so at most four
                                // thumbnails and one label end up in a row.
                                break;
                            }
                        }
                        // The row is added after its children are built, below the album title.
                        mainGallery.addView(myLinearLayout);

                        View spaceAfterGallery = new View(getApplicationContext());
                        LinearLayout.LayoutParams spaceAfterGalleryParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 50);
                        spaceAfterGallery.setLayoutParams(spaceAfterGalleryParams);
                        mainGallery.addView(spaceAfterGallery);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        // Queues the view building on the main thread; the background thread ends after posting
        // it.
        handler.post(runnableCode);

    }
}
