package com.ty.tyclient.progress;

/**
 * The error type ProgressObserver hands its listener.
 */
public class ExceptionHandle {

    /**
     * A failed request's cause with a code (ProgressObserver uses 1000 for an unknown error).
     */
    public static class ResponeThrowable extends Exception {
        public int code;

        public ResponeThrowable(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }
    }
}
