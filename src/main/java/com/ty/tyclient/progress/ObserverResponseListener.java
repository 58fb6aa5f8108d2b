/*
 * Callback pair that receives either a value of type T or a wrapped error.
 */
package com.ty.tyclient.progress;

public interface ObserverResponseListener<T> {
    void onError(ExceptionHandle.ResponeThrowable responeThrowable);
    /**
     * 返回成功
     *
     * @param response
     */
    void onNext(T response);

}
