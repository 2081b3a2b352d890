/*
 * Binds each MessageBean.ListBean to a row showing its title, content and creation time, with the
 * whole row registered for child clicks.
 */
package com.fentaro.livettxn.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentaro.livettxn.R;
import com.fentaro.livettxn.http.bean.MessageBean;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageBean.ListBean, BaseViewHolder> {
    private Context mContext;
    /**
     * The caller supplies the layout, and this constructor starts with no data, which is added
     * later through the base adapter.
     */
    public MessageAdapter(Context context,int layoutResId) {
        super(layoutResId);
        mContext=context;
    }

    public MessageAdapter(Context context,int layoutResId, @Nullable List<MessageBean.ListBean> data) {
        super(layoutResId, data);
        mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean.ListBean item) {
        // Clicks anywhere on root_msg_item reach the adapter's item-child click listener along
        // with the row position.
        helper.addOnClickListener(R.id.root_msg_item);
        helper.setText(R.id.tv_msgtitle,item.getTitle());
        helper.setText(R.id.tv_msgcontent,item.getContent());
        helper.setText(R.id.tv_time_msg,item.getCreate_time());

    }
}
