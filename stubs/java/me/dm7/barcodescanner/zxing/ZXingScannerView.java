// Stand-in for the me.dm7 ZXingScannerView: a camera preview that decodes barcodes can't run here,
// so this is a plain view that keeps the formats, the handler and the camera state; the host's part
// (the camera decoding a code) is played with onDecoded(Result). As with a real scanner, one result
// is handed over per preview: after it, nothing more until resumeCameraPreview.
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.List;

public class ZXingScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private List<BarcodeFormat> formats;
    private ResultHandler resultHandler;
    private boolean cameraStarted;
    private boolean previewing;

    public ZXingScannerView(Context context) {
        super(context);
    }

    public void setFormats(List<BarcodeFormat> formats) {
        this.formats = formats == null ? null : new ArrayList<>(formats);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        cameraStarted = true;
        previewing = true;
    }

    public void stopCamera() {
        cameraStarted = false;
        previewing = false;
    }

    public void resumeCameraPreview(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
        if (cameraStarted) {
            previewing = true;
        }
    }

    /**
     * Host entry: the camera decoded this result. It reaches the handler only while the camera is
     * started and previewing, a handler is set, and its format is one of the set formats (any, when
     * none were set); the preview then stops until resumeCameraPreview.
     *
     * @return whether the result was handed to the handler
     */
    public boolean onDecoded(Result result) {
        if (!cameraStarted || !previewing || resultHandler == null || result == null) {
            return false;
        }
        if (formats != null && !formats.contains(result.getBarcodeFormat())) {
            return false;
        }
        previewing = false;
        resultHandler.handleResult(result);
        return true;
    }
}
