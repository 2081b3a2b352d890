/*
 * Binds HomeLiveStartBean entries to the shared live-list layout, showing the detail label and
 * overlay view while hiding the time block, and filling in the title and a labelled start time.
 * The cover loads through Glide, and when it is ready a listener sets the ImageView's height to
 * the view width times the image's height-to-width ratio plus vertical padding. Returning false
 * from both callbacks leaves drawing the loaded or error image to Glide.
 */
package com.fentaro.livettxn.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentaro.livettxn.R;
import com.fentaro.livettxn.http.bean.HomeLiveStartBean;

import java.util.ArrayList;
import java.util.List;

public class LiveStartAdapter  extends BaseQuickAdapter<HomeLiveStartBean.LivingBean, BaseViewHolder> {
    /**
     * Replaced in the constructor by the same list reference handed to the base adapter.
     */
    private List<HomeLiveStartBean.LivingBean> livingBeans=new ArrayList<>();
    private Context context;

    public LiveStartAdapter(List<HomeLiveStartBean.LivingBean> listData,Context mContext) {
        super(R.layout.item_live_list_layout, listData);
        this.context=mContext;
        this.livingBeans = listData;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeLiveStartBean.LivingBean item) {
        helper.addOnClickListener(R.id.live_item_view);
        helper.setVisible(R.id.rl_time_view,false);
        helper.setVisible(R.id.tv_detail,true);
        // Unlike LiveReAdapter, the detail label and overlay are shown, since both adapters share
        // item_live_list_layout.
        helper.setVisible(R.id.view_bg,true);
        helper.setText(R.id.tv_title, item.getName());
        // The label is followed by start_time exactly as the bean holds it.
        helper.setText(R.id.tv_time, "直播开始时间:" + item.getStart_time());
        Glide.with(context)
                .load(item.getCover_img())
                .apply(new RequestOptions().dontAnimate().placeholder(R.mipmap.ic_load_loading_and_error_and_empty).error(R.mipmap.ic_load_loading_and_error_and_empty))
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // False lets Glide show the error drawable on failure.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Fetched from the holder again inside the callback and checked for null
                        // before any sizing.
                        ImageView imageView = helper.getView(R.id.iv_page_bground);
                        if (imageView != null) {
                            // FIT_XY fills the view exactly, so the height computed below is what
                            // keeps the image's proportions.
                            if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            }
                            ViewGroup.LayoutParams params = imageView.getLayoutParams();
                            // Example: a 720px view with 10px side padding has 700px of content; a
                            // 1400x700 image gives scale 0.5 and vh 350. A view with zero width at
                            // this point collapses to its vertical padding.
                            int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                            float scale = (float) vw / (float) resource.getIntrinsicWidth();
                            int vh = Math.round(resource.getIntrinsicHeight() * scale);
                            // Top and bottom padding are added so that only the content area
                            // follows the image ratio.
                            params.height = imageView.getPaddingTop() + vh + imageView.getPaddingBottom();
                            imageView.setLayoutParams(params);
                        }
                        // False lets Glide still set the drawable into the view.
                        return false;
                    }
                })
                .into((ImageView) helper.getView(R.id.iv_page_bground));
    }
}
