/*
 * Downloads the interest points for the app's current language and shows them in a RecyclerView,
 * with an icon that opens AccesibilityActivity. onCreateView inflates the layout, binds the views
 * with ButterKnife, stores the activity as context and starts the download. The download callback
 * fills feedList and hands that list to a new FeedAdapter. onDestroyView unbinds the views, which
 * sets the view fields to null; the callback checks for that null.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.ui.feed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import es.aragon.serratur.R;

import eus.elhuyar.gidaeleaniztunakUsurbil.BuildConfig;
import eus.elhuyar.gidaeleaniztunakUsurbil.adapters.FeedAdapter;
import eus.elhuyar.gidaeleaniztunakUsurbil.api.DataWebService;
import eus.elhuyar.gidaeleaniztunakUsurbil.entities.InterestPoint;
import eus.elhuyar.gidaeleaniztunakUsurbil.ui.other.AccesibilityActivity;
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.AppPreferences;
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FeedFragment extends Fragment {

    @BindView(R.id.image_accessibility)
    ImageView imageAccessibility;
    @BindView(R.id.recycler_feed)
    RecyclerView recyclerFeed;

    AppPreferences appPreferences = new AppPreferences();

    Unbinder unbinder;

    private Context context;

    private List<InterestPoint> feedList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed, container, false);
        // Binding must happen before getPointList, because the callback reads recyclerFeed. The
        // Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // The stored activity is the context for the progress dialog, the adapter and the
        // accessibility Intent.
        context = getActivity();

        // Runs on every view creation, so a recreated view downloads the feed again.
        getPointList();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreateView has already bound imageAccessibility at this point. It is hidden in builds
        // where ACCESIBILITY is false.
        if(!BuildConfig.ACCESIBILITY){
            imageAccessibility.setVisibility(View.GONE);
        }
    }

    public static Fragment newInstance() {
        return new FeedFragment();
    }

    private void getPointList() {
        // The dialog is dismissed on every path through the callback, including the path where the
        // view is already destroyed.
        ProgressDialog pd = Utils.progressDialog(getString(R.string.download_content), context);
        // Clearing prevents a reload from appending to items already in the list.
        feedList.clear();
        pd.show();
        if (feedList.size() <= 0) {
            new DataWebService().getFeed(appPreferences.getAppLanguage(), (codeResponse, data) -> {
                // An answer that comes after the view was destroyed only closes the dialog.
                if (recyclerFeed == null) {
                    pd.dismiss();
                    return;
                }
                // A null result and an empty list both show the same error dialog and leave the
                // current adapter in place.
                if (data != null) {
                    if (data.size() <= 0) {
                        Utils.showErrorDataDialog(getContext());
                    } else {

                        // Empty leading item when the feed does not start at order 0
                        InterestPoint pItem = new InterestPoint();
                        // Only the first point is checked. If its order is 2, the list becomes
                        // [blank, p0, p1, …]; if its order is 0, no blank item is added.
                        if (data.get(0).getOrder() != 0) {
                            feedList.add(pItem);
                        }

                        for(InterestPoint point : data){
                            feedList.add(point);
                        }

                        // The adapter receives feedList itself rather than a copy of it.
                        FeedAdapter adapter = new FeedAdapter(context, feedList);
                        recyclerFeed.setAdapter(adapter);
                    }
                } else {
                    Utils.showErrorDataDialog(getContext());
                }
                pd.dismiss();
            });
        } else {
            FeedAdapter adapter = new FeedAdapter(context, feedList);
            recyclerFeed.setAdapter(adapter);
            pd.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets recyclerFeed and imageAccessibility to null, which lets a late download
        // callback detect the destroyed view.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.image_accessibility)
    public void onViewClicked() {
        startActivity(new Intent(context, AccesibilityActivity.class));
    }
}
