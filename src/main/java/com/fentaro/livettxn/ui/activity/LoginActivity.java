/*
 * Runs a phone-number and SMS-code login screen for two roles, teacher or assistant, and hands the
 * network work to LoginPresenter. initView either forwards an already logged-in user to
 * MainActivity or sets up the role tabs, the privacy text and the first-run privacy dialog, while
 * initListener toggles the clear icons as the fields change. onClick validates input and calls the
 * presenter, which reports back through loadCodeSuccess, loginSuccess or loginFail. Those
 * callbacks drive the shared state: the code-button countdown timer, the progress dialog and
 * whether the login button is clickable. loginSuccess also stores the token and the login flag
 * that initView reads on the next visit.
 */
package com.fentaro.livettxn.ui.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.Utils;
import com.fentaro.livettxn.MainActivity;
import com.fentaro.livettxn.R;
import com.fentaro.livettxn.base.BaseActivity;
import com.fentaro.livettxn.constant.Host;
import com.fentaro.livettxn.contract.LoginContract;
import com.fentaro.livettxn.http.bean.LiveLoginBean;
import com.fentaro.livettxn.presenter.LoginPresenter;
import com.fentaro.livettxn.utils.AppUtil;
import com.fentaro.livettxn.utils.CloseSoftInput;
import com.fentaro.livettxn.utils.RegUtils;
import com.fentaro.livettxn.utils.ScreenUtils;
import com.fentaro.livettxn.utils.ToastUtils;
import com.fentaro.livettxn.utils.TtxnPdUtils;
import com.fentaro.livettxn.utils.UpgradeApp;
import com.fentaro.livettxn.widget.PrivateDialog;

public class LoginActivity extends BaseActivity<LoginPresenter> implements View.OnClickListener, LoginContract.View {
    @Bind(R.id.edit_phone)
    EditText mEditPhone;
    @Bind(R.id.edit_vcode)
    EditText mEditVcode;
    @Bind(R.id.tv_getvcode)
    TextView mTvGetvcode;
    @Bind(R.id.img_clearphonenum)
    ImageView imgClearphonenum;
    @Bind(R.id.tv_login)
    TextView tvLogin;
    @Bind(R.id.img_clearvcode)
    ImageView imgClearvcode;
    @Bind(R.id.iv_login_logo)
    ImageView mLoginLogo;
    @Bind(R.id.tv_teacher)
    TextView tvTeacher;
    @Bind(R.id.view_teacher)
    View viewTeacher;
    @Bind(R.id.tv_assistant)
    TextView tvAssistant;
    @Bind(R.id.view_assistant)
    View viewAssistant;
    @Bind(R.id.tv_privacy)
    TextView mTvPrivacy;
    /**
     * Trimmed phone number and verification code as last read by the login branch of onClick; they
     * start empty and are refreshed only when the matching EditText is non-null.
     */
    private String mPhoneNumber = "";
    private String vcode = "";
    /**
     * Progress dialog helper, assigned only when a login request is sent, so it stays null until
     * then and both login callbacks check it before dismissing.
     */
    private TtxnPdUtils mTtxnPdUtils;
    private LoginPresenter mLoginPresenter;
    /**
     * Holds the phone field's Editable from the latest get-code tap; the number itself is read
     * from it again on each tap.
     */
    private Editable text;
    /**
     * Kept in a field so the dialog's own click listener can dismiss it.
     */
    private PrivateDialog privateDialog;


