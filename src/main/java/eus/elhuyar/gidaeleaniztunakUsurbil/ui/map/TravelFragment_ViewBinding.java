/*
 * Connects the travel screen's layout views to fifteen TravelFragment fields. It also wires six
 * clickable views to the fragment's handler methods through ButterKnife's debouncing listener, so
 * rapid repeated taps do not each fire the handler. Each clickable view is also kept in a field of
 * this binding so that unbind can detach its listener. Every lookup is required, so a layout that
 * lacks one of these ids, or uses a different view type, fails during construction.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.ui.map;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eus.elhuyar.gidaeleaniztunakUsurbil.R;
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.CustomViews.CustomFrameLayout;

public class TravelFragment_ViewBinding implements Unbinder {
  private TravelFragment target;

  /**
   * The six View fields below each hold one clickable view. They are separate from the fragment's
   * fields because unbind sets those to null before it removes the listeners.
   */
  private View view7f0900a4;

  private View view7f0900b0;

  private View view7f0900aa;

  private View view7f0900ad;

  private View view7f0900df;

  private View view7f0900ac;

  /**
   * findRequiredView fails when the id is missing from source, and castView and
   * findRequiredViewAsType fail when the type differs. The quoted strings appear only in those
   * error messages.
   */
  @UiThread
  public TravelFragment_ViewBinding(final TravelFragment target, View source) {
    this.target = target;

    // One local variable is reused for each clickable lookup, so every view must be saved to its
    // own field before the next lookup overwrites it.
    View view;
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", CustomFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.image_accessibility, "field 'imageAccessibility' and method 'onViewClicked'");
    target.imageAccessibility = Utils.castView(view, R.id.image_accessibility, "field 'imageAccessibility'", ImageView.class);
    view7f0900a4 = view;
    // The anonymous listener captures target, so it keeps the fragment reachable until unbind
    // clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", ConstraintLayout.class);
    target.imageIndication = Utils.findRequiredViewAsType(source, R.id.image_indication, "field 'imageIndication'", ImageView.class);
    target.textIndication = Utils.findRequiredViewAsType(source, R.id.text_indication, "field 'textIndication'", TextView.class);
    target.textNumberIndication = Utils.findRequiredViewAsType(source, R.id.text_number_indication, "field 'textNumberIndication'", TextView.class);
    target.bottomContent = Utils.findRequiredViewAsType(source, R.id.bottom_content, "field 'bottomContent'", RelativeLayout.class);
    target.textDescription = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'textDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_volume, "field 'imageVolume' and method 'onImageVolumeClicked'");
    target.imageVolume = Utils.castView(view, R.id.image_volume, "field 'imageVolume'", ImageView.class);
    view7f0900b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageVolumeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_panic, "field 'imagePanic' and method 'onImagePanicClicked'");
    target.imagePanic = Utils.castView(view, R.id.image_panic, "field 'imagePanic'", ImageView.class);
    view7f0900aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImagePanicClicked();
      }
    });
    // The view with id image_route_next fills imageRoutePlayPause and calls onRoutePlayPause. The
    // separate id next is the one that calls onNextClicked.
    view = Utils.findRequiredView(source, R.id.image_route_next, "field 'imageRoutePlayPause' and method 'onRoutePlayPause'");
    target.imageRoutePlayPause = Utils.castView(view, R.id.image_route_next, "field 'imageRoutePlayPause'", ImageView.class);
    view7f0900ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRoutePlayPause();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'nextTextView' and method 'onNextClicked'");
    target.nextTextView = Utils.castView(view, R.id.next, "field 'nextTextView'", TextView.class);
    view7f0900df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
    target.routeDistance = Utils.findRequiredViewAsType(source, R.id.route_distance_text, "field 'routeDistance'", TextView.class);
    target.containerInfo = Utils.findRequiredViewAsType(source, R.id.container_info, "field 'containerInfo'", RelativeLayout.class);
    target.containerToolbarOptions = Utils.findRequiredViewAsType(source, R.id.container_toolbar_options, "field 'containerToolbarOptions'", RelativeLayout.class);
    // image_route_list gets only a click listener and no fragment field, so unbind has no matching
    // null assignment for it.
    view = Utils.findRequiredView(source, R.id.image_route_list, "method 'onImageRouteClick'");
    view7f0900ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageRouteClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TravelFragment target = this.target;
    // Bindings can be cleared only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fragment's fields to null leaves it holding no views after its layout is gone.
    target.map = null;
    target.imageAccessibility = null;
    target.bottomSheet = null;
    target.imageIndication = null;
    target.textIndication = null;
    target.textNumberIndication = null;
    target.bottomContent = null;
    target.textDescription = null;
    target.imageVolume = null;
    target.imagePanic = null;
    target.imageRoutePlayPause = null;
    target.nextTextView = null;
    target.routeDistance = null;
    target.containerInfo = null;
    target.containerToolbarOptions = null;

    // Removing each listener drops the views' references to the fragment that the listeners
    // captured. The stored fields are then cleared as well.
    view7f0900a4.setOnClickListener(null);
    view7f0900a4 = null;
    view7f0900b0.setOnClickListener(null);
    view7f0900b0 = null;
    view7f0900aa.setOnClickListener(null);
    view7f0900aa = null;
    view7f0900ad.setOnClickListener(null);
    view7f0900ad = null;
    view7f0900df.setOnClickListener(null);
    view7f0900df = null;
    view7f0900ac.setOnClickListener(null);
    view7f0900ac = null;
  }
}
