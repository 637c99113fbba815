/*
 * Home screen that cycles a fixed set of background drawables with fades and offers buttons to the
 * program, photos and information screens. animate shows one image and runs a fade-in, hold and
 * fade-out on it. When that animation ends, animate calls itself with the next index, or wraps to
 * 0 when forever is true, so animation-end callbacks alone drive the slideshow, with no timer or
 * handler.
 */
package no.telrebex.rakettapp.telrebex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

public class MainActivity extends AppCompatActivity {

    private void animate(final ImageView imageView, final int images[], final int imageIndex, final boolean forever) {

        //imageView <-- present current image
        //images[] <-- present array of images
        //imageIndex <-- present index in array
        //forever <-- present if the animation should be shown only once or indefinitely

        imageView.setVisibility(View.VISIBLE);
        // imageIndex must be in range; callers pass only 0 or an index already checked against
        // images.length - 1.
        imageView.setImageResource(images[imageIndex]);

        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(500);

        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        // The offset is 5500 ms from the start of the set: a 500 ms fade-in, then about 5000 ms
        // fully visible, then a 500 ms fade-out, which gives roughly 6 s per image.
        fadeOut.setStartOffset(5500);
        fadeOut.setDuration(500);

        // Passing false lets each child keep its own interpolator, decelerating on the way in and
        // accelerating on the way out, instead of sharing one from the set.
        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeIn);
        animation.addAnimation(fadeOut);
        animation.setRepeatCount(1);
        imageView.setAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationEnd(Animation animation) {
                // With 3 images, indices 0 and 1 advance to the next image; at index 2 the test 2
                // > 2 fails, so the show wraps to 0 or stops.
                if (images.length - 1 > imageIndex) {
                    animate(imageView, images, imageIndex + 1,forever); //Calls itself until it gets to the end of the array
                }
                else {
                    if (forever == true){
                        animate(imageView, images, 0,forever);  //Calls itself to start the animation all over again in a loop if forever = true
                    }
                }
            }
            @Override public void onAnimationRepeat(Animation animation) {
            }

            @Override public void onAnimationStart(Animation animation) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ImageView imageView = findViewById(R.id.mainBackgroundImage);
        int[] imageArray = {R.drawable.bakgrunn1, R.drawable.bg1, R.drawable.bg4};
        // With forever set to true, the background keeps cycling for as long as the view keeps
        // receiving animation-end callbacks.
        animate(imageView, imageArray, 0, true);
    }


    public void onClickProgram(View view) {
        Intent intent = new Intent(this, Program.class);
        startActivity(intent);
    }

    public void onClickFoto(View view) {
        Intent intent = new Intent(this, Photos.class);
        startActivity(intent);
    }

    public void onClickInfo(View view) {
        Intent intent = new Intent(this, Informasjon.class);
        startActivity(intent);
    }

}
