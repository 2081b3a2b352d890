/*
 * Connects the home live-list view to a new HomeLiveListModel, which this presenter supplies
 * through its creatModel override to the base presenter.
 */
package com.fentaro.livettxn.presenter;

import com.fentaro.livettxn.base.BasePresenter;
import com.fentaro.livettxn.contract.HomeLiveContract;
import com.fentaro.livettxn.model.HomeLiveListModel;

public class HomeLiveListPresenter extends BasePresenter<HomeLiveContract.Model,HomeLiveContract.View> implements HomeLiveContract.Presenter{

    public HomeLiveListPresenter(HomeLiveContract.View view) {
        super(view);
    }

    @Override
    protected HomeLiveContract.Model creatModel() {
        return new HomeLiveListModel();
    }

    @Override
    public void getLiveList(String token, int page, int type) {

    }

}
