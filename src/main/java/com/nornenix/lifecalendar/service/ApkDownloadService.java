/*
 * Downloads an APK from a URL into the configured APK directory, shows progress in a notification
 * and opens the package installer when the download finishes. A caller queues the work with
 * startActionLoad, and onHandleIntent checks the action and URL before handleActionLoad validates
 * the target file name. On Wi-Fi the download starts at once; otherwise it starts only after the
 * user confirms a prompt. beginDownload must call initNotification first, because every runInfo
 * update reuses the notification fields it sets and the fixed id 5200, so each update replaces one
 * notification.
 */
package com.nornenix.lifecalendar.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.manager.ConfigManager;
import com.nornenix.lifecalendar.util.FileUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

public class ApkDownloadService extends IntentService {
    private NotificationManager mNotificationManager;
    private Notification mNotification;

    public ApkDownloadService() {
        super("ApkDownloadService");
    }

    /**
     * Packs the URL as an extra under the same action string that onHandleIntent matches, so both
     * strings must change together.
     */
    public static void startActionLoad(Context context, String url) {
        Intent intent = new Intent(context, ApkDownloadService.class);
        intent.setAction("com.nornenix.lifecalendar.service.action.DOWLOAD");
        intent.putExtra("com.nornenix.lifecalendar.service.extra.PARAM1", url);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.nornenix.lifecalendar.service.action.DOWLOAD".equals(action)) {
                final String url = intent.getStringExtra("com.nornenix.lifecalendar.service.extra.PARAM1");
                // The URL only has to contain "apk" somewhere, not end with it; null, empty or
                // other URLs are silently ignored.
                if (!StringUtil.isNullOrEmpty(url)&&url.contains("apk")) {
                    handleActionLoad(url);
                }
            }
        }
    }

    private void handleActionLoad(final String url) {
        File dirFile=new File(ConfigManager.SD_APK_DIR);
        // mkdir creates only the last directory level.
        if(!dirFile.exists()){
            dirFile.mkdir();
        }
        final String fileName = FileUtil.getFileNameFromUrl(url);
        // Stops when no file name can be taken from the URL or when it would resolve outside the
        // APK directory, for example a name such as "../x.apk".
        if(StringUtil.isNullOrEmpty(fileName) || !isInsideDir(dirFile, fileName)){
            stopSelf();
            return;
        }
        if(TUtil.getNetType(this)==TUtil.NETWORK_WIFI){
            beginDownload(url, fileName);
            return;
        }
        // The download begins only when the prompt reports isChecked as true; any other answer
        // stops the service.
        MyDialog dialog = new MyDialog();
        dialog.isSaveDialogPrompt(this, new UIListener.OnShowDialogPromptListener() {
            @Override
            public void onShowDialogPrompt(int which, boolean isChecked) {
                if (isChecked) {
                    beginDownload(url, fileName);
                } else {
                    stopSelf();
                }
            }
        }, new String[] { "当前为非WIFI网络，确定下载吗？", "下载提示", "确定", "取消" }, 1);

    }
    /**
     * Compares canonical paths so that ".." segments and links are resolved first. Appending the
     * separator means a sibling such as "apk2/x" does not pass for base "apk", and a name
     * resolving to the directory itself ("" or ".") fails too. An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, String name) {
        try {
            String base = dir.getCanonicalPath();
            String target = new File(dir, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void beginDownload(final String url, final String fileName) {
        initNotification(this, fileName);
        // The same path is given to the download and kept in file, so a failure that reports an
        // existing download can still hand the file to the installer.
        final String path = ConfigManager.SD_APK_DIR + "/" + fileName;
        final File file=new File(path);
        HttpUtils http = new HttpUtils();
        // Timeout of 20 seconds, in milliseconds.
        http.configTimeout(20 * 1000);
        http.download(url, path, true, true, new RequestCallBack<java.io.File>() {
            // 下载失败
            @Override
            public void onFailure(HttpException exception, String msg) {
                LogUtil.e("推广app下载失败:" + msg);
                // A failure message containing "completely" is treated as a finished download of
                // the file at path; every other failure is reported as status 1.
                if (!StringUtil.isNullOrEmpty(msg) && msg.contains("completely")){
                    runInfo(2, 0, file);
                }else{
                    runInfo(1, 0, null);
                }
            }

            //下载中
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Percent of bytes received: current 512 of total 2048 gives 25.0.
                float curLoad = (current * 1.0f / total) * 100;
                runInfo(3, curLoad, null);
            }

            // 下载成功
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                if (responseInfo.result != null)
                    runInfo(2, 0, responseInfo.result);
            }
        });
    }
    /**
     * The ongoing flag keeps the notification from being swiped away while downloading; runInfo
     * later replaces it with auto-cancel on success or failure.
     */
    private void initNotification(Context context, String title) {
        mNotificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        mNotification = new Notification();
        mNotification.icon = R.drawable.logo;
        CharSequence tickerText = "开始下载";
        long when = System.currentTimeMillis();
        mNotification.tickerText = tickerText;
        mNotification.when = when;
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.down_notification);
        contentView.setTextViewText(R.id.tv_title, title);
        mNotification.contentView = contentView;
        mNotificationManager.notify(5200, mNotification);
    }

    /**
     * status 2 means finished, 1 failed and 3 in progress; progress is a percent used only for
     * status 3, and file is used only for status 2. Other status values do nothing.
     */
    public void runInfo(int status, float progress, File file) {
        switch (status) {
            case 2: {// 完成
                LogUtil.e("推广app下载完成");
                RemoteViews mRemoteViews = mNotification.contentView;
                mRemoteViews.setTextViewText(R.id.id_download_textview, "下载完成 ! ");
                mRemoteViews.setProgressBar(R.id.id_download_progressbar, 100, 100, false);
                mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is needed to start an activity from a service context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                mNotification.contentIntent = pi;
                mNotificationManager.notify(5200, mNotification);
                // The installer opens at once, and the same intent also stays on the notification,
                // so tapping it reopens the installer.
                startActivity(intent);
                stopSelf();
                break;
            }
            case 1: {// 失败
                RemoteViews mRemoteViews = mNotification.contentView;
                mRemoteViews.setTextViewText(R.id.id_download_textview, "app下载失败 ! ");
                mRemoteViews.setProgressBar(R.id.id_download_progressbar, 100, 0, false);
                mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                mNotificationManager.notify(5200, mNotification);
                stopSelf();
                break;
            }
            case 3: {// 下载中
                RemoteViews mRemoteViews = mNotification.contentView;
                // Two decimals, so 25.0 shows as "25.00 %" while the bar gets the truncated int
                // 25.
                DecimalFormat df = new DecimalFormat("0.00");
                String load = df.format(progress);
                mRemoteViews.setTextViewText(R.id.id_download_textview, "已下载：" + load + " %");
                mRemoteViews.setProgressBar(R.id.id_download_progressbar, 100, (int) progress, false);
                mNotificationManager.notify(5200, mNotification);
                break;
            }
        }
    }
}
