/*
 * Shows an about screen with a version label and rows for the website, the microblog, copying a
 * contact group number, sharing, and software updates. onCreate binds the views, fills in their
 * labels and, when a network is present, starts a background update check. That check posts
 * message 1 or 2 to mHandler, which updates the update row. The flags isUpdate and isCheck are
 * shared by the handler and the update row's click listener, and they decide whether a tap reports
 * status or starts a download through UpgradeManager.down_check. UpdateService.IS_LOADING blocks a
 * second download from starting.
 */
package com.nornenix.lifecalendar.activity.syssetting;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.WebViewActivity;
import com.nornenix.lifecalendar.common.CommonItemNormalView;
import com.nornenix.lifecalendar.common.CommonItemTitleView;
import com.nornenix.lifecalendar.dialog.DialogShare;
import com.nornenix.lifecalendar.manager.UpgradeManager;
import com.nornenix.lifecalendar.model.UpdateApp;
import com.nornenix.lifecalendar.service.UpdateService;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.UmengUtil;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {
    /**
     * Holds this activity itself, set in onCreate, so that listeners and the handler can use it as
     * a Context.
     */
    private Context mContext;

    private CommonItemTitleView common_title;
    private TextView current_vertion;
    private CommonItemNormalView rel_visit_guanwang;
    private CommonItemNormalView rel_about_weibo;
    private CommonItemNormalView rel_about_shared;
    private CommonItemNormalView rel_contact_us;
    private CommonItemNormalView softUpdate;
    /**
     * Loaded into WebViewActivity by the website row; the microblog row does the same with
     * urlWeiBo.
     */
    private String urlGuanWang = "http://calendar.example";
    private String urlWeiBo = "http://weibo.com/calendarapp";

    /**
     * Written by the check thread before it posts to mHandler, and read later when a download is
     * started; it stays null until a check has finished.
     */
    private UpdateApp mUpdateApp = null;
    /**
     * True only after the last finished check reported an update with a download URL.
     */
    private Boolean isUpdate = false;
    /**
     * Set when the user taps during a check, so that an update found later starts downloading at
     * once; it also marks that a check result has arrived.
     */
    private Boolean isCheck = false;

    /**
     * Created with the no-argument constructor while the activity is being built, so it handles
     * messages on the UI thread, where the update row may be changed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 means no update info or no download URL came back: the row shows that
                // the app is up to date.
                case 1:
                    ToastUtil.cancleToast();
                    isUpdate = false;

                    softUpdate.setInfo("当前已最新");
                    softUpdate.setInfoColor(mContext.getResources()
                            .getColor(R.color.black_name));
                    isCheck = true;
                    break;
                // Message 2 means update info with a download URL came back: the row is marked for
                // an update.
                case 2:
                    ToastUtil.cancleToast();
                    isUpdate = true;

                    softUpdate.setInfo("软件更新");
                    softUpdate.setInfoColor(mContext.getResources()
                            .getColor(R.color.upgrade_text3));

                    // If the user already tapped while the check was running, a download starts
                    // now without a second tap.
                    if (isCheck) {
                        extracted();
                    }
                    isCheck = true;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Starts a download of mUpdateApp unless UpdateService reports that one is already running;
     * the click listener repeats the same steps inline.
     */
    private void extracted() {
        if (UpdateService.IS_LOADING == true) {
            return;
        } else {
            // 启动下载服务
            UpgradeManager ug = new UpgradeManager();
            ug.down_check(mUpdateApp, mContext);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_main);
        // Must be set before initData, because both the network check and the listeners use
        // mContext.
        mContext = this;
        initView();
        initData();
        initListener();

    }

    private void initView() {
        common_title = (CommonItemTitleView) findViewById(R.id.common_title);
        current_vertion = (TextView) findViewById(R.id.current_vertion);

        rel_visit_guanwang = (CommonItemNormalView) findViewById(R.id.rel_visit_guanwang);
        rel_about_weibo = (CommonItemNormalView) findViewById(R.id.rel_about_weibo);
        rel_about_shared = (CommonItemNormalView) findViewById(R.id.rel_about_shared);
        rel_contact_us = (CommonItemNormalView) findViewById(R.id.rel_contact_us);
        softUpdate = (CommonItemNormalView) findViewById(R.id.softUpdate);
    }

    /**
     * Fills in the title bar and every row's labels and colours. The update row's info text stays
     * empty when there is no network, because no check is started then.
     */
    private void initData() {
        common_title.setTitle("关于我们");
        common_title.setFuncVisiable(View.GONE);
        common_title.setBackground(SkinManage.getInstance().getSelectColor(this));

        // 版本号
        current_vertion.setText("版本：" + TUtil.getAppVersionName(this));
        // 访问官网
        rel_visit_guanwang.setIconVisiable(View.GONE);
        rel_visit_guanwang.setMenu("访问官网");
        rel_visit_guanwang.setInfo("calendar.example");
        rel_visit_guanwang.setInfoColor(Color.parseColor("#04a3e3"));
        rel_visit_guanwang.setInfoSize(true);

        // QQ群号
        rel_contact_us.setIconVisiable(View.GONE);
        rel_contact_us.setMenu("QQ联系我们");
        rel_contact_us.setInfo("QQ群:12345678");
        rel_contact_us.setInfoColor(Color.parseColor("#04a3e3"));
        rel_contact_us.setInfoSize(true);

        // 微博
        rel_about_weibo.setIconVisiable(View.GONE);
        rel_about_weibo.setMenu("官方微博");
        rel_about_weibo.setInfo("weibo.com/calendarapp");
        rel_about_weibo.setInfoColor(Color.parseColor("#04a3e3"));
        rel_about_weibo.setInfoSize(true);

        // 分享
        rel_about_shared.setIconVisiable(View.GONE);
        rel_about_shared.setMenu("分享");
        rel_about_shared.setInfoSize(true);
        rel_about_shared.setContainerRLTag("layout_personalaccount_systemsetting_aboutus_shared");

        // 软件更新
        softUpdate.setIconVisiable(View.GONE);
        softUpdate.setMenu("当前版本号");
        softUpdate.setVersion(TUtil.getAppVersionName(this));
        // Read only once here; a later change in connectivity does not start a new check from this
        // method.
        int netType = TUtil.getNetType(mContext);
        // 未链接网络
        if (netType == TUtil.NETWORK_NONE) {
            softUpdate.setInfo("");
        } else {
            SoftwareUpdateDetection();

        }
        softUpdate.setJumpIconVisiable(View.GONE);
        softUpdate.setInfoRight(true);

    }

    /**
     * Sets the back action and the tap behaviour of each row; initView must have run first so the
     * fields are not null.
     */
    private void initListener() {
        common_title.setLayBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rel_visit_guanwang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a network, a toast is shown instead of opening the page.
                int netType = TUtil.getNetType(AboutActivity.this);
                if (netType == TUtil.NETWORK_NONE) {
                    ToastUtil.showToast(AboutActivity.this, "网络异常", Toast.LENGTH_SHORT);
                } else {
                    Intent intent = new Intent(AboutActivity.this, WebViewActivity.class);
                    intent.putExtra("title", "人生日历官网");
                    intent.putExtra("url", urlGuanWang);
                    intent.putExtra("isAuto", true);
                    startActivity(intent);
                }
            }
        });

        rel_contact_us.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Copies the same group number that initData shows in this row's info text to the
                // system clipboard as plain text.
                ClipboardManager mClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("simple text", "12345678");
                // 设置系统剪贴板
                mClipboard.setPrimaryClip(clip);
                ToastUtil.showToast(mContext
                        , "群号已复制");
            }
        });

        rel_about_weibo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int netType = TUtil.getNetType(AboutActivity.this);
                if (netType == TUtil.NETWORK_NONE) {
                    ToastUtil.showToast(AboutActivity.this, "网络异常", Toast.LENGTH_SHORT);
                } else {
                    Intent intent = new Intent(AboutActivity.this, WebViewActivity.class);
                    intent.putExtra("title", "人生日历微博");
                    intent.putExtra("url", urlWeiBo);
                    intent.putExtra("isAuto", true);
                    startActivity(intent);
                }
            }
        });

        // The share row's listener goes through UmengUtil.setViewOnClick instead of being set
        // directly on the view.
        UmengUtil.setViewOnClick(mContext, rel_about_shared,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showShareDialog();
                    }
                });

        // Tap handling for the update row, with three outcomes. When offline it shows a toast and
        // clears isCheck. Before a result has arrived it shows a "checking" toast and sets
        // isCheck, so a later message 2 starts the download. After a result has arrived it either
        // starts or reports the download, or says the app is already up to date.
        softUpdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int netType = TUtil.getNetType(mContext);
                if (netType == TUtil.NETWORK_NONE) {
                    ToastUtil.showToast(mContext, "网络异常", Toast.LENGTH_SHORT);
                    // Clearing isCheck means a later tap goes back to the "checking" branch
                    // instead of acting on an old result.
                    isCheck = false;
                } else {
                    // Example: a tap during the check sets isCheck to true; when message 2
                    // arrives, the handler sees isCheck and calls extracted.
                    if (!isCheck) {

                        ToastUtil.showToast(mContext, "正在检测中...", Toast.LENGTH_LONG);
                        isCheck = true;
                    } else {

                        if (isUpdate) {
                            // Guards against starting a second download while UpdateService is
                            // busy.
                            if (UpdateService.IS_LOADING == true) {
                            ToastUtil.showToast(mContext, "正在下载...");
                            } else {
                                // 启动下载服务
                                UpgradeManager ug = new UpgradeManager();
                                ug.down_check(mUpdateApp, mContext);
                            }
                        } else {
                            ToastUtil.showToast(mContext, "已经是最新版", Toast.LENGTH_SHORT);
                        }

                    }
                }
            }
        });
    }

    /**
     * 软件更新检测
     */
    public void SoftwareUpdateDetection() {
        // The network request runs off the UI thread; its result goes back only through mHandler
        // messages.
        new Thread() {
            public void run() {
                UpgradeManager ug = new UpgradeManager();
                mUpdateApp = ug.sucConectNet(mContext);
                // An update counts only when both the info object and its download URL are
                // present; anything else is treated as already up to date.
                if (mUpdateApp != null && mUpdateApp.getAppUrl() != null) {
                    mHandler.sendEmptyMessage(2);
                } else {
                    mHandler.sendEmptyMessage(1);
                }
            }

            ;
        }.start();
    }

    /**
     * 分享对话框
     */
    private void showShareDialog() {
        //分享功能
        DialogShare dialogShare = new DialogShare(mContext);
        // Fills the share dialog with a fixed image path, target URL, plain-text type, mode 0,
        // text, and a title from string resources, then shows it.
        dialogShare.setPath("http://calendar.example/static/img/20151029/14460986878106.png");
        dialogShare.setTargetUrl("http://calendar.example/mobile");
        dialogShare.setmType("text/plain");
        dialogShare.setMode(0);
        dialogShare.setmText("人生日历：我的生活管家，出行专家");
        dialogShare.setmTitle(getResources().getString(R.string.day_activities_default_activities_share));
        dialogShare.show();
    }

    @Override
    public void onPause() {
        // Cancels any pending toast so it does not stay on screen after leaving this activity.
        ToastUtil.cancleToast();
        super.onPause();
    }

}
