package eus.elhuyar.gidaeleaniztunakUsurbil.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;

import eus.elhuyar.gidaeleaniztunakUsurbil.R;

/**
 * Static helpers shared by the screens.
 */
public class Utils {

    /**
     * Nothing handles the result of the camera request, so the code only has to differ from the
     * ones in RequestCodes.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1030;

    /**
     * Straight-line distance between two coordinates, in metres.
     */
    public static float calculateDistance(double lat1, double lon1, double lat2, double lon2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        return results[0];
    }

    /**
     * Makes toolbar the activity's action bar with the up arrow; the activity handles up in
     * onSupportNavigateUp. The activity's theme must have no action bar of its own.
     */
    public static void configToolbar(AppCompatActivity activity, Toolbar toolbar) {
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    public static void loadPicasso(Context context, String url, ImageView imageView) {
        Picasso.get().load(url).into(imageView);
    }

    /**
     * Played share of a track as a whole percentage, for a seekbar of max 100. Shared by the
     * player screens.
     */
    public static int getProgressPercentage(long currentDuration, long totalDuration){
        // Both times are cut to whole seconds: 30500 ms of 120000 ms gives 30/120, so 25. If the
        // total is under 1000 ms, the division by zero yields NaN (0) or Infinity
        // (Integer.MAX_VALUE).
        Double percentage = (double) 0;

        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);

        // calculating percentage
        percentage =(((double)currentSeconds)/totalSeconds)*100;

        // return percentage
        return percentage.intValue();
    }

    /**
     * Milliseconds as a [hours:]minutes:seconds timer text. Shared by the player screens.
     */
    public static String milliSecondsToTimer(long milliseconds){
        // 3725000 ms gives "1:2:05" and 65000 ms gives "1:05". Only seconds are zero-padded, and
        // hours appear only when above 0.
        String finalTimerString = "";
        String secondsString = "";

        // Convert total duration into time
        int hours = (int)( milliseconds / (1000*60*60));
        int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
        int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
        // Add hours if there
        if(hours > 0){
            finalTimerString = hours + ":";
        }

        // Prepending 0 to seconds if it is one digit
        if(seconds < 10){
            secondsString = "0" + seconds;
        }else{
            secondsString = "" + seconds;}

        finalTimerString = finalTimerString + minutes + ":" + secondsString;

        // return timer string
        return finalTimerString;
    }

    /**
     * Asks for location while neither fine nor coarse location is granted. Once the user has
     * refused for good (AppPreferences' never-again flag, set by HomeActivity), it opens the app's
     * system settings instead. Both use REQUEST_PERMISSION_SETTING, and HomeActivity calls this
     * again on either answer.
     */
    public static void persistentLocationPermission(Activity activity) {
        if (!hasLocationPermission(activity)) {
            if (!new AppPreferences().getNeverAgain_Location()) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        RequestCodes.REQUEST_PERMISSION_SETTING);
            } else {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivityForResult(intent, RequestCodes.REQUEST_PERMISSION_SETTING);
            }
        }
    }

    /**
     * True when fine or coarse location is granted: either one is enough for the map's location
     * layer and location updates.
     */
    public static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returned unshown; the caller shows and dismisses it.
     */
    public static ProgressDialog progressDialog(String message, Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        return progressDialog;
    }

    /**
     * Asks for the camera when it is not granted yet.
     */
    public static void requestQrPermissions(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    /**
     * Shows the "data could not be loaded" dialog. The context must have an AppCompat theme.
     */
    public static void showErrorDataDialog(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.error_data)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
