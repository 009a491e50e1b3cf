/*
 * Appends an animated ellipsis to a TextView. Builder.build captures the view's current text and
 * posts the step Runnable on the view. Each step rewrites the text with 0 to 3 dots and posts
 * itself again after STEP_MS, until stopJumping removes the pending step and puts the captured
 * text back.
 */
package com.evtavex.jinglelife.view.jumpingbeans;

import android.widget.TextView;

/**
 * Animated "..." after a TextView's text: the dots appear one by one and start over, until
 * {@link #stopJumping()} takes them away again.
 * <pre>JumpingBeans.with(textView).appendJumpingDots().build()</pre>
 */
public class JumpingBeans {

    private static final long STEP_MS = 300;

    private final TextView textView;
    /**
     * Captured once, at construction; any text set on the view later is overwritten by the next
     * step.
     */
    private final CharSequence text;
    private int dots;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // Cycles 1, 2, 3, 0, so after three dots the next step shows the bare text, and one
            // full cycle takes 4 × 300 = 1200 ms.
            dots = (dots + 1) % 4;
            textView.setText(text + "...".substring(0, dots));
            textView.postDelayed(this, STEP_MS);
        }
    };

    private JumpingBeans(TextView textView) {
        this.textView = textView;
        this.text = textView.getText();
    }

    public static Builder with(TextView textView) {
        return new Builder(textView);
    }

    public void stopJumping() {
        textView.removeCallbacks(step);
        if (dots > 0) {
            textView.setText(text);
            dots = 0;
        }
    }

    public static class Builder {

        private final TextView textView;
        private boolean dots;

        Builder(TextView textView) {
            this.textView = textView;
        }

        public Builder appendJumpingDots() {
            dots = true;
            return this;
        }

        public JumpingBeans build() {
            JumpingBeans beans = new JumpingBeans(textView);
            if (dots) {
                textView.post(beans.step);
            }
            return beans;
        }
    }
}
