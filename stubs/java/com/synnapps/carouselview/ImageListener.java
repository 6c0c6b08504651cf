// Stand-in for carouselview's ImageListener: CarouselView asks it for the image of each page.
package com.synnapps.carouselview;

import android.widget.ImageView;

public interface ImageListener {
    void setImageForPosition(int position, ImageView imageView);
}
