package eus.elhuyar.gidaeleaniztunakUsurbil.parser.task;

import eus.elhuyar.gidaeleaniztunakUsurbil.parser.domain.Gpx;

/**
 * Callback for FetchAndParseGPXTask; parsedGpx is null when fetching or parsing failed.
 */
public interface GpxFetchedAndParsed {
    void onGpxFetchedAndParsed(Gpx parsedGpx);
}
