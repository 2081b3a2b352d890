/*
 * Serves one live room in two ways. Chat messages are built on the device from stored profile
 * values and handed straight to the caller's HttpCallBack with no network call. The other
 * operations make a single Retrofit request on the io scheduler and pass the parsed response or
 * the error to the callback on the main thread. Image upload is the one chained flow: it
 * compresses on an io thread, sends a multipart request, and on success turns the server data into
 * an image chat message and deletes the compressed files. Every message-building path, including a
 * successful upload, overwrites the shared mChatMessage field.
 */
package com.fentaro.livettxn.model;

import android.content.Context;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.fentaro.livettxn.contract.LiveRoomContract;
import com.fentaro.livettxn.http.HttpCallBack;
import com.fentaro.livettxn.http.HttpService;
import com.fentaro.livettxn.http.Respond;
import com.fentaro.livettxn.http.RetrofitService;
import com.fentaro.livettxn.http.RetrofitServiceManager;
import com.fentaro.livettxn.http.bean.ChatMessageBean;
import com.fentaro.livettxn.http.bean.ForbidUserListBean;
import com.fentaro.livettxn.http.bean.HVideoAuthInfo;
import com.fentaro.livettxn.http.bean.LiveBean;
import com.fentaro.livettxn.http.bean.LiveDetailBean;
import com.fentaro.livettxn.http.bean.LiveJionTeacherListBean;
import com.fentaro.livettxn.http.bean.LiveProductListBean;
import com.fentaro.livettxn.utils.AppUtil;
import com.fentaro.livettxn.utils.Constant;

import io.reactivex.Flowable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;

public class LiveRoomModel implements LiveRoomContract.Model {


    /**
     * Each send method replaces this with a new instance, and so does a successful upload, so it
     * only ever holds the last message built. Callers get that same object through onSuccess.
     */
    private ChatMessageBean mChatMessage;
    /**
     * Rebuilt only when a send method gets code 1. For other codes it keeps an earlier list, but
     * that list is not attached to the new message.
     */
    private List<String> mReciveId;
    /**
     * Created again on each updateImg call. Each call's own one is disposed once its upload
     * response arrives.
     */
    private CompositeDisposable mDisposable;
    /**
     * Reassigned for every compressed file in updateImg, so afterwards only the last file's body
     * stays here. The param map keeps a reference to each one.
     */
    private RequestBody requestBody;

    /**
     * Runs synchronously. It reads the stored "userId", "userName" and "headpic" preferences and
     * fills the message from them plus the arguments. No ExtBean is attached here, unlike the
     * overload that also takes sendUserName.
     */
    @Override
    public void sendMsg(String content, String liveId, int code, int type, HttpCallBack httpCallBack) {
        mChatMessage = new ChatMessageBean();
        mChatMessage.setMsg(content);
        mChatMessage.setSendUserId(SPUtils.getInstance().getString("userId"));
        mChatMessage.setType(type);
        mChatMessage.setCode(code);
        mChatMessage.setLiveId(liveId);
        mChatMessage.setSendUserName(SPUtils.getInstance().getString("userName"));
        mChatMessage.setSendUserHeadImg(SPUtils.getInstance().getString("headpic"));
        // With code 1 the receiver list is [content, own userId]. For example, content "42" and a
        // stored userId "7" give ["42", "7"], so content also serves as the first receiver id. For
        // any other code no receiver list is set.
        if (code == 1) {
            mReciveId = new ArrayList<>();
            mReciveId.add(content);
            mReciveId.add(SPUtils.getInstance().getString("userId"));
            mChatMessage.setReceiveUserId(mReciveId);
        }
        // With a null callback the message is still built and stored in mChatMessage, but nobody
        // receives it.
        if (httpCallBack != null) {
            httpCallBack.onSuccess(mChatMessage);
        }
    }

    /**
     * Passes the incoming message through unchanged; nothing is stored and nothing is sent.
     */
    @Override
    public void reciveMsg(ChatMessageBean chatMessage, HttpCallBack httpCallback) {
        if (httpCallback != null) {
            httpCallback.onSuccess(chatMessage);
        }
    }

