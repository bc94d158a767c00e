/*
 * Shows a special-topic page: a pull-to-refresh list of day-life records under a header built from
 * the SpecialInfo passed in the launching intent, with "new" and "hot" tabs, per-record comment,
 * share, praise and report actions, and a flow for posting photos to the topic. Request threads
 * are given mHandler, and handleMessage dispatches on message codes to update the list, toasts and
 * the upload progress view. Picking a picture by camera or album opens DayEditSendActivity with
 * pageSourceIntent 3 and the special id; progress for upload source 3 comes back through the
 * listener registered on UploadPublishingPictures. A successful publish broadcasts an action that
 * this activity also receives, which reloads the "new" list. List state (recarrayList,
 * refreshAction, pageIndex, hotOrNew) is shared by onRefresh, the tab handlers and the handler.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import com.nornenix.lifecalendar.activity.daylife.DayCameraGetPicPath;
import com.nornenix.lifecalendar.activity.daylife.DayLoadThreadSendCommentThread;
import com.nornenix.lifecalendar.activity.daylife.ImageLoader;
import com.nornenix.lifecalendar.manager.DayCameraManger;
import com.nornenix.lifecalendar.activity.daylife.DayEditSendActivity;
import com.nornenix.lifecalendar.activity.daylife.UploadPublishingPictures;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornenix.lifecalendar.view.pulltorefresh.PullToRefreshBase;
import com.nornenix.lifecalendar.view.pulltorefresh.PullToRefreshListView;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.photos.PhotoAlbumActivity;
import com.nornenix.lifecalendar.dialog.DialogShare;
import com.nornenix.lifecalendar.activity.user.LoginExtActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.adapter.daylife.DayDetailsAdapter;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.custom.CommonMsgInputView;
import com.nornenix.lifecalendar.custom.ReleaseProgressView;
import com.nornenix.lifecalendar.daylife.DayLifeBaseUtil;
import com.nornenix.lifecalendar.model.daylife.CommentRecor;
import com.nornenix.lifecalendar.model.daylife.DayMedia;
import com.nornenix.lifecalendar.daylife.model.DayRequestRecordResult;
import com.nornenix.lifecalendar.daylife.model.RequestActivityPeopleNumResult;
import com.nornenix.lifecalendar.daylife.model.RequestDayDetailsPageViewResult;
import com.nornenix.lifecalendar.daylife.model.SubmitBaseResult;
import com.nornenix.lifecalendar.log.LogUtil;
import com.nornenix.lifecalendar.model.daylife.SpecialInfo;
import com.nornenix.lifecalendar.util.BitmapXUtils;
import com.nornenix.lifecalendar.util.Configure;
import com.nornenix.lifecalendar.util.JSONUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DaySpecialDetails extends FragmentActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener,  DayDetailsAdapter.ClickListener {
    private TextView activites_default_layout_hot_txt;
    private TextView activites_default_layout_new_txt;
    private TextView activites_default_layout_join_txt;
    private TextView day_activities_default_share;
    /**
     * Static, so it is shared by every instance; onActivityResult stores in it the path of the
     * last picture returned from the picker or camera.
     */
    public static String old_share_camera_path;
    private BitmapXUtils bitmapUtils;
    private Context mContext;
    private TextView titleName;
    private LinearLayout linearLayoutJoin;
    /**
     * Records currently in the adapter. A pull-down or tab reload replaces the list, and a
     * load-more (REFRESH_UP) appends to it. In "new" mode, the post value of its last element is
     * the cursor for the next page.
     */
    private List<DayRequestRecordResult> recarrayList;
    private PullToRefreshListView mGrowExperienceListView;
    /**
     * Kept together with object by releaseDayInterfaceFunc, so that ReleaseReupload can resubmit
     * the same media and JSON payload.
     */
    private List<DayMedia> dayMedias;
    private JSONObject object;
    private SpecialInfo specialInfo = null;
    private ListView listView;
    private LayoutInflater layoutInflater;
    private int screenWidth;
    private int screenHight;
    private View view;
    private ImageView specialCamera;
    private LinearLayout lay_back;
    private DayDetailsAdapter dayDetailsAdapter;
    private CommonMsgInputView inputView;
    /**
     * The flags of the launching intent, copied in onCreate.
     */
    private int index;
    /**
     * Zero means the user id has not been read yet; startRefresh and onPraiseClick fill it on
     * first use.
     */
    private long uid;
    private int ut;
    private ReleaseProgressView releaseProgressView;
    private DialogShare dialogShare;
    private AlertDialog mAlertDialog;
    private UploadPublishingPictures publishingPictures;
    /**
     * Request code 1. onActivityResult handles it next to codes 4 (camera) and 1001 (album).
     */
    private final int POP_ACTIVITY_RESULT = 1;
    /**
     * 0 for the "new" list and 1 for the "hot" list; it decides whether load-more pages by the
     * last record's post value or by pageIndex. It is also passed to the download thread.
     */
    private int hotOrNew;
    /**
     * True when the camera path was chosen. In onActivityResult it selects between resolving the
     * picture path inline and handing the result to a DayCameraGetPicPath thread.
     */
    private boolean popMode;
    private int IF_NEW_OR_HOT_IS_NEW = 0;//最新
    private int IF_NEW_OR_HOT_IS_HOT = 1;//最热
    private final int REFRESH_DOWN = 0;
    private final int REFRESH_UP = 1;
    /**
     * REFRESH_DOWN or REFRESH_UP. Handler case 0 reads it to choose between replacing and
     * appending records, and case 1 reads it to decide whether to roll back pageIndex.
     */
    private int refreshAction;
    /**
     * Checked by onRefresh and both tab loaders before starting a request; the handler sets it
     * back to true after each list result or network error.
     */
    private boolean isRefresh = true;
    /**
     * The value passed as the isHotOrNew argument of startRefresh; each caller sets it just before
     * the call.
     */
    private int isNew = 0;
    /**
     * Page number for the "hot" list. It is incremented before each hot load-more, reset to 1 by
     * tab loads and pull-down, and decremented when a hot load-more fails.
     */
    private int pageIndex = 1;
    /**
     * Set by the release-finish broadcast; it makes the next list result rebuild the adapter
     * instead of only notifying it.
     */
    private boolean ifNewRelease = false;
    // 控制重复发布
    private boolean releaseControl = true;
    /**
     * Latest JSON delivered by upload messages 61, 62 and 65. The handler reads releaseIndex from
     * it at the start of every message.
     */
    private JSONObject releaseJson;
    /**
     * Blocks repeated taps on reupload. ReleaseReupload clears it, and handler cases 63, 64 and 65
     * set it back.
     */
    private boolean reuploadAllowed = true;
    private GroupPackStatis groupPackStatis = new GroupPackStatis();

    /**
     * Order matters. The screen size and mContext must be set before findViewById, because that
     * method creates the adapter with screenWidth and uses mContext for the skin and the upload
     * manager. findViewById and layoutInflater must both exist before setListener and
     * activitiesDetailsInit touch the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.day_activities_default);
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHight = display.getHeight();
        mContext = this;
        bitmapUtils = BitmapXUtils.getInstance(this);
        dialogShare = new DialogShare(mContext);
        findViewById();
        layoutInflater = LayoutInflater.from(this);
        Intent mIntent = getIntent();
        index = mIntent.getFlags();
        setListener();
        activitiesDetailsInit();
        activitiesDetailsContent();
        Intent data = new Intent();
        data.setFlags(index);
        // specialInfo is filled by activitiesDetailsInit and stays null when the intent carried no
        // "activities" extra.
        if (specialInfo != null) {
            titleName.setText(specialInfo.getSpecname());
        }
        // 开始刷新
        mGrowExperienceListView.autoHeaderRefresh(screenHight / 6);
        // Initial load of page 1 with cursor "0". hotOrNew is still 0 here, so the thread starts
        // on the "new" list.
        startRefresh("0", 1, 1);
    }

    /**
     * 头部信息
     */
    private void activitiesDetailsInit() {
        // Builds the list header from SpecialInfo. The image height is derived from the width and
        // height under "resurl" in the extra JSON. If parsing fails, both values stay 0 and are
        // still passed to Configure.getPhoneHeight. The image width is the screen width minus four
        // 10dp margins; for example, a 1080 px screen at 3x density gives 1080 - 4*30 = 960 px.
        // The outer catch swallows every failure, so a bad SpecialInfo leaves the list without a
        // header.
        try {
            specialInfo = (SpecialInfo) getIntent().getSerializableExtra("activities");
            if (specialInfo != null) {
                JSONObject json;
                int imageWidthData = 0;
                int imageHeightData = 0;
                try {
                    json = new JSONObject(specialInfo.getExtra());
                    JSONObject resurlJson = JSONUtil.GetJsonItemDataToJson(json, "resurl");
                    imageWidthData = JSONUtil.GetJsonItemDataToInt(resurlJson, "width");
                    imageHeightData = JSONUtil.GetJsonItemDataToInt(resurlJson, "height");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int dip2px = Configure.dip2px(10);
                int currentHeight = Configure.getPhoneHeight(screenWidth - (dip2px * 4), imageWidthData, imageHeightData);
                view = layoutInflater.inflate(R.layout.day_activities_default_layout, null);
                LinearLayout image_outermost_lin = (LinearLayout) view.findViewById(R.id.image_outermost_lin);
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ll.setMargins(dip2px, dip2px, dip2px, dip2px);
                image_outermost_lin.setLayoutParams(ll);
                ImageView activites_default_layout_image = (ImageView) view.findViewById(R.id.activites_default_layout_image);
                LinearLayout.LayoutParams llimage = new LinearLayout.LayoutParams(screenWidth - dip2px * 4, currentHeight);
                llimage.setMargins(dip2px, dip2px, dip2px, dip2px);
                activites_default_layout_image.setLayoutParams(llimage);
                bitmapUtils.loadPhotoNormal(activites_default_layout_image, specialInfo.getResurl());// 设置图片
                TextView activites_default_layout_txt = (TextView) view.findViewById(R.id.activites_default_layout_txt);
                LinearLayout.LayoutParams llSubject = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                llSubject.setMargins(dip2px, 0, dip2px, dip2px);
                activites_default_layout_txt.setLayoutParams(llSubject);
                activites_default_layout_txt.setText(specialInfo.getIntro());// 设置活动主体
                RelativeLayout activites_default_layout_join_relative = (RelativeLayout) view.findViewById(R.id.activites_default_layout_join_relative);
                LinearLayout.LayoutParams lljoinRelative = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lljoinRelative.setMargins(dip2px, 0, 0, dip2px);
                activites_default_layout_join_relative.setLayoutParams(lljoinRelative);
                LinearLayout activites_default_layout_tab_lin = (LinearLayout) view.findViewById(R.id.activites_default_layout_tab_lin);
                LinearLayout.LayoutParams llTabLin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                llTabLin.setMargins(0, dip2px, 0, dip2px * 2);
                activites_default_layout_tab_lin.setLayoutParams(llTabLin);
                activites_default_layout_new_txt = (TextView) view.findViewById(R.id.activites_default_layout_new_txt);
                activites_default_layout_hot_txt = (TextView) view.findViewById(R.id.activites_default_layout_hot_txt);
                // Index 0 is the "new" tab and 1 is the "hot" tab; OnclickClass sets hotOrNew and
                // reloads accordingly.
                activites_default_layout_new_txt.setOnClickListener(new OnclickClass(activites_default_layout_new_txt, activites_default_layout_hot_txt, 0));
                activites_default_layout_hot_txt.setOnClickListener(new OnclickClass(activites_default_layout_new_txt, activites_default_layout_hot_txt, 1));
                listView.addHeaderView(view);// 添加ListView头部
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restyles the two tab labels, index 0 highlighting "new" and 1 highlighting "hot", and
     * assigns hotOrNew. The release-finish receiver calls it with 0 and then assigns hotOrNew
     * itself.
     */
    public void switchButton(int index) {
        switch (index) {
            case 0:
                hotOrNew = IF_NEW_OR_HOT_IS_HOT;
                activites_default_layout_new_txt.setBackgroundResource(R.drawable.new_pressed);
                activites_default_layout_hot_txt.setBackgroundResource(R.drawable.hot_norma);
                activites_default_layout_new_txt.setTextColor(getResources().getColor(R.color.upgrade_text));
                activites_default_layout_hot_txt.setTextColor(getResources().getColor(R.color.upgrade_text3));
                break;
            case 1:
                hotOrNew = IF_NEW_OR_HOT_IS_HOT;
                activites_default_layout_new_txt.setBackgroundResource(R.drawable.new_normal);
                activites_default_layout_hot_txt.setBackgroundResource(R.drawable.hot_pressed);
                activites_default_layout_new_txt.setTextColor(getResources().getColor(R.color.upgrade_text3));
                activites_default_layout_hot_txt.setTextColor(getResources().getColor(R.color.upgrade_text));
                break;
        }
    }

    private void activitiesDetailsContent() {
    }

    /**
     * Handles three request codes. POP_ACTIVITY_RESULT is 1, code 4 comes from open_camera and
     * code 1001 from select_photo_album. Every accepted picture ends up in DayEditSendActivity
     * with the special id and page source 3.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<String> path_list;
        switch (requestCode) {
            case POP_ACTIVITY_RESULT:
                // Proceeds on RESULT_OK when the camera manager holds a file path or result data
                // exists.
                if (resultCode == RESULT_OK && (DayCameraManger.filePath != null || (data != null && !"".equals(data)))) {
                    if (!popMode) {
                        String path = DayCameraManger.getPhotePath(mContext, data);
                        // The picture is compressed with a limit of 1280 before it is forwarded.
                        // Handler case 52 receives the compressed path, while
                        // old_share_camera_path keeps the original one.
                        final String filePath = ImageLoader.compressPicAndSaveFile(path, 1280);
                        if (path != null) {
                            old_share_camera_path = path;
                            Message msg = new Message();
                            msg.what = 52;
                            msg.obj = filePath;
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        if (resultCode != RESULT_CANCELED) {
                            // DayCameraGetPicPath receives mHandler, so it reports back through
                            // the handler rather than here.
                            new DayCameraGetPicPath(mContext, data, mHandler).start();
                        }
                    }
                }
                break;
            //调用相机返回
            case 4:
                // The camera item in the dialog sets popMode to true before open_camera, so a
                // non-cancelled result from it normally goes to the DayCameraGetPicPath branch.
                // The inline branch forwards the path uncompressed.
                if (!popMode) {
                    String path = DayCameraManger.getPhotePath(mContext, data);
                    if (path != null) {
                        old_share_camera_path = path;
                        Message msg = new Message();
                        msg.what = 52;
                        msg.obj = path;
                        mHandler.sendMessage(msg);
                    }
                } else {
                    if (resultCode != RESULT_CANCELED) {
                        new DayCameraGetPicPath(mContext, data, mHandler).start();
                    }
                }
                break;
            //相册选择返回
            case 1001:
                path_list = new ArrayList<>();
                // PhotoAlbumActivity answers with result code 1002 and a "selectImage" string
                // list. The extras match those built in handler case 52, so the upload reports to
                // source 3 here.
                if (resultCode == 1002) {
                    path_list = data
                            .getStringArrayListExtra("selectImage");
                    final Intent intent = new Intent(mContext, DayEditSendActivity.class);
                    intent.putStringArrayListExtra("selectImage", path_list);
                    intent.setFlags(100);
                    intent.putExtra("special", specialInfo.getSpecid());
                    intent.putExtra("pageSourceIntent", 3);
                    mContext.startActivity(intent);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The camera button is gated by the global Constant.ReleaseControl. The handler resets
        // that flag on publish failure and upload failure, and CancelReupload resets it too. The
        // album and camera items exist only in the dialog built by showDialog, so mAlertDialog is
        // set when they fire.
        switch (v.getId()) {
            case R.id.lay_back:
                finish();
                break;
            case R.id.special_camera:
                if (Constant.ReleaseControl) {
                    popMode = true;
                    showDialog();
                } else {
                    ToastUtil.showToast(mContext, getResources().getString(R.string.post_Release), Toast.LENGTH_SHORT);
                }
                break;
            case R.id.day_from_album_tv:
                popMode = false;
                select_photo_album();
                mAlertDialog.cancel();
                // Logs the click statistic after the dialog closes; the camera item below logs
                // under a literal button id.
                groupPackStatis.buttonClickStatis(ModelButtonConstant.DAY_WINDOW_FROM_ALBUM, mContext);
                break;
            case R.id.day_take_picture_tv:
                popMode = true;
                open_camera();
                mAlertDialog.cancel();
                groupPackStatis.buttonClickStatis(8102, mContext);
                break;
            case R.id.day_cancel_tv:// 取消
                if (mAlertDialog != null) {
                    mAlertDialog.cancel();
                }
                break;
            case R.id.confirm_btn:
                // Opens the login screen and asks it not to jump to the home page afterwards.
                final Intent intent = new Intent(mContext, LoginExtActivity.class);
                intent.putExtra("ifGoToHomePage", false);
                startActivity(intent);
                mAlertDialog.dismiss();
                break;
            case R.id.cancle_btn:
                mAlertDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 设置控件
     */
    private RelativeLayout title_layout = null;

    /**
     * This no-argument method overloads Activity.findViewById(int), so the id-based calls inside
     * it resolve to the framework method. It creates the initial adapter with screenWidth and
     * hides the progress bar and share view until they are needed.
     */
    private void findViewById() {
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        title_layout.setBackgroundResource(SkinManage.getInstance().getSelectColor(mContext));
        mGrowExperienceListView = (PullToRefreshListView)findViewById(R.id.pullrefreshview);
        inputView = (CommonMsgInputView)findViewById(R.id.timeline_input);
        lay_back = (LinearLayout) findViewById(R.id.lay_back);
        // The list rows live in the refreshable view; the header and adapter are attached to this
        // inner ListView.
        listView = mGrowExperienceListView.getRefreshableView();
        listView.setDivider(null);
        specialCamera = (ImageView) findViewById(R.id.special_camera);
        specialCamera.setOnClickListener(this);
        releaseProgressView = (ReleaseProgressView) findViewById(R.id.timeline_release_progress);
        publishingPictures = UploadPublishingPictures.getInstance(mContext);
        linearLayoutJoin = (LinearLayout) findViewById(R.id.send_edit_view);
        linearLayoutJoin.setVisibility(View.GONE);
        dayDetailsAdapter = new DayDetailsAdapter(mContext, screenWidth, true);
        listView.setAdapter(dayDetailsAdapter);
        day_activities_default_share = (TextView) findViewById(R.id.day_activities_default_share);
        day_activities_default_share.setOnClickListener(this);
        titleName = (TextView) findViewById(R.id.activity_title);
        mGrowExperienceListView.setOnRefreshListener(this);
        releaseProgressView.setVisibility(View.GONE);
        day_activities_default_share.setVisibility(View.GONE);
    }


    /**
     * Wires the back button, the adapter callbacks, the reupload and cancel buttons, the upload
     * listener and the broadcast receiver. onDestroy removes the upload listener and the receiver.
     */
    private void setListener() {
        lay_back.setOnClickListener(this);
        dayDetailsAdapter.setClickListener(this);
        mGrowExperienceListView.setOnRefreshListener(this);
        // Registers this activity as the receiver of publish data from DayEditSendActivity. No
        // matching unregister appears in onDestroy.
        // 发布进度：由 DayEditSendActivity 交给 UploadPublishingPictures 的上传以页面来源 3 回报到这里
        releaseProgressView.setOnReuploadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReleaseReupload();
            }
        });
        releaseProgressView.setOnCancleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelReupload();
            }
        });
        // Key 3 matches the pageSourceIntent sent to DayEditSendActivity and the pageSource check
        // in releaseDayInterfaceFunc. Progress and showUpload touch the view directly. Success,
        // failure and upload-failure are posted to mHandler as codes 63, 64 and 65, so their view
        // changes run on the handler's thread.
        publishingPictures.registerUpload(3, new UploadPublishingPictures.ProgressListener() {
            @Override
            public void uploading(int allIndex, int count, int process, int max) {
                releaseProgressView.updateProgressBar(allIndex, count, process, max);
            }

            @Override
            public void showUpload() {
                releaseProgressView.showUpload();
            }

            @Override
            public void releaseSuccess() {
                mHandler.sendEmptyMessage(63);
            }

            @Override
            public void releaseFailed(String value) {
                mHandler.sendEmptyMessage(64);
            }

            @Override
            public void uploadFailed(JSONObject obj) {
                Message message = new Message();
                message.what = 65;
                message.obj = obj;
                mHandler.sendMessage(message);
            }

            @Override
            public void releaseControl(boolean isuploading) {
                DaySpecialDetails.this.releaseControl(isuploading);
            }
        });
        // Three actions are registered, but onReceive acts only on the release-finish action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.refresh.over");
        filter.addAction("android.intent.action.more.over");
        filter.addAction("android.action.release.day.finish");
        registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Fired after a publish; handler case 63 sends it as well. It selects the "new" tab and marks
     * ifNewRelease so the next result rebuilds the adapter. It then reloads page 1 through
     * getNewActivityData, which does nothing unless isRefresh is true.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.action.release.day.finish")) {// 发布时间轴成功广播
                switchButton(0);
                ifNewRelease = true;
                refreshAction = REFRESH_DOWN;
                hotOrNew = IF_NEW_OR_HOT_IS_NEW;
                getNewActivityData();
            }
        }
    };

    @Override
    protected void onDestroy() {
        unregisterReceiver(broadcastReceiver);
        publishingPictures.unRegisterUpload(3);
        super.onDestroy();
    }

    /**
     * 上传或拍摄选择弹窗
     */
    private void showDialog() {
        // Builds a fresh bottom-aligned dialog on every call from the day_popup layout. Its album,
        // camera and cancel items all route back to onClick.
        mAlertDialog = null;
        if (mAlertDialog == null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.theme_transparent_dialog));
            mAlertDialog = alertDialogBuilder.create();
            View view = layoutInflater.inflate(R.layout.day_popup, null);
            mAlertDialog.setView(view, 0, 0, 0, 0);
            mAlertDialog.getWindow().setGravity(Gravity.BOTTOM);
            TextView albumItem = (TextView) view.findViewById(R.id.day_from_album_tv);
            TextView cameraItem = (TextView) view.findViewById(R.id.day_take_picture_tv);
            TextView cancelItem = (TextView) view.findViewById(R.id.day_cancel_tv);
            albumItem.setOnClickListener(this);
            cameraItem.setOnClickListener(this);
            cancelItem.setOnClickListener(this);

        }
        mAlertDialog.show();
    }

    // 图片选取
    private void select_photo_album() {
        // Request code 1001; the chosen paths come back in onActivityResult with result code 1002.
        Intent intent = new Intent(mContext, PhotoAlbumActivity.class);
        startActivityForResult(intent, 1001);
    }

    // 调用相机
    private void open_camera() {
        // Request code 4, handled by the camera branch of onActivityResult.
        TUtil.openCrameraActivity(DaySpecialDetails.this, 4);
    }

    /**
     * UI线程更新
     */
    private Handler mHandler = new Handler() {
        // Reads releaseIndex from the current releaseJson before dispatching. Only case 65 uses
        // it, to carry the index over into the failure JSON that replaces releaseJson.
        public void handleMessage(Message msg) {
            int releaseIndex = JSONUtil.GetJsonItemDataToInt(releaseJson, "releaseIndex");
            switch (msg.what) {
                case 18:
                    //刷新人数
                    RequestActivityPeopleNumResult requestResult = (RequestActivityPeopleNumResult) msg.obj;
                    if (requestResult != null) {
                        String s = "";
                        // An empty count from the server is shown as "0".
                        if ("".equals(requestResult.num)) {
                            s = "0";
                        } else {
                            s = requestResult.num;
                        }
                        String peopleCount = getResources().getString(R.string.day_activities_default_already) + s + getResources().getString(R.string.day_activities_default_people_join);
                        activites_default_layout_join_txt.setText(peopleCount);
                    }
                    break;
                case 0://刷新日记列表信息
                    RequestDayDetailsPageViewResult recordPage = (RequestDayDetailsPageViewResult) msg.obj;
                    List<DayRequestRecordResult> mRecarrayList = recordPage.getRecarray();
                    // On load-more, the new page is appended to the existing list; any other
                    // action replaces it. For example, 20 shown records plus a 10-record page
                    // gives 30, while a pull-down returning 20 leaves 20.
                    if (mRecarrayList != null && refreshAction == REFRESH_UP) {
                        if (recarrayList == null) {
                            recarrayList = new ArrayList<DayRequestRecordResult>();
                        }
                        for (int i = 0; i < mRecarrayList.size(); i++) {
                            recarrayList.add(mRecarrayList.get(i));
                        }
                    } else {
                        recarrayList = mRecarrayList;
                    }
                    isRefresh = true;
                    mGrowExperienceListView.onRefreshComplete();
                    // After a release, a new adapter bound to this activity's click callbacks is
                    // installed instead of notifying the old one.
                    if (ifNewRelease) {
                        ifNewRelease = false;
                        dayDetailsAdapter = null;
                        dayDetailsAdapter = new DayDetailsAdapter(mContext, screenWidth, true);
                        dayDetailsAdapter.setmRecordArray(recarrayList);
                        dayDetailsAdapter.setClickListener(DaySpecialDetails.this);
                        listView.setAdapter(dayDetailsAdapter);
                    } else {
                        dayDetailsAdapter.setmRecordArray(recarrayList);
                        dayDetailsAdapter.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    ToastUtil.showToast(mContext, "网络异常!", Toast.LENGTH_SHORT);
                    // Only a failed "hot" load-more rolls pageIndex back, because the "new" list
                    // pages by the post value and never advances pageIndex. For example, a failed
                    // request for hot page 3 returns pageIndex to 2, so the next load-more asks
                    // for 3 again.
                    if (refreshAction == REFRESH_UP && hotOrNew != IF_NEW_OR_HOT_IS_NEW) {
                        pageIndex--;
                    }
                    isRefresh = true;
                    mGrowExperienceListView.onRefreshComplete();
                    break;

                case 13://刷新
                    dayDetailsAdapter.notifyDataSetChanged();
                    break;

                case 9://弹出点赞失败信息
                    ToastUtil.showToast(mContext, "点赞失败", Toast.LENGTH_SHORT);
                    break;

                case 8://刷新点赞显示
                    // The message carries the record and its position in arg1, but only a redraw
                    // is done here.
                    DayRequestRecordResult itemInfo = (DayRequestRecordResult) msg.obj;
                    int position = msg.arg1;
                    dayDetailsAdapter.notifyDataSetChanged();
                    break;
                case 10://刷新取消点赞显示
                    DayRequestRecordResult cacel_item_info = (DayRequestRecordResult) msg.obj;
                    int position_cacel = msg.arg1;
                    dayDetailsAdapter.notifyDataSetChanged();
                    break;
                case 11:
                    ToastUtil.showToast(mContext, "取消点赞失败", Toast.LENGTH_SHORT);
                    break;
                case 26://举报是否成功
                    // arg1 is 0 for a failed report and 1 for a successful one; other values show
                    // nothing.
                    switch (msg.arg1) {
                        case 0:
                            ToastUtil.showToast(mContext, "举报失败", Toast.LENGTH_SHORT);
                            break;
                        case 1:
                            ToastUtil.showToast(mContext, "举报成功", Toast.LENGTH_SHORT);
                            break;
                    }
                    break;
                case 14:
                    // Result of a submitted comment. An error text is shown only when status is
                    // not 1, and the input box is closed either way.
                    SubmitBaseResult res = (SubmitBaseResult) msg.obj;
                    if (res.status != 1) {
                        ToastUtil.showToast(mContext, res.errortext, Toast.LENGTH_SHORT);
                    }
                    inputView.dismiss();
                    break;
                // Receives a picture path from onActivityResult or from the camera thread and
                // opens the editor with page source 3 and the special id. A null path is only
                // logged.
                case 52:// 纯人像返回
                    String path = (String) msg.obj;
                    if (path != null) {
                        List<String> path_list = new ArrayList<String>();
                        path_list.add(path);
                        final Intent intent = new Intent(mContext, DayEditSendActivity.class);
                        intent.putStringArrayListExtra("selectImage", (ArrayList<String>) path_list);
                        intent.setFlags(100);
                        intent.putExtra("pageSourceIntent", 3);
                        intent.putExtra("special", specialInfo.getSpecid());
                        mContext.startActivity(intent);
                    } else {
                        LogUtil.d("DayFragment", "加载失败");
                    }
                    break;
                // Publish succeeded. The progress bar is hidden, reupload is enabled again and the
                // release-finish broadcast is sent, which makes this activity's receiver reload
                // the "new" list.
                case 63:// 发布成功
                    reuploadAllowed = true;
                    releaseProgressView.setVisibility(View.GONE);
                    Toast.makeText(mContext, R.string.daylife_release_succees, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setAction("android.action.release.day.finish");
                    mContext.sendBroadcast(intent);
                    break;
                case 64:// 发布失败
                    // Publish failed. Reupload and the camera button are both enabled again.
                    reuploadAllowed = true;
                    Constant.ReleaseControl = true;
                    releaseProgressView.setVisibility(View.GONE);
                    Toast.makeText(mContext, R.string.daylife_release_fail, Toast.LENGTH_SHORT).show();
                    break;
                case 65:// 传出json对象
                    try {
                        // Switches the progress view to retry mode and writes the counts into the
                        // title; for example, faile 2 and succeesSize 3 give "失败2张   成功3张   重传？".
                        // An "imageDamage" value adds a toast. Reupload is enabled again even if
                        // something here throws.
                        releaseJson = (JSONObject) msg.obj;
                        releaseProgressView.showRetransmission();
                        Constant.ReleaseControl = true;
                        int succeesSize = JSONUtil.GetJsonItemDataToInt(releaseJson, "succeesSize");
                        int arrFaile = JSONUtil.GetJsonItemDataToInt(releaseJson, "faile");
                        releaseProgressView.setTitleText("失败" + arrFaile + "张   成功" + succeesSize + "张   重传？");
                        releaseJson.remove("releaseIndex");
                        releaseJson.put("releaseIndex", releaseIndex);
                        String imageIfError = JSONUtil.GetJsonItemDataToString(releaseJson, "imageDamage");
                        if (imageIfError != null) {
                            Toast.makeText(mContext, imageIfError + getResources().getString(R.string.post_Release_image_damage), Toast.LENGTH_SHORT).show();
                        }
                        reuploadAllowed = true;
                    } catch (Exception e) {
                        reuploadAllowed = true;
                        e.printStackTrace();
                    }
                    break;
                case 104:
                    // Fills the progress bar to its maximum.
                    releaseProgressView.updateProgressBar(100, 100);
                    break;
                case 61:// 传出正在发布json对象
                    // Only stores the in-progress JSON; the lookup result on the next line is
                    // discarded.
                    releaseJson = (JSONObject) msg.obj;
                    JSONUtil.GetJsonItemDataToInt(releaseJson, "releaseIndex");
                    break;
                case 62:// 发布成功json对象
                    // Stores the success JSON in the same way as case 61.
                    releaseJson = (JSONObject) msg.obj;
                    JSONUtil.GetJsonItemDataToInt(releaseJson, "releaseIndex");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 下拉刷新方法内容体 下载列表内容数据
     *
     * @param lasttime
     * @param page
     * @param isHotOrNew
     */
    private void startRefresh(String lasttime, int page, int isHotOrNew) {
        // Reads the user id and type once, while uid is still 0, and then starts a page download.
        // The thread receives the hotOrNew field and the isHotOrNew argument separately, plus the
        // cursor, the page and the special id. If specialInfo is null, getSpecid throws, the catch
        // swallows it and no request starts.
        try {
            if (uid == 0) {
                DayWholeSituation.getInstance().initUserName(mContext);//设置参数
                uid = DayLifeBaseUtil.getDaylifeUserID(mContext);
                ut = DayLifeBaseUtil.getDaylifeUserType(mContext);
            }
            new DayDetailsDownLoadPageThread(mContext, "", "", "", uid, ut, 1, mHandler, hotOrNew, "", lasttime, isHotOrNew, page, specialInfo.getSpecid(), false).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 下拉及加载方法
     */
    @Override
    public void onRefresh(int curentMode) {
        // A pull-down counts as a refresh only when records already exist. Otherwise the gesture
        // falls into the load-more branch, which does nothing while recarrayList is null. In "new"
        // mode the cursor is the last record's post value; for example, a last post of 12345
        // requests lasttime "12345" with page 1. In "hot" mode, pageIndex 1 becomes a request for
        // page 2.
        if (isRefresh) {
            if (curentMode == PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH && recarrayList != null && recarrayList.size() > 0) {
                refreshAction = REFRESH_DOWN;
                pageIndex = 1;
                if (hotOrNew == IF_NEW_OR_HOT_IS_NEW) {
                    refreshAction = REFRESH_DOWN;
                    isNew = 1;
                    startRefresh("0", 1, isNew);
                } else {
                    isNew = 0;
                    startRefresh("0", 1, isNew);
                }
            } else {// 加载更多时最新和最热列表的解析逻辑
                refreshAction = REFRESH_UP;
                isNew = 0;
                if (recarrayList != null) {
                    if (hotOrNew == IF_NEW_OR_HOT_IS_NEW) {
                        if (recarrayList.size() > 0) {
                            DayRequestRecordResult lastRecord = recarrayList.get(recarrayList.size() - 1);
                            startRefresh("" + lastRecord.post, 1, isNew);
                        } else {
                            // An empty "new" list has no cursor, so the spinner is closed without
                            // a request.
                            mGrowExperienceListView.onRefreshComplete();
                        }
                    } else {
                        // The "hot" list pages by number. pageIndex goes back to 1 when a tab is
                        // pressed, after a release, or on a pull-down refresh.
                        startRefresh("0", ++pageIndex, isNew);
                    }
                }
            }
        }
    }

    /**
     * 点击评论刷新发送消息框悬浮页面
     *
     * @param v
     * @param recordResult
     * @param itemPosition
     */
    @Override
    public void onCommentClick(View v, DayRequestRecordResult recordResult, int itemPosition) {
        // Comments on the record itself, with no target comment.
        sendComment(v, itemPosition, recordResult, null);
    }

    /**
     * 点击分享按钮弹出分享悬浮页面
     *
     * @param position
     * @param recordResult
     */
    @Override
    public void onShareClick(int position, DayRequestRecordResult recordResult) {
        // Uses the first media item's resurl as the share image, so the record needs at least one
        // media entry. The target link carries the record's rid.
        dialogShare.setPath(recordResult.getMediaarray().get(0).getResurl());
        dialogShare.setTargetUrl(String.format("http://share.example/share/index?rid=%s&from=groupmessage&isappinstalled=0", recordResult.getRid()));
        dialogShare.setmType("text/plain");
        dialogShare.setMode(0);
        dialogShare.setmText(recordResult.getTxt());
        dialogShare.setmTitle(getResources().getString(R.string.day_activities_default_activities_share));
        dialogShare.show();
    }

    /**
     * 点赞接口调用
     *
     * @param position
     * @param recordResult
     */
    @Override
    public void onPraiseClick(int position, DayRequestRecordResult recordResult) {
        // Loads the user id on first use, then starts the praise request with mHandler; handler
        // cases 8 to 11 show the outcome.
        try {
            if (uid == 0) {
                DayWholeSituation.getInstance().initUserName(mContext);//设置参数
                uid = DayLifeBaseUtil.getDaylifeUserID(mContext);
            }
            new DayDownLoadDianZanThread(position, recordResult, mContext, 6, mHandler).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 举报按钮点击方法
     *
     * @param position
     * @param recordResult
     */
    @Override
    public void onReportClick(int position, DayRequestRecordResult recordResult) {
        // The report result arrives as handler case 26.
        new DayReportThread(recordResult.getRid(), position, mHandler).start();
    }

    /**
     * 点击输入框评论方法
     *
     * @param position
     * @param v
     * @param itemInfo
     */
    @Override
    public void onInputClick(int position, View v, DayRequestRecordResult itemInfo) {
        sendComment(v, position, itemInfo, null);
    }

    /**
     * 回复用户消息
     *
     * @param v
     * @param recordResult
     * @param itemPosition
     * @param currentPostion
     */
    @Override
    public void onResposeComment(View v, DayRequestRecordResult recordResult, int itemPosition, int currentPostion) {
        // Replies only when the tapped index lies inside the record's comment array; an
        // out-of-range index does nothing.
        if (recordResult.getCmtarray() != null && recordResult.getCmtarray().size() > currentPostion)
            sendComment(v, itemPosition, recordResult, recordResult.getCmtarray().get(currentPostion));
    }

    /**
     * 悬浮评论框初始化方法
     *
     * @param v            监听控件ID
     * @param position
     * @param result       接口返回内容值
     * @param commentRecor 列表评论对象
     */
    private void sendComment(View v, final int position, final DayRequestRecordResult result, final CommentRecor commentRecor) {
        // Sets the hint to reply to a comment's author or to comment on the record's author, then
        // scrolls the list. Item position 1 selects row 3. Any other position keeps the first
        // visible row (at least 1) at the top offset of the child at that position; a child that
        // is not visible counts as 0. On OK the box closes and DayLoadThreadSendCommentThread
        // submits the text; handler case 14 shows the result.
        int index = 1;
        if (commentRecor != null) {
            inputView.getEditText().setHint("回复:" + commentRecor.getUname());
        } else {
            inputView.getEditText().setHint("评论:" + result.getUname());
        }
        if (position == 1) {
            listView.setSelection(position + 2);
        } else {
            if (listView.getFirstVisiblePosition() != 0) {
                index = listView.getFirstVisiblePosition();
            }
            View vie = listView.getChildAt(position);
            int top = vie == null ? 0 : vie.getTop();
            listView.setSelectionFromTop(index, top);
        }
        inputView.show();
        inputView.setOkOnclickListener(new CommonMsgInputView.OnOkClickListener() {
            @Override
            public void onOkClick(String msg) {
                inputView.dismiss();
                new DayLoadThreadSendCommentThread(result, mContext, commentRecor, msg, position, mHandler).SendSubmitComment();
            }
        });
    }

    /**
     * 最热按钮点击
     */
    private void getHotActivityData() {
        // Resets paging to page 1 and reloads with isNew 1; it is skipped unless isRefresh is
        // true.
        if (isRefresh) {
            pageIndex = 1;
            mGrowExperienceListView.autoHeaderRefresh(screenHight / 6);
            refreshAction = REFRESH_DOWN;
            isNew = 1;
            startRefresh("0", 1, isNew);
        }
    }

    /**
     * 最新按钮点击
     */
    private void getNewActivityData() {
        // Same as the hot loader but with isNew 0.
        if (isRefresh) {
            pageIndex = 1;
            mGrowExperienceListView.autoHeaderRefresh(screenHight / 6);
            refreshAction = REFRESH_DOWN;
            isNew = 0;
            startRefresh("0", 1, isNew);
        }
    }

    
    /**
     * Resubmits the media list and JSON saved by releaseDayInterfaceFunc; the flag blocks a second
     * tap until handler case 63, 64 or 65 clears it.
     */
    public void ReleaseReupload() {// 点击监听
        if (reuploadAllowed) {
            reuploadAllowed = false;
            publishingPictures.PostImage(dayMedias, object);// 从新上传
        }
    }

    
    /**
     * Cancels the upload, hides the progress bar and enables the camera button again through
     * Constant.ReleaseControl.
     */
    public void CancelReupload() {// 点击监听
        ToastUtil.showToast(mContext, "取消上传", Toast.LENGTH_SHORT);
        Constant.ReleaseControl = true;
        publishingPictures.CancelUpload(true);
        releaseProgressView.setVisibility(View.GONE);
    }

    /***
     * 接收日志发布页面返回数据
     * */
    
    public void releaseDayInterfaceFunc(ArrayList<DayMedia> paramList, JSONObject jsonObj, int pageSource) {
        // Acts only for page source 3. It keeps the payload so that ReleaseReupload can resend it,
        // then starts the upload.
        if (pageSource == 3) {
            dayMedias = paramList;
            object = jsonObj;
            publishingPictures.PostImage(dayMedias, object);
        }
    }

    
    /**
     * Called by the upload listener's releaseControl callback to store whether an upload is
     * running.
     */
    public void releaseControl(boolean control) {
        releaseControl = control;
    }

    /**
     * 类型最新和最热文字标题
     */
    private class OnclickClass implements View.OnClickListener {
        private TextView txtNew, txtHot;
        private int currentIndex = 0;

        public OnclickClass(TextView txtNew, TextView txtHot, int currentIndex) {
            this.txtNew = txtNew;
            this.txtHot = txtHot;
            this.currentIndex = currentIndex;
        }

        @Override
        public void onClick(View v) {
            switch (currentIndex) {
                case 0:
                    hotOrNew = IF_NEW_OR_HOT_IS_NEW;
                    getNewActivityData();
                    txtNew.setBackgroundResource(R.drawable.new_pressed);
                    txtHot.setBackgroundResource(R.drawable.hot_norma);
                    txtNew.setTextColor(getResources().getColor(R.color.upgrade_text));
                    txtHot.setTextColor(getResources().getColor(R.color.upgrade_text3));
                    break;
                case 1:
                    hotOrNew = IF_NEW_OR_HOT_IS_HOT;
                    getHotActivityData();
                    txtNew.setBackgroundResource(R.drawable.new_normal);
                    txtHot.setBackgroundResource(R.drawable.hot_pressed);
                    txtNew.setTextColor(getResources().getColor(R.color.upgrade_text3));
                    txtHot.setTextColor(getResources().getColor(R.color.upgrade_text));
                   break;
            }
        }

    }

    @Override
    public void onDetilsClick() {
    }
}
