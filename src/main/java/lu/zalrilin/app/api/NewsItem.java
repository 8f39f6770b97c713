/*
 * One news entry; sorting a list of them puts the newest date first.
 */
package lu.zalrilin.app.api;

import java.util.Date;

public class NewsItem implements Comparable<NewsItem> {
    public String category;
    public Date date;
    public String imageurl;
    public String linkurl;
    public long serial;
    public String text;
    public String title;
    public String type;

    @Override
    public int compareTo(NewsItem o) {
        // The reversed comparison gives descending order; a null date throws.
        return o.date.compareTo(this.date);
    }
}
