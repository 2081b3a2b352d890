/*
 * Lets presenters show or hide a loading indicator on any view.
 */
package com.fentaro.livettxn.base;

/**
 * View的基类
 */

public interface IBaseView {
    void loadingView(boolean isShow);
}
