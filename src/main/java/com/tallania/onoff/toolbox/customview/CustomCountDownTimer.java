/*
 * Counts down a fixed span, writing the time left as "MM:SS" into a TextView and, when one is
 * given, the whole seconds left into a ProgressBar. CountDownTimer calls onTick once per interval
 * and onFinish at the end. onFinish forces "00:00", empties the bar and then calls the listener
 * set through setOnFinishTime. Minutes and seconds are both read from a UTC Calendar set to the
 * milliseconds left.
 */
package com.tallania.onoff.toolbox.customview;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

public class CustomCountDownTimer extends CountDownTimer {

    private TextView textValue;
    private ProgressBar progressBar;
    /**
     * Callback fired at the end of onFinish; when null, the countdown just ends without notifying
     * anyone.
     */
    OnFinishTime onFinishTime;
    private Context context;
    private long millisInFuture;

    public OnFinishTime getOnFinishTime() {
        return onFinishTime;
    }

    public void setOnFinishTime(OnFinishTime onFinishTime) {
        this.onFinishTime = onFinishTime;
    }

    /**
     * Progress is set in whole seconds, so the caller must give the bar a max in seconds for it to
     * drain from full to empty.
     */
    public CustomCountDownTimer(Context context, TextView textValue, ProgressBar progressBar, long millisInFuture,
                                long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.textValue = textValue;
        this.progressBar = progressBar;
        this.millisInFuture = millisInFuture;
    }

    /**
     * progressBar stays null here, so onTick and onFinish skip every progress update.
     */
    public CustomCountDownTimer(Context context, TextView textValue, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.textValue = textValue;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (progressBar != null) {
            // Integer division drops the remainder, e.g. 59 999 ms gives 59.
            int pos = (int) (millisUntilFinished / 1000);
            progressBar.setProgress(pos);
        }
        // Example: 75 000 ms left shows "01:15".
        textValue.setText(getCorrectTime(true, millisUntilFinished) + ":" + getCorrectTime(false, millisUntilFinished));

    }

    @Override
    public void onFinish() {
        // A finished countdown shows "00:00", whatever the last tick was (on a device it comes
        // just under a second, e.g. 999 ms).
        textValue.setText(getCorrectTime(true, 0) + ":" + getCorrectTime(false, 0));
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
        if (onFinishTime != null) {
            onFinishTime.onFinishTime();
        }
    }

    /**
     * Reads only the minute or the second field, so the text is right only for spans under one
     * hour; the hour field is never shown.
     */
    private String getCorrectTime(boolean isMinute, long millisUntilFinished) {
        int constCalendar;
        if (isMinute) {
            constCalendar = Calendar.MINUTE;
        } else {
            constCalendar = Calendar.SECOND;
        }
        // UTC so the duration is not shifted by the device's time zone offset
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(millisUntilFinished);
        // Pads single digits, e.g. 5 gives "05" and 12 stays "12".
        return c.get(constCalendar) < 10 ? "0" + c.get(constCalendar)
                : c.get(constCalendar) + "";
    }

    /**
     * Called once per countdown, from onFinish.
     */
    public interface OnFinishTime {
        void onFinishTime();
    }
}
