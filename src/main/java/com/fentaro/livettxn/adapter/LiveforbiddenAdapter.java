/*
 * Binds each ForbidUserListBean.DataBean to an item_manage_user row showing a circle-cropped
 * avatar, the name and the create time, with a clickable tv_jiejin view.
 */
package com.fentaro.livettxn.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentaro.livettxn.R;
import com.fentaro.livettxn.http.bean.ForbidUserListBean;

import java.util.List;

public class LiveforbiddenAdapter extends BaseQuickAdapter<ForbidUserListBean.DataBean, BaseViewHolder> {
    private Context context;

    public LiveforbiddenAdapter(@Nullable List<ForbidUserListBean.DataBean> data, Context context) {
        super(R.layout.item_manage_user, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ForbidUserListBean.DataBean item) {
        // Clicks on tv_jiejin go to the listener set through setOnItemChildClickListener, which
        // receives the row position.
        helper.addOnClickListener(R.id.tv_jiejin);
        helper.setText(R.id.tv_time, item.getCreate_time());
        // The default avatar shows while the image loads, and a separate empty image shows if
        // loading fails.
        Glide.with(context)
                .load(item.getHead_img())
                .apply(new RequestOptions()
                        .circleCrop()
                        .placeholder(R.mipmap.default_avator)
                        .error(R.mipmap.min_empty_img))
                .into((ImageView)helper.getView(R.id.img_user));
        helper.setText(R.id.tv_username, item.getName());
    }
}