    @Override
    public void loadProductData(String liveId, HttpCallBack httpCallback) {
        // Reads the token from preferences rather than taking it as a parameter, so it depends on
        // "token" having been saved earlier.
        String token = SPUtils.getInstance().getString("token");
        RetrofitService.getInstance().create(HttpService.class).getLiveProductList(token, liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LiveProductListBean>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable disposable) {
                        LogUtils.e("onSubscribe");
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull LiveProductListBean response) {
                        LogUtils.e("lf" + JSONObject.toJSONString(response));
                        // The callback fires only for a non-null response with at least one item.
                        // A null or empty data list finishes silently, with neither onSuccess nor
                        // onError.
                        if (response != null && response.getData() != null && response.getData().size() > 0) {
                            httpCallback.onSuccess(response);
                        }

                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable throwable) {
                        throwable.printStackTrace();
                        LogUtils.e(">>>errorCode=");
                        // Unlike the null checks in sendMsg, this calls the callback without a
                        // guard, so a callback is required here.
                        httpCallback.onError(throwable);
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("TestDemo onComplete");
                    }
                });
    }

    /**
     * Compresses the photos into getPath() and then uploads them all in one multipart request. If
     * compression fails, the error goes to httpCallBack.onError and onErrorResumeNext turns it into
     * an empty stream, so nothing is uploaded.
     */
    @Override
    public void updateImg(final Context context, final List<String> photos, final String liveId, final HttpCallBack httpCallBack) {

        // Filled on the main thread in the subscriber below and then handed whole to upLoad. It
        // holds one image part per usable compressed file plus the token and type text parts.
        final Map<String, RequestBody> param = new HashMap<>();
        mDisposable = new CompositeDisposable();
        // This local copy is what upLoad receives. A later updateImg call reassigns mDisposable,
        // but this call's composite stays reachable and can still be disposed.
        final CompositeDisposable disposable = mDisposable;
        // Flowable.just emits the whole photo list as a single item, so all photos are compressed
        // in one pass and sent in one request per call.
        mDisposable.add(Flowable.just(photos)
                .observeOn(Schedulers.io())
                //压缩 传入当前的 acticity 实例
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(@io.reactivex.annotations.NonNull List<String> list) throws Exception {
                        // Runs on the io scheduler because of the observeOn just above. getPath()
                        // makes sure the target directory exists, and the compressed copies are
                        // written there and returned as Files.
                        return Luban.with(context).setTargetDir(getPath()).load(list).get();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        httpCallBack.onError(throwable);
                    }
                }).onErrorResumeNext(Flowable.<List<File>>empty())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull List<File> list) {
                        for (int i = 0; i < list.size(); i++) {
                            // Files with an empty name are skipped, so they get no part in the
                            // request.
                            if (list.get(i).getName() != null && !"".equals(list.get(i).getName())) {
                                requestBody = RequestBody.create(MediaType.parse("image/*"), list.get(i));
                                // The key closes the quoted part name and appends a filename. For
                                // a file a.jpg the key becomes file";filename="a.jpg", and each
                                // file name gives its own map entry.
                                param.put("file\";filename=\"" + list.get(i).getName(), requestBody);
                            }
                        }
                        // The text parts are added after the files. The token comes from
                        // AppUtil.getToken() instead of preferences, and "livechat" is sent as the
                        // type.
                        param.put("token", toRequestBody(AppUtil.getToken()));
                        param.put("type", toRequestBody("livechat"));
                        // Runs even when no file part was added, for example when the compressed
                        // list is empty, and then only token and type are sent.
                        upLoad(param, liveId, httpCallBack, disposable, list);
                    }
                }));
    }

    /**
     * Sends the multipart map. Only resultCode 10000 counts as success. Any other code reaches no
     * callback, but it still disposes the compression subscription of the same updateImg call.
     */
    private void upLoad(Map<String, RequestBody> param, final String liveId, final HttpCallBack httpCallback,
                        final CompositeDisposable disposable, final List<File> files) {
        // Subscribes right away. No Disposable is kept for this request, so the only thing
        // disposed on completion is the compression composite passed in.
        RetrofitService.getInstance().create(HttpService.class).updateImg(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Respond>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Respond ttxnRespond) {
                        if (ttxnRespond.getResultCode() == Constant.SUCCESS_RESPOND) {
                            // With a null callback no message is built and the compressed files
                            // are not deleted, even when the upload succeeded.
                            if (httpCallback != null) {
                                mChatMessage = new ChatMessageBean();
                                // Whatever the server returns in data becomes the message text.
                                // Type 1002 and code 2 are fixed values for every uploaded image
                                // message.
                                mChatMessage.setMsg(ttxnRespond.getData());
                                mChatMessage.setSendUserId(SPUtils.getInstance().getString("userId"));
                                mChatMessage.setType(1002);
                                mChatMessage.setCode(2);
                                mChatMessage.setLiveId(liveId);
                                // Deletes the files this upload sent before the message is handed
                                // on; those of another upload still under way stay. It happens
                                // only on success with a non-null callback.
                                for (File file : files) {
                                    deleteFile(file);
                                }
                                httpCallback.onSuccess(mChatMessage);
                            }

                        }
                        // Runs after every response, whatever its result code. The isDisposed
                        // check makes a repeated dispose on the same composite harmless.
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a request failure the composite is not disposed here and the
                        // compressed files stay on disk. The callback is used without a null
                        // check.
                        httpCallback.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Wraps a plain string as a text/plain part; updateImg uses it for the token and type fields.
     */
    public static RequestBody toRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * 获取压缩图片路径
     */
    private String getPath() {
        // Builds the path by joining the external storage root with a fixed folder and a trailing
        // slash. For example, root /storage/emulated/0 gives /storage/emulated/0/ttxn/image/.
        String path = Environment.getExternalStorageDirectory() + "/ttxn/image/";
        File file = new File(path);
        // mkdirs returns false both when the folder already exists and when creation fails. The
        // result has no effect either way, and the path is returned regardless.
        if (file.mkdirs()) {

        }
        return path;
    }

    /**
     * 清空缓存
     */
    private void deleteFile(File file) {
        // Recurses into directories and deletes only the files inside them; the directories
        // themselves are left in place.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }

        } else if (file.exists()) {
            // The boolean result of delete is not checked, so a file that cannot be removed fails
            // silently.
            file.delete();
        }
    }

    /**
     * 加在直播详情信息
     */
    @Override
    public void loadLiveDetail(String token, String liveId, final HttpCallBack httpCallback) {
        // Uses the RetrofitServiceManager client and the caller's token, whereas most other calls
        // here use RetrofitService with AppUtil.getToken().
        RetrofitServiceManager.getInstance().create(HttpService.class).getDetailData(token, liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LiveDetailBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LiveDetailBean liveDetailBean) {
                        httpCallback.onSuccess(liveDetailBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        httpCallback.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void videoPlayAuth(String token, String liveId, String vid, final HttpCallBack httpCallback) {
        // Sends the stored "token" preference, an empty second argument and vid, and the token and
        // liveId parameters play no part in the request. The response goes to the callback
        // unchecked.
        RetrofitServiceManager.getInstance().create(HttpService.class).getVideoAuthInfo(SPUtils.getInstance().getString("token"),
                "", vid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HVideoAuthInfo>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull HVideoAuthInfo response) {
                        httpCallback.onSuccess(response);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable throwable) {
                        throwable.printStackTrace();
                        LogUtils.i("requestVideoAuth onerror");
                        httpCallback.onError(throwable);
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("requestVideoAuth onComplete");
                    }
                });
    }

    @Override
    public void onOrOffLive(String liveId, String operate, int userType, HttpCallBack httpCallBack) {
        // Sends AppUtil.getToken(), liveId and operate, and passes the returned LiveBean straight
        // to the callback without checking any result field.
        RetrofitService.getInstance().create(HttpService.class).openLive(AppUtil.getToken(), liveId, operate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LiveBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LiveBean respond) {
                        httpCallBack.onSuccess(respond);
                    }

                    @Override
                    public void onError(Throwable e) {
                        httpCallBack.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onJoinLive(final String liveId, String operate, HttpCallBack httpCallBack) {
        // Same flow as onOrOffLive but calls joinLive. The LiveBean is forwarded as-is, so the
        // caller must judge success itself.
        RetrofitService.getInstance().create(HttpService.class).joinLive(AppUtil.getToken(), liveId, operate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LiveBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LiveBean respond) {
                        httpCallBack.onSuccess(respond);
                    }

                    @Override
                    public void onError(Throwable e) {
                        httpCallBack.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void toggleTeacher(String token, String liveId, String liveUserId, HttpCallBack httpCallBack) {
        // Takes the token from AppUtil.getToken(), not from the token argument, and forwards the
        // Respond without checking its result code.
        RetrofitService.getInstance().create(HttpService.class).toggleTeacher(AppUtil.getToken(), liveId, liveUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Respond>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Respond respond) {
                        httpCallBack.onSuccess(respond);
                    }

                    @Override
                    public void onError(Throwable e) {
                        httpCallBack.onError(e);

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void loadForbiduserList(String liveId, final HttpCallBack httpCallBack) {
        // Fetches the forbidden-user list for liveId and forwards the parsed bean; failures go to
        // onError.
        RetrofitService.getInstance().create(HttpService.class).forbidUserList(AppUtil.getToken(), liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ForbidUserListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ForbidUserListBean forbidUserListBean) {
                        httpCallBack.onSuccess(forbidUserListBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        httpCallBack.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void loadTeacherList(String liveId, final HttpCallBack httpCallBack) {
        // Fetches the teacher list for liveId with AppUtil.getToken() and forwards the bean
        // unchanged.
        RetrofitService.getInstance().create(HttpService.class).joinTeacherList(AppUtil.getToken(), liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LiveJionTeacherListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LiveJionTeacherListBean liveJionTeacherListBean) {
                        httpCallBack.onSuccess(liveJionTeacherListBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        httpCallBack.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void archive(String liveId, String opera, int page, final HttpCallBack httpCallBack) {
        // Passes opera and page through to the archive request. The raw Respond reaches the
        // callback, so the caller has to check its result code.
        RetrofitService.getInstance().create(HttpService.class).archive(AppUtil.getToken(), liveId, opera, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Respond>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Respond respond) {
                        httpCallBack.onSuccess(respond);
                    }

                    @Override
                    public void onError(Throwable e) {
                        httpCallBack.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void sendMsg(String content, String sendUserName, String liveId, int code, int type, HttpCallBack httpCallBack) {
        // Like the shorter sendMsg, but it also attaches an ExtBean whose name is sendUserName.
        // The top-level sender name still comes from the "userName" preference, so the two names
        // can differ.
        mChatMessage = new ChatMessageBean();
        mChatMessage.setMsg(content);
        mChatMessage.setSendUserId(SPUtils.getInstance().getString("userId"));
        mChatMessage.setType(type);
        mChatMessage.setCode(code);
        ChatMessageBean.ExtBean extBean = new ChatMessageBean.ExtBean();
        extBean.setName(sendUserName);
        mChatMessage.setExt(extBean);
        mChatMessage.setLiveId(liveId);
        mChatMessage.setSendUserName(SPUtils.getInstance().getString("userName"));
        mChatMessage.setSendUserHeadImg(SPUtils.getInstance().getString("headpic"));
        if (code == 1) {
            mReciveId = new ArrayList<>();
            mReciveId.add(content);
            mReciveId.add(SPUtils.getInstance().getString("userId"));
            mChatMessage.setReceiveUserId(mReciveId);
        }
        if (httpCallBack != null) {
            httpCallBack.onSuccess(mChatMessage);
        }
    }

    @Override
    public void upTeacher(String liveId, String liveUserId, HttpCallBack httpCallBack) {
        RetrofitService.getInstance().create(HttpService.class).upTeacher(AppUtil.getToken(), liveId, liveUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Respond>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Respond respond) {
                        // Only a null response is filtered out; any non-null Respond reaches
                        // onSuccess whatever its result code.
                        if (respond != null) {
                            httpCallBack.onSuccess(respond);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        httpCallBack.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void sendMsgRef(String content, String sendUserName, String msgRef, String refName, String liveId, int code, int type, HttpCallBack httpCallBack) {
        // Builds a quoting message whose ExtBean carries a RefMsg with the quoted text and author.
        // sendUserName fills both the ext name and the sender name, no head image is set, and no
        // receiver list is added whatever code is.
        mChatMessage = new ChatMessageBean();
        mChatMessage.setMsg(content);
        mChatMessage.setSendUserId(SPUtils.getInstance().getString("userId"));
        mChatMessage.setType(type);
        mChatMessage.setCode(code);
        ChatMessageBean.ExtBean extBean = new ChatMessageBean.ExtBean();
        extBean.setName(sendUserName);
        ChatMessageBean.ExtBean.RefMsg refMsg = new ChatMessageBean.ExtBean.RefMsg();
        refMsg.setMsg(msgRef);
        refMsg.setName(refName);
        extBean.setRefMsg(refMsg);
        mChatMessage.setExt(extBean);
        mChatMessage.setLiveId(liveId);
        mChatMessage.setSendUserName(sendUserName);
        if (httpCallBack != null) {
            httpCallBack.onSuccess(mChatMessage);
        }

    }
}
