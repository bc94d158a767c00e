/*
 * Hosts the day-feed screen: three tabs whose child fragments are created lazily in one container
 * and switched by hiding all of them, then showing one. A camera button opens a bottom popup for
 * choosing the album or the camera. A chosen photo path goes through onActivityResult, either
 * posted straight to the handler or handed with the handler to a DayCameraGetPicPath worker, and
 * the handler opens the edit-and-send activity. Upload progress and results from
 * UploadPublishingPictures.getInstance reach this fragment through a listener it registers.
 * Results are posted to the handler, which updates the progress bar, the reupload flag and the
 * static Constant.ReleaseControl flag. Each resume may prompt about loading pictures over mobile
 * data.
 */
package com.nornenix.lifecalendar.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.ablum.PhotoAlbumActivity;
import com.nornenix.lifecalendar.activity.daylife.DayCameraGetPicPath;
import com.nornenix.lifecalendar.activity.daylife.DayEditSendActivity;
import com.nornenix.lifecalendar.activity.daylife.GaoDeGps;
import com.nornenix.lifecalendar.activity.daylife.UploadPublishingPictures;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.manager.DayCameraManger;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;
import com.nornenix.lifecalendar.view.ReleaseProgressView;
import com.nornenix.riliframwork.utils.JSONUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 日迹页面：最新、热门、专题
 */
@SuppressLint("HandlerLeak")
@SuppressWarnings("deprecation")
@TargetApi(11)
public class DayFragment extends BaseFragment implements View.OnClickListener, GaoDeGps.GaoDeGpsCb, UIListener.OnShowDialogPromptListener {
    /**
     * Set to the host activity in onCreateView and null before that, so methods using it need the
     * view created first.
     */
    private Context mContext;
    /**
     * Kept from onCreateView so showDialog can inflate the popup later.
     */
    private LayoutInflater mlayoutInflater;
    /**
     * Static, so the last camera photo path outlives this instance; written in onActivityResult
     * when popMode is false.
     */
    public static String old_share_camera_path;
    /**
     * Built on the first showDialog call and reused for every later one.
     */
    private AlertDialog mAlertDialog;

    /**
     * Each tab fragment stays null until its tab is first shown, then stays alive, hidden, while
     * another tab is active.
     */
    private DayShareFragment mHostFargment, mNewFargment;
    private SpecialTopicFragment mSpecialFargment;
    private FragmentManager fragmentManager;

    /**
     * Tab currently shown, one of isNew, isHot or isSpecial; starts on isNew.
     */
    private int fragmentIdex = 0;

    /**
     * Filled in findViewById only while empty, with the host, new and special titles;
     * setBrightTitle matches entries by identity, so this order need not follow the tab constants.
     */
    private List<TextView> tv_titles = new ArrayList<TextView>();

    /**
     * True when the camera was chosen and false for the album; onActivityResult reads it for
     * request code 4 to pick how the photo path is obtained.
     */
    private boolean popMode;

    /**
     * Tab ids used by replaceFragment and passed to DayShareFragment.setIfNewOrHot.
     */
    private final int isNew = 0, isHot = 1, isSpecial = 2;

    private View dayView;

    private RelativeLayout dayHostLinear, dayNewLinear,daySpecial;

    private TextView tv_host, tv_new, tv_special;

    private ImageView iv_host, iv_new, iv_special;

    /**
     * The publish button; replaceFragment hides it on the special tab and shows it on the other
     * two.
     */
    private RelativeLayout ll_camera;
    private ImageView iv_select;

    // 高德经度
    private double mLongitude;
    // 高德纬度
    private double mLatitude;
    /**
     * Started on each album or camera choice; its result arrives in onLoactionChanged.
     */
    private GaoDeGps mGaoDeGps;
    private String mLocationCountry;
    private String mLocationProvince;
    private String mLocationCity;
    /**
     * These start as empty strings, unlike country, province and city, which stay null until a
     * successful fix.
     */
    private String mLocationDistrict = "";
    private String mLocationDescription = "";
    private ReleaseProgressView mReleaseProgressTV;

