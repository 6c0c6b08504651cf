package eus.elhuyar.gidaeleaniztunakUsurbil.ui.qr;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eus.elhuyar.gidaeleaniztunakUsurbil.R;

/**
 * Binds QrFragment's frame and progress bar to its fields; ButterKnife finds this class by name.
 * Without it the fields stay null and the scanner view is never added.
 */
public class QrFragment_ViewBinding implements Unbinder {
  private QrFragment target;

  @UiThread
  public QrFragment_ViewBinding(QrFragment target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has another type.
    target.frameQr = Utils.findRequiredViewAsType(source, R.id.frame_qr, "field 'frameQr'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QrFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameQr = null;
    target.progressBar = null;
  }
}
