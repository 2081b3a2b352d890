/*
 * Shows each courseware image of a live session's detail in an item_ware row, loading its path
 * with Glide into img_ware.
 */
package com.fentaro.livettxn.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentaro.livettxn.R;
import com.fentaro.livettxn.http.bean.LiveDetailBean;

import java.util.List;

public class WareImageAapter extends BaseQuickAdapter<LiveDetailBean.CoursewareListBean.ImgPathListBean, BaseViewHolder> {
    public WareImageAapter(@Nullable List<LiveDetailBean.CoursewareListBean.ImgPathListBean> data) {
        super(R.layout.item_ware, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveDetailBean.CoursewareListBean.ImgPathListBean item) {
        ImageView ware = helper.getView(R.id.img_ware);
        // mContext is the base adapter's context, set once view holders are created; one image
        // serves as both placeholder and error image.
        Glide.with(mContext).load(item.getImg_path())
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.ic_load_loading_and_error_and_empty)
                        .error(R.mipmap.ic_load_loading_and_error_and_empty))
                .into(ware);
    }
}
