// Stand-in for ExoPlayer v1's URI data source (not served): the context and user agent MediaPlayer opens the stream with.
package com.google.android.exoplayer.upstream;

import android.content.Context;

public class DefaultUriDataSource {
    public final Context context;
    public final String userAgent;

    public DefaultUriDataSource(Context context, Object transferListener, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }
}
