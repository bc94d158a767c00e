/*
 * Drives the account login screen: a username/password login plus three third-party logins whose
 * manager classes report back through one shared Handler. Password login runs SyncManager.login on
 * a worker thread and posts the result as message 0. The handler then saves the session to
 * preferences, hands the user to SyncManager, clears holiday data and opens the next screen.
 * Third-party managers post codes such as 102, 103, 108 and 284, which close dialogs and finish
 * with a result. The static LOGIN flag blocks repeated third-party taps until onResume clears it,
 * and MD5_32 is a persisted random id reused on later logins.
 */
package com.nornenix.lifecalendar.activity.user;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.MainActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.activity.syssetting.SystemSettingActivity;
import com.nornenix.lifecalendar.common.CommonItemTitleView;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.database.sqlite.SQLitePublicRemind;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.dialog.DialogLoading;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.manager.QQNewLoginManager;
import com.nornenix.lifecalendar.manager.WXLoginManager;
import com.nornenix.lifecalendar.manager.WeiboLoginManager;
import com.nornenix.lifecalendar.model.LoginWeiQQ;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.model.SyncRecordImgs;
import com.nornenix.lifecalendar.net.vo.GetUserSessionRequest;
import com.nornenix.lifecalendar.net.vo.LoginUserReq;
import com.nornenix.lifecalendar.service.LifeCalendarIntentService;
import com.nornenix.lifecalendar.util.ChinaHoliday;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.UmengUtil;
import com.nornenix.lifecalendar.util.UserUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;
import com.nornenix.lifecalendar.util.xmlutil.Sax;
import com.nornenix.riliframwork.utils.JSONUtil;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.Md5Utils;

import java.security.SecureRandom;
import java.util.ArrayList;

import org.json.JSONObject;

