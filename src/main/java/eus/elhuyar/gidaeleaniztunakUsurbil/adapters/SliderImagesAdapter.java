/*
 * Feeds a ViewPager with one page per image path in the list. Each page is inflated from a layout
 * and filled by Utils.loadPicasso, using the API base URL joined with that path. A tap on an image
 * passes its path to the OnClickItem callback when one was given. The two-argument constructor
 * leaves the callback null, so its pages do not react to taps.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import eus.elhuyar.gidaeleaniztunakUsurbil.BuildConfig;
import eus.elhuyar.gidaeleaniztunakUsurbil.R;
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.Utils;

import java.util.List;

public class SliderImagesAdapter extends PagerAdapter {

    private List<String> imageList;
    private LayoutInflater layoutInflater;
    private Context context;
    private OnClickItem onClickItem;


    public SliderImagesAdapter(Context context, List<String> imageList, OnClickItem onClickItem) {
        this.context = context;
        this.imageList = imageList;
        this.onClickItem = onClickItem;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public SliderImagesAdapter(Context context, List<String> imageList) {
        this.context = context;
        this.imageList = imageList;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the inflated view itself as the page key, so a page matches only
        // when it is the same object.
        return view == ((LinearLayout) o);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = layoutInflater.inflate(R.layout.item_sliderimages, container, false);
        ImageView imageView = view.findViewById(R.id.image_agreement_header);
        Utils.loadPicasso(context, BuildConfig.API_URL + imageList.get(position), imageView);
        // The page is added to the container here, as PagerAdapter requires, and the same view is
        // later removed in destroyItem.
        container.addView(view);
        if(onClickItem!=null){
            imageView.setOnClickListener(view1 -> onClickItem.onClickItem(imageList.get(position)));
        }
        return view;
    }

    @Override
    public void destroyItem(@NonNull View container, int position,@NonNull Object object) {
        ((ViewPager) container).removeView((View) object);

    }

    public interface OnClickItem {
        void onClickItem(String link);
    }

}
