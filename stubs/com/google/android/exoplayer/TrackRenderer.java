// Stand-in for ExoPlayer v1's renderer type (not served).
package com.google.android.exoplayer;

public abstract class TrackRenderer {
}
