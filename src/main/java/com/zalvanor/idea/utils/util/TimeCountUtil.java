/*
 * Counts down on a TextView: the constructor keeps the view's current text, each tick disables the
 * view and shows the seconds left, and the finish puts that text back and enables the view again.
 */
package com.zalvanor.idea.utils.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Resend countdown on the "send code" text: while it runs the view shows the seconds left and
 * cannot be tapped; at the end it shows its own text again and is tappable.
 */
public class TimeCountUtil extends CountDownTimer {
    private TextView mTextView;
    private CharSequence mText;

    public TimeCountUtil(Context context, long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        this.mText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        // Integer division floors the time left, so 119999 ms left shows "119s".
        mTextView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mTextView.setText(mText);
        mTextView.setEnabled(true);
    }
}
