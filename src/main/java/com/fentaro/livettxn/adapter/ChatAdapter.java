/*
 * Binds chat messages to list rows, choosing a layout by the item's type code: sent and received
 * text, sent and received images, mute notices, reward notices and recommended-goods cards.
 * convert first works out a display time from the message's server timestamp or the local clock,
 * then fills the views of the matching layout. Private helpers load circular avatars, toggle the
 * question marker and the quoted-reply block, and whiten sender names in landscape. setLandLayout
 * switches landscape styling on for rows bound after the call.
 */
package com.fentaro.livettxn.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fentaro.livettxn.R;
import com.fentaro.livettxn.http.bean.ChatMessageBean;
import com.fentaro.livettxn.http.bean.RecommdMsgBean;
import com.fentaro.livettxn.utils.AppUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChatAdapter extends BaseMultiItemQuickAdapter<ChatMessageBean,BaseViewHolder>{
    /**
     * Set by setLandLayout and never cleared; read during binding, so rows already on screen keep
     * their old look until they are bound again.
     */
    private boolean isLand;

    public ChatAdapter(@Nullable List<ChatMessageBean> data) {
        super(data);
        // Codes 1 and 0 are sent and received text, 2 and 3 sent and received images; the switch
        // in convert uses the same codes to decide which views exist in the holder.
        addItemType(1, R.layout.item_chat_send_text);
        addItemType(0, R.layout.item_chat_receive_text);
        addItemType(2, R.layout.item_chat_send_img);
        addItemType(3, R.layout.item_chat_recive_img);
        // 1004 and 1007 share one notice layout, so convert tells them apart only by the text and
        // icon it sets in each case.
        addItemType(1004, R.layout.item_chat_shang_jin);
        addItemType(1007, R.layout.item_chat_shang_jin);
        addItemType(1003, R.layout.item_live_recommend_goods);
    }

    public void setLandLayout() {
        isLand=true;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatMessageBean item) {

        // Starts from the current time, so if parsing below fails there is still a valid date to
        // format.
        Date date=new Date();
        if(item.getSendTime()==null){
            //获取本地时间
            date= new Date();
            date.setTime(System.currentTimeMillis());
        }else {
            //获取server消息发送时间
            SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                date = serverFormat.parse(item.getSendTime());
            } catch (ParseException e) {
                // On a parse failure the stack trace is printed and date keeps the current time.
                e.printStackTrace();
            }
        }

        // Only hour and minute in 24-hour form are shown; the day part of the date is dropped.
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        String sendTime = timeFormat.format(date);
        // The holder's view type carries the code registered in the constructor, so each case
        // reads only views that its layout contains.
        switch(helper.getItemViewType()){
            case 1:
                //发送的文本消息
                helper.setText(R.id.send_content,item.getMsg());
                helper.setText(R.id.tv_name, item.getSendUserName());
                helper.setText(R.id.tv_sendtime, sendTime);
                // Clicks on the operation view and long presses on the bubble are routed to the
                // adapter's child click and long-click listeners, which the host sets.
                helper.addOnClickListener(R.id.tv_operation);
                helper.addOnLongClickListener(R.id.send_content);
                ImageView ivSend= helper.getView(R.id.live_avatar_iv);
                showAvator(item,ivSend);
                setImgQuestion(helper, item);
                setUserNameColor(helper);
                break;
            case 0:
                //接受的文本消息
                helper.setText(R.id.tv_name, item.getSendUserName());
                helper.setText(R.id.tv_sendtime, sendTime);
                helper.addOnClickListener(R.id.tv_operation);
                helper.addOnLongClickListener(R.id.recive_content);
                ImageView iv= helper.getView(R.id.live_avatar_iv);
                showAvator(item,iv);
                // With a quoted reply, the bubble shows "@", the quoted name in grey, a space and
                // the quoted text, while setViewDash puts this message's own text into
                // ref_content.
                if (item.getExt() != null && item.getExt().getRefMsg() != null) {
                    ChatMessageBean.ExtBean.RefMsg refMsg = item.getExt().getRefMsg();
                    helper.setText(R.id.recive_content,
                            new SpanUtils().append("@")
                                    .setForegroundColor(mContext.getResources().getColor(R.color.color_999999))
                                    .append(refMsg.getName())
                                    .setForegroundColor(mContext.getResources().getColor(R.color.color_999999))
                                    .append(" ")
                                    .append(refMsg.getMsg())
                                    .create());
                    setViewDash(helper, item);
                }else {
                    // Without a quote the quote block and its dashed divider are hidden, so a
                    // recycled row that showed one does not keep it.
                    helper.setText(R.id.recive_content,item.getMsg());
                    helper.setVisible(R.id.ref_content,false);
                    helper.setVisible(R.id.view_dash,false);
                }
                setImgQuestion(helper, item);
                break;
                case 2:
                //发送图片
                ImageView imageView = helper.getView(R.id.chat_img);
                helper.setText(R.id.tv_name, item.getSendUserName());
                helper.setText(R.id.tv_sendtime, sendTime);
                // Sent images set a dark name colour first; setUserNameColor then overrides it
                // with white in landscape.
                helper.setTextColor(R.id.tv_name,mContext.getResources().getColor(R.color.color_333333));
                helper.addOnClickListener(R.id.tv_operation).addOnClickListener(R.id.chat_img);
                // The message text is used as the image URL; thumbnail(0.1f) shows a tenth-size
                // version of the same image while the full one loads.
                Glide.with(mContext).load(item.getMsg()).thumbnail(0.1f).into(imageView);
                    ImageView sendavator= helper.getView(R.id.live_avatar_iv);
                    showAvator(item,sendavator);
                helper.addOnLongClickListener(R.id.chat_img);
                setUserNameColor(helper);
                break;
            case 3:
                //接收图片
                ImageView receivedImage = helper.getView(R.id.chat_img);
                helper.setText(R.id.tv_name, item.getSendUserName());
                helper.setText(R.id.tv_sendtime, sendTime);
                helper.addOnClickListener(R.id.tv_operation).addOnClickListener(R.id.chat_img);
                helper.addOnLongClickListener(R.id.chat_img);
                Glide.with(mContext).load(item.getMsg()).thumbnail(0.1f).into(receivedImage);
                ImageView ivre= helper.getView(R.id.live_avatar_iv);
                showAvator(item,ivre);
                break;
            case 1004:
                // ext carries the muted user's name; with no ext, neither the text nor the icon is
                // set.
                if (item.getExt() != null) {
                    String name = item.getExt().getName();
                    helper.setText(R.id.tv_content, "管理员禁言了“"+name+"”");
                    ImageView forbiddenIcon= helper.getView(R.id.img_small);
                    forbiddenIcon.setImageResource(R.mipmap.forbbiden);
                }
                // Only the mute notice gets a landscape background; the 1007 case leaves its
                // layout's background as is.
                if(isLand){
                    RelativeLayout rlChat= helper.getView(R.id.rl_chat_jin_shang);
                    rlChat.setBackground(mContext.getResources().getDrawable(R.drawable.bg_chat_forbidden_land));
                }
                break;

                case 1007:
                if (item.getExt() != null) {
                    helper.setText(R.id.tv_content,
                            new SpanUtils().append(item.getExt().getName()+" "+"打赏了"+item.getExt().getTeacherName()+"一个")
                                    .append(AppUtil.subZeroAndDot((item.getExt().getPrice()/100.0)+""))
                                    .setForegroundColor(mContext.getResources().getColor(R.color.color_ff7200))
                                    .append("红包").create());
                    ImageView redPacketIcon= helper.getView(R.id.img_small);
                    redPacketIcon.setImageResource(R.mipmap.red_packet);
                }
                break;

            case 1003:
                // The message text holds JSON parsed by fastjson into a RecommdMsgBean; both
                // prices are divided by 100.0 like the reward amount, and the original price is
                // struck through.
                RecommdMsgBean contentBean = JSON.parseObject(item.getMsg(), RecommdMsgBean.class);
                helper.addOnClickListener(R.id.tv_live_buy);
                helper.setText(R.id.tv_live_course_title,contentBean.getProductName());
                helper.setText(R.id.tv_live_current_price,"¥"+AppUtil.subZeroAndDot((contentBean.getCurrentPrice()/100.0)+""));
                helper.setText(R.id.tv_live_origin_price,new SpanUtils().append("¥"+AppUtil.subZeroAndDot(contentBean.getOriginPrice()/100.0+"")).setStrikethrough().create());
                ImageView ivGoods = helper.getView(R.id.iv_live_course);
                Glide.with(mContext).load(contentBean.getCoverImg())
                        .apply(new RequestOptions().placeholder(R.mipmap.min_empty_img).error(R.mipmap.min_empty_img))
                        .into(ivGoods);

                break;
        }
    }




    /**
     * Shows the quoted-reply block with this message's own text; only the received-text case calls
     * it, and only when a refMsg exists.
     */
    private void setViewDash(BaseViewHolder helper, ChatMessageBean item) {
        helper.setText(R.id.ref_content,item.getMsg());
        helper.setVisible(R.id.ref_content,true);
        helper.setVisible(R.id.view_dash,true);
    }


    /**
     * In portrait the name colour is left as the layout or the caller set it.
     */
    private void setUserNameColor(BaseViewHolder helper) {
        if(isLand){
            helper.setTextColor(R.id.tv_name,mContext.getResources().getColor(R.color.color_ffffff));
        }
    }

    /**
     * Loads the sender's head image cropped to a circle, with the default avatar shown while
     * loading and on failure.
     */
    private void showAvator (ChatMessageBean item, ImageView ivSend) {
        Glide.with(mContext)
                .load(item.getSendUserHeadImg())
                .apply(new RequestOptions().placeholder(R.mipmap.default_avator).error(R.mipmap.default_avator).circleCrop())
                .into(ivSend);
    }

    /**
     * Reads the message's getType field, not the view type convert switches on; only value 1022
     * shows img_question, and every other value hides it, which clears recycled rows.
     */
    private void setImgQuestion(BaseViewHolder helper, ChatMessageBean item) {
        if(item.getType()!=1022){
            helper.setVisible(R.id.img_question,false);
        }else {
            helper.setVisible(R.id.img_question,true);
        }
    }
}
