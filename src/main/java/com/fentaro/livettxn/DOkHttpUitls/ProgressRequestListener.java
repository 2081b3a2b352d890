/*
 * Callback receiving bytes written so far, the total content length, and a completion flag.
 */
package com.fentaro.livettxn.DOkHttpUitls;

public interface ProgressRequestListener {
    void onRequestProgress(long bytesWritten, long contentLength, boolean done);
}
