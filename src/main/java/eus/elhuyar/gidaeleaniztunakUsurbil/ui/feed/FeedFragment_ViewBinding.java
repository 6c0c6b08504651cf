/*
 * Connects FeedFragment's two layout views to its fields and routes clicks on the accessibility
 * icon to onViewClicked through ButterKnife's debouncing listener. Both lookups are required, so a
 * missing id or a wrong view type fails at bind time. unbind reverses all of this and may run only
 * once.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.ui.feed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.aragon.serratur.R;

public class FeedFragment_ViewBinding implements Unbinder {
  private FeedFragment target;

  /**
   * Holds the clickable view so unbind can still remove its listener after the fragment's field
   * has been set to null.
   */
  private View view7f0900a4;

  @UiThread
  public FeedFragment_ViewBinding(final FeedFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image_accessibility, "field 'imageAccessibility' and method 'onViewClicked'");
    target.imageAccessibility = Utils.castView(view, R.id.image_accessibility, "field 'imageAccessibility'", ImageView.class);
    view7f0900a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.recyclerFeed = Utils.findRequiredViewAsType(source, R.id.recycler_feed, "field 'recyclerFeed'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedFragment target = this.target;
    // The first call sets target to null, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageAccessibility = null;
    target.recyclerFeed = null;

    view7f0900a4.setOnClickListener(null);
    view7f0900a4 = null;
  }
}
