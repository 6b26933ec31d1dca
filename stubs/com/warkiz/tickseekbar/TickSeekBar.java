// Stand-in for TickSeekBar (com.warkiz.tickseekbar), which no registry serves: a plain SeekBar whose
// steps (android:max) a user drags over, reporting each step it reaches to the OnSeekChangeListener.
package com.warkiz.tickseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class TickSeekBar extends SeekBar {
    private OnSeekChangeListener listener;

    public TickSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every progress change reaches the listener, from a drag or from setProgress; touch start
        // and stop reach no listener here, unlike the library, and no fromUser is passed on.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    SeekParams seekParams = new SeekParams();
                    seekParams.progress = progress;
                    listener.onSeeking(seekParams);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }
}
