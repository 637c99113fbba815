package no.telrebex.rakettapp.telrebex;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * Image gallery whose layout is only inflated after the image index arrives from AsyncWait.
 */
public class Photos extends AppCompatActivity implements OnDataSendToActivity {

    private String[] images;

    ViewPager viewPager;
    ViewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //Create and run async task
        AsyncWait async = new AsyncWait(this);
        // The download is started before the layout is set; the screen stays blank until sendData
        // runs.
        async.execute();

        super.onCreate(savedInstanceState);
    }

    @Override
    public void sendData(String message) {

        //Backup list of images if async fails
        images = new String[]{
                "https://s3-eu-west-1.amazonaws.com/rakettnattcontent/preikstolen_w.jpg",
                "https://s3-eu-west-1.amazonaws.com/rakettnattcontent/svolvaer_w.jpg",
        };

        // Draw inflate xml after getting the data in the method
        setContentView(R.layout.activity_photos);

        // When the download failed, the two built-in URLs are used instead.
        if (message != null){

            // Split the data into an array where each index is 1 line
            images = message.split("\\r?\\n");

        }
        // Find the ViewPager to set on the visible ImageView
        viewPager = findViewById(R.id.viewPager);
        // ViewPagerAdapter for handling image sources
        adapter = new ViewPagerAdapter(this, images);
        // Set the adapter on the ViewPager
        viewPager.setAdapter(adapter);

    }

}
