/*
 * Implements the home live-list model contract, but getLiveList has an empty body, so it never
 * sends a request or calls the callback.
 */
package com.fentaro.livettxn.model;

import com.fentaro.livettxn.contract.HomeLiveContract;
import com.fentaro.livettxn.http.HttpCallBack;

public class HomeLiveListModel  implements HomeLiveContract.Model  {

    @Override
    public void getLiveList(String token, int page, int type, HttpCallBack httpCallBack) {
    }
}
