/*
 * Stores and clears the signed-in user's state in the SPUtils default preferences: the login flag,
 * the user id, name and head picture. logout first lowers the login flag and blanks the user id at
 * once, then hands removeUser to AsyncWorker, which blanks the name and head picture. Values are
 * blanked to "" rather than removed, so the getters return "" after a logout.
 */
package com.fentaro.livettxn.utils;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;

/**
 * 账号管理类
 *
 */
public class AccountManageUtil extends PreferencesUtils {

    /**
     * When logging out, USER_ID is blanked here before the flag is written, so the id is cleared
     * even before removeUser runs. The flag itself goes through the inherited putBoolean, while
     * isLogin reads it back through SPUtils.
     */
    public static void setLoginType(Context ctx, boolean isLogin) {
        SPUtils sp = SPUtils.getInstance();
        if (!isLogin)
            sp.put(Const.USER_ID, "");
        putBoolean(ctx, Const.IsLogin, isLogin);
    }

    public static boolean isLogin(Context ctx) {
        return SPUtils.getInstance().getBoolean(Const.IsLogin, false);
    }

    public static final class Const {
        public static final String MOBILE = "tel";
        public static final String USER_NAME = "userName";
        public static final String USER_ID = "userId";
        public static final String USER_TYPE = "userType";
        public static final String VIP_DUETIME = "vipDueTime";
        public static final String IsLogin = "isLogin";
        public static final String HEADPIC = "headpic";
        public static final String IsDire = "isDire";
    }

    /**
     * Runs setLoginType synchronously, so isLogin is already false when this returns; only the
     * clearing of the remaining profile fields is deferred.
     */
    public static void logout(final Context ctx) {
        setLoginType(ctx, false);
        AsyncWorker.execute(new Runnable() {
            @Override
            public void run() {
                removeUser(ctx);
            }
        });
    }

    public static String getHeadPic(Context ctx) {
        return SPUtils.getInstance().getString(Const.HEADPIC);
    }

    /**
     * USER_ID is blanked here again, though setLoginType(false) has already blanked it.
     */
    public static void removeUser(final Context ctx) {
        SPUtils sp = SPUtils.getInstance();
        sp.put(Const.USER_ID, "");
        sp.put(Const.USER_NAME, "");
        sp.put(Const.HEADPIC, "");
    }

    public static void putMemberId(Context ctx, String memberId) {
        // 存储用户memberid
        SPUtils.getInstance().put(Const.USER_ID, memberId);
    }

    public static String getMemberId(Context ctx) {
        // 获得用户memberid
        return SPUtils.getInstance().getString(Const.USER_ID);
    }

    public static boolean getIsDire() {
        return SPUtils.getInstance().getBoolean(Const.IsDire, false);
    }
}