    @Override
    protected void initView() {
        // A stored session sends the user straight to MainActivity. finish() does not return, so
        // initView returns here, and the privacy notice waits for a visit that shows this screen.
        if (SPUtils.getInstance().getBoolean("isLogin")) {
            ActivityUtils.startActivity(MainActivity.class);
            finish();
            return;
        }
        // Long-pressing the logo shows a diagnostic toast listing the version name, a fixed build
        // number, the screen width and height, the server host and two manifest meta-data values.
        mLoginLogo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                StringBuilder sb = new StringBuilder();
                String appVersion = "releaseV" + UpgradeApp.getVersionName();
                sb.append(appVersion).append("\n").append("build ").append(3).append("\n")
                        .append(" (").append(ScreenUtils.getWidth(LoginActivity.this))
                        .append(",").append(ScreenUtils.getHeight(LoginActivity.this)).append(")").append("\n")
                        .append(Host.HOST).append("\n")
                        .append("push id=").append(getPushId()).append("\n")
                        .append("channel=").append(AppUtil.getInstance(mBaseContext).getAppMetaData("UMENG_CHANNEL")).append("\n");
                ToastUtils.showLong(sb.toString());
                return false;
            }
        });
        // Teacher is the default role; this selected state is what the login branch checks to
        // choose between the teacher and assistant endpoints.
        tvTeacher.setSelected(true);
        tvAssistant.setSelected(false);
        // Builds the agreement line as two spans in one TextView, a grey lead-in and an orange
        // title, both sized at 12 dp converted to pixels; taps anywhere on tv_privacy open the
        // policy, not just on the title.
        mTvPrivacy.setText(new SpanUtils()
                .append("登录即表示您已阅读并同意示例平台的").setForegroundColor(Utils.getApp().getResources().getColor(R.color.color_999999))
                .setFontSize(AppUtil.dppx(12, this))
                .append("《用户隐私协议》").setForegroundColor(Utils.getApp().getResources().getColor(R.color.color_ff7200))
                .setFontSize(AppUtil.dppx(12, this))
                .create());
        privacyDialog();

    }

    /**
     * Shows the privacy dialog only on the first visit, because the flag is written before the
     * dialog appears, so later visits skip it even if this one ends without a button press.
     * setCancelable(false) keeps back and outside touches from closing it; only its two buttons
     * do, and the policy button also opens PrivacyActivity. Both actions wait on
     * AppUtil.noFastClick().
     */
    private void privacyDialog() {
        if (!SPUtils.getInstance().getBoolean("isFirstPrivacy")) {
            SPUtils.getInstance().put("isFirstPrivacy", true);
            privateDialog = new PrivateDialog(LoginActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.tv_btn:
                            if (AppUtil.noFastClick()) {
                                privateDialog.dismiss();
                            }
                            break;
                        case R.id.tv_private:
                            if (AppUtil.noFastClick()) {
                                ActivityUtils.startActivity(PrivacyActivity.class);
                                privateDialog.dismiss();
                            }
                            break;
                        default:
                            break;
                    }
                }

            });
            privateDialog.setCancelable(false);
            privateDialog.show();
        }
    }

    /**
     * Returns the push app key from the manifest meta-data for the long-press toast. If the lookup
     * throws, for example when the application has no meta-data bundle, the stack trace is printed
     * and the initial default is returned; getString itself yields null when the key is absent.
     */
    private String getPushId() {
        String appkey = "what";
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            appkey = appInfo.metaData.getString("JPUSH_APPKEY");
        } catch (Exception e) {
            e.printStackTrace();

        }

        return appkey;
    }

    /**
     * Keeps its own reference to the presenter so onClick can call it directly, besides returning
     * it to the base class.
     */
    @Override
    protected LoginPresenter initPresenter() {
        mLoginPresenter = new LoginPresenter(this);
        return mLoginPresenter;
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Shows the phone clear icon only while the field has at least one character; clearing the
        // text through img_clearphonenum fires this watcher again and hides the icon.
        mEditPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= 1) {
                    imgClearphonenum.setVisibility(View.VISIBLE);
                } else {
                    imgClearphonenum.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same rule for the code field and its clear icon.
        mEditVcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= 1) {
                    imgClearvcode.setVisibility(View.VISIBLE);
                } else {
                    imgClearvcode.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Every listed view shares this handler, wired by the generated binder; the switch on the view
     * id picks the action.
     */
    @OnClick({R.id.tv_getvcode, R.id.tv_login, R.id.tv_privacy, R.id.img_clearphonenum, R.id.img_clearvcode,
            R.id.rl_teacher, R.id.rl_assistant})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_getvcode://登录获取验证码
                // The get-code path checks connectivity, then requires at least 11 characters and
                // an exact mobile match on the trimmed text; for example "1380013" fails the
                // length test before RegUtils is consulted. The countdown is not started here; it
                // starts in loadCodeSuccess once the presenter reports success.
                if (AppUtil.noFastClick()) {
                    if (!NetworkUtils.isConnected()) {
                        ToastUtils.showCenterToast("无法连接网络，请稍后重试");
                    } else {
                        text = mEditPhone.getText();
                        String phone = text.toString().trim();
                        if (phone.length() < 11 || !RegUtils.isMobileExact(text.toString().trim())) {
                            ToastUtils.showCenterToast("请输入正确有效的手机号码");
                        } else {
                            mLoginPresenter.getVcode(phone);
                        }
                    }
                }
                break;
            case R.id.img_clearvcode:
                mEditVcode.setText("");

                break;
            case R.id.tv_login://登录
                if (AppUtil.noFastClick()) {
                    // Closes the soft keyboard before any check, so it goes away even when
                    // validation then fails.
                    if (CloseSoftInput.isSoftInputShow(this) && mEditPhone != null) {
                        CloseSoftInput.closeKeybord(mEditPhone, mBaseContext);
                    }
                    if (!NetworkUtils.isConnected()) {
                        ToastUtils.showCenterToast("无法连接网络，请稍后重试");
                    } else {
                        if (mEditPhone != null) {
                            mPhoneNumber = mEditPhone.getText().toString().trim();
                        }
                        if (mEditVcode != null) {
                            vcode = mEditVcode.getText().toString().trim();
                        }
                        // Checks run in order, phone format and then a non-empty code, and only
                        // the first failing check shows a toast; unlike the get-code path there is
                        // no separate length test.
                        if (!RegUtils.isMobileExact(mPhoneNumber)) {
                            ToastUtils.showCenterToast("请输入正确有效的手机号码");
                        } else if (TextUtils.isEmpty(vcode)) {
                            ToastUtils.showCenterToast("请输入手机验证码");

                        } else {
                            mTtxnPdUtils = TtxnPdUtils.getInstance();
                            mTtxnPdUtils.createProgress(mBaseContext, "正在加载");
                            mTtxnPdUtils.show();
                            // Disabling the button blocks a second request while this one is
                            // pending; loginSuccess and loginFail both make it clickable again, so
                            // the presenter has to call one of them for each request.
                            tvLogin.setClickable(false);
                            if (tvTeacher.isSelected()) {
                                mLoginPresenter.liveCodeTeacherLogin(mPhoneNumber, vcode);
                            } else {
                                mLoginPresenter.liveCodeAssistantLogin(mPhoneNumber, vcode);
                            }
                        }
                    }

                }
                break;

            case R.id.img_clearphonenum:
                mEditPhone.setText("");
                break;
            // Switching role resets the code countdown: cancel stops further ticks, and the direct
            // onFinish call restores the button's text, colour and enabled state at once.
            case R.id.rl_teacher:
                tvTeacher.setSelected(true);
                tvAssistant.setSelected(false);
                viewTeacher.setVisibility(View.VISIBLE);
                viewAssistant.setVisibility(View.GONE);
                countDownTimer.cancel();
                countDownTimer.onFinish();
                break;
            case R.id.rl_assistant:
                tvTeacher.setSelected(false);
                tvAssistant.setSelected(true);
                viewAssistant.setVisibility(View.VISIBLE);
                viewTeacher.setVisibility(View.GONE);
                countDownTimer.cancel();
                countDownTimer.onFinish();
                break;
            case R.id.tv_privacy:
                if (AppUtil.noFastClick()) {
                    ActivityUtils.startActivity(PrivacyActivity.class);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Dismisses the progress dialog, stores the response token and the isLogin flag that initView
     * checks, then opens MainActivity and finishes. The timer is cancelled so no tick updates the
     * code button after the screen closes.
     */
    @Override
    public void loginSuccess(LiveLoginBean liveLoginBean) {
        if (mTtxnPdUtils != null) {
            mTtxnPdUtils.disMissProgress();
        }
        String token = liveLoginBean.getData();
        SPUtils.getInstance().put("token", token);
        SPUtils.getInstance().put("isLogin", true);
        ActivityUtils.startActivity(MainActivity.class);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        tvLogin.setClickable(true);
        finish();
    }

    /**
     * Only the progress dialog and the login button are restored; both fields keep their input for
     * another attempt.
     */
    @Override
    public void loginFail() {
        if (mTtxnPdUtils != null) {
            mTtxnPdUtils.disMissProgress();
        }
        tvLogin.setClickable(true);
    }


    /**
     * Two-minute countdown with one-second ticks for the get-code button. Each tick shows whole
     * seconds left through integer division, so 119600 ms remaining displays as 119, and it keeps
     * the button grey and disabled. onFinish restores the label, the orange colour and the enabled
     * state, and both bodies skip the work when the view is null.
     */
    CountDownTimer countDownTimer = new CountDownTimer(120 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            try {
                if (mTvGetvcode != null) {
                    mTvGetvcode.setText("请等待" + millisUntilFinished / 1000 + "s");
                    mTvGetvcode.setTextColor(Color.parseColor("#FF999999"));
                    mTvGetvcode.setEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFinish() {
            try {
                if (mTvGetvcode != null) {
                    mTvGetvcode.setText("获取验证码");
                    mTvGetvcode.setEnabled(true);
                    mTvGetvcode.setTextColor(Color.parseColor("#FFFF7200"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Called by the presenter once the code request succeeds; because the timer starts here rather
     * than on the tap, a failed request leaves the button usable.
     */
    @Override
    public void loadCodeSuccess() {
        countDownTimer.start();
    }

    /**
     * Cancelling stops pending ticks from updating the button once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

}
