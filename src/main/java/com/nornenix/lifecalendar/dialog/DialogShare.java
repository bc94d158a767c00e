/*
 * Shows a bottom-anchored dialog with a grid of four share targets and sends the tapped target to
 * a ShareNewUtil call. Callers set the mode, type, texts, path and URL before the first show,
 * because onCreate builds the layout once through init, and init reads the mode to decide whether
 * to add a title row. onCreate picks the column count from the screen shape and starts a
 * one-second poll on mHandler that redraws the grid when the shape changes; dismissing the dialog
 * stops the poll. A tap goes through onItemClick, which chooses a route from mType, and then
 * through shareImgMsg, which checks that the target app is installed and picks a local or remote
 * sharing call from the path prefix before the dialog closes.
 */
package com.nornenix.lifecalendar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.util.ShareNewUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class DialogShare extends Dialog implements OnItemClickListener {

    private Context mContext;
    private GridView mGridView;
    private LinearLayout mLayout;
    private List<ShareItem> mListData;
    /**
     * Screen density, multiplied with the layout constants; at density 2.0 the 10-unit margins
     * become 20 pixels and the 110-unit column width becomes 220 pixels.
     */
    private float mDensity;
    /**
     * Last screen shape applied to the grid, in getScreenOrientation's encoding; the poll compares
     * against it to notice a change.
     */
    private int mScreenOrientation;
    /**
     * Bound to the looper of the thread that constructs the dialog; orientationPoll runs on it and
     * touches mGridView.
     */
    private Handler mHandler = new Handler();
    private String mType;
    private String mTitle;
    private String mText;
    private String mPath;
    private String mTargetUrl;
    /**
     * When it holds at least one entry, the zone target with a remote path shares this whole list
     * instead of the single path.
     */
    private ArrayList<String> mImageList;
    private int dialog_mode;//1表示图片分享，其他表示活动分享
    private Bitmap bitmapActivity = null;

    /**
     * Only stores the context; the views are built later in onCreate, so setters called after
     * construction still shape the layout if they run before the first show.
     */
    public DialogShare(Context context) {
        super(context, R.style.shareDialogTheme);
        mContext = context;
    }

    /**
     * Read by init during onCreate, so it has to be set before the first show; later calls do not
     * rebuild the title row.
     */
    public void setMode(int mode) {
        dialog_mode = mode;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public void setmTitle(String title) {
        this.mTitle = title;
    }

    public void setmText(String mText) {
        this.mText = mText;
    }

    /**
     * shareImgMsg treats a value starting with "http", "www", "com" or "cn" as remote and anything
     * else as local, including null, which it turns into "".
     */
    public void setPath(String mPath) {
        this.mPath = mPath;
    }

    public void setTargetUrl(String url) {
        mTargetUrl = url;
    }

    public void setBitmapActivity(Bitmap bitmapActivity) {
        this.bitmapActivity = bitmapActivity;
    }

    /**
     * Callback of the image dialog (mode 1): 0 saves the image to the phone, 1 reports it.
     */
    public static interface DialogShareClickListener {
        public void dialogShareOnclick(int position);
    }

    /**
     * init
     */
    void init(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        mDensity = context.getResources().getDisplayMetrics().density;
        // List order fixes the grid positions, and onItemClick indexes this list by the tapped
        // position; entries 0 and 3 share one package name and entries 1 and 2 share another.
        mListData = new ArrayList<>();
        mListData.add(new ShareItem("QQ空间", R.drawable.icon_share_qzone_selector,
                "com.tencent.mobileqq.activity.JumpActivity", "com.tencent.mobileqq"));
        mListData.add(new ShareItem("微信好友", R.drawable.icon_share_wechat_selector,
                "com.tencent.mm.ui.tools.ShareImgUI", "com.tencent.mm"));
        mListData.add(new ShareItem("朋友圈", R.drawable.icon_share_wechat_zone_selector,
                "com.tencent.mm.ui.tools.ShareToTimeLineUI", "com.tencent.mm"));
        mListData.add(new ShareItem("QQ", R.drawable.icon_share_qq_selector,
                "com.tencent.mobileqq.activity.JumpActivity", "com.tencent.mobileqq"));

        // Root content view; its side margins scale with density, so 10 units become 30 pixels at
        // density 3.0.
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (mDensity * 10);
        params.rightMargin = (int) (mDensity * 10);
        mLayout.setLayoutParams(params);
        mLayout.setBackgroundColor(Color.WHITE);

        // Only modes other than 1 get the title row, which sits above the grid.
        if (dialog_mode != 1) {
            TextView titleTV = new TextView(getContext());
            LayoutParams titleLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            titleTV.setLayoutParams(titleLP);
            titleTV.setGravity(Gravity.CENTER_HORIZONTAL);
            // The title padding is in raw pixels and does not scale with density.
            titleTV.setPadding(0, 30, 0, 30);
            titleTV.setTextSize(18);
            titleTV.setText(mContext.getResources().getString(R.string.day_activities_default_activities_title));
            titleTV.setTextColor(Color.parseColor("#01122e"));
            mLayout.addView(titleTV);
        }

        mGridView = new GridView(context);
        mGridView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        mGridView.setGravity(Gravity.CENTER);
        mGridView.setHorizontalSpacing((int) (10 * mDensity));
        mGridView.setVerticalSpacing((int) (10 * mDensity));
        // STRETCH_SPACING keeps each column at the fixed 110-unit width and spreads any extra
        // width into the gaps; onCreate sets the column count.
        mGridView.setStretchMode(GridView.STRETCH_SPACING);
        mGridView.setColumnWidth((int) (110 * mDensity));
        mGridView.setHorizontalScrollBarEnabled(false);
        mGridView.setVerticalScrollBarEnabled(false);
        mGridView.setPadding(0, 0, 0, 30);

        // Mode 1 has no title, so a 20-pixel top margin separates the grid from the dialog edge
        // instead.
        if (dialog_mode == 1) {
            LinearLayout.LayoutParams mGridViewLay = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            mGridViewLay.topMargin = 20;
            mLayout.addView(mGridView, mGridViewLay);
        } else {
            mLayout.addView(mGridView);
        }
    }

    /**
     * detect if some software is installed
     */
    public static boolean isAvilible(Context context, String packageName) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();

        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);

        // Scans every installed package and compares names ignoring case, returning true on the
        // first match; an empty list gives false.
        for (int i = 0; i < packageInfos.size(); i++) {
            if (packageInfos.get(i).packageName
                    .equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Set on the first tap and cleared in onDismiss, so repeated taps before the dialog closes
     * start only one share.
     */
    private boolean share = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // init has to run first because it creates mLayout and mGridView, which the following
        // lines use.
        init(context);
        setContentView(mLayout);
        getWindow().setGravity(Gravity.BOTTOM);
        // A portrait or square screen gets 4 columns and a landscape screen gets 6;
        // mScreenOrientation records which one was applied so the poll can skip cycles with no
        // change.
        if (getScreenOrientation() == 0) {
            mScreenOrientation = 0;
            mGridView.setNumColumns(4);
        } else {
            mGridView.setNumColumns(6);
            mScreenOrientation = 1;
        }
        mGridView.setAdapter(new MyAdapter());
        mGridView.setSelector(android.R.color.transparent);
        mGridView.setOnItemClickListener(DialogShare.this);

        // The first check runs one second after creation, and the Runnable then reschedules
        // itself.
        mHandler.postDelayed(orientationPoll, 1000);

        // Dismissal removes the pending poll, which would otherwise keep re-posting itself after
        // the dialog is gone, and clears the tap flag so a later show can share again.
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                share = false;
                mHandler.removeCallbacks(orientationPoll);
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Runs every 1000 ms while the dialog is open. When a 1080x1920 screen turns into 1920x1080,
     * getScreenOrientation goes from 0 to 1, the grid switches from 4 to 6 columns and the adapter
     * redraws the cells.
     */
    private Runnable orientationPoll = new Runnable() {

        @Override
        public void run() {
            int orientation = getScreenOrientation();
            if (orientation != mScreenOrientation) {
                if (orientation == 0) {
                    mGridView.setNumColumns(4);
                } else {
                    mGridView.setNumColumns(6);
                }
                mScreenOrientation = orientation;
                ((MyAdapter) mGridView.getAdapter()).notifyDataSetChanged();
            }
            // Re-posts on every run, whether or not anything changed; only removeCallbacks in
            // onDismiss ends the cycle.
            mHandler.postDelayed(orientationPoll, 1000);
        }
    };

    /**
     * @return 1 when the screen is wider than high, otherwise 0
     */
    public int getScreenOrientation() {
        // Compares raw width and height; equal values give 0, so a square screen gets the 4-column
        // portrait layout.
        int width = ScreenUtil.getScreenWidth(mContext);
        int heigth = ScreenUtil.getScreenHeight(mContext);
        if (width > heigth) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (!share) {
            share = true;
            // This local ShareItem hides the boolean field of the same name, so inside this block
            // share means the tapped item.
            ShareItem share = mListData.get(position);

            if (mType != null) {
                if (mType.equals("image/*")) {
                    if (dialog_mode == 1) {
                        shareImgMsg(mContext, share, mTitle, mText, mPath, mTargetUrl);
                    } else {
                        shareImgMsg(mContext, share, mTitle, mText, mPath, mTargetUrl);
                    }
                } else if (mType.equals("audio/*")) {
                    // audio is not shared
                } else if (mType.equals("video/*")) {
                    // Video is refused with a toast, but the dialog still dismisses and the tap
                    // flag still resets.
                    ToastUtil.showToast(mContext, "不支持分享视频");
                } else {
                    shareImgMsg(mContext, share, mTitle, mText, mPath, mTargetUrl);
                }
            } else {
                shareImgMsg(mContext, share, mTitle, mText, mPath, mTargetUrl);
            }
            // Dismissing triggers onDismiss, which resets the tap flag and stops the poll.
            dismiss();
        }
    }

    private void shareImgMsg(Context ctx, ShareItem share,
                             String msgTitle,
                             String msgText,
                             String imgPath,
                             String url) {
        // An empty package name skips the install check and goes straight to sharing; a missing
        // app only produces the toast and shares nothing.
        if (!share.packageName.isEmpty() && !isAvilible(getContext(), share.packageName)) {
            String appName = share.title;
            // Chooses the app name shown in the install prompt: the zone entry uses the app name
            // of its package, the two entries with the other package share one name, and any other
            // entry uses its own title.
            switch (share.title) {
                case "QQ空间":
                    appName = "QQ";
                    break;
                case "微信好友":
                case "朋友圈":
                    appName = "微信";
                    break;
                default:
                    break;
            }
            Toast.makeText(getContext(), "请先安装" + appName, Toast.LENGTH_SHORT).show();
        } else {
            // Null becomes "" so the startsWith checks below have a string to test; an empty path
            // counts as local.
            if (imgPath == null) {
                imgPath = "";
            }
            if (share.logo == R.drawable.icon_share_qq_selector) {
                if (!imgPath.startsWith("http") && !imgPath.startsWith("www") && !imgPath.startsWith("com") && !imgPath.startsWith("cn")) {
                    ShareNewUtil.shareLocalImgToQQFriendBySDK(ctx, imgPath);
                } else {
                    // For this target the analytics event is logged only on the remote path.
                    MobclickAgent.onEvent(mContext, "gridview_dialogshare_qq");
                    ShareNewUtil.shareImgToQQFriendBySDK(ctx, imgPath, msgTitle, msgText, url);
                }
            } else if (share.logo == R.drawable.icon_share_qzone_selector) {
                if (!imgPath.startsWith("http") && !imgPath.startsWith("www") && !imgPath.startsWith("com") && !imgPath.startsWith("cn")) {
                    // A local path from the zone entry uses the same local-image call as the QQ
                    // entry.
                    ShareNewUtil.shareLocalImgToQQFriendBySDK(ctx, imgPath);
                } else {
                    // With a remote path, a non-empty mImageList is shared as a list; otherwise
                    // the single path goes through the same remote call the QQ entry uses.
                    if (null != mImageList && mImageList.size() > 0) {
                        MobclickAgent.onEvent(mContext, "gridview_dialogshare_qqzone");
                        ShareNewUtil.shareImgListToQzoneBySDK(ctx, mImageList, msgTitle, msgText, url);
                    } else {
                        ShareNewUtil.shareImgToQQFriendBySDK(ctx, imgPath, msgTitle, msgText, url);
                    }
                }
            } else if (share.logo == R.drawable.icon_share_wechat_selector) {
                // Here the event is logged before the local or remote choice, so local shares are
                // counted too; the final argument, 0 here and 1 in the next branch, tells the two
                // entries apart.
                MobclickAgent.onEvent(mContext, "gridview_dialogshare_wechat");
                if (!imgPath.startsWith("http") && !imgPath.startsWith("www") && !imgPath.startsWith("com") && !imgPath.startsWith("cn")) {
                    ShareNewUtil.sharePicture(ctx, imgPath, 0);
                } else {
                    ShareNewUtil.shareImgToWeChatByShareSDK(ctx, imgPath, msgTitle, msgText, url,
                            0);
                }
            } else if (share.logo == R.drawable.icon_share_wechat_zone_selector) {
                MobclickAgent.onEvent(mContext, "gridview_dialogshare_wechatzone");
                if (!imgPath.startsWith("http") && !imgPath.startsWith("www") && !imgPath.startsWith("com") && !imgPath.startsWith("cn")) {
                    ShareNewUtil.sharePicture(ctx, imgPath, 1);
                } else {
                    ShareNewUtil.shareImgToWeChatByShareSDK(ctx, imgPath, msgTitle, msgText, url,
                            1);
                }
            }
        }
    }

    /**
     * One grid entry: label, icon resource, activity name and package name; the label fills the
     * cell and the install prompt, and logo picks the branch in shareImgMsg.
     */
    private class ShareItem {
        public ShareItem(String title, int logo, String activityName,
                         String packageName) {
            this.title = title;
            this.logo = logo;
            this.activityName = activityName;
            this.packageName = packageName;
        }

        String title;
        String activityName;
        String packageName;
        int logo;
    }

    /**
     * Builds each grid cell in code from mListData; getItem and getItemId are not used on the
     * click path, which reads mListData by position.
     */
    private final class MyAdapter extends BaseAdapter {

        public MyAdapter() {
        }

        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Builds a vertical cell with the image above the label; the children get ids 0x100 and
         * 0x200 so getView can find them again in recycled cells.
         */
        private View getItemView() {
            LinearLayout view = new LinearLayout(getContext());
            view.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (10 * mDensity);
            view.setPadding(padding, padding, padding, padding);
            view.setGravity(Gravity.CENTER);
            ImageView iv = new ImageView(getContext());
            view.addView(iv);
            iv.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            iv.setId(0x100);

            TextView tv = new TextView(getContext());
            view.addView(tv);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = (int) (mDensity * 5);
            tv.setLayoutParams(layoutParams);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setTextSize(14);
            tv.setId(0x200);
            return view;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A new cell is built only when the grid has none to recycle; in both cases the image
            // and label are rebound to the item at this position, so a reused cell shows the right
            // target.
            if (convertView == null) {
                convertView = view = getItemView();
            }
            ImageView iv = (ImageView) view.findViewById(0x100);
            TextView tv = (TextView) view.findViewById(0x200);
            ShareItem share = mListData.get(position);
            iv.setImageResource(share.logo);
            tv.setText(share.title);
            return view;
        }

    }

}
