/*
 * Shows one saved note read-only. It loads the note named by the "id" intent extra and fills the
 * header with its category icon, title and date. The body is rendered in a WebView page from the
 * editor folder by calling that page's set_mybody script function. When the note's image status is
 * 2 and any listed local image file is missing, the images are downloaded first: at once on wifi,
 * or after a prompt on other networks. The body is then injected after the download finishes or
 * fails. A loading dialog covers the work, and the edit button hands the same id to the edit
 * screen.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseFragmentActivity;
import com.nornenix.lifecalendar.activity.SplashActivity;
import com.nornenix.lifecalendar.activity.photos.ShowBigPicActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordClassify;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.dialog.DialogLoading;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.model.record.RecordClassify;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.DownloadPicService;
import com.nornenix.lifecalendar.util.RecordClassfiyImgUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.recordthing.JsCall;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 记事预览页面
 *
 */
public class RecordThingShowActivity extends BaseFragmentActivity implements View.OnClickListener, UIListener.OnShowDialogPromptListener {

    private Context mContext;

    private LinearLayout ll_parent;
    private LinearLayout ll_back;
    private LinearLayout ll_save;

    private RelativeLayout rl_title;

    private ImageView iv_record_type;

    private TextView tv_record_title;
    private TextView tv_record_time;

    private WebView wv_recordthing_content;
    private SQLiteRecordClassify sqlRC;
    /**
     * Starts as an empty note, is then replaced by the database lookup, and becomes null when no
     * row matches the id.
     */
    private com.nornenix.lifecalendar.model.record.RecordThing recordThing = null;
    private SQLiteRecordThing sqlRT = null;
    /**
     * With the default 0, initData skips the lookup entirely, so the header and body are never
     * filled.
     */
    private int id = 0;//获取从点击页面传过来的记事id

    private com.nornenix.lifecalendar.model.record.RecordClassify recordClassify;

    private GroupPackStatis groupPackStatis = new GroupPackStatis();
    private MyDialog myDialog = new MyDialog();


    //存储在本地的图片地址集合
    private List<String> localImgUrls = new ArrayList<>();
    //图片在服务器上的地址集合
    private List<String> ServerImgUrls = new ArrayList<>();
    /**
     * Assigned in initData as the editor path plus "img/"; each local image is looked up here by
     * its bare file name.
     */
    private String downloadPath;
    /**
     * Starts true and any single missing file sets it false; nothing sets it back.
     */
    private boolean isPicExists = true;

