/*
 * Binds the four views of PlayerActivityTest to its fields by id, and clears them again. Each
 * instance can unbind only once.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.aragon.serratur.R;

public class PlayerActivityTest_ViewBinding implements Unbinder {
  private PlayerActivityTest target;

  @UiThread
  public PlayerActivityTest_ViewBinding(PlayerActivityTest target) {
    // Looks views up from the decor view, so setContentView must have run first, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayerActivityTest_ViewBinding(PlayerActivityTest target, View source) {
    this.target = target;

    // Fails with an exception if the id is missing or the view is of another type.
    target.playbutton = Utils.findRequiredViewAsType(source, R.id.playbutton, "field 'playbutton'", ImageView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.textCurrentDuration = Utils.findRequiredViewAsType(source, R.id.text_currentDuration, "field 'textCurrentDuration'", TextView.class);
    target.textTotalDuration = Utils.findRequiredViewAsType(source, R.id.text_totalDuration, "field 'textTotalDuration'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerActivityTest target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playbutton = null;
    target.seekbar = null;
    target.textCurrentDuration = null;
    target.textTotalDuration = null;
  }
}
