package eus.elhuyar.gidaeleaniztunakUsurbil.entities;

import java.io.Serializable;
import java.util.List;

/**
 * One point of the guide, as served by contents/{lang}. Field names are the JSON keys read by Moshi
 * and written by Gson, so they must not be renamed. Image and audio values are paths relative to
 * the media hosts, not full URLs.
 */
public class InterestPoint implements Serializable {

    private String title;
    private String desc;
    /**
     * Extra HTML appended to desc when the accessibility preference is on.
     */
    private String desc_acc;
    /**
     * Position in the guide, shown as "nºN"; 0 is the general-information point.
     */
    private int order;
    private List<String> images;
    private List<String> carrousel_images;
    private double lat;
    private double lon;
    /**
     * Path of the point's web page; QR codes are matched against it.
     */
    private String url;
    private String audio;
    private String audio_acc;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getDesc_acc() {
        return desc_acc;
    }

    public int getOrder() {
        return order;
    }

    public List<String> getImages() {
        return images;
    }

    public List<String> getCarrousel_images() {
        return carrousel_images;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getUrl() {
        return url;
    }

    public String getAudio() {
        return audio;
    }

    public String getAudio_acc() {
        return audio_acc;
    }
}
