/*
 * A TextView for shell output that can keep only the last terminalLimit characters of the text it
 * is given. It registers itself for component callbacks while attached to a window and unregisters
 * on detach.
 */
package com.belromex.xshell.ui;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Output view of the shell; keeps only the last characters up to the set limit.
 */
public class XShellOutputView extends AppCompatTextView implements ComponentCallbacks2 {
    /**
     * Integer.MAX_VALUE means no limit, and trimming is skipped.
     */
    public int terminalLimit = Integer.MAX_VALUE;

    public XShellOutputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTerminalText(CharSequence topText) {
        CharSequence text = topText;
        // Keeps the tail of the text. For example, with a limit of 5 and "abcdefgh" (length 8),
        // subSequence(3, 8) gives "defgh". The limit must not be negative, or subSequence gets a
        // start past the end.
        if (terminalLimit != Integer.MAX_VALUE && text.length() > terminalLimit) {
            text = text.subSequence(text.length() - terminalLimit, text.length());
        }
        super.setText(text);
    }

    /**
     * Applies from the next setTerminalText call on; text already shown is not trimmed again.
     */
    public void setTerminalTextLimit(int limit) {
        this.terminalLimit = limit;
    }

    /**
     * Returns the text as displayed, so it may already be cut to the limit.
     */
    public CharSequence getTerminalText() {
        return super.getText();
    }

    @Override // android.view.View
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so the context does not keep this
        // view as a callback after it detaches.
        getContext().registerComponentCallbacks(this);
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterComponentCallbacks(this);
    }

    @Override // android.view.View, android.content.ComponentCallbacks
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override // android.content.ComponentCallbacks2
    public final void onTrimMemory(int level) {
    }

    @Override // android.content.ComponentCallbacks
    public final void onLowMemory() {
    }
}
