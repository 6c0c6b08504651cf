/*
 * Shows a camera QR scanner and opens the detail screen of each stored interest point whose url
 * contains the path of the scanned code. onCreateView loads the point list from App.db, requests
 * the QR permissions, and adds the scanner view to the frame half a second later. onResume
 * registers this fragment as the result handler and starts the camera, and onPause stops it. After
 * each result the preview stays paused until handleResult schedules it to resume two seconds
 * later.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.ui.qr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import eus.elhuyar.gidaeleaniztunakUsurbil.App;
import eus.elhuyar.gidaeleaniztunakUsurbil.R;
import eus.elhuyar.gidaeleaniztunakUsurbil.entities.InterestPoint;
import eus.elhuyar.gidaeleaniztunakUsurbil.entities.PointList;
import eus.elhuyar.gidaeleaniztunakUsurbil.ui.interestPoint.InterestPointActivity;
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.Utils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class QrFragment extends Fragment implements ZXingScannerView.ResultHandler {

    Context context;
    @BindView(R.id.frame_qr)
    FrameLayout frameQr;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    private ZXingScannerView mScannerView;
    List<InterestPoint> interestPointList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qr, container, false);
        ButterKnife.bind(this, view);
        context = getActivity();
        // The point list is read once per view creation; scans match only this snapshot. Before any
        // feed was stored there is none.
        PointList pointList = App.db.getObject("pointList", PointList.class);
        interestPointList = pointList != null ? pointList.getInterestPoints() : null;

        Utils.requestQrPermissions(getActivity());

        Handler h = new Handler();


        mScannerView = new ZXingScannerView(context);
        List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
        // Only QR codes are decoded, so other barcode types never reach handleResult.
        formats.add(BarcodeFormat.QR_CODE);
        mScannerView.setFormats(formats);

        // The scanner view is added half a second after the view is created; if the frame field is
        // null by then, the add is skipped.
        h.postDelayed(()->{
            if(frameQr!=null){
                frameQr.addView(mScannerView);
            }
        },500);

        return view;
    }

    @Override
    public void handleResult(Result rawResult) {
        Handler h = new Handler();

        URI uri = null;
        try {
            // Text that is not a valid URI leaves uri null, so it matches nothing, but the preview
            // is still resumed below.
            uri = new URI(rawResult.getText());
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // All slashes are removed from the path, so a path of /abc/ gives "abc", which is then
        // searched for inside each point url.
        String trimmedText = (uri != null && uri.getPath() != null) ? uri.getPath().replace("/","") : null;

        // A code without a path matches no point: every url contains the empty text.
        if (interestPointList != null && trimmedText != null && !trimmedText.isEmpty()) {
            for (int i = 0; i < interestPointList.size(); i++) {
                // The loop does not stop at the first match, so a short path that occurs in
                // several urls starts one InterestPointActivity for each of them.
                if ((interestPointList.get(i).getUrl()!=null)&&(interestPointList.get(i).getUrl().contains(trimmedText))) {
                    //Navegar a elmento concreto.
                    Intent intent = new Intent(context, InterestPointActivity.class);
                    // The point is passed as an extra, so InterestPoint must be Serializable or
                    // Parcelable.
                    intent.putExtra("object", interestPointList.get(i));
                    context.startActivity(intent);
                }
            }
        }


        // The two-second wait before resuming keeps a code that is still in front of the camera
        // from being reported again at once.
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScannerView.resumeCameraPreview(QrFragment.this);
            }
        }, 2000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mScannerView is created in onCreateView, which runs before onResume, so it is never null
        // here.
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera();          // Start camera on resume
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released while the fragment is paused, and onResume starts it again.
        mScannerView.stopCamera();           // Stop camera on pause
    }


    /**
     * Takes no arguments; all state is loaded when the view is created.
     */
    public static Fragment newInstance() {
        return new QrFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
