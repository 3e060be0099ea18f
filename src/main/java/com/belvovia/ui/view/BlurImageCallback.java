package com.belvovia.ui.view;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Blur callback for a BlurCoverView with radius 25. Both an error and a null from response.a()
 * blur the same bundled fallback resource.
 */
final class BlurImageCallback implements com.belvovia.volley.toolbox.t {
    public BlurImageCallback(BlurCoverView coverView, ImageView iv) {
        super();
        owner = coverView;
        imageView = iv;
        blurRadius = 25;
    }

    @Override
    public final void a(com.belvovia.volley.aa error) {
        owner.showBlurred(imageView, BitmapFactory.decodeResource(owner.getResources(), 2130837678), blurRadius);
    }

    @Override
    public final void a(com.belvovia.volley.toolbox.s response) {
        if(response.a() == null) {
            owner.showBlurred(imageView, BitmapFactory.decodeResource(owner.getResources(), 2130837678), blurRadius);
        }
        else {
            owner.showBlurred(imageView, response.a(), blurRadius);
        }
    }

    private ImageView imageView;
    private int blurRadius;
    final BlurCoverView owner;
}
