/*
 * Binds HomeLiveReBean list entries to the shared live-list layout, hiding the time block, the
 * detail label and the overlay view, and showing the title and a labelled start time. The cover
 * loads through Glide with a listener that, once the image is ready, sets the ImageView's height
 * so the image keeps its aspect ratio at the view's current width. Both listener callbacks return
 * false, so Glide still places the loaded or error drawable itself.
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
import com.fentaro.livettxn.http.bean.HomeLiveReBean;

import java.util.ArrayList;
import java.util.List;

public class LiveReAdapter  extends BaseQuickAdapter<HomeLiveReBean.LiveEndBean.ListBean, BaseViewHolder> {
    /**
     * The constructor assigns the same list reference it passes to the base adapter, replacing the
     * initial empty list.
     */
    private List<HomeLiveReBean.LiveEndBean.ListBean> liveEndBeans=new ArrayList<>();
    private Context context;

    public LiveReAdapter(List<HomeLiveReBean.LiveEndBean.ListBean> listData, Context mContext) {
        super(R.layout.item_live_list_layout, listData);
        this.context = mContext;
        this.liveEndBeans = listData;
    }


    @Override
    protected void convert(BaseViewHolder helper, HomeLiveReBean.LiveEndBean.ListBean item) {
        helper.addOnClickListener(R.id.live_item_view);
        helper.setVisible(R.id.rl_time_view,false);
        helper.setVisible(R.id.tv_detail,false);
        // All three views are hidden here; LiveStartAdapter binds the same layout with the detail
        // label and overlay shown.
        helper.setVisible(R.id.view_bg,false);
        helper.setText(R.id.tv_title, item.getName());
        // The start time is appended as the raw string from the bean, with no reformatting.
        helper.setText(R.id.tv_time, "直播开始时间:" + item.getStart_time());
        Glide.with(context)
                .load(item.getCover_img())
                .apply(new RequestOptions().dontAnimate().placeholder(R.mipmap.ic_load_loading_and_error_and_empty).error(R.mipmap.ic_load_loading_and_error_and_empty))
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide, which shows the error
                        // drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The view is looked up from the holder when the image arrives and is
                        // null-checked before it is resized.
                        ImageView imageView = helper.getView(R.id.iv_page_bground);
                        if (imageView != null) {
                            // FIT_XY stretches the image to fill the view exactly, so the height
                            // set below is what keeps the picture from looking squashed.
                            if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            }
                            ViewGroup.LayoutParams params = imageView.getLayoutParams();
                            // Content width times the image's height-to-width ratio gives the
                            // content height: a 1080px-wide view with no padding and a 1280x720
                            // image gives scale 0.84375 and vh 608 (607.5 rounded). If the view
                            // has not been laid out yet, its width is 0 and the height becomes the
                            // padding alone.
                            int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                            float scale = (float) vw / (float) resource.getIntrinsicWidth();
                            int vh = Math.round(resource.getIntrinsicHeight() * scale);
                            // Vertical padding is added back so that the content area, not the
                            // outer box, matches the image ratio.
                            params.height = imageView.getPaddingTop() + vh + imageView.getPaddingBottom();
                            imageView.setLayoutParams(params);
                        }
                        // False lets Glide go on to set the drawable into the target after the
                        // resize.
                        return false;
                    }
                })
                .into((ImageView) helper.getView(R.id.iv_page_bground));
    }
}
