package io.zenrolin.android.util;

/**
 * A reverse-geocoded place, stored as Gson JSON under geoUri keys: a title (the place or, without
 * one, the locality) and a subtitle (the rest of the address down to the country).
 */
public class LocationInfo {

    private String title;

    private String subtitle;

    public LocationInfo(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public String toString() {
        return "LocationInfo{" +
                "title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                '}';
    }
}
