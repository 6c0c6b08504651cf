/*
 * Binds UsurbilFragment's view fields by id and routes clicks on the accessibility image to
 * onViewClicked, and unbind undoes both. The constructor looks up each required view in the
 * source, failing if one is missing or of the wrong type. unbind works once: a second call throws
 * because target is already cleared.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.ui.map;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eus.elhuyar.gidaeleaniztunakUsurbil.R;
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.CustomViews.CustomFrameLayout;

public class UsurbilFragment_ViewBinding implements Unbinder {
  private UsurbilFragment target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View view7f0900a4;

  @UiThread
  public UsurbilFragment_ViewBinding(final UsurbilFragment target, View source) {
    this.target = target;

    View view;
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", CustomFrameLayout.class);
    target.imageSelectedPoint = Utils.findRequiredViewAsType(source, R.id.image_selected_point, "field 'imageSelectedPoint'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textBody = Utils.findRequiredViewAsType(source, R.id.text_body, "field 'textBody'", TextView.class);
    target.linearMarkerInfo = Utils.findRequiredViewAsType(source, R.id.linear_marker_info, "field 'linearMarkerInfo'", CardView.class);
    // Looked up once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.image_accessibility, "field 'imageAccessibility' and method 'onViewClicked'");
    target.imageAccessibility = Utils.castView(view, R.id.image_accessibility, "field 'imageAccessibility'", ImageView.class);
    view7f0900a4 = view;
    // The debouncing listener drops rapid repeat clicks, so the activity is not started twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UsurbilFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.map = null;
    target.imageSelectedPoint = null;
    target.textTitle = null;
    target.textBody = null;
    target.linearMarkerInfo = null;
    target.imageAccessibility = null;

    // Removing the listener stops it from holding the fragment through target.
    view7f0900a4.setOnClickListener(null);
    view7f0900a4 = null;
  }
}
