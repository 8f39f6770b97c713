/*
 * Builds ReactiveNetwork's settings from a string resource on every call; nothing is cached.
 */
package lu.zalrilin.app.helper;

import android.content.Context;
import android.net.Uri;

import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingSettings;

import lu.zalrilin.app.R;

/**
 * ReactiveNetwork's internet check, pointed at the host of the internet_check_host setting.
 */
public final class InternetCheck {
    public static InternetObservingSettings settings(Context context) {
        Uri host = Uri.parse(context.getString(R.string.internet_check_host));
        // The whole setting string becomes the host; getPort gives -1 when it names no port.
        return InternetObservingSettings.builder().host(host.toString()).port(host.getPort()).build();
    }
}