    /**
     * Last release data held by the handler; read at the start of every handled message for its
     * releaseIndex.
     */
    private JSONObject releaseJson;
    private UploadPublishingPictures uploadPublishingPictures = null;
    private GroupPackStatis groupPackStatis = new GroupPackStatis();
    /**
     * true 为可发布，false为不可发布
     */
    private boolean reuploadAllowed=true;
    private RelativeLayout title_layout=null;
    private MyDialog myDialog = new MyDialog();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; findViewById must run next because the lines after it use the
        // views it binds.
        dayView = inflater.inflate(R.layout.day_host_fargment, null);
        mContext = getActivity();
        mlayoutInflater = inflater;
        findViewById(dayView);
        iv_new.setVisibility(View.VISIBLE);
        setBrightTitle(tv_new);

        iv_host.setVisibility(View.INVISIBLE);
        iv_special.setVisibility(View.INVISIBLE);

        mGaoDeGps = new GaoDeGps(mContext, this);

        // Must be assigned before replaceFragment, which begins its transaction on it.
        fragmentManager = getChildFragmentManager();
        replaceFragment(fragmentIdex);
        return dayView;
    }
    /**
     * Static, so the value is shared by all instances, though showwifiDialog reloads it from
     * preferences on every call.
     */
    private static boolean isShowDialg = true;
    private void showwifiDialog() {
        isShowDialg = SPUtil.getBoolean(mContext, "ISSHOWDIALG", true);
        // The prompt needs a mobile connection (neither wifi nor none), ISSHOWDIALG still true and
        // nowifiisdownpic still false; onShowDialogPrompt sets ISSHOWDIALG to false, so once
        // answered the prompt does not come back.
        if (TUtil.getNetType(mContext) != TUtil.NETWORK_WIFI && isShowDialg && TUtil.getNetType(mContext) != TUtil.NETWORK_NONE) {
            if (!SPUtil.getBoolean(mContext, "nowifiisdownpic", false)) {
                if (!SPUtil.getBoolean(mContext, "nowifiisdownpic", false)) {
                    // Passes this fragment as the listener with prompt id 11; the array holds the
                    // message, the title and the two button labels.
                    myDialog.isSaveDialogPrompt(mContext, DayFragment.this, new String[] { "开启移动网络下自动加载图片的功能（设置中可关闭）", "温馨提示", "立即开启", "暂不开启" }, 11);
                }
            }
        }
    }

    /**
     * Tab shown before the latest tab click; replaceFragment compares it with the requested tab to
     * decide whether an existing fragment reloads. It starts at -1, which matches no tab.
     */
    private int currentPostion = -1;

    /**
     * Binds the views and wires the click handlers, then registers this fragment with the uploader
     * under key 1, the same key onDestroy unregisters.
     */
    private void findViewById(View rootView) {
        dayNewLinear = (RelativeLayout) rootView
                .findViewById(R.id.day_title_new_group);
        dayHostLinear = (RelativeLayout) rootView
                .findViewById(R.id.day_title_host_group);
        daySpecial=(RelativeLayout)rootView.findViewById(R.id.day_title_special_group);
        mReleaseProgressTV = (ReleaseProgressView) rootView.findViewById(R.id.timeline_release_progress);
        ll_camera = (RelativeLayout) rootView.findViewById(R.id.ll_camera);
        iv_select = (ImageView) rootView.findViewById(R.id.iv_select);

        iv_new = (ImageView) rootView.findViewById(R.id.day_title_new_image);
        iv_host = (ImageView) rootView.findViewById(R.id.day_title_host_image);
        iv_special=(ImageView)rootView.findViewById(R.id.day_title_special_image);

        tv_new = (TextView) rootView.findViewById(R.id.day_title_new);
        tv_host = (TextView) rootView.findViewById(R.id.day_title_host);
        tv_special=(TextView)rootView.findViewById(R.id.day_title_special);

        if (tv_titles.size() == 0){
            tv_titles.add(tv_host);
            tv_titles.add(tv_new);
            tv_titles.add(tv_special);
        }
        title_layout=(RelativeLayout) rootView.findViewById(R.id.title_layout); // 标题背景初始化
        dayNewLinear.setOnClickListener(this);
        dayHostLinear.setOnClickListener(this);
        daySpecial.setOnClickListener(this);
        ll_camera.setOnClickListener(this);
        iv_select.setOnClickListener(this);
        // Reupload runs only while reuploadAllowed is true and clears it at once, so repeated taps
        // send one PostImage until message 63, 64 or 65 sets it back.
        mReleaseProgressTV.setOnReuploadClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(reuploadAllowed){
                    reuploadAllowed=false;
                    uploadPublishingPictures.PostImage(null,null);
                }
            }
        });
        // Sets the static Constant.ReleaseControl back to true so the publish button works again,
        // then stops the uploader and hides the bar.
        mReleaseProgressTV.setOnCancleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(mContext,"取消上传",Toast.LENGTH_SHORT);
                Constant.ReleaseControl=true;
                uploadPublishingPictures.CancelUpload(true);
                mReleaseProgressTV.setVisibility(View.GONE);
            }
        });
        uploadPublishingPictures = UploadPublishingPictures
                .getInstance(mContext);
        // Progress and showUpload calls touch the progress view directly, while success and both
        // kinds of failure go through the handler as messages 63, 64 and 65; the releaseControl
        // callback does nothing.
        uploadPublishingPictures.registerUpload(1,new UploadPublishingPictures.ProgressListener() {
            @Override
            public void uploading(int size, int newSize, int currentPositon, int totalPosition) {
                mReleaseProgressTV.updateProgressBar(size, newSize, currentPositon, totalPosition);
            }

            @Override
            public void releaseControl(boolean control) {

            }

            @Override
            public void uploadFailed(JSONObject json) {
                // The failure JSON travels in obj so case 65 can show its counts and keep it as
                // releaseJson for a later retry.
                Message message = new Message();
                message.obj = json;
                message.what = 65;
                handler.sendMessage(message);
            }

            @Override
            public void showUpload() {
                mReleaseProgressTV.showUpload();
            }

            @Override
            public void releaseSuccess() {
                handler.sendEmptyMessage(63);

            }

            @Override
            public void releaseFailed(String message) {
                // Sent empty, so case 64 finds no errortext and shows the generic failure toast.
                handler.sendEmptyMessage(64);

            }
        });
        // Hidden until the uploader calls showUpload.
        mReleaseProgressTV.setVisibility(View.GONE);
    }
    /**
     * Reapplies the skin colour and rechecks the mobile-data prompt on every resume, so skin
     * changes made elsewhere show on return.
     */
    @Override
    public void onResume() {
        title_layout.setBackgroundResource(SkinManage.getInstance().getSelectColor(mContext)); // 标题背景初始化

        showwifiDialog();
        super.onResume();
    }

    /**
     * Handles both the tab bar and the popup items built in showDialog. For tabs, currentPostion
     * is saved before fragmentIdex changes. For example, on New (0), tapping Hot sets
     * currentPostion 0 and fragmentIdex 1, so an existing Hot fragment reloads. Tapping New again
     * while on New leaves currentPostion at 0, and New does not reload.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.day_title_new_group:
                MobclickAgent.onEvent(mContext, "layout_day_new");
                currentPostion = fragmentIdex;
                fragmentIdex = isNew;

                setBrightTitle(tv_new);

                iv_new.setVisibility(View.VISIBLE);
                iv_host.setVisibility(View.INVISIBLE);
                iv_special.setVisibility(View.INVISIBLE);
                replaceFragment(fragmentIdex);
                break;
            case R.id.day_title_host_group:
                MobclickAgent.onEvent(mContext, "layout_day_host");
                currentPostion = fragmentIdex;
                fragmentIdex = isHot;

                setBrightTitle(tv_host);

                iv_new.setVisibility(View.INVISIBLE);
                iv_host.setVisibility(View.VISIBLE);
                iv_special.setVisibility(View.INVISIBLE);
                replaceFragment(fragmentIdex);
                break;
            case R.id.day_title_special_group:
                setBrightTitle(tv_special);

                MobclickAgent.onEvent(mContext, "layout_day_special");
                currentPostion = fragmentIdex;
                fragmentIdex = isSpecial;

                iv_new.setVisibility(View.INVISIBLE);
                iv_host.setVisibility(View.INVISIBLE);
                iv_special.setVisibility(View.VISIBLE);

                replaceFragment(fragmentIdex);
                break;
            case R.id.ll_camera:// 主页面发布
                // Constant.ReleaseControl is static; the chooser opens only while it is true,
                // otherwise a toast says a release is in progress.
                if(Constant.ReleaseControl){
                    MobclickAgent.onEvent(mContext, "layout_daymain_camera");
                    showDialog();
                }else {
                    ToastUtil.showToast(mContext,"正在发布中，请稍后再发布!",Toast.LENGTH_SHORT);

                }
                break;
            // The album, camera and cancel ids exist only in the popup, so mAlertDialog is already
            // built when they arrive; album and camera also start a location fix, whose result
            // lands in onLoactionChanged.
            case R.id.day_from_album_tv:// 相册
                popMode = false;
                select_photo_album();

                mAlertDialog.cancel();
                mGaoDeGps.Gps();
                groupPackStatis.buttonClickStatis(ModelButtonConstant.DAY_WINDOW_FROM_ALBUM,mContext);
                break;
            case R.id.day_take_picture_tv: // 照相
                popMode = true;
                open_camera();
                mAlertDialog.cancel();
                mGaoDeGps.Gps();
                groupPackStatis.buttonClickStatis(ModelButtonConstant.DAY_WINDOW_PHOTOGRAPH,mContext);
                break;
            case R.id.day_cancel_tv:// 取消
                if (mAlertDialog != null) {
                    mAlertDialog.cancel();
                }
                break;
        }
    }

    /**
     * Hides every created tab fragment, then adds the requested one on first use or shows it
     * otherwise. A shown fragment calls dataUpload only when currentPostion differs from the
     * requested tab. Only the special tab hides the camera button.
     */
    private void replaceFragment(int id) {
        FragmentTransaction dt = fragmentManager.beginTransaction();
        hideFragments(dt);
        switch (id) {
            case isNew:
                ll_camera.setVisibility(View.VISIBLE);
                if (mNewFargment == null) {
                    mNewFargment = new DayShareFragment();
                    mNewFargment.setIfNewOrHot(isNew);
                    dt.add(R.id.day_fragment, mNewFargment);
                } else {
                    dt.show(mNewFargment);
                    if (currentPostion == isNew) {// 当前请求页面和点击页面是同一页时不刷新
                    } else {
                        mNewFargment.dataUpload();
                    }
                }
                break;
            case isHot:
                ll_camera.setVisibility(View.VISIBLE);
                if (mHostFargment == null) {
                    mHostFargment = new DayShareFragment();
                    mHostFargment.setIfNewOrHot(isHot);
                    dt.add(R.id.day_fragment, mHostFargment);
                } else {
                    dt.show(mHostFargment);
                    if (currentPostion == isHot) {
                    } else {
                        mHostFargment.dataUpload();
                    }
                }
                break;
            case isSpecial:
                ll_camera.setVisibility(View.GONE);
                if (mSpecialFargment == null) {
                    mSpecialFargment = new SpecialTopicFragment();
                    dt.add(R.id.day_fragment, mSpecialFargment);
                } else {
                    dt.show(mSpecialFargment);
                    if (currentPostion == isSpecial) {
                    } else {
                        mSpecialFargment.dataUpload();
                    }
                }
                break;
            default:
                break;
        }
        // Allowing state loss lets the switch commit even after state is saved; any exception from
        // the commit is logged and not rethrown.
        try {
            dt.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
        }
    }

    /**
     * Refreshes every tab fragment created so far and skips the rest; the handler calls this after
     * a successful release.
     */
    public void updateDayData() {
        if (mNewFargment != null) {
            mNewFargment.startRefresh("0", 1);
        }
        if (mHostFargment != null) {
            mHostFargment.startRefresh("0", 1);
        }
        if(mSpecialFargment!=null){
            mSpecialFargment.startRequest(1);
        }
    }

    /**
     * The null checks matter because a tab fragment exists only after its first display.
     */
    public void hideFragments(FragmentTransaction ft) {
        if (mNewFargment != null) {
            ft.hide(mNewFargment);
        }
        if (mHostFargment != null) {
            ft.hide(mHostFargment);
        }
        if(mSpecialFargment!=null){
            ft.hide(mSpecialFargment);
        }
    }

    /** 打开发布窗口 */
    private void showDialog() {
        // The dialog and its listeners are built once, and later calls only show it again; the
        // transparent dialog theme and bottom gravity place it at the bottom of the screen.
        if (mAlertDialog == null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.theme_transparent_dialog));
            mAlertDialog = alertDialogBuilder.create();

            // 加载工作区布局
            View view = mlayoutInflater.inflate(R.layout.day_popup, null);

            // Zero spacing lets the inflated layout fill the dialog without padding.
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

    /**
     * Request code 1001 sends the album result to the 1001 case of onActivityResult, which expects
     * result code 1002.
     */
    private void select_photo_album() {
        Intent intent = new Intent(mContext, PhotoAlbumActivity.class);
        startActivityForResult(intent, 1001);

    }

    /**
     * Updates the stored location only for a non-null fix with error code 0; on an error the
     * previous values stay.
     */
    @Override
    public void onLoactionChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            mLongitude = aMapLocation.getLongitude();
            mLatitude = aMapLocation.getLatitude();
            mLocationCountry = aMapLocation.getCountry();
            mLocationProvince = aMapLocation.getProvince();
            mLocationCity = aMapLocation.getCity();
            mLocationDistrict = aMapLocation.getDistrict();
            mLocationDescription = aMapLocation.getAddress();
        }
    }

    /**
     * Built with the default constructor, so messages run on the looper of the thread that created
     * this fragment. Codes: 52 opens the editor with one photo path, 61 and 62 store release data,
     * 104 fills the bar, 63 is success, 64 is release failure and 65 is upload failure.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Read from the releaseJson stored before this message, so case 65 can carry the old
            // index into its new JSON.
            int releaseIndex = JSONUtil.GetJsonItemDataToInt(releaseJson,
                    "releaseIndex");

            switch (msg.what) {
                case 52:
                    // A null path only logs and opens nothing.
                    if ((String) msg.obj == null) {
                        LogUtil.d("DayFragment", "加载失败");
                        LogUtil.writeLogToFile(LogUtil.getStackTraceMsg() + "  " + "图片加载失败 ",false);
                        break;
                    }
                    ArrayList<String> path_list = new ArrayList<String>();
                    path_list.add((String) msg.obj);
                    // The editor receives a one-item list under selectImage with pageSourceIntent
                    // 1, the same extras as the album case of onActivityResult.
                    Intent editIntent = new Intent(mContext, DayEditSendActivity.class);
                    editIntent.putStringArrayListExtra("selectImage", path_list);
                    editIntent.setFlags(100);

                    editIntent.putExtra("pageSourceIntent", 1);
                    mContext.startActivity(editIntent);
                    break;
                case 61:
                    releaseJson = (JSONObject) msg.obj;

                    releaseIndex = JSONUtil.GetJsonItemDataToInt(releaseJson,
                            "releaseIndex");
                    break;
                case 62:
                    releaseJson = (JSONObject) msg.obj;

                    releaseIndex = JSONUtil.GetJsonItemDataToInt(releaseJson,
                            "releaseIndex");
                    break;
                case 104:
                    mReleaseProgressTV.updateProgressBar(100, 100);
                    break;
            // Returns the page to the New tab, flags its fragment with setNewRelease, refreshes
            // all created tabs and broadcasts android.action.release.day.finish.
            // replaceFragment(isNew) creates the New fragment if needed, so mNewFargment is
            // non-null at setNewRelease; fragmentIdex and currentPostion are left unchanged.
            case 63:// 发布成功

                reuploadAllowed=true;
                mReleaseProgressTV.setVisibility(View.GONE);
                Toast.makeText(mContext, R.string.daylife_release_succees, Toast.LENGTH_SHORT).show();
                iv_new.setVisibility(View.VISIBLE);
                setBrightTitle(tv_new);
                iv_host.setVisibility(View.INVISIBLE);

                replaceFragment(isNew);
                mNewFargment.setNewRelease(true);

                updateDayData();
                Intent intent = new Intent();
                intent.setAction("android.action.release.day.finish");
                DayFragment.this.mContext.sendBroadcast(intent);// 发送
                break;
            // Failure resets both flags so reupload and the publish button work again.
            case 64:// 发布失败
                reuploadAllowed=true;
                Constant.ReleaseControl=true;
                mReleaseProgressTV.showRetransmission();
                mReleaseProgressTV.setTitleText("发布失败"+ "    "+"重发？");
                // Message.getData never returns null, so the test comes down to errortext: an
                // empty message, as sent by releaseFailed, gets the generic toast, while a bundle
                // with errortext shows that text after the prefix.
                if(msg.getData()==null||StringUtil.isEmpty(msg.getData().getString("errortext"))){
                    Toast.makeText(mContext, R.string.daylife_release_fail, Toast.LENGTH_SHORT).show();
                    LogUtil.writeLogToFile(LogUtil.getStackTraceMsg() + "   " + R.string.daylife_release_fail,false);
                }else{
                    Toast.makeText(mContext, "发布失败,"+msg.getData().getString("errortext"), Toast.LENGTH_SHORT).show();
                    LogUtil.writeLogToFile(LogUtil.getStackTraceMsg()+ "   "+"发布失败," + msg.getData().getString("errortext"),false);

                }

                break;
            // With faile 2 and succeesSize 3 the bar reads 失败2张 成功3张 重传？. The new JSON then takes
            // the releaseIndex read before the switch: if the old JSON held 3 and the new one
            // holds 5, it keeps 3.
            case 65:// 重发
                reuploadAllowed=true;
                Constant.ReleaseControl=true;
                try {
                    releaseJson = (JSONObject) msg.obj;
                    mReleaseProgressTV.showRetransmission();
                    int arrSuccees = JSONUtil.GetJsonItemDataToInt(releaseJson, "succeesSize");
                    int arrFaile =JSONUtil.GetJsonItemDataToInt(releaseJson, "faile");
                   mReleaseProgressTV.setTitleText("失败"+arrFaile+"张"+"   "+"成功"+arrSuccees+"张"+"   "+"重传？");

                    releaseJson.remove("releaseIndex");
                    releaseJson.put("releaseIndex", releaseIndex);

                    // A non-null imageDamage value is shown in a toast, followed by the damage
                    // string.
                    String imageIfError=JSONUtil.GetJsonItemDataToString(releaseJson,"imageDamage");
                    if(imageIfError!=null){
                        Toast.makeText(mContext, imageIfError+getResources().getString(R.string.post_Release_image_damage), Toast.LENGTH_SHORT).show();
                        LogUtil.writeLogToFile(LogUtil.getStackTraceMsg()+"   "+R.string.post_Release_image_damage,false);
                    }
                } catch (Exception e) {
                    reuploadAllowed=true;
                    e.printStackTrace();
                    LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }

};

    /**
     * 调用相机拍照
     */
    private void open_camera() {
        // Request code 4 sends the result to the camera case of onActivityResult.
        TUtil.openCrameraActivity(mContext, this, 4);
    }

    /**
     * For code 4, popMode false reads the path with DayCameraManger and posts it as message 52,
     * while popMode true hands the intent and the handler to a DayCameraGetPicPath worker. Code
     * 1001 opens the editor only when the album returns 1002.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 4:// 拍照后
                int resultC = resultCode;
                if (popMode==false){
                    String path=DayCameraManger.getPhotePath(mContext,data);
                    if(path!=null){
                        // Saved in the static field before posting, so the path outlives this
                        // result.
                        old_share_camera_path=path;
                        Message msg = new Message();
                        msg.what = 52;
                        msg.obj = path;
                        handler.sendMessage(msg);
                    }
                }else{
                    // A cancelled capture starts no work.
                    if (resultC != Activity.RESULT_CANCELED) {
                        DayCameraGetPicPath dayCameraGetPicPath = new DayCameraGetPicPath(mContext, data, handler);
                        dayCameraGetPicPath.start();
                    }
                }
                break;

            case 1001:// 相册取图

                ArrayList<String> path_list = new ArrayList<String>();
                // data is read without a null check, so a 1002 result must carry an intent with
                // selectImage.
                if (resultCode == 1002) {
                    path_list = data.getStringArrayListExtra("selectImage");
                    Intent selectIntent = new Intent(mContext, DayEditSendActivity.class);
                    selectIntent.putStringArrayListExtra("selectImage", path_list);
                    selectIntent.setFlags(100);

                    selectIntent.putExtra("pageSourceIntent",1);
                    mContext.startActivity(selectIntent);
                }
                break;
        }
    }

    /**
     * Unregisters key 1, matching the registration in findViewById, so the uploader stops calling
     * back into this fragment's views.
     */
    @Override
    public void onDestroy() {
        if (uploadPublishingPictures != null) {
            uploadPublishingPictures.unRegisterUpload(1);
        }

        super.onDestroy();
    }
    /**
     * A missing field or denied access becomes a RuntimeException, so this depends on the support
     * Fragment class declaring mChildFragmentManager.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        // 清空子FragmentManager引用，避免再次附加时复用已销毁的实例
        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);

            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Stores the user's answer in nowifiisdownpic and sets ISSHOWDIALG to false, so showwifiDialog
     * stops asking.
     */
    @Override
    public void onShowDialogPrompt(int number, boolean isshow) {
        SPUtil.getBoolean(mContext, "ISSHOWDIALG", isshow);
        SPUtil.putBoolean(mContext, "nowifiisdownpic", isshow);

        SPUtil.putBoolean(mContext, "ISSHOWDIALG", false);
        ToastUtil.showToast(mContext,"您还可以在“我的”，“设置”中设置是否在非wifi状态下自动加载日子图片");
    }

    /**
     * Highlights the given title in white at 16sp and dims the others to white_alpha_0_7 at 14sp;
     * the one-argument setTextSize uses sp.
     */
    private void setBrightTitle(TextView tv){
        for(int i=0;i<tv_titles.size();i++){
            TextView title=tv_titles.get(i);
            if(tv_titles.get(i)==tv){
                title.setTextColor(getResources().getColor(R.color.white));
                title.setTextSize(16);
            }else{
                title.setTextColor(getResources().getColor(R.color.white_alpha_0_7));
                title.setTextSize(14);
            }
        }
    }
}
