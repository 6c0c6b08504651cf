// Stand-in for carouselview's CarouselView: a small working carousel of image pages over an
// androidx ViewPager child. Callers set pageCount, then currentItem, then the ImageListener, so the
// pages are (re)built when the listener arrives and the current item is applied then; each page is
// an ImageView the listener fills through setImageForPosition.
package com.synnapps.carouselview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Shows one ImageView page per position, each filled by the ImageListener inside a ViewPager; the
 * library's CarouselView also draws page indicator dots and advances pages on a timer, which this
 * stub never does.
 */
public class CarouselView extends FrameLayout {

    private final ViewPager viewPager;
    private ImageListener imageListener;
    private int pageCount;
    private int currentItem;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = Math.max(0, pageCount);
        if (currentItem >= this.pageCount) {
            currentItem = Math.max(0, this.pageCount - 1);
        }
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            viewPager.setCurrentItem(currentItem, false);
        }
    }

    public int getCurrentItem() {
        return viewPager.getAdapter() != null && pageCount > 0 ? viewPager.getCurrentItem() : currentItem;
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        if (viewPager.getAdapter() != null) {
            viewPager.setCurrentItem(item, false);
        }
    }

    public void setImageListener(ImageListener imageListener) {
        this.imageListener = imageListener;
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.setCurrentItem(currentItem, false);
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageListener == null ? 0 : pageCount;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imageListener != null) {
                imageListener.setImageForPosition(position, imageView);
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Pages are rebuilt whenever the count changes.
            return POSITION_NONE;
        }
    }
}
