// Stand-in for ExoPlayer v1 (not served): the player calls of MainActivity, handed on to
// android.media.MediaPlayer, which plays the stream.
package com.google.android.exoplayer;

import android.media.MediaPlayer;
import android.util.Log;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

import java.io.IOException;
import java.util.Collections;

public class ExoPlayer {
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playWhenReady;

    public static final class Factory {
        /**
         * This stub ignores rendererCount and always builds a player that wraps a single
         * MediaPlayer.
         */
        public static ExoPlayer newInstance(int rendererCount) {
            return new ExoPlayer();
        }
    }

    /** Prepares the renderer's stream asynchronously; a stream that can't be opened is logged, not thrown. */
    public void prepare(TrackRenderer renderer) {
        // This cast means only MediaCodecAudioTrackRenderer is accepted here. Any other renderer
        // throws ClassCastException.
        ExtractorSampleSource source = ((MediaCodecAudioTrackRenderer) renderer).source;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (playWhenReady) {
                mp.start();
            }
        });
        try {
            mediaPlayer.setDataSource(source.dataSource.context, source.uri,
                    Collections.singletonMap("User-Agent", source.dataSource.userAgent));
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // This stub only logs a stream that fails to open, unlike ExoPlayer v1, which reports
            // errors to its listeners.
            Log.e("ExoPlayer", "cannot open " + source.uri, e);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (prepared) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void release() {
        mediaPlayer.release();
    }
}
