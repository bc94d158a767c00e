/*
 * Hosts three child list pages (new, hot and topic) under a tab bar and drives the publishing of a
 * day-life post with photos. A tab click records the previous tab, sets fragmentIdex and calls
 * replaceFragment, which hides every created child and then adds or shows the chosen one. The
 * camera entry opens a bottom dialog, and its album or camera result leads to DayEditSendActivity,
 * which calls back releaseDayInterfaceFunc to start the upload through UploadPublishingPictures.
 * Upload progress and results come back as messages to the shared handler, which updates the
 * progress view, the retry state and the tabs. Each picture choice also asks GaoDeGps for a new
 * location, which is stored in the location fields.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import com.nornenix.lifecalendar.activity.daylife.DayCameraGetPicPath;
import com.nornenix.lifecalendar.manager.DayCameraManger;
import com.nornenix.lifecalendar.activity.daylife.DayEditSendActivity;
import com.nornenix.lifecalendar.activity.daylife.UploadPublishingPictures;
import com.nornenix.lifecalendar.fragment.DayShareFragment;
import com.nornenix.lifecalendar.fragment.SpecialTopicFragment;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.photos.PhotoAlbumActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.custom.ReleaseProgressView;
import com.nornenix.lifecalendar.daylife.model.DayMedia;
import com.nornenix.lifecalendar.log.LogUtil;
import com.nornenix.lifecalendar.util.JSONUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DayFragment extends Fragment implements View.OnClickListener,
        DayEditSendActivity.releaseDay, GaoDeGps.GaoDeGpsCb, UploadPublishingPictures.ReleaseProgressListener{
    /**
     * 当前碎片显示的位置索引
     */
    private int fragmentIdex = 0;

    /**
     * 新鲜主机
     */
    private RelativeLayout dayNewLinear;
    private final int isNew = 0;
    /**
     * 热门主机
     */
    private RelativeLayout dayHostLinear;
    private final int isHot = 1;

    /**
     * 专题主机
     */
    private RelativeLayout daySpecial;
    private final int isSpecial = 2;
    /**
     * 相机
     */
    private LinearLayout ll_camera;
    /**
     * 请选择
     */
    private ImageView iv_select;
    /**
     * 显示界面
     */
    private View dayView;

    /**
     * 用于向fragment添加布局
     */
    private FragmentManager fragmentManager;
    /**
     * Child pages are created lazily the first time their tab is selected and then kept for reuse,
     * so they stay null until then and every use checks for null.
     */
    private DayShareFragment mNewFargment, mHostFargment;
    private SpecialTopicFragment mSpecialFargment;
    /**
     * 是否为相机模式
     */
    private boolean popMode;
    /**
     * Built once by showDialog and reused, so its button listeners are attached only once.
     */
    private AlertDialog mAlertDialog;
    private LayoutInflater mlayoutInflater;
    /**
     * Last picture path read directly from a request 4 result when popMode is false.
     */
    public static String old_share_camera_path;
    /**
     * Location fields are written only by onLoactionChanged on an error-free fix. District and
     * description start empty so they are non-null before the first fix.
     */
    private String mLocationDistrict = "";
    private String mLocationProvince;
    private String mLocationCity;
    private String mLocationCountry;
    private double mLatitude;
    private double mLongitude;
    private String mLocationDescription = "";
    private SharedPreferences msharedPreferences;

    private GaoDeGps mGaoDeGps;
    // 更新发动控件
    private ReleaseProgressView mReleaseProgressTV;
    private Context mContext;
    private UploadPublishingPictures mUploadPublishingPictures = null;

    /**
     * The list and json from the last releaseDayInterfaceFunc call are kept so ReleaseReupload can
     * post the same content again.
     */
    private List<DayMedia> daymediaList = null;
    private JSONObject jsonObject;
    private GroupPackStatis mGroupPackStatis = new GroupPackStatis();
    // 重传数据列表
    private JSONObject releaseJson;
    /**
     * Lets ReleaseReupload start only one retry. Messages 63, 64 and 65 set it back to true.
     */
    private boolean reuploadAllowed = true;

    private ImageView iv_new, iv_host, iv_special;// 三个图标
    private RelativeLayout title_layout = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Tab shown before the latest tab click, -1 before any click. replaceFragment refreshes a
     * reused child only when this differs from the tab being shown.
     */
    private int currentPostion = -1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        dayView = inflater.inflate(R.layout.day_host_fargment, null);
        mContext = getActivity();
        mlayoutInflater = inflater;
        // Must run before initOnListener, because it creates mUploadPublishingPictures, which
        // initOnListener then uses.
        findViewById(dayView);
        initOnListener();
        // Icon state matches the starting fragmentIdex of 0.
        iv_new.setVisibility(View.VISIBLE);
        iv_host.setVisibility(View.INVISIBLE);
        iv_special.setVisibility(View.INVISIBLE);
        // This fragment is passed as the callback, so fixes arrive in onLoactionChanged.
        mGaoDeGps = new GaoDeGps(mContext, this);
        msharedPreferences = mContext.getSharedPreferences("calendar_user",Context.MODE_PRIVATE);
        // The child manager keeps the three pages inside this fragment's own lifecycle.
        fragmentManager = getChildFragmentManager();
        replaceFragment(fragmentIdex);



        return dayView;
    }

    private void findViewById(View v) {
        dayNewLinear = (RelativeLayout) v
                .findViewById(R.id.day_title_new_group);
        dayHostLinear = (RelativeLayout) v
                .findViewById(R.id.day_title_host_group);
        daySpecial = (RelativeLayout) v
                .findViewById(R.id.day_title_special_group);
        mReleaseProgressTV = (ReleaseProgressView) v
                .findViewById(R.id.timeline_release_progress);
        ll_camera = (LinearLayout) v.findViewById(R.id.ll_camera);
        iv_select = (ImageView) v.findViewById(R.id.iv_select);
        iv_new = (ImageView) v.findViewById(R.id.day_title_new_image);
        iv_host = (ImageView) v.findViewById(R.id.day_title_host_image);
        iv_special = (ImageView) v.findViewById(R.id.day_title_special_image);
        title_layout = (RelativeLayout) v.findViewById(R.id.title_layout);
        dayNewLinear.setOnClickListener(this);
        dayHostLinear.setOnClickListener(this);
        daySpecial.setOnClickListener(this);
        ll_camera.setOnClickListener(this);
        iv_select.setOnClickListener(this);
        // The uploader gets the shared handler, so its progress and result messages reach
        // handleMessage.
        mUploadPublishingPictures = new UploadPublishingPictures(mContext,
                mReleaseProgressTV, handler, 1);
        // Hidden until showUpload is called in releaseDayInterfaceFunc.
        mReleaseProgressTV.setVisibility(View.GONE);

    }

    @Override
    public void onResume() {
        // Reapplied on every resume, so a skin chosen elsewhere shows when the user returns.
        title_layout.setBackgroundResource(SkinManage.getInstance()
                .getSelectColor(mContext));
        super.onResume();
    }
    private void initOnListener() {
        // Registers this fragment with DayEditSendActivity, which can then call
        // releaseDayInterfaceFunc. The registration is repeated before each start of that
        // activity.
        DayEditSendActivity.registerReleaseDay(DayFragment.this);
        mUploadPublishingPictures.setReleaseClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.day_title_new_group:
                // Records the outgoing tab before switching, so replaceFragment can tell a real
                // switch from a repeat tap.
                currentPostion = fragmentIdex;
                fragmentIdex = 0;
                iv_new.setVisibility(View.VISIBLE);
                iv_host.setVisibility(View.INVISIBLE);
                iv_special.setVisibility(View.INVISIBLE);
                replaceFragment(fragmentIdex);
                break;
            case R.id.day_title_host_group:
                currentPostion = fragmentIdex;
                fragmentIdex = 1;
                iv_new.setVisibility(View.INVISIBLE);
                iv_host.setVisibility(View.VISIBLE);
                iv_special.setVisibility(View.INVISIBLE);
                replaceFragment(fragmentIdex);
                break;
            case R.id.day_title_special_group:
                currentPostion = fragmentIdex;
                fragmentIdex = 2;
                iv_new.setVisibility(View.INVISIBLE);
                iv_host.setVisibility(View.INVISIBLE);
                iv_special.setVisibility(View.VISIBLE);
                replaceFragment(fragmentIdex);
                break;
            // 相机
            case R.id.ll_camera:
                // Constant.ReleaseControl is a global flag. The dialog opens only while it is
                // true, and the failure, partial-result and cancel paths set it back to true.
                if (Constant.ReleaseControl) {
                    showDialog();
                } else {
                    ToastUtil.showToast(mContext, "正在发布中，请稍后再发布!",
                            Toast.LENGTH_SHORT);
                }
                break;
            case R.id.day_from_album_tv:// 从相册选择
                popMode = false;
                select_photo_album();
                mAlertDialog.cancel();
                // 更新定位
                mGaoDeGps.Gps();
                mGroupPackStatis.buttonClickStatis(ModelButtonConstant.DAY_WINDOW_FROM_ALBUM, mContext);
                break;
            case R.id.day_take_picture_tv:// 照相
                popMode = true;
                open_camera();
                mAlertDialog.cancel();
                // 更新定位
                mGaoDeGps.Gps();
                mGroupPackStatis.buttonClickStatis(ModelButtonConstant.DAY_WINDOW_PHOTOGRAPH, mContext);
                break;

            case R.id.day_cancel_tv:// 取消显示
                if (mAlertDialog != null) {
                    mAlertDialog.cancel();
                }
                break;

        }
    }

    /**
     * 替换碎片
     *
     * @param index
     */
    private void replaceFragment(int index) {
        // Every created child is hidden first, so only the chosen one is visible after commit. For
        // example, going from tab 1 to tab 0 when both exist hides both, shows the new page and
        // calls dataUpload, because currentPostion 1 is not 0. A page added for the first time is
        // not refreshed here.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                // The camera entry is shown on the new and hot tabs and hidden on the topic tab.
                ll_camera.setVisibility(View.VISIBLE);
                if (mNewFargment == null) {
                    mNewFargment = new DayShareFragment();
                    mNewFargment.setIfNewOrHot(0);
                    transaction.add(R.id.day_fragment, mNewFargment);
                } else {
                    transaction.show(mNewFargment);
                    if (currentPostion != 0) {
                        mNewFargment.dataUpload();
                    }

                }
                break;
            case 1:
                ll_camera.setVisibility(View.VISIBLE);
                if (mHostFargment == null) {
                    mHostFargment = new DayShareFragment();
                    mHostFargment.setIfNewOrHot(1);
                    transaction.add(R.id.day_fragment, mHostFargment);
                } else {
                    transaction.show(mHostFargment);
                    if (currentPostion != 1) {
                        mHostFargment.dataUpload();
                    }
                }
                break;
            case 2:
                ll_camera.setVisibility(View.GONE);
                if (mSpecialFargment == null) {
                    mSpecialFargment = new SpecialTopicFragment();
                    transaction.add(R.id.day_fragment, mSpecialFargment);
                } else {
                    transaction.show(mSpecialFargment);
                    if (currentPostion != 2) {
                        mSpecialFargment.dataUpload();
                    }
                }
                break;
        }
        try {
            // Committing with state loss allowed avoids the exception a normal commit throws after
            // the state has been saved, as can happen when this runs from handler callbacks. Any
            // other failure is only printed.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 动态更新数据
     */
    public void updateDayData() {

        // Only pages that already exist are refreshed. Pages not yet created load when they are
        // first added.
        if (null != mNewFargment) {
            mNewFargment.startRefresh("0", 1);

        }
        if (null != mHostFargment) {
            mHostFargment.startRefresh("0", 1);

        }
        if (null != mSpecialFargment) {
            mSpecialFargment.startRequest(1);

        }

    }

    /**
     * 隐藏碎片
     *
     * @param transaction
     */
    public void hideFragments(FragmentTransaction transaction) {
        if (mNewFargment != null) {
            transaction.hide(mNewFargment);
        }
        if (mHostFargment != null) {
            transaction.hide(mHostFargment);
        }
        if (mSpecialFargment != null) {
            transaction.hide(mSpecialFargment);
        }
    }

    @SuppressWarnings("deprecation")
    private void showDialog() {
        // The dialog uses a transparent theme, a zero-padding custom view and bottom gravity. Its
        // three text buttons route back to onClick.
        if (mAlertDialog == null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    new ContextThemeWrapper(mContext,
                            R.style.theme_transparent_dialog));
            mAlertDialog = alertDialogBuilder.create();
            View view = mlayoutInflater.inflate(R.layout.day_popup, null);
            mAlertDialog.setView(view, 0, 0, 0, 0);
            mAlertDialog.getWindow().setGravity(android.view.Gravity.BOTTOM);
            TextView day_from_album_tv = (TextView) view
                    .findViewById(R.id.day_from_album_tv);
            TextView day_take_picture_tv = (TextView) view
                    .findViewById(R.id.day_take_picture_tv);
            TextView day_cancel_tv = (TextView) view
                    .findViewById(R.id.day_cancel_tv);
            day_from_album_tv.setOnClickListener(this);
            day_take_picture_tv.setOnClickListener(this);
            day_cancel_tv.setOnClickListener(this);
        }
        // 显示自定义的dialog
        mAlertDialog.show();

    }

    /**
     * 选择相册
     */
    private void select_photo_album() {
        Intent intent = new Intent(mContext, PhotoAlbumActivity.class);
        // Request code 1001 is matched in onActivityResult, where result code 1002 means images
        // were chosen.
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onLoactionChanged(AMapLocation location) {
        // A null fix or one with an error code is ignored, so the previous location values stay in
        // place.
        if (location != null
                && location.getAMapException().getErrorCode() == 0) {

            // gps 参数修改
            mLongitude = location.getLongitude();
            mLatitude = location.getLatitude();
            mLocationCountry = location.getCountry();
            mLocationProvince = location.getProvince();
            mLocationCity = location.getCity();
            mLocationDistrict = location.getDistrict();
            mLocationDescription = location.getAddress();
        }
    }

    /**
     * 打开摄像
     */
    private void open_camera() {
        // Request code 4 is matched in onActivityResult.
        TUtil.openCrameraActivity(mContext, this, 4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 4:
                // When popMode is false, the path is read straight from the returned intent and
                // forwarded as message 52. A null path sends nothing.
                if (!popMode) {
                    String path = DayCameraManger.getPhotePath(mContext,
                            data);
                    if (path != null) {
                        old_share_camera_path = path;
                        Message msg = new Message();
                        msg.what = 52;
                        msg.obj = path;
                        handler.sendMessage(msg);
                    }
                    break;
                }
                // RESULT_CANCELED means the camera was dismissed, so nothing is done.
                if (resultCode != Activity.RESULT_CANCELED) {
                    // On the camera branch, the intent and handler go to DayCameraGetPicPath,
                    // which reports back through the handler.
                    new DayCameraGetPicPath(mContext, data, handler).start();
                }
                break;
            case 1001:
                ArrayList<String> select_image_list = new ArrayList<String>();
                // Only result code 1002 opens the editor. Any other code, including a back press,
                // does nothing.
                if (resultCode == 1002) {
                    select_image_list = data
                            .getStringArrayListExtra("selectImage");
                    Intent intent = new Intent(mContext,
                            DayEditSendActivity.class);
                    intent.putStringArrayListExtra("selectImage",
                            select_image_list);
                    intent.setFlags(100);
                    // Page source 1 is the same value releaseDayInterfaceFunc tests before it
                    // starts an upload.
                    intent.putExtra("pageSourceIntent", 1);
                    mContext.startActivity(intent);
                    DayEditSendActivity.registerReleaseDay(DayFragment.this);

                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this fragment, so
     * UI updates run there.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("deprecation")
        public void handleMessage(Message msg) {
            // Read before the switch from the current releaseJson. Message 65 writes this earlier
            // value into the json it has just received.
            int releaseIndex = JSONUtil.GetJsonItemDataToInt(releaseJson,
                    "releaseIndex");
            switch (msg.what) {
                // Message 52 carries a single picture path, which is wrapped in a one-item list
                // for the editor.
                case 52:
                    if ((String) msg.obj != null) {
                        ArrayList<String> path_list = new ArrayList<String>();
                        path_list.add((String) msg.obj);
                        Intent intent = new Intent(mContext,
                                DayEditSendActivity.class);
                        intent.putStringArrayListExtra("selectImage", path_list);
                        intent.setFlags(100);
                        intent.putExtra("pageSourceIntent", 1);
                        mContext.startActivity(intent);
                        DayEditSendActivity.registerReleaseDay(DayFragment.this);
                    } else {
                        LogUtil.d("DayFragment", "加载失败");
                    }
                    break;
                // Message 63 means full success: hide the progress view, show the new tab marked
                // as a new release, refresh all pages and broadcast the finish action.
                case 63:
                    reuploadAllowed = true;
                    mReleaseProgressTV.setVisibility(View.GONE);
                    Toast.makeText(mContext,
                            R.string.daylife_release_succees, Toast.LENGTH_SHORT).show();
                    iv_new.setVisibility(View.VISIBLE);
                    iv_host.setVisibility(View.INVISIBLE);
                    // Called before mNewFargment is used, because case 0 creates that page if it
                    // does not exist yet.
                    replaceFragment(0);
                    mNewFargment.setNewRelease(true);
                    updateDayData();
                    // 发送日生活广播
                    Intent intent = new Intent();
                    intent.setAction("android.action.release.day.finish");
                    mContext.sendBroadcast(intent);
                    break;
                // Message 64 means failure: publishing is re-enabled, and a server errortext from
                // the message bundle is shown if present, otherwise a generic failure text.
                case 64:
                    reuploadAllowed = true;
                    Constant.ReleaseControl = true;
                    mReleaseProgressTV.setVisibility(View.GONE);
                    if (msg.getData() != null
                            && !StringUtil.isEmpty(msg.getData().getString(
                            "errortext"))) {
                        Toast.makeText(
                                mContext,
                                "发布失败,"
                                        + msg.getData()
                                        .getString(
                                                "errortext"),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext,
                                R.string.daylife_release_fail, Toast.LENGTH_SHORT).show();
                    }
                    break;
                // 图片上传
                case 104:
                    // Message 104 fills the bar completely, showing 100 out of 100.
                    mReleaseProgressTV.updateProgressBar(100, 100);
                    break;
                // Message 65 means a partial result. With 3 images and 1 failed, the json gives
                // faile 1 and succeesSize 2, so the title reads 失败1张 成功2张 重传？.
                case 65:
                    try {
                        Constant.ReleaseControl = true;
                        releaseJson = (JSONObject) msg.obj;
                        mReleaseProgressTV.showRetransmission();
                        int succeesSize = JSONUtil.GetJsonItemDataToInt(
                                releaseJson, "succeesSize");
                        int arrFaile = JSONUtil.GetJsonItemDataToInt(
                                releaseJson, "faile");
                        mReleaseProgressTV.setTitleText("失败" + arrFaile + "张   "
                                + "成功" + succeesSize + "张   重传？");
                        // 保存数据重传数据列表
                        releaseJson.remove("releaseIndex");
                        releaseJson.put("releaseIndex", releaseIndex);
                        String imageDamageText = JSONUtil
                                .GetJsonItemDataToString(releaseJson,
                                        "imageDamage");
                        // Shown only when the json contains image damage text.
                        if (imageDamageText != null) {
                            Toast.makeText(
                                    mContext,
                                    imageDamageText
                                            + getResources()
                                            .getString(
                                                    R.string.post_Release_image_damage),
                                    Toast.LENGTH_SHORT).show();

                        }
                        reuploadAllowed = true;
                    } catch (Exception e) {
                        // A failed cast or json write still re-enables retrying.
                        reuploadAllowed = true;
                        e.printStackTrace();
                    }
                    break;
                // 保存数据重传数据列表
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
            }
            super.handleMessage(msg);
        }

        ;
    };

    /**
     * 发布接口
     */
    @Override
    public void releaseDayInterfaceFunc(ArrayList<DayMedia> arrayList,
                                        JSONObject jsonObject,int pageSource) {
        // Saved for ReleaseReupload. Only page source 1 starts an upload; other sources are only
        // stored.
        this.daymediaList = arrayList;
        this.jsonObject = jsonObject;
         if(pageSource==1){
             mReleaseProgressTV.showUpload();
             mUploadPublishingPictures.PostImage(arrayList, jsonObject);
         }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detaching, sets the support Fragment's private mChildFragmentManager field to null
        // by reflection. A missing or inaccessible field is rethrown as a RuntimeException.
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

    @Override
    public void ReleaseReupload() {
        // 重传处理
        if (reuploadAllowed) {
            reuploadAllowed = false;
            mUploadPublishingPictures.PostImage(daymediaList, jsonObject);
        }
    }

    @Override
    public void CancelReupload() {
        ToastUtil.showToast(mContext, "取消上传", Toast.LENGTH_SHORT);
        Constant.ReleaseControl = true;
        // Cancels the running upload and hides the progress view. Publishing is re-enabled before
        // this.
        mUploadPublishingPictures.CancelUpload(true);
        mReleaseProgressTV.setVisibility(View.GONE);
    }

    @Override
    public void releaseControl(boolean isEnable) {


    }

}
