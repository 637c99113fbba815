/*
 * Backs a ViewPager with one page per URL in the array it is given. When the pager brings a
 * position into range, instantiateItem makes a fresh ImageView, asks Picasso to fill it, and adds
 * it to the container. The view itself serves as the page's key, so isViewFromObject compares it
 * by identity and destroyItem removes that same view once the page leaves range.
 */
package no.telrebex.rakettapp.telrebex;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * One page per image URL, each an ImageView into which Picasso loads that URL.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private Context context;
    private String[] imageUrls;

    ViewPagerAdapter(Context context, String[] imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        // The page count is the array's length: an empty array gives a pager with no pages, and a
        // null array throws here.
        return imageUrls.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // Picasso loads in the background, so the view is added empty and shows its image only
        // once the download lands.
        Picasso.with(context).load(imageUrls[position]).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
