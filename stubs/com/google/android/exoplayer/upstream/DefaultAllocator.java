// Stand-in for ExoPlayer v1's buffer allocator (not served): MediaPlayer buffers by itself.
package com.google.android.exoplayer.upstream;

public class DefaultAllocator {

    public DefaultAllocator(int individualAllocationSize) {
    }
}
