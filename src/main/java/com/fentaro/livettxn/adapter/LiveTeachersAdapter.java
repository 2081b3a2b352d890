/*
 * Binds joined teachers into rows with a circular avatar, a role-prefixed name, a masked phone
 * number and a switch button whose text follows the teacher's online status. Taps on the switch
 * button go to the host's child-click listener.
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
import com.fentaro.livettxn.http.bean.LiveJionTeacherListBean;

import java.util.List;

public class LiveTeachersAdapter extends BaseQuickAdapter<LiveJionTeacherListBean.DataBean, BaseViewHolder> {


    private Context context;

    public LiveTeachersAdapter(@Nullable List<LiveJionTeacherListBean.DataBean> data, Context context) {
        super(R.layout.item_toggle_teacher, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveJionTeacherListBean.DataBean item) {
        helper.addOnClickListener(R.id.tv_switch);
        //老师头像
        Glide.with(context).load(item.getHeadImg())
                .apply(new RequestOptions().circleCrop().placeholder(R.mipmap.default_avator).error(R.mipmap.min_empty_img))
                .into((ImageView) helper.getView(R.id.img_user));
        //老师名字
            if(item.getUserType()==2){
                helper.setText(R.id.tv_username, "助教" + " " + item.getName());

            }else {
                helper.setText(R.id.tv_username, "讲师" + " " + item.getName());
            }


        // Keeps characters 0–2 and 8–10 of the phone number, so 12345678901 shows as (123****901);
        // a number shorter than 11 characters makes append throw IndexOutOfBoundsException.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("(")
                .append(item.getTel(), 0, 3)
                .append("****")
                .append(item.getTel(), 8, 11)
                .append(")");
        helper.setText(R.id.tv_tel, stringBuffer.toString());
        // onlineStatus 0 offers 切换; any other value shows 直播中.
        if (item.getOnlineStatus() == 0) {
            helper.setText(R.id.tv_switch, "切换");
        } else {
            helper.setText(R.id.tv_switch, "直播中");

        }

    }
}
