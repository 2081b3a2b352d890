/*
 * Binds course products into rows with a cover image, a title, a send button and a two-line price.
 * The price span puts the current price bold, orange and at 15dp on the first line, then the
 * original price struck through in grey at 12dp. Both prices are divided by 100 before formatting.
 */
package com.fentaro.livettxn.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentaro.livettxn.R;
import com.fentaro.livettxn.http.bean.LiveProductListBean;
import com.fentaro.livettxn.utils.AppUtil;

import java.util.List;

public class LiveChatGoodsAdapter extends BaseQuickAdapter<LiveProductListBean.ProductListBean,BaseViewHolder> {
    /**
     * Context passed to Glide; the font-size helpers in convert use the base adapter's mContext
     * instead.
     */
    private Context context;

    public LiveChatGoodsAdapter(@Nullable List<LiveProductListBean.ProductListBean> data, Context context) {
        super(R.layout.item_live_chat_goods_layout, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveProductListBean.ProductListBean item) {
        // Send taps reach the host's child-click listener, which learns the product from the row
        // position.
        helper.addOnClickListener(R.id.tv_live_send);
        //课程图片
        Glide.with(context).load(item.getCover_img())
                .apply(new RequestOptions().placeholder(R.mipmap.min_empty_img).error(R.mipmap.min_empty_img))
                .into((ImageView) helper.getView(R.id.iv_goods_img));
        //课程名
        helper.setText(R.id.tv_name,item.getTitle());
        //课程价格
        TextView priceView= helper.getView(R.id.tv_price);
        // intValue drops any fraction before the division by 100.0, e.g. a current price of 9990
        // prints as "99.9" before subZeroAndDot, and the newline splits the two prices onto
        // separate lines.
        priceView.setText(new SpanUtils()
                .append("¥" +AppUtil.subZeroAndDot(item.getCurrent_price().intValue()/100.0+"")+"\n")
                .setBold()
                .setForegroundColor(Utils.getApp().getResources().getColor(R.color.color_ff7200))
                .setFontSize(new AppUtil(this.mContext).dp2px(15),false)
                .append("¥" +AppUtil.subZeroAndDot(item.getOrigin_price().intValue()/100.0+""))
                .setStrikethrough()
                .setForegroundColor(Utils.getApp().getResources().getColor(R.color.color_999999))
                .setFontSize(AppUtil.dppx(12,mContext),false).create());

    }
}
