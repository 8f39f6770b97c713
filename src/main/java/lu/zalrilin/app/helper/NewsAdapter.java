/*
 * Shows news items as reusable rows; a row opens its link in the in-app web screen when tapped,
 * but only if it has a non-blank link.
 */
package lu.zalrilin.app.helper;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import lu.zalrilin.app.WebActivity;
import lu.zalrilin.app.WebActivity_;
import lu.zalrilin.app.api.NewsItem;
import lu.zalrilin.app.single_views.NewsItemView;
import lu.zalrilin.app.single_views.SingleNewsView;

public class NewsAdapter extends ArrayAdapter<NewsItem> {
    public NewsAdapter(Context context, int resource, List<NewsItem> list) {
        super(context, resource, list);
    }

    private void openLink(NewsItem item, View v) {
        Intent intent = new Intent(getContext(), WebActivity_.class);
        // The link is passed untrimmed, as stored on the item.
        intent.putExtra(WebActivity.EXTRA_URL, item.linkurl);
        getContext().startActivity(intent);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsItem item = getItem(position);
        NewsItemView newsItemView;
        if (convertView == null) {
            newsItemView = SingleNewsView.create(getContext());
        } else {
            newsItemView = (NewsItemView) convertView;
        }
        newsItemView.bindNewsItem(item);
        // Rows without a usable link get a null listener, which also clears a handler left over
        // from the row's previous item; a value of only spaces counts as no link.
        if (item != null && item.linkurl != null && item.linkurl.trim().length() > 0) {
            newsItemView.setOnClickListener(v -> openLink(item, v));
        } else {
            newsItemView.setOnClickListener(null);
        }
        return newsItemView;
    }
}
