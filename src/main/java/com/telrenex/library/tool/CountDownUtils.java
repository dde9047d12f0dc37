package com.telrenex.library.tool;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 60 second resend countdown for a "get code" button. While it runs the view is disabled and shows
 * the seconds left; at the end its original text comes back and it is enabled again.
 */
public class CountDownUtils extends CountDownTimer {

    private TextView view;
    private CharSequence originalText;

    public CountDownUtils() {
        super(60 * 1000, 1000);
    }

    public CountDownUtils setCountDownView(TextView view) {
        this.view = view;
        this.originalText = view.getText();
        return this;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (view == null) return;
        view.setEnabled(false);
        // Rounded up, so the first tick shows 60s rather than 59s.
        view.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        if (view == null) return;
        view.setText(originalText);
        view.setEnabled(true);
    }
}
