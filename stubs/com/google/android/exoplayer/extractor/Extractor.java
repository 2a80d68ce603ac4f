// Stand-in for ExoPlayer v1's container extractor type (not served): MediaPlayer finds the format itself.
package com.google.android.exoplayer.extractor;

public interface Extractor {
}
