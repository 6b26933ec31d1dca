// Stand-in for TickSeekBar's listener (com.warkiz.tickseekbar), which no registry serves.
package com.warkiz.tickseekbar;

/**
 * Only onSeeking; the library's listener also has touch start and stop callbacks.
 */
public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);
}
