/*
 * An EditText for shell input that holds a flag for hiding the soft keyboard, a Handler and the
 * input-method service. Each construction also starts a separate thread that runs an
 * IndexedRunnable given this view.
 */
package com.belromex.xshell.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import listeners.TextListener;

import tasks.IndexedRunnable;

/**
 * Input field of the shell.
 */
public class XShellInputView extends AppCompatEditText {
    /**
     * Starts as true and is changed only through setForceHideSoftKeyboard.
     */
    public boolean forceHideSoftKeyboard;
    public final Handler handler;
    public final InputMethodManager inputMethodManager;
    public volatile boolean ready;

    public XShellInputView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.forceHideSoftKeyboard = true;
        this.ready = false;
        this.ready = true;
        // The no-argument Handler binds to the looper of the thread that builds the view, normally
        // the UI thread.
        this.handler = new Handler();
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        this.inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
        // Runs off the UI thread, so the constructor returns without waiting for it.
        Thread viewFetchThread = new Thread(new IndexedRunnable(this, 5));
        viewFetchThread.start();
    }

    public void setTextListener(TextListener listener) {
    }

    @Override // android.widget.TextView
    public final void onTextChanged(CharSequence text, int start, int before, int after) {
    }

    @Override // android.widget.TextView
    public final void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
    }

    public void setForceHideSoftKeyboard(boolean force) {
        this.forceHideSoftKeyboard = force;
    }
}
