/*
 * Passes the result of a Volley image request to the owning BlurCoverView's showBlurred for one
 * ImageView. A loaded bitmap is used as is. An error, or a response that has no bitmap, decodes
 * the bundled fallback drawable again from the owner's resources. Volley's ImageLoader first calls
 * onResponse at once with a null bitmap when the image is not cached, so the blurred fallback can
 * show until a later call delivers the real image.
 */
package com.belvovia.ui.view;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.belvovia.R;

/**
 * Blur callback for a BlurCoverView with radius 25. Both an error and a null from
 * response.getBitmap() blur the same bundled fallback resource.
 */
final class BlurImageCallback implements ImageLoader.ImageListener {
    public BlurImageCallback(BlurCoverView coverView, ImageView iv) {
        super();
        owner = coverView;
        imageView = iv;
        blurRadius = 25;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        owner.showBlurred(imageView, BitmapFactory.decodeResource(owner.getResources(), R.drawable.blur_fallback), blurRadius);
    }

    @Override
    public final void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        if(response.getBitmap() == null) {
            owner.showBlurred(imageView, BitmapFactory.decodeResource(owner.getResources(), R.drawable.blur_fallback), blurRadius);
        }
        else {
            owner.showBlurred(imageView, response.getBitmap(), blurRadius);
        }
    }

    private ImageView imageView;
    private int blurRadius;
    final BlurCoverView owner;
}
