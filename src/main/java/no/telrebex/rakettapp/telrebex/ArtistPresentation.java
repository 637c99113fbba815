/*
 * Builds an artist detail screen at runtime from string extras in the launching Intent: a name, an
 * image address and a description. Each view is appended in turn to a LinearLayout taken from the
 * layout resource, with fixed-height blank views between them, so the order of the addView calls
 * sets the order on screen. The image is fetched asynchronously by Picasso into a ScaleImageView.
 * Both texts use one font loaded from the app's assets.
 */
package no.telrebex.rakettapp.telrebex;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class ArtistPresentation extends AppCompatActivity {

    public String name;
    public String imageUrl;
    public String description;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_presentation);

        Intent intent = getIntent();

        // Every generated view is added to this container, so the activity_artist_presentation
        // layout must contain this id or the first addView fails on null.
        LinearLayout mLayout = findViewById(R.id.mainArtistPresentation);

        // getStringExtra returns null when the caller did not put that key.
        String artistNameText = intent.getStringExtra("artistName");
        intent.getStringExtra("imageThumb");
        String imageUrlText = intent.getStringExtra("imageUrl");
        String descriptionText = intent.getStringExtra("description");
        intent.getStringExtra("facebook");
        intent.getStringExtra("spotify");
        intent.getStringExtra("instagram");

        // 5 Pixel prikk
        View divider = new View(getApplicationContext());
        // The height of 5 is in raw pixels, not dp, so this white line looks thinner on denser
        // screens.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5);
        divider.setLayoutParams(params);
        divider.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mLayout.addView(divider);

        // 20 pixel HOLLYWOOD AVSTAND
        View hollywoodDivider = new View(getApplicationContext());
        // A blank view with no background, used only as 20 pixels of vertical space.
        LinearLayout.LayoutParams LPhollywoodDivider = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 20);
        hollywoodDivider.setLayoutParams(LPhollywoodDivider);
        mLayout.addView(hollywoodDivider);

        // TextView
        TextView name = new TextView(getApplicationContext());
        name.setText(artistNameText);
        name.setId(5);
        // The text size is given in dip, so it scales with density, unlike the pixel-sized
        // spacers.
        name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        name.setTextColor(Color.parseColor("#ffffff"));
        // The typeface is created once here and reused for the description below; createFromAsset
        // throws if the font file is not in assets.
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/VCR_OSD_MONO_1.001.ttf");
        name.setTypeface(type);
        name.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mLayout.addView(name);

        // Hollywood avstand
        View hollywoodDivider2 = new View(getApplicationContext());
        LinearLayout.LayoutParams LPhollywoodDivider2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 50);
        hollywoodDivider2.setLayoutParams(LPhollywoodDivider2);
        mLayout.addView(hollywoodDivider2);

        // ImageView
        ImageView imageView = new ScaleImageView(getApplicationContext());
        // The width fills the parent and the height wraps the content, so the image's final height
        // depends on the picture once it arrives.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Picasso downloads in the background and sets the bitmap when done, so the view is added
        // right away and fills in later.
        Picasso
                .with(getApplicationContext())
                .load(imageUrlText)
                .into(imageView);
        mLayout.addView(imageView);

        // HOLLYWOOD AVSTAND
        View hollywoodDivider3 = new View(getApplicationContext());
        LinearLayout.LayoutParams LPhollywoodDivider3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 50);
        hollywoodDivider3.setLayoutParams(LPhollywoodDivider3);
        mLayout.addView(hollywoodDivider3);


        // TextView2
        TextView description = new TextView(getApplicationContext());
        description.setText(descriptionText);
        description.setId(5);
        description.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        description.setTextColor(Color.parseColor("#ffffff"));
        // This reuses the typeface object from the name text, so both texts share one font
        // instance.
        description.setTypeface(type);
        description.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mLayout.addView(description);

        // Hollywood avstand
        View hollywoodDivider4 = new View(getApplicationContext());
        // The trailing 50-pixel spacer leaves room below the description at the end of the
        // container.
        LinearLayout.LayoutParams LPhollywoodDivider4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 50);
        hollywoodDivider4.setLayoutParams(LPhollywoodDivider4);
        mLayout.addView(hollywoodDivider4);

    }
}
