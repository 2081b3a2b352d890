package com.fentaro.livettxn.okhttp;

/**
 * Base of the response callbacks: a subclass turns the response text into its result type.
 */
public abstract class RespondCallBack<T> {

    protected abstract T convert(String resultData);
}