public class LoginExtActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Held so the anonymous handler and listeners can reach the activity as a Context without
     * qualifying this.
     */
    private Context context = this;
    private ImageView ivQqLogin;
    private ImageView ivWxLogin;
    private ImageView web;
    private TextView tv_register;
    private TextView tv_find_password;
    private Button login;
    private EditText ed_accounts;
    private EditText ed_pwd;
    /**
     * Random per-install id: loaded from preferences in initData, or made there from a
     * SecureRandom long, hashed, and saved so later launches reuse the same value.
     */
    private String MD5_32 = null;
    private String username;
    private GroupPackStatis gps = new GroupPackStatis();
    private AppContext appContext;
    /**
     * Set from getIntent() in initListener, so onCreate must call initListener before it reads
     * isLastQQuser, and case 284 adds its isLast extra to this same launching intent.
     */
    private Intent itIntent;
    /**
     * Read from the launch intent in initData; when false, a successful password login finishes
     * without starting the next screen.
     */
    private boolean ifGoToHomePage = true;
    /**
     * When true, this screen is used to confirm the current account: login() rejects any other
     * username, and success only sets result 102 instead of opening a new screen.
     */
    private boolean ifChangeLockPass = false;
    private DialogLoading dialogLoading = new DialogLoading();
    private QQNewLoginManager qqLogin = null;
    private LoginWeiQQ lwq;
    private CommonItemTitleView commit_title = null;
    private WeiboLoginManager weiboLogin = null;
    private int loginType = 1;

    public static boolean isSwichUser = false;

    /**
     * @Fields LOGIN : 防止信任登录的按钮得点击的过快重复登录
     */
    public static boolean LOGIN = false;

    /**
     * Built with the no-argument constructor while the activity is being created on the main
     * thread, so it is bound to the main looper. Worker threads and login managers post to it, and
     * every branch below runs on the UI thread and may touch views.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        // Closes the loading dialog opened by login() before acting on the result;
                        // a failure here is logged and the result is still handled.
                        MyDialog.closeMyDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
                    }
                    // Result of SyncManager.login posted by login(); it may be null, which takes
                    // the generic-error branch further down.
                    LoginUserReq lur = (LoginUserReq) msg.obj;
                    if (lur != null) {
                        // A login result of 1 means success; any other value is a failure
                        // described by getErrorCode().
                        if (lur.getLoginResult() == 1) {
                            // Saves the typed text, not the trimmed values sent to the server, so
                            // surrounding spaces are stored as typed.
                            SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, LoginExtActivity.this.context,
                                    "username", ed_accounts.getText().toString());
                            SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, LoginExtActivity.this.context,
                                    "password", ed_pwd.getText().toString());
                            LogUtil.e("aaaa", "========================xxxxxxxxxx save userid : " + lur.getUid());
                            SPUtil.putInt(SPUtil.DEFAULT_PREFERENCES_NAME, LoginExtActivity.this.context, "userId",
                                    lur.getUid());
                            SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, LoginExtActivity.this.context,
                                    "user_icon", lur.getUserHead());
                            SPUtil
                                    .putString(SPUtil.DEFAULT_PREFERENCES_NAME, LoginExtActivity.this.context,
                                            "user_hard_sid", lur.getSid());
                            SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, LoginExtActivity.this.context,
                                    "user_email", lur.getEmail());
                            SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, LoginExtActivity.this.context,
                                    "160", "160");
                            // Keyed by uid, e.g. uid 42 clears "token_42", so each account has its
                            // own token entry and a new login makes it report again.
                            SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, LoginExtActivity.this.context,
                                    "token_" + lur.getUid(), "");// 用户deviceId在登陆时上报，清空reportToken保证每次登陆时都上报一次
                            Constant.userHeadUrl = lur.getUserHead();
                            SyncManager syncManager = SyncManager.Instance(AppContext.getInstance());
                            // Copies the response into a fresh object with the login result forced
                            // to 1, so SyncManager keeps only these fields, not the whole
                            // response.
                            LoginUserReq user = new LoginUserReq();
                            user.setUid(lur.getUid());
                            user.setSid(lur.getSid());
                            user.setUserNameResp(lur.getUserNameResp());
                            user.setUserName(lur.getUserName());
                            user.setUserHead(lur.getUserHead());
                            user.setLoginResult((byte) 1);
                            user.setEmail(lur.getEmail());
                            syncManager.SetLoginUser(user);

                            // 上报clientId
                            sendBroadcast(new Intent("android.intent.action.reported.TOKEN"));
                            // Resets the device-id counters before the service is started with
                            // type 105, so that request begins from zero attempts.
                            Constant.getDeviceIdTimes = 0;
                            Constant.getDeviceIdSuccess = false;
                            Intent serverIntent = new Intent(
                                    LoginExtActivity.this.context,
                                    LifeCalendarIntentService.class);
                            serverIntent.putExtra("type", 105);
                            LoginExtActivity.this.context
                                    .startService(serverIntent);

                            SPUtil.putBoolean(LoginExtActivity.this, "isRefresh", true);

                            // 刷新密码锁定的时间
                            SPUtil.putLong(LoginExtActivity.this, "passwordLockTime", 0);
                            sendBroadcast(new Intent("android.intent.action.lock"));
                            // Result 102 tells a caller started for result that login succeeded,
                            // whether or not a new screen opens below.
                            setResult(102);
                            UserUtil.SetJpushAlias(context);
                            if (ifGoToHomePage) {
                                Intent loginSuccessIntent = null;
                                // Callers from the settings screen pass SSAct=true and go back
                                // there; all others go to MainActivity. Both get toFragment "4"
                                // and the typed account name.
                                if (getIntent().getBooleanExtra(
                                        "SSAct", false)) {
                                    loginSuccessIntent = new Intent(
                                            LoginExtActivity.this,
                                            SystemSettingActivity.class);
                                } else {
                                    loginSuccessIntent = new Intent(
                                            LoginExtActivity.this,
                                            MainActivity.class);
                                }
                                loginSuccessIntent.putExtra("toFragment", "4");
                                loginSuccessIntent.putExtra("user_name",
                                        ed_accounts.getText().toString());
                                startActivity(loginSuccessIntent);
                            }
                            // 统计
                            GroupPackStatis gps = new GroupPackStatis();
                            gps.buttonClickStatis(ModelButtonConstant.LOGIN_AUTOLOGIN, LoginExtActivity.this);
                            // Runs after the next screen is started, so holiday data and widgets
                            // refresh for the new account, and stored reminders are then moved to
                            // the new uid.
                            clearDb();
                            SQLitePublicRemind sqLitePublicRemind = new SQLitePublicRemind();
                            sqLitePublicRemind.upUserId(lur.getUid());
                            LogUtil.e("test", "testuser");
                            // Static flag set only after a password login succeeds here; it is not
                            // reset anywhere in this class.
                            isSwichUser = true;
                            finish();
                        } else {
                            int errorCode = lur.getErrorCode();
                            // Codes 3 and 4 also move focus to the field at fault; 99, 5 and any
                            // other code show a message only and leave focus as it is.
                            switch (errorCode) {
                                case 3:// 用户名不存在
                                    Toast.makeText(LoginExtActivity.this,
                                            getResources().getString(
                                                    R.string.user_login_name_not_exists), Toast.LENGTH_SHORT)
                                            .show();
                                    ed_accounts.requestFocus();
                                    break;
                                case 4:// 密码错误
                                    Toast.makeText(LoginExtActivity.this,
                                            getResources().getString(
                                                    R.string.user_login_password_error), Toast.LENGTH_SHORT)
                                            .show();
                                    ed_pwd.requestFocus();
                                    break;
                                case 99:
                                    Toast.makeText(
                                            LoginExtActivity.this,
                                            getResources().getString(
                                                    R.string.user_login_unknown_error),
                                            Toast.LENGTH_SHORT).show();
                                    break;
                                case 5:
                                    Toast.makeText(
                                            LoginExtActivity.this,
                                            getResources().getString(
                                                    R.string.user_login_exception),
                                            Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    Toast.makeText(
                                            LoginExtActivity.this,
                                            getResources().getString(
                                                    R.string.user_login_login_error),
                                            Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    } else {
                        // A null result means no usable reply; the user SyncManager already holds
                        // keeps its object but loses its username.
                        Toast.makeText(
                                LoginExtActivity.this,
                                getResources().getString(
                                        R.string.user_login_login_error),
                                Toast.LENGTH_SHORT).show();
                        LoginUserReq user = SyncManager.Instance(AppContext.getInstance()).GetLoginUser();
                        if (user != null) {
                            user.setUserName(null);
                        }
                    }
                    break;
                case 2:
                    // Restores saved credentials into the fields and, if there are enough of them,
                    // logs in again in the background without the user pressing the button.
                    final String username = SPUtil.getString(
                            SPUtil.DEFAULT_PREFERENCES_NAME, LoginExtActivity.this.context, "username",
                            null);
                    final String password = SPUtil.getString(
                            SPUtil.DEFAULT_PREFERENCES_NAME, LoginExtActivity.this.context, "password",
                            null);

                    // PCID and MD5_32 are the saved third-party identifiers; they are used only
                    // when the username/password pair is absent.
                    final String PCID = SPUtil.getString(
                            SPUtil.DEFAULT_PREFERENCES_NAME, LoginExtActivity.this.context, "PCID",
                            null);
                    final String MD5_32 = SPUtil.getString(
                            SPUtil.DEFAULT_PREFERENCES_NAME, LoginExtActivity.this.context, "MD5_32",
                            null);
                    ed_accounts.setText(username == null ? "" : username);
                    ed_pwd.setText(password == null ? "" : password);
                    try {
                        // The loading dialog shows when either a saved name/password pair or a
                        // PCID with an MD5_32 is present, matching the two paths tried in the
                        // thread below.
                        if ((username != null && !"".equals(username)
                                && password != null && !"".equals(username))
                                || (PCID != null && !"".equals(PCID) && MD5_32 != null)) {
                            MyDialog.LoadingDialog("正在登录...",
                                    LoginExtActivity.this);
                        }
                    } catch (Exception e1) {
                        // If showing the dialog throws, it is closed again; the first exception is
                        // logged only when that close also fails.
                        try {
                            MyDialog.closeMyDialog();
                        } catch (Exception e2) {
                            e1.printStackTrace();
                            LogUtil.writeLogToFile(TUtil.ExceptionToString(e1), false);
                        }
                    }
                    // Network calls run off the main thread; the thread reports back only by
                    // posting message 3, which finishes the activity.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                if (username != null && !"".equals(username)
                                        && password != null && !"".equals(username)) {
                                    SyncManager syncManager = SyncManager
                                            .Instance(AppContext.getInstance());
                                    // The result of this login is not checked; message 3 is sent
                                    // whether or not it succeeded.
                                    syncManager.login(username, password);
                                    // After the session is set, any pending record images are
                                    // checked for upload.
                                    SyncRecordImgs s = SyncRecordImgs.Instance(AppContext.getInstance());
                                    s.checkSubmit();

                                    MyDialog.closeMyDialog();
                                    Message message = new Message();
                                    message.what = 3;
                                    mHandler.sendMessage(message);
                                } else if (PCID != null && !"".equals(PCID)
                                        && MD5_32 != null) {
                                    // Fetches the third-party login state for this install,
                                    // passing MD5_32 as pcid plus the union code and app version;
                                    // the saved PCID is handed to the parser as well.
                                    LoginWeiQQ lwq = Sax.getLoginWeiQQ(
                                            "http://account.example/third/login.ashx?pcid="
                                                    + MD5_32 + "&aid=17&unid="
                                                    + TUtil.getUnionCode(LoginExtActivity.this)
                                                    + "&ver="
                                                    + TUtil.getAppVersionName(LoginExtActivity.this),
                                            LoginExtActivity.this, 2, PCID);
                                    // Only a non-null result whose login state is set goes on to
                                    // request a session; otherwise no message is sent and the
                                    // activity stays open.
                                    if (lwq != null && lwq.isLoginSt()) {
                                        GetUserSessionRequest gusr = new GetUserSessionRequest();
                                        gusr.setUid(lwq.getUid());
                                        gusr.setSid(lwq.getSid());

                                        SyncManager syncManager = SyncManager
                                                .Instance(AppContext.getInstance());
                                        // Fills gusr's ssid from the server; any exception here,
                                        // including a missing ssid at the length check, ends in
                                        // the catch, which only closes the dialog.
                                        syncManager.getUserSessionReques(gusr);
                                        // A session id shorter than 40 characters is treated as
                                        // invalid: nothing is saved, but message 3 still finishes
                                        // the activity.
                                        if (gusr.getSsid().length() >= 40) {
                                            LoginUserReq lur = new LoginUserReq();
                                            lur.setUid(lwq.getUid());
                                            lur.setSid(gusr.getSsid());
                                            LogUtil.e("json",
                                                    "===帐号==>登录后uid:"
                                                            + lwq.getUid());
                                            LogUtil.e("aaaa", "========================xxxxxxxxx22222x save userid : " + lur.getUid());
                                            // Stores the uid and display name from the third-party
                                            // result so later launches see this account as logged
                                            // in.
                                            SPUtil.putInt(SPUtil.DEFAULT_PREFERENCES_NAME, LoginExtActivity.this.context, "userId", lwq.getUid());
                                            SPUtil.putString(
                                                    SPUtil.DEFAULT_PREFERENCES_NAME, LoginExtActivity.this.context, "username", lwq.getName());
                                            lur.setUserNameResp(lwq.getName());
                                            lur.setUserHead(lwq.getIconPath());
                                            lur.setUid(lwq.getUid());
                                            lur.setSid(gusr.getSsid());
                                            lur.setUserNameResp(lwq.getName());
                                            lur.setUserHead(lwq.getIconPath());
                                            syncManager.SetLoginUser(lur);

                                            SyncRecordImgs s = SyncRecordImgs
                                                    .Instance(AppContext
                                                            .getInstance());
                                            s.checkSubmit();

                                        }
                                        Message message = new Message();
                                        message.what = 3;
                                        mHandler.sendMessage(message);
                                    }
                                    // Runs whether or not a session was set up, so the dialog
                                    // never stays open after this path.
                                    MyDialog.closeMyDialog();
                                }
                            } catch (Exception e) {
                                // On any failure the dialog is closed; the stack trace prints only
                                // if closing also throws.
                                try {
                                    MyDialog.closeMyDialog();
                                } catch (Exception e1) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }.start();
                    break;
                // Codes 3 and 285 both just close the screen; 3 comes from the automatic re-login
                // thread above.
                case 3:
                    finish();
                    break;
                case 285:
                    finish();
                    break;
                case 105:
                    // Code 105 carries a ready-made error text in obj and shows it as is.
                    String errorDetail = (String) msg.obj;
                    ToastUtil.showToast(LoginExtActivity.this, errorDetail,
                            Toast.LENGTH_SHORT);
                    break;
                case 500:
                    // Code 500 carries a JSON reply; only its respStr field is shown.
                    JSONObject respObj = (JSONObject) msg.obj;
                    Toast.makeText(
                            LoginExtActivity.this,
                            JSONUtil.GetJsonItemDataToString(respObj,
                                    "respStr"), Toast.LENGTH_SHORT)
                            .show();
                    break;
                // Code 108 means the third-party account differs from the one being confirmed;
                // only the small loading view is dismissed, so the screen stays for another try.
                case 108:
                    dialogLoading.dismissLoading();
                    Toast.makeText(
                            LoginExtActivity.this,
                            "登录账号不一致",
                            Toast.LENGTH_SHORT).show();
                    break;
                // Code 103 is a third-party failure: both dialog kinds are closed and the screen
                // stays open for a retry.
                case 103:
                    ToastUtil.showToast(LoginExtActivity.this, "登录失败!",
                            Toast.LENGTH_SHORT);
                    dialogLoading.dismissLoading();
                    try {
                        MyDialog.closeMyDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Code 102 is a third-party success; it mirrors the password path, but reads the
                // uid back from preferences because no result object comes with it.
                case 102:
                    ToastUtil.showToast("登录成功!");
                    SPUtil.putLong(LoginExtActivity.this, "passwordLockTime", 0);
                    // In lock-confirm mode only result 102 is set; otherwise the next screen is
                    // chosen by SSAct as in the password path.
                    if (ifChangeLockPass) {
                        setResult(102);
                    } else {
                        Intent loginSuccessIntent = null;
                        if (getIntent().getBooleanExtra(
                                "SSAct", false)) {
                            loginSuccessIntent = new Intent(
                                    LoginExtActivity.this,
                                    SystemSettingActivity.class);
                        } else {
                            loginSuccessIntent = new Intent(
                                    LoginExtActivity.this,
                                    MainActivity.class);
                        }
                        loginSuccessIntent.putExtra("toFragment", "4");
                        loginSuccessIntent.putExtra("user_name",
                                ed_accounts.getText().toString());
                        startActivity(loginSuccessIntent);
                    }
                    clearDb();
                    final int uid = SPUtil.getInt(
                            SPUtil.DEFAULT_PREFERENCES_NAME, LoginExtActivity.this.context, "userId",
                            0);
                    // A uid of 0 is the default for a missing key, so reminders are re-tagged only
                    // when a uid was stored.
                    if (uid != 0) {
                        SQLitePublicRemind sqLitePublicRemind = new SQLitePublicRemind();
                        sqLitePublicRemind.upUserId(uid);
                    }
                    dialogLoading.dismissLoading();
                    try {
                        MyDialog.closeMyDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                    break;
                // Code 284 reports whether the previous login was this QQ account: arg1 1 sets
                // isLast "yes", 2 sets "no", any other value leaves the extra unset; result 24 is
                // returned either way.
                case 284:
                    if (msg.arg1 == 1) {
                        itIntent.putExtra("isLast", "yes");
                    } else if (msg.arg1 == 2) {
                        itIntent.putExtra("isLast", "no");
                    }
                    setResult(24, itIntent);
                    finish();
                    break;
            }
            // Passes every message, handled or not, on to the base Handler.
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_ext);
        // Counts each opening of this screen as a statistics event.
        gps.buttonClickStatis(ModelButtonConstant.LOGIN, this);
        appContext = (AppContext) getApplication();

        initView();
        initData();
        initListener();
        // When the caller marks the last login as the QQ user, asks the QQ manager to check that
        // account at once; its answer arrives as code 284 on mHandler.
        if ("qquser".equals(itIntent.getStringExtra("isLastQQuser"))) {
            qqLogin.isLastloginQQ(this, ifChangeLockPass, mHandler,
                    dialogLoading, "islast");
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        // Binds every view that the other init methods and the handler use; calling them before
        // this would fail on null views.
        ivQqLogin = (ImageView) findViewById(R.id.qq_login);
        ivWxLogin = (ImageView) findViewById(R.id.wx_login);
        web = (ImageView) findViewById(R.id.web_login);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_find_password = (TextView) findViewById(R.id.tv_find_password);
        login = (Button) findViewById(R.id.btn_login);
        ed_accounts = (EditText) findViewById(R.id.user_accounts);
        ed_pwd = (EditText) findViewById(R.id.user_password);
        commit_title = (CommonItemTitleView) findViewById(R.id.commit_title);
    }

    public void initData() {
        // The QQ manager is a shared instance given this activity and mHandler, so its callbacks
        // reach this screen; onDestroy releases it.
        qqLogin = QQNewLoginManager.getInstance();
        qqLogin.init(this, mHandler);
        weiboLogin = WeiboLoginManager.getInstance(this);
        commit_title.setTitle("登录");
        commit_title.setBackground(R.color.white);
        commit_title.setFuncVisiable(View.GONE);
        commit_title.setLeftImage(R.drawable.back_black);
        commit_title.setTitleColor(R.color.black_alpha_0_5);
        // The button starts disabled because both fields start empty; the text watchers enable it
        // once both hold text.
        setButtonEnable(false);
        MD5_32 = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, context,
                "MD5_32", null);
        // A missing or empty stored value is replaced once, so the id stays stable across launches
        // until preferences are cleared.
        if (MD5_32 == null || "".equals(MD5_32)) {
            MD5_32 = Md5Utils.getMd5("" + new SecureRandom().nextLong());

            SPUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, context,
                    "MD5_32", MD5_32);
        }
        // Reads via the default-preferences overload of SPUtil, while case 0 writes through
        // DEFAULT_PREFERENCES_NAME.
        username = SPUtil.getString(this, "username", null); // 本地保存的用户名
        String loginway = SPUtil.getString(this, "160", "160");
        // Prefills the account only when the last login was by password, which is marked by key
        // "160" holding "160"; any other value leaves the field empty.
        if (username != null && loginway != null && loginway.equals("160")) {
            ed_accounts.setText(username);
        }
        ifGoToHomePage = getIntent().getBooleanExtra("ifGoToHomePage", true);
        ifChangeLockPass = getIntent().getBooleanExtra("ifChangeLockPass",
                false);

    }

    /***
     * 设置登录的按钮背景透明度
     */
    private void setButtonEnable(boolean b) {
        // Takes the current skin color for the button, so the enabled look follows the selected
        // theme.
        int login_color_normal = getResources().getColor(SkinManage.getInstance().getSelectColor(this));
        // Adding 0x60 to the alpha byte wraps for opaque colors: 0xFF3366CC + 0x60000000 gives
        // 0x5F3366CC, so the disabled button is the same color at about 37% opacity.
        int login_color_pressed = (0x60 << 24) + login_color_normal;
        GradientDrawable loginDrawable;

        // Casts the current background, so the button layout must use a shape drawable; the color
        // is changed on that same object.
        loginDrawable = (GradientDrawable) login.getBackground();

        if (b) {
            loginDrawable.setColor(login_color_normal);
            login.setEnabled(true);
        } else {
            loginDrawable.setColor(login_color_pressed);
            login.setEnabled(false);
        }

    }

    /**
     * 初始化监听事件
     */
    public void initListener() {
        // The title back arrow simply closes the screen with no result set.
        commit_title.setLayBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivQqLogin.setOnClickListener(this);
        ivWxLogin.setOnClickListener(this);
        web.setOnClickListener(this);

        // The two text links are wired through UmengUtil, while the image buttons and login button
        // use plain click listeners.
        UmengUtil.setViewOnClick(context, tv_find_password, this);
        UmengUtil.setViewOnClick(context, tv_register, this);

        login.setOnClickListener(this);
        itIntent = getIntent();

        ed_accounts.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start,
                                      int before, int count) {
                // Each watcher checks the new text of its own field and the current text of the
                // other, so the button is enabled only while both are non-empty.
                if (StringUtil.isNullOrEmpty(charSequence.toString()) ||
                        StringUtil.isNullOrEmpty(ed_pwd.getText().toString())) {
                    setButtonEnable(false);
                } else {
                    setButtonEnable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        ed_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start,
                                      int before, int count) {
                if (StringUtil.isNullOrEmpty(charSequence.toString()) ||
                        StringUtil.isNullOrEmpty(ed_accounts.getText().toString())) {
                    setButtonEnable(false);
                } else {
                    setButtonEnable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Closes any static dialog still open so it does not outlive the activity, and releases
        // the QQ manager's hold on this activity and handler.
        MyDialog.dismissStaticDialog();
        if (qqLogin != null) {
            qqLogin.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        // The network check runs before every button, so without a connection even register and
        // find-password only show a message.
        if (TUtil.getNetType(context) == TUtil.NETWORK_NONE) {
            ToastUtil.showToast(context, "网络异常,请稍后再试");
            return;
        }

        SyncManager syncManager = SyncManager.Instance(AppContext.getInstance());
        Intent _intent = new Intent();
        GroupPackStatis groupPackStatis = new GroupPackStatis();
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_register:
                groupPackStatis.buttonClickStatis(ModelButtonConstant.REGISTER_SKIP, this);
                // Register and find-password are refused while a sync runs; register also finishes
                // this screen, find-password keeps it under the new one.
                if (!syncManager.isDoingSync()) {
                    _intent.setClass(this,
                            RegisterActivity.class);
                    startActivity(_intent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "正在同步数据，请稍等", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_find_password:
                groupPackStatis.buttonClickStatis(ModelButtonConstant.FIND_PASSWORD_SKIP, this);
                if (!syncManager.isDoingSync()) {
                    _intent.setClass(this,
                            FindPasswordActivity.class);
                    startActivity(_intent);
                } else {
                    Toast.makeText(getApplicationContext(),
                            "正在同步数据，请稍等", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.wx_login:
                // The static LOGIN flag blocks a second tap until onResume clears it; this button
                // ignores repeated taps silently, while QQ and web show a notice.
                if (!LOGIN) {
                    LOGIN = true;
                    // If the app is missing, LOGIN stays true until the next onResume, so further
                    // taps here do nothing until then.
                    if (isWebchatAvaliable()) {// 查询手机上是否安装了微信客户端；
                        // The manager is given this activity and mHandler before each login, so
                        // its result comes back through the handler codes above.
                        WXLoginManager.getInstance().init(this, mHandler);
                        WXLoginManager.getInstance().loginWX();
                    } else {
                        ToastUtil.showToast(AppContext.getInstance(), "手机上未检测到微信");
                    }
                }
                break;
            case R.id.qq_login:
                if (!LOGIN) {
                    LOGIN = true;
                    qqLogin.loginQQ(this, ifChangeLockPass, mHandler,
                            dialogLoading);
                } else {
                    ToastUtil.showToast("正在登录");
                }
                break;

            case R.id.web_login:
                if (!LOGIN) {
                    LOGIN = true;
                    weiboLogin.loginWeibo(this, ifChangeLockPass, mHandler,
                            dialogLoading);
                } else {
                    ToastUtil.showToast("正在登录");
                }
                break;

            default:
                break;
        }
    }

    private boolean isWebchatAvaliable() {
        // Looks up a fixed package name; getPackageInfo throws when it is not installed, and any
        // exception at all is reported as not installed.
        boolean isWXAppInstalled = true;
        try {
            getPackageManager().getPackageInfo("com.tencent.mm",
                    PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            isWXAppInstalled = false;
        }
        return isWXAppInstalled;
    }

    /**
     * 登录：校验帐号和密码后在后台线程登录，登陆的时候提示正在登录
     */
    public void login() {
        // The network check repeats here because login() is public and may be called from outside
        // onClick.
        int netType = TUtil.getNetType(this);
        if (netType == TUtil.NETWORK_NONE) {
            ToastUtil.showToast(LoginExtActivity.this, "网络异常", Toast.LENGTH_SHORT);
            return;
        }

        final String username = ed_accounts.getText().toString();
        final String password = ed_pwd.getText().toString();
        // Blank or whitespace-only fields are rejected; the limits below use trimmed lengths, e.g.
        // 65 characters of account or 33 of password fail before any request.
        if (username == null || "".equals(username.trim())) {
            Toast.makeText(LoginExtActivity.this, "帐号为空",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (password == null || "".equals(password.trim())) {
            Toast.makeText(LoginExtActivity.this, "密码为空",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (username.trim().length() > 64) {
            Toast.makeText(LoginExtActivity.this, "用户名错误",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (password.trim().length() > 32) {
            Toast.makeText(LoginExtActivity.this, "密码错误",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // In lock-confirm mode the untrimmed typed name must exactly equal the stored user name,
        // so a different account cannot be used to unlock.
        if (ifChangeLockPass && !UserUtil.getUserName(this).equals(username)) {
            Toast.makeText(this, "登录账号不一致", Toast.LENGTH_SHORT).show();
            return;
        }


        SyncManager syncManager = SyncManager.Instance(AppContext.getInstance());
        // Login is refused while a sync is running, since the sync state belongs to the logged-in
        // user.
        if (!syncManager.isDoingSync()) {
            try {
                // Shows the loading dialog on the UI thread before the worker starts; handler case
                // 0 closes it.
                MyDialog.LoadingDialog("正在登录...", this);
                new Thread() {
                    @Override
                    public void run() {
                        SyncManager syncManager = SyncManager
                                .Instance(AppContext.getInstance());
                        // Sends the trimmed values; whatever comes back, null included, is posted
                        // as message 0.
                        LoginUserReq lur = syncManager.login(username.trim(),
                                password.trim());
                        Message message = new Message();
                        message.what = 0;
                        message.obj = lur;
                        mHandler.sendMessage(message);
                    }

                }.start();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
            }
        } else {
            Toast.makeText(getApplicationContext(), "正在同步数据，请稍等",
                    Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Result code 200 from a started screen counts as a completed login: in lock-confirm mode
        // result 102 is set, then holiday data is cleared and the screen closes.
        if (resultCode == 200) {

            if (ifChangeLockPass) {
                setResult(102);
            }
            clearDb();
            finish();
        }

        // Request 1 returns a serializable list under "login_weibo_qq"; the first entry is kept in
        // lwq, and a null or empty list leaves lwq unchanged.
        if (requestCode == 1) {
            if (intent != null) {

                ArrayList<LoginWeiQQ> list = (ArrayList<LoginWeiQQ>) intent.getExtras().getSerializable(
                        "login_weibo_qq");
                if (list != null && list.size() > 0) {
                    lwq = list.get(0);
                }
            }

        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Drops holiday data tied to the previous account and refreshes widgets; called after every
     * successful login path.
     */
    public void clearDb() {
        // Clearing the static holiday map makes later readers rebuild it instead of using the old
        // account's copy.
        ChinaHoliday.chinaHolidayMaps = null;


        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancels the notification with id 1, if one is showing.
        notificationManager.cancel(1);

        SQLiteRecordThing extraThing = new SQLiteRecordThing(this);
        // Deletes rows with comid 5 whose synSynStatus is not 2; rows with status 2 are kept.
        extraThing.deleteChinaHolidays(" synSynStatus <> 2 and comid = " + 5);

        // Both month and week widgets are told to reload, so they stop showing removed entries.
        context.sendBroadcast(new Intent("android.action.widget.month.up.data"));
        context.sendBroadcast(new Intent("android.action.widget.week.up.data"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the screen, for example after a third-party login app closes, clears the
        // static LOGIN flag so the third-party buttons work again.
        LOGIN = false;
    }

}
