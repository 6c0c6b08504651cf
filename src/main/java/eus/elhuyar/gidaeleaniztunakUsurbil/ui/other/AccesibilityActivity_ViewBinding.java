/*
 * Connects AccesibilityActivity to its layout. The constructor looks up each required view by id,
 * casts it into the matching activity field, and attaches click listeners that forward to the
 * activity's three handlers. unbind reverses this by nulling the activity fields and detaching the
 * listeners, and it may run only once.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.ui.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.aragon.serratur.R;

public class AccesibilityActivity_ViewBinding implements Unbinder {
  private AccesibilityActivity target;

  private View buttonBackView;

  private View buttonAccesibilityView;

  private View switchAccesibilityView;

  @UiThread
  public AccesibilityActivity_ViewBinding(AccesibilityActivity target) {
    // With no explicit root, views are searched under the window's decor view, so the activity
    // must already have set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccesibilityActivity_ViewBinding(final AccesibilityActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, this fails with the given description, which names
    // both the field and the method that needed the view.
    view = Utils.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onButtonBackClicked'");
    target.buttonBack = Utils.castView(view, R.id.button_back, "field 'buttonBack'", ImageView.class);
    buttonBackView = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonBackClicked();
      }
    });
    // Views with no click handler are found and cast in a single call, and no reference to them is
    // kept here.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textAccesibility = Utils.findRequiredViewAsType(source, R.id.text_accesibility, "field 'textAccesibility'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_accesibility, "field 'buttonAccesibility' and method 'onButtonAccesibilityClicked'");
    target.buttonAccesibility = Utils.castView(view, R.id.button_accesibility, "field 'buttonAccesibility'", TextView.class);
    buttonAccesibilityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonAccesibilityClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_accesibility, "field 'switchAccesibility' and method 'onSwitchAccessibilityClicked'");
    target.switchAccesibility = Utils.castView(view, R.id.switch_accesibility, "field 'switchAccesibility'", SwitchCompat.class);
    switchAccesibilityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchAccessibilityClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccesibilityActivity target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the rest of the teardown so that the guard above trips on any
    // later call.
    this.target = null;

    target.buttonBack = null;
    target.textTitle = null;
    target.textAccesibility = null;
    target.buttonAccesibility = null;
    target.switchAccesibility = null;

    // Detaching the listeners stops a late click from calling into an activity whose view fields
    // are now null.
    buttonBackView.setOnClickListener(null);
    buttonBackView = null;
    buttonAccesibilityView.setOnClickListener(null);
    buttonAccesibilityView = null;
    switchAccesibilityView.setOnClickListener(null);
    switchAccesibilityView = null;
  }
}