    /**
     * The dialog returned by showLoading; every dismiss path checks it for null and isShowing
     * first.
     */
    private Dialog mDialog;
    private DialogLoading mLoadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recordthing_show);
        mContext = this;

        // initView must run first because initData and initListener use the views it looks up.
        initView();

        initData();

        initListener();

        // The default is true, so an intent without this extra also sends the stop broadcast.
        boolean isFromNotificationWithCustomRingTone = getIntent().getBooleanExtra("misCustomRingTone", true);
        if (isFromNotificationWithCustomRingTone) {
            //如果是闹钟，则关闭闹钟
            Intent intent = new Intent();
            intent.setAction("stopCustomRingTone");
            sendBroadcast(intent);
        }
    }

    private void initView() {
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_save = (LinearLayout) findViewById(R.id.ll_save);

        rl_title = (RelativeLayout) findViewById(R.id.rl_title);

        iv_record_type = (ImageView) findViewById(R.id.iv_record_type);
        tv_record_title = (TextView) findViewById(R.id.tv_record_title);
        tv_record_time = (TextView) findViewById(R.id.tv_record_time);
        wv_recordthing_content = (WebView) findViewById(R.id.wv_recordthing_content);

    }

    private void initData() {

        mLoadingDialog = new DialogLoading();
        mDialog = mLoadingDialog.showLoading(mContext, "加载中...");
        // Any key event while the loading dialog is up finishes the whole activity. Returning
        // false still lets the dialog handle the key itself.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (mDialog != null && mDialog.isShowing()) {
                    finish();
                }

                return false;
            }
        });

        downloadPath = Constant.EDITOR_PATH + "img/";

        rl_title.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));


        String htmlSd = Constant.EDITOR_PATH + "index.html";

        wv_recordthing_content.setVerticalScrollBarEnabled(false);
        wv_recordthing_content.setHorizontalScrollBarEnabled(false);
        // Script must be enabled both for the set_mybody calls and for the myjscall bridge added
        // below.
        wv_recordthing_content.getSettings().setJavaScriptEnabled(true);

        // Placeholder client; once the note is found it is replaced by one that also closes the
        // loading dialog.
        wv_recordthing_content.setWebChromeClient(new WebChromeClient());

        wv_recordthing_content.getSettings().setBuiltInZoomControls(false);
        wv_recordthing_content.getSettings().setUseWideViewPort(false);

        wv_recordthing_content.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // JsCall is built with mHandler, the handler whose case 107 opens the large picture
        // viewer.
        final JsCall jsCall = new JsCall(mHandler);

        wv_recordthing_content.addJavascriptInterface(jsCall, "myjscall");

        // The page load starts before any body is ready. The text is pushed in later, either from
        // onPageFinished via insertRecordContent or from the download callbacks.
        wv_recordthing_content.loadUrl("file:///" + htmlSd);


        sqlRC = new SQLiteRecordClassify(mContext);
        sqlRT = new SQLiteRecordThing(this);
        recordThing = new com.nornenix.lifecalendar.model.record.RecordThing();
        id = getIntent().getIntExtra("id", 0);
        if (id != 0) {
            // The helper receives a where-fragment, so id 7 becomes " and id=7".
            recordThing = sqlRT.getRecordThingById(" and id=" + id);
            if (recordThing != null) {
                recordClassify = sqlRC.getCollectByRecordThing(recordThing);
                if (recordClassify != null) {
                    iv_record_type.setImageResource(RecordClassfiyImgUtil.getRecordClassfiyImgById(recordClassify.getRecordClassifyIcon()));
                }

                tv_record_title.setText(recordThing.getRecoarTitle());
                // The longer prefix is stripped first. Removing "公历" first would turn a "公历每年"
                // prefix into a leftover "每年".
                tv_record_time.setText(DateUtil.getDateStr(recordThing.getRtStartDate()).replace("公历每年", "").replace("公历", ""));


                wv_recordthing_content.setWebChromeClient(new WebChromeClient() {

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);

                        // Progress 100 means the page has loaded, so the loading dialog closes
                        // even on paths that inject the body later.
                        if (newProgress == 100 && mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }

                });

                // Only status 2 triggers the local image check; every other status shows the body
                // directly.
                if (recordThing.getImgStatus() == 2) {

                    String imgUrlList = recordThing.getImgUrlList();
                    if (!StringUtil.isNullOrEmpty(imgUrlList)) {
                        // Entries are separated by "|" and each holds "local,server". For example,
                        // "a/1.jpg,s/1.jpg|b/2.jpg,s/2.jpg" fills localImgUrls with a/1.jpg and
                        // b/2.jpg.
                        String[] lists = imgUrlList.split("\\|");
                        for (String str : lists) {
                            // Entries that do not split into exactly two parts are skipped, which
                            // keeps both lists index-aligned for the downloader.
                            if (str.split(",") != null && str.split(",").length == 2) {
                                localImgUrls.add(str.split(",")[0]);
                                ServerImgUrls.add(str.split(",")[1]);
                            }
                        }

                        for (String localUrl : localImgUrls) {
                            // Only the part after the last "/" is kept. For example, "x/y/p.jpg"
                            // is checked as downloadPath plus "p.jpg".
                            String localUrlStr = downloadPath + localUrl.substring(localUrl.lastIndexOf("/") + 1);
                            File picFile = new File(localUrlStr);
                            if (!picFile.exists()) {
                                isPicExists = false;
                            }
                        }

                        if (isPicExists) {
                            insertRecordContent();
                        } else {
                            // Network type 1 downloads at once, other non-zero types ask first,
                            // and type 0 shows the content without the images.
                            if (TUtil.getNetType(mContext) == TUtil.NETWORK_WIFI) {//wifi
                                getRecordImgs();
                            } else if (TUtil.getNetType(mContext) != TUtil.NETWORK_NONE) {//有网络但不是wifi
                                // The loading dialog is closed so the prompt is the only dialog
                                // shown while the answer is pending.
                                if (mDialog != null && mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                // Code 13 comes back through onShowDialogPrompt; declining shows
                                // the content without the images.
                                myDialog.isSaveDialogPrompt(this, this, new String[]{"是否下载图片？", "下载图片会使用流量", "是", "否"}, 13);
                            } else {
                                // With no network, the body is shown without the missing images.
                                insertRecordContent();
                            }
                        }
                    } else {
                        insertRecordContent();
                    }
                } else {
                    insertRecordContent();
                }
            } else {//记事已删除，进入首页
                ToastUtil.showToast(mContext, "记事已被删除", Toast.LENGTH_LONG);
                startActivity(new Intent(this, SplashActivity.class));
                finish();
            }
        }

    }

    /**
     * Does not inject anything immediately. It installs a WebViewClient that injects the body on
     * the next onPageFinished, so the caller must make sure a page load finishes afterwards.
     */
    public void insertRecordContent() {

        wv_recordthing_content.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Backslashes are doubled first, so later replacements are not escaped twice.
                // "\r\n" is handled before "\n" so each line break becomes a single " <br /> ".
                // Single quotes become the full-width "＇" so they cannot end the script string.
                // For example, "it's\r\nok" is sent as "it＇s <br /> ok".
                wv_recordthing_content.loadUrl("javascript:set_mybody('" + recordThing.getRecoarContext().replace("\\", "\\\\").replace("\r\n", " <br /> ").replace("\n", " <br /> ").replace("'", "＇") + "')");
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
    }

    private void initListener() {
        ll_back.setOnClickListener(this);
        ll_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_back:
                this.finish();
                break;
            // Records the button statistic, opens the editor for the same id, and finishes this
            // preview, so going back from the editor does not return here.
            case R.id.ll_save:// 修改
                groupPackStatis.buttonClickStatis(ModelButtonConstant.MEMO_SKIPMEMO, mContext);

                Intent intent = new Intent(mContext, RecordThingDetailsNewActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                finish();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        if (wv_recordthing_content != null) {
            // The WebView is detached from the layout and cleared before destroy(), and all of
            // this happens before super.onDestroy().
            ll_parent.removeView(wv_recordthing_content);
            wv_recordthing_content.removeAllViews();
            wv_recordthing_content.destroy();
        }
        super.onDestroy();
    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 107:// 图片预览
                    // msg.obj must be a String holding an integer; anything else makes parseInt
                    // throw.
                    int position = Integer.parseInt((String) msg.obj);
                    ArrayList<String> selectImage = new ArrayList<>();
                    // The image list is rebuilt from the note body, and each path is prefixed with
                    // the editor folder. A null list still opens the viewer, but with no images.
                    List<String> imgList = StringUtil.getImgs(recordThing.getRecoarContext());
                    if (imgList != null) {
                        for (int i = 0; i < imgList.size(); i++) {
                            selectImage.add(Constant.EDITOR_PATH + imgList.get(i));
                        }
                    }

                    Intent intent = new Intent(mContext, ShowBigPicActivity.class);
                    intent.putExtra("position", position + "");
                    intent.putStringArrayListExtra("selectImage", selectImage);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Downloads each server address into downloadPath under its paired local name. Both callbacks
     * inject the body directly instead of going through onPageFinished.
     */
    private void getRecordImgs() {
        DownloadPicService.startDownload(downloadPath, ServerImgUrls, localImgUrls, new DownloadPicService.DownLoadStateListener() {
            @Override
            public void onFinish() {
                wv_recordthing_content.loadUrl("javascript:set_mybody('" + recordThing.getRecoarContext().replace("\\", "\\\\").replace("\r\n", "<br />").replace("\n", "<br />").replace("'", "＇") + "')");

                // Setting status 0 and saving it means the next opening skips the image check,
                // since only status 2 triggers it.
                recordThing.setImgStatus(0);
                sqlRT.changeImgStatus(recordThing);
            }

            @Override
            public void onFailed() {
                // On failure the body is still shown. The status stays 2, so the next opening
                // checks and downloads again.
                ToastUtil.showToast(mContext, "图片加载失败");
                wv_recordthing_content.loadUrl("javascript:set_mybody('" + recordThing.getRecoarContext().replace("\\", "\\\\").replace("\r\n", "<br />").replace("\n", "<br />").replace("'", "＇") + "')");
            }
        });
    }

    @Override
    public void onShowDialogPrompt(int number, boolean isOk) {
        switch (number) {
            case 13:// 非wifi网络下的图片下载
                if (isOk) {
                    getRecordImgs();
                } else {
                    insertRecordContent();
                    // By the time the user answers, the page may already have finished loading.
                    // Reloading makes onPageFinished fire again for the newly installed client.
                    wv_recordthing_content.reload();
                }
                break;
        }
    }


}
