/*
 * An RxJava Observer that passes results to an ObserverResponseListener while driving a loading
 * dialog through ProgressDialogHandler messages. Subscribing shows the dialog. Completion or an
 * error dismisses it once and drops the handler. Errors of any other type are wrapped as
 * ResponeThrowable with code 1000. Because it is given to the handler as its
 * ProgressCancelListener, cancelling the dialog disposes the subscription.
 */
package com.ty.tyclient.progress;

import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ProgressObserver<T> implements Observer<T>, ProgressCancelListener {

    private static final String TAG = "ProgressObserver____ ";

    private ObserverResponseListener listener;

    private Context context;

    /**
     * Set in onSubscribe; onCancelProgress dereferences it, so a cancel must not arrive before
     * subscription.
     */
    private Disposable disposable;

    /**
     * Null when showDialog is false and after the dialog has been dismissed.
     */
    private ProgressDialogHandler mProgressDialogHandler;

    public ProgressObserver(Context context, ObserverResponseListener listener, boolean showDialog, boolean cancelable) {
        this.listener = listener;
        this.context = context;

        if (showDialog) {
            // The handler gets this observer as its cancel listener, along with the cancelable
            // flag.
            mProgressDialogHandler = new ProgressDialogHandler(context, this, cancelable, "正在加载中...");
        }
    }

    public ProgressObserver(Context context, ObserverResponseListener listener, boolean showDialog, boolean cancelable, String msg) {
        this.listener = listener;
        this.context = context;

        if (showDialog) {
            mProgressDialogHandler = new ProgressDialogHandler(context, this, cancelable, msg);
        }
    }

    private void showProgressDialog() {
        if (mProgressDialogHandler != null) {
            // 1: 显示加载框
            mProgressDialogHandler
                    .obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG)
                    .sendToTarget();
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialogHandler != null) {
            // 2: 关闭加载框
            mProgressDialogHandler
                    .obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG)
                    .sendToTarget();
            // Nulling makes later show or dismiss calls no-ops, so onError after onComplete sends
            // no second dismiss message.
            mProgressDialogHandler = null;
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        this.disposable = disposable;
        showProgressDialog();
    }

    @Override
    public void onNext(T t) {
        // Items do not close the dialog; it stays until onComplete or onError.
        listener.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        dismissProgressDialog();
        if (e instanceof ExceptionHandle.ResponeThrowable) {
            listener.onError((ExceptionHandle.ResponeThrowable) e);
        } else {
            // 其余按未知错误处理
            listener.onError(new ExceptionHandle.ResponeThrowable(e, 1000));
        }
    }

    @Override
    public void onComplete() {
        dismissProgressDialog();
    }


    @Override
    public void onCancelProgress() {
        // The isDisposed check keeps repeated cancels from disposing twice.
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
