/*
 * Entry screen that decides where the app goes next. It continues only when FileUtil.sDCardSize()
 * exceeds 50; otherwise a full-storage dialog is shown and the activity finishes when it is
 * dismissed. The static isFirstIn flag marks a fresh start, which runs intentTo. A relaunch goes
 * to MainActivity only when it carries a widget bundle or AppManager reports no top activity, and
 * otherwise just finishes. intentTo shows GuideActivity once per app version name and otherwise
 * goes to MainActivity.
 */
package com.nornenix.lifecalendar.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.database.sqlite.api.DBApi;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.manager.AppManager;
import com.nornenix.lifecalendar.model.SyncManager;
import com.nornenix.lifecalendar.service.LifeCalendarMainService;
import com.nornenix.lifecalendar.util.BitmapUtil;
import com.nornenix.lifecalendar.util.FileUtil;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.io.File;

/**
 * 欢迎页
 */
public class SplashActivity extends BaseActivity {
    public static final String TAG = SplashActivity.class.getSimpleName();
    public static final String SPLASH_FILE_NAME = LifeCalendarMainService.DATABASE_PATH_IN_SD_CARD + "/splash";
    private Context mContext;
    private RelativeLayout rl_content;
    public int number = 2;
    /**
     * Static, so it outlives each instance of this activity in the process. It turns false once
     * the app moves past the splash and back to true on a double-Back exit.
     */
    public static boolean isFirstIn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // ScreenUtil is initialised before any code here reads its screen sizes.
        ScreenUtil.init(this);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        mContext = this;
        long cardSize = FileUtil.sDCardSize();
        LogUtil.e("内存卡剩余大小：：："+cardSize);
        if(cardSize>50){
            if (isFirstIn) {
                intentTo();
            } else if(getIntent().getBundleExtra("widgetDayBundle")!=null||getIntent().getBundleExtra("widgetBundle")!=null||AppManager.getInstance().getTopActivity()==null){
                goMainActivity();
            }else{
                finish();
            }
        }else{
            MyDialog mDialogPrompt = new MyDialog();
            String[] messages = new String[3];
            messages[0] = "手机存储空间已满，无法打开“人生日历”";
            messages[1] = "请检查手机存储空间";
            messages[2] = "关闭";
            mDialogPrompt.ConfirmDialogPrompt(mContext, messages);
            mDialogPrompt.setDialogDissmisListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }


    }

    /**
     * The preference key contains the version name, so the first launch under each new version
     * name shows the guide once and then writes false under that key.
     */
    public void intentTo() {
        boolean isFirstRun;
        isFirstRun = SPUtil.getBoolean(this, "Splashversion" + TUtil.getAppVersionName(this), true);
        if (isFirstRun) {
            isFirstIn = false;
            SPUtil.putBoolean(mContext, "Splashversion" + TUtil.getAppVersionName(this), false);
            startActivity(new Intent(this, GuideActivity.class));
            finish();
        } else {
            // splash_type 2 uses the saved image at SPLASH_FILE_NAME as the background when that
            // file exists; the default 1 keeps the layout's own background.
            int status = SPUtil.getInt(mContext, "splash_type", 1);
            if (status == 2) {
                File file = new File(SPLASH_FILE_NAME);
                if (file.exists()) {
                    // Sampled to the screen size before it becomes the background.
                    Bitmap bitMap = BitmapUtil.decodeSampledBitmapFromSD(file.getAbsolutePath(), ScreenUtil.screenWidth, ScreenUtil.screenHeight);
                    rl_content.setBackgroundDrawable(new BitmapDrawable(bitMap));
                }
            }
            goMainActivity();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A press more than 2000 ms after the last one only shows a hint and records the time.
            // Presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms show the hint twice.
            if ((System.currentTimeMillis() - exitTime) > 2000) {

                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                SplashActivity.isFirstIn = true;
                new DBApi(mContext).closeDB();//关闭基础数据库连接
                SyncManager.Instance(mContext).LogOut();
                finish();
            }
            // Back is consumed in both branches, so the default finish does not run on the first
            // press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Forwards at most one widget bundle, preferring widgetBundle over widgetDayBundle. It removes
     * that bundle from the launch intent so later reads of that intent do not see it.
     */
    private void goMainActivity() {
        SplashActivity.isFirstIn = false;
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        Intent launchIntent=getIntent();
        Bundle bundle = launchIntent.getBundleExtra("widgetBundle");
        if (bundle!=null) {
            intent.putExtra("widgetBundle", launchIntent.getBundleExtra("widgetBundle"));
            launchIntent.removeExtra("widgetBundle");
        }else{
            bundle = launchIntent.getBundleExtra("widgetDayBundle");
            if (bundle != null) {
                intent.putExtra("widgetDayBundle", launchIntent.getBundleExtra("widgetDayBundle"));
                launchIntent.removeExtra("widgetDayBundle");
            }
        }
        // FLAG_ACTIVITY_NEW_TASK is set only when a widget bundle was forwarded.
        if(bundle!=null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
        finish();
    }
}
