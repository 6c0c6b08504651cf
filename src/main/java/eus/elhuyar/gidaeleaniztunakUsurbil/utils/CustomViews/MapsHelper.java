package eus.elhuyar.gidaeleaniztunakUsurbil.utils.CustomViews;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Builds map markers whose icon is drawn from a drawable or a view.
 */
public class MapsHelper {

    /**
     * A marker at latLng showing the drawable at its intrinsic size. The drawable must have one
     * (a bitmap or vector), otherwise creating the bitmap throws.
     */
    public static MarkerOptions getCustomMarker_LOCAL(LatLng latLng, Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(bitmap));
    }

    /**
     * A marker at latLng showing customMarkerView, the inflated pin, with number written in its
     * textNumber. The view is measured at its wanted size, so that size must not be zero.
     */
    public static MarkerOptions getCustomMarker(LatLng latLng, View customMarkerView, TextView textNumber, String number) {
        textNumber.setText(number);
        customMarkerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        customMarkerView.layout(0, 0, customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        customMarkerView.draw(canvas);
        return new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(bitmap));
    }
}
