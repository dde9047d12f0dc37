// Stand-in for youth5201314 banner 1.4.x (not served by Maven Central): the app supplies how a banner image
// (a url, path or resource) is loaded into each page's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
