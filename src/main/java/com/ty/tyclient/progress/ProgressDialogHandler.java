/*
 * Callers send SHOW_PROGRESS_DIALOG or DISMISS_PROGRESS_DIALOG messages and never touch the dialog
 * directly. The handler holds at most one CustomProgressDialog: a show while one is already open
 * does nothing more, and a dismiss forgets it, so the next show builds a new one with the same
 * text and cancelable setting.
 */
package com.ty.tyclient.progress;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows and closes a CustomProgressDialog on the main thread: SHOW_PROGRESS_DIALOG shows it,
 * DISMISS_PROGRESS_DIALOG closes it. When cancelable, a cancel (back key) closes it and calls the
 * listener.
 */
public class ProgressDialogHandler extends Handler {

    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;

    private final Context context;
    private final ProgressCancelListener mProgressCancelListener;
    private final boolean cancelable;
    private final String text;

    private CustomProgressDialog pd;

    public ProgressDialogHandler(Context context, ProgressCancelListener mProgressCancelListener,
                                 boolean cancelable, String text) {
        // Bound to the main looper rather than the sender's, so a message sent from a background
        // thread still creates and dismisses the dialog on the UI thread.
        super(Looper.getMainLooper());
        this.context = context;
        this.mProgressCancelListener = mProgressCancelListener;
        this.cancelable = cancelable;
        this.text = text;
    }

    private void initProgressDialog() {
        // A finishing activity can no longer show a window.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        if (pd == null) {
            pd = new CustomProgressDialog(context, text);
            pd.setCancelable(cancelable);
            if (cancelable) {
                // Android calls this only on a cancel, such as the back key; closing through
                // DISMISS_PROGRESS_DIALOG does not reach the listener.
                pd.setOnCancelListener(dialog -> {
                    if (mProgressCancelListener != null) {
                        mProgressCancelListener.onCancelProgress();
                    }
                });
            }
        }
        if (!pd.isShowing()) {
            pd.show();
        }
    }

    private void dismissProgressDialog() {
        if (pd != null) {
            if (pd.isShowing()) {
                pd.dismiss();
            }
            // Dropping the reference lets the dialog and its context go; a dismiss when no dialog
            // exists does nothing.
            pd = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                initProgressDialog();
                break;
            case DISMISS_PROGRESS_DIALOG:
                dismissProgressDialog();
                break;
            default:
                break;
        }
    }
}
