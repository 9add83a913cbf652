/*
 * Feeds a ViewPager one full-size ImageView per step image of a drawing. Each page is built when
 * the pager asks for it, and the shared ImageLoader fills it from a URL made of the how-to-draw
 * base, the category name, the drawing name and the image file name. Pages are not cached here:
 * the pager adds each one to its container and removes it again through destroyItem.
 */
package com.pelvavex.photosuit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvavex.photosuit.api.ApiUrls;

import java.util.List;

// Pages of the step images of one how-to-draw drawing
public class PageAdapter extends PagerAdapter {

    public Context context;
    public String mainCategoryName;
    public String name;
    public ImageLoader imageLoader;
    /**
     * Holds one entry per page, in page order, and each entry is the file name appended to the
     * URL.
     */
    public List<String> images;

    public PageAdapter(Context context, String mainCategoryName, String name, ImageLoader imageLoader, List<String> images) {
        this.context = context;
        this.mainCategoryName = mainCategoryName;
        this.name = name;
        this.imageLoader = imageLoader;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the ImageView itself, so identity is
        // enough to match them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // For example, mainCategoryName "images", name "rose" and image "1.png" give the base URL
        // followed by "images/rose/1.png". The loader fills the view later, off this call.
        imageLoader.displayImage(ApiUrls.getHowToDrawBaseUrl(context) + mainCategoryName + "/" + name + "/" + images.get(position), imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
