/*
 * Observer that sends Double emissions to onProgress as one-decimal text, such as 42.56 as "42.6",
 * and everything else to the base onNext.
 */
package com.ty.tyclient.converter;

public abstract class LoadCallBack<T> extends RequestBaseObserver<T> {
    @Override
    public void onNext(T t) {
        // Double values carry download/upload progress
        if (t instanceof Double) {
            onProgress(TransfmtUtils.doubleToKeepOneDecimalPlace((Double) t));
        } else
            super.onNext(t);

    }
}
