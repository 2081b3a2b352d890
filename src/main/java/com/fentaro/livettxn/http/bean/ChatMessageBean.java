package com.fentaro.livettxn.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One chat frame of the live room, sent and received as JSON over the websocket.
 * code: 1 to the users in receiveUserId, 2 to the whole room, 3 server ping, 4 pong.
 */
public class ChatMessageBean implements MultiItemEntity {

    private String id;
    private String msg;
    private int type;
    private int code;
    private String liveId;
    private String sendUserId;
    private String sendUserName;
    private String sendUserHeadImg;
    private List<String> receiveUserId;
    /**
     * yyyy-MM-dd HH:mm:ss, set by the server.
     */
    private String sendTime;
    /**
     * 2 assistant, 0 lecturer; set on receipt from the live's teacher list.
     */
    private int userType;
    private ExtBean ext;

    /**
     * The layout type ChatAdapter registers for this message: text 1 (own) or 0 (others'),
     * picture 2 (own) or 3 (others'), and 1003, 1004, 1007 as they are. Any other type is shown
     * as text. Not sent.
     */
    @JSONField(serialize = false)
    @Override
    public int getItemType() {
        boolean own = sendUserId != null && sendUserId.equals(SPUtils.getInstance().getString("userId"));
        switch (type) {
            case 1002:
                return own ? 2 : 3;
            case 1003:
            case 1004:
            case 1007:
                return type;
            default:
                return own ? 1 : 0;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public String getSendUserHeadImg() {
        return sendUserHeadImg;
    }

    public void setSendUserHeadImg(String sendUserHeadImg) {
        this.sendUserHeadImg = sendUserHeadImg;
    }

    public List<String> getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(List<String> receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public ExtBean getExt() {
        return ext;
    }

    public void setExt(ExtBean ext) {
        this.ext = ext;
    }

    public static class ExtBean {
        /**
         * The muted user's name (1004), the tipper (1007) or the replying sender.
         */
        private String name;
        private String teacherName;
        /**
         * Cents.
         */
        private int price;
        private RefMsg refMsg;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public RefMsg getRefMsg() {
            return refMsg;
        }

        public void setRefMsg(RefMsg refMsg) {
            this.refMsg = refMsg;
        }

        /**
         * The quoted message and its sender.
         */
        public static class RefMsg {
            private String msg;
            private String name;

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
