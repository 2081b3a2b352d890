/*
 * Base presenter that holds its view through a weak reference and creates its model lazily on
 * first attach; the model survives detach and a later reattach.
 */
package com.fentaro.livettxn.base;

import java.lang.ref.WeakReference;

/**
 * Presenter
 */
public abstract class BasePresenter<M extends IBaseModel, V extends IBaseView> implements IBasePresenter<V> {

    protected V mView;
    protected M mModel;
    protected WeakReference<V> mVWeakReferenceView;

    public BasePresenter(V baseView) {
    }


    @Override
    public void attacheView(V view) {
        mVWeakReferenceView = new WeakReference<V>(view);
        getView();
        if (mModel == null) {
            mModel = creatModel();
        }
    }

    /**
     * Refreshes the cached mView from the weak reference, returning null if never attached or
     * after detach.
     */
    public V getView() {
        V view;
        if (mVWeakReferenceView != null) {
            view = mVWeakReferenceView.get();
            mView = view;
        } else {
            return null;
        }
        return view;
    }

    /**
     * Checks the view cached by the last getView call.
     */
    public  boolean isViewAttached(){
        return mView != null;
    }

    /**
     * 快速实现一个model
     */
    protected abstract M creatModel();


    @Override
    public void detachView() {
        // Clears mView and the weak reference, so getView cannot bring the view back.
        mView = null;
        mVWeakReferenceView = null;
    }

}
