package com.brirarix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * CircularImageLoader loads an image from a URL and shows it cropped to a circle.
 */
public class CircularImageLoader {

    private Context context;

    public CircularImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Loads the url in the background, crops it to a circle of size px and sets it on the
     * ImageView. A placeholder of 0 shows none (Glide ignores resource id 0). The flag is not
     * used.
     */
    public void DisplayCircularImage(String url, int placeholder, ImageView imageView, int size, boolean flag) {
        Glide.with(context).load(url).asBitmap().placeholder(placeholder).override(size, size).centerCrop()
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circle.setCircular(true);
                        view.setImageDrawable(circle);
                    }
                });
    }
}
