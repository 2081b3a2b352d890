/*
 * Base for AsyncTask subclasses that holds the owning object only through a WeakReference. Each
 * lifecycle step first checks that the target is still alive and skips the subclass hook once it
 * has been collected. Subclasses implement the argument-free doInBackground and may override the
 * target-taking onPreExecute and onPostExecute.
 */
package com.fentaro.livettxn.utils;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * 通过弱引用持有目标对象，避免AsyncTask泄露外部引用
 */
public abstract class DroidTask<T> extends AsyncTask<Void, Void, T> {

    protected WeakReference<Object> mTarget;

    public DroidTask(Object target) {
        mTarget = new WeakReference<Object>(target);
    }

    protected void onPreExecute(Object target) {
    }

    protected abstract T doInBackground();

    protected void onPostExecute(Object target, T result) {
    }


    @Override
    protected final void onPreExecute() {
        Object target = mTarget.get();
        if (target != null) {
            onPreExecute(target);
        }
    }

    @Override
    protected final T doInBackground(Void... params) {
        Object target = mTarget.get();
        // If the target was collected before the task ran, the background work is skipped and null
        // becomes the result.
        return target != null ? doInBackground() : null;
    }

    /**
     * Final, so subclasses cannot skip the liveness check; onPostExecute(target, result) is not
     * called when the target is gone.
     */
    @Override
    protected final void onPostExecute(T result) {
        Object target = mTarget.get();
        if (target != null) {
            onPostExecute(target, result);
        }
    }

}
