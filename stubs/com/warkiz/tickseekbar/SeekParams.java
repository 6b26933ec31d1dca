// Stand-in for TickSeekBar's SeekParams (com.warkiz.tickseekbar), which no registry serves.
package com.warkiz.tickseekbar;

/**
 * Only progress here; the library's carries more fields.
 */
public class SeekParams {
    /** The step the slider is on, from 0. */
    public int progress;
}
