/*
 * Compound view with a seek bar between a start-time label and an end-time label, inflated from
 * seek_bar_layout. setMax and setProgress take milliseconds, pass them to the seek bar unchanged
 * and show them as whole seconds through formatTime. setSeekListener hands the listener straight
 * to the inner seek bar.
 */
package com.dornelio.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dornelio.chat.R;

public class VideoSeekBar extends LinearLayout {

    private TextView startTimeView;
    private TextView endTimeView;

    private SeekBar seekBar;

    public VideoSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.seek_bar_layout, this);
        bindViews();
    }

    /**
     * The inflated layout must contain these three ids; otherwise the fields stay null and the
     * setters throw.
     */
    private void bindViews() {
        startTimeView = findViewById(R.id.start_time_tv);
        endTimeView = findViewById(R.id.end_time_tv);
        seekBar = findViewById(R.id.seek_bar);
    }

    public final void setSeekListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    public final void setMax(int max) {
        seekBar.setMax(max);
        // Integer division drops the milliseconds: 125900 ms shows as 02 : 05.
        endTimeView.setText(formatTime(max / 1000));
    }

    public final void setProgress(int progress) {
        // SeekBar also calls its change listener here, with fromUser false, so listeners can tell
        // these updates from user drags.
        seekBar.setProgress(progress);
        startTimeView.setText(formatTime(progress / 1000));
    }

    /**
     * Hours appear from 3600 seconds, e.g. 3725 gives "01 : 02 : 05". Each field is padded
     * to two digits. Hours of 100 or more print in full.
     */
    private String formatTime(long time) {
        StringBuffer sb = new StringBuffer();
        int hour;
        int minuter;
        int second;
        if (time >= 60 * 60) {
            hour = (int) (time / 3600);
            if (time / 3600 < 10) {
                sb.append("0" + hour + " : ");
            } else {
                sb.append(hour + " : ");
            }
            time = time % 3600;
            minuter = (int) (time / 60);
            second = (int) (time % 60);
            if (minuter < 10) {
                sb.append("0" + minuter + " : ");
            } else {
                sb.append(minuter + " : ");
            }
            if (second < 10) {
                sb.append("0" + second);
            } else {
                sb.append(second);
            }
        } else {
            // Here time is under 3600, so the modulo leaves it unchanged and no hour field
            // appears: 59 gives 00 : 59.
            minuter = (int) (time % 3600 / 60);
            second = (int) (time % 3600 % 60);
            if (minuter < 10) {
                sb.append("0" + minuter + " : ");
            } else {
                sb.append(minuter + " : ");
            }
            if (second < 10) {
                sb.append("0" + second);
            } else {
                sb.append(second);
            }
        }
        return sb.toString();
    }

}
