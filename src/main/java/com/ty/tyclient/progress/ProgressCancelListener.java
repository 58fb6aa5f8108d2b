/*
 * ProgressObserver implements this by disposing its subscription.
 */
package com.ty.tyclient.progress;

/**
 * @description: <ProgressCancelListener取消监听的实例，用于在loadingDialog取消的时候回调>
 */
public interface ProgressCancelListener {
    void onCancelProgress();
}
