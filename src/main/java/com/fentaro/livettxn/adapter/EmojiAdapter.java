/*
 * Shows each bean's emoji string in one fixed layout and reports taps on that text to the host's
 * child-click listener, which reads the tapped bean by position.
 */
package com.fentaro.livettxn.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentaro.livettxn.R;
import com.fentaro.livettxn.http.bean.EmojiBean;

import java.util.List;

public class EmojiAdapter extends BaseQuickAdapter<EmojiBean,BaseViewHolder> {
    public EmojiAdapter(List<EmojiBean> data) {
        super(R.layout.item_emoji, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EmojiBean item) {
            helper.setText(R.id.tv_emoji, item.getEmoji())
                    .addOnClickListener(R.id.tv_emoji);
    }
}
