/*
 * Downloads a GPX file from a URL on a background thread and parses it into a Gpx object. The
 * result is handed to the listener on the main thread. doInBackground opens an HTTP connection,
 * wraps its stream in a buffer and passes it to GPXParser. An I/O or XML error is printed, and the
 * listener then receives null.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.parser.task;

import android.os.AsyncTask;

import eus.elhuyar.gidaeleaniztunakUsurbil.parser.GPXParser;
import eus.elhuyar.gidaeleaniztunakUsurbil.parser.domain.Gpx;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Gpx fitxategi bat deskargatu eta Gpx objektua itzuli
 */

public class FetchAndParseGPXTask extends AsyncTask<Void, Void, Gpx> {

    /**
     * A new parser is created for each task, and each task instance can be executed once.
     */
    final GPXParser mParser;
    final String mGpxUrl;
    final GpxFetchedAndParsed mListener;

    public FetchAndParseGPXTask(String gpxUrl,GpxFetchedAndParsed listener) {
        mParser = new GPXParser();
        mGpxUrl = gpxUrl;
        mListener = listener;
    }

    @Override
    protected Gpx doInBackground(Void... voids) {
        Gpx parsedGpx = null;
        try {
            URL url = new URL(mGpxUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            // If any step before this throws, parsedGpx stays null, so null is what gets
            // delivered.
            parsedGpx = mParser.parse(in);
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
        }
        return parsedGpx;
    }

    @Override
    protected void onPostExecute(Gpx gpx) {
        // Runs on the main thread, so the listener may touch views directly. It is called even
        // when the download or parse failed.
        mListener.onGpxFetchedAndParsed(gpx);
    }
}
