/*
 * Attach and detach calls that bind a presenter to its view.
 */
package com.fentaro.livettxn.base;

/**
 * Presenter的基类
 */

public interface IBasePresenter<V extends IBaseView> {

    void detachView();

    void attacheView(V view);
}
