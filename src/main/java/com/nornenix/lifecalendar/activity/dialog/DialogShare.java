/*
 * Builds a bottom-anchored share sheet whose grid of icons, when tapped, sends the configured
 * title, text, media path and target URL to QQ, Qzone or WeChat through their SDKs, or hands save
 * and report taps back to a listener. The setters and setMode must be called before the dialog is
 * first shown, because onCreate runs init, which reads dialog_mode to choose the items and layout;
 * the share paths read the other fields at tap time. onCreate also starts a one-second Handler
 * poll that switches the grid between 4 and 6 columns as the window turns, and the dismiss
 * listener stops it. Taps are routed by each item's drawable id, so the icon chosen in init also
 * picks the share route.
 */
package com.nornenix.lifecalendar.activity.dialog;

import android.app.Activity;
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
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.ToastTools;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialog is its own grid click listener; onCreate registers it once the adapter is set.
 */
public class DialogShare extends Dialog implements AdapterView.OnItemClickListener
{
	/**
	 * Used as the QQ and Qzone target link, and as the WeChat webpage URL in
	 * shareImgToWeChatSessionBySDK.
	 */
	private String mTargetUrl;
	/**
	 * Media location; a prefix of "http" or "www" sends it down the remote-share branches,
	 * anything else counts as local.
	 */
	private String mPath;
	private String mTitle;
	private String mText;
	private String mType;
	private GridView mGridView;
	private LinearLayout mLayout;
	/**
	 * Built in init; its order fixes the positions onItemClick tests, such as 0 and 3 in mode 1.
	 */
	private List<ShareItem> mListData;
	private float mDensity;
	/**
	 * Carries orientationPoll; it is created when the dialog object is constructed.
	 */
	private Handler mHandler = new Handler();
	private Context mContext;
	/**
	 * Created lazily by toWeChatSession and then reused for every later WeChat send from this
	 * dialog.
	 */
	private IWXAPI iwxApi = null;
	/**
	 * When non-empty, remote Qzone shares send this whole list instead of the single mPath image.
	 */
	private ArrayList<String> mImageList;
	
	/**
	 * @see DialogShareClickListener
	 */
	private  DialogShareClickListener listener;
	
	public static interface DialogShareClickListener{
		/**
		 * @param position 取值0 时：保存到手机；当取值为1时：举报操作
		 */
		public void dialogShareOnclick(int position);
	}
	
	//当前模式 1：显示保存到手机、发送到QQ/微信与举报；其他值：显示分享列表
	private int dialog_mode;
	
	/**
	 * Read only by init and onItemClick, so it must be set before the first show; changing it
	 * later does not rebuild the item list.
	 */
	public void setMode(int mode) {
		this.dialog_mode = mode;
	}
	
	public void setmType(String mType) {
		this.mType = mType;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public void setmText(String mText) {
		this.mText = mText;
	}
	
	public void setPath(String mPath)
	{
		this.mPath = mPath;
	}

	public void setTargetUrl(String mUrl)
	{
		this.mTargetUrl = mUrl;
	}

	/**
	 * The context is kept as given; the QQ helpers cast it to Activity, so QQ shares need an
	 * Activity here or the cast throws ClassCastException.
	 */
	public DialogShare(Context context)
	{
		super(context, R.style.shareDialogTheme);
		this.mContext = context;
	}

	/**
	 * Builds mListData and the view tree only; onCreate sets the column count, adapter and click
	 * listener afterwards.
	 */
	void init(Context context)
	{
		DisplayMetrics dm = new DisplayMetrics();
		// Density converts dp to pixels: at density 2.0 the 10 dp margins below become 20 px.
		mDensity = context.getResources().getDisplayMetrics().density;
		mListData = new ArrayList<ShareItem>();
		// Mode 1 gets save, send-to-QQ, send-to-WeChat and report; any other mode gets the four
		// share targets plus a title row.
		if (dialog_mode != 1) {//分享
			mListData.add(new ShareItem("QQ", R.drawable.icon_share_qq_selector, "com.tencent.mobileqq.activity.JumpActivity", "com.tencent.mobileqq"));
			mListData.add(new ShareItem("QQ空间", R.drawable.icon_share_qzone_selector, "com.tencent.mobileqq.activity.JumpActivity", "com.tencent.mobileqq"));
			mListData.add(new ShareItem("微信好友", R.drawable.icon_share_wechat_selector, "com.tencent.mm.ui.tools.ShareImgUI", "com.tencent.mm"));
			mListData.add(new ShareItem("朋友圈", R.drawable.icon_share_wechat_zone_selector, "com.tencent.mm.ui.tools.ShareToTimeLineUI", "com.tencent.mm"));
		}else{
			mListData.add(new ShareItem("保存到手机", R.drawable.icon_share_save_phone_selector, "", "com.tencent.mobileqq"));//保存到手机
			mListData.add(new ShareItem("发送到QQ", R.drawable.icon_share_qq_selector, "com.tencent.mobileqq.activity.JumpActivity", "com.tencent.mobileqq"));//发送到QQ
			mListData.add(new ShareItem("发送到微信", R.drawable.icon_share_wechat_selector, "com.tencent.mm.ui.tools.ShareImgUI", "com.tencent.mm"));//发送到微信
			mListData.add(new ShareItem("举报", R.drawable.icon_share_report_selector, "", "com.tencent.mm"));//举报
		}
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(
		                          ViewGroup.LayoutParams.MATCH_PARENT, 
		                          ViewGroup.LayoutParams.WRAP_CONTENT);
		lay.leftMargin= (int)(10*mDensity);
		lay.rightMargin = (int)(10*mDensity);
		mLayout.setLayoutParams(lay);
		mLayout.setBackgroundColor(Color.parseColor("#f8f6f1"));

		if (dialog_mode != 1) {
			TextView titleTV = new TextView(getContext());
			LinearLayout.LayoutParams titleLP=new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			titleTV.setLayoutParams(titleLP);
			titleTV.setGravity(Gravity.CENTER_HORIZONTAL);
			// The 30 px padding is raw pixels, not scaled by mDensity like the margins.
			titleTV.setPadding(0, 30, 0, 30);
			titleTV.setTextSize(20);
			titleTV.setText(mContext.getResources().getString(R.string.day_activities_default_activities_title));
			titleTV.setTextColor(Color.parseColor("#333333"));
			mLayout.addView(titleTV);
		}

		
		mGridView = new GridView(context);
		ViewGroup.LayoutParams gridviewLay = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, 
		    ViewGroup.LayoutParams.WRAP_CONTENT);
		mGridView.setLayoutParams(gridviewLay);
		mGridView.setGravity(Gravity.CENTER);
		mGridView.setHorizontalSpacing((int)(10*mDensity));
		mGridView.setVerticalSpacing((int)(10*mDensity));
		// Columns are at least 90 dp wide, and leftover width is spread across them; the number of
		// columns is set later in onCreate.
		mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		mGridView.setColumnWidth((int)(90 * mDensity));
		mGridView.setHorizontalScrollBarEnabled(false);
		mGridView.setVerticalScrollBarEnabled(false);

		// Mode 1 has no title row, so the grid gets a 20 px top margin instead.
		if (dialog_mode == 1) {
			LinearLayout.LayoutParams mGridViewLay = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);
			mGridViewLay.topMargin=20;
			mLayout.addView(mGridView, mGridViewLay);
		}else{
			mLayout.addView(mGridView);
		}

		//分割View
		View splitView=new View(getContext());
		splitView.setBackgroundColor(Color.parseColor("#dedad3"));
		// A full-width divider 2 px tall, set 20 px below the grid.
		LinearLayout.LayoutParams splitLP=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				2);
		splitLP.topMargin=20;
		splitView.setLayoutParams(splitLP);
		mLayout.addView(splitView);

	    TextView cancleTV=new TextView(getContext());
		LinearLayout.LayoutParams cancleLP=new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		cancleTV.setLayoutParams(cancleLP);
		cancleTV.setGravity(Gravity.CENTER_HORIZONTAL);
		cancleTV.setPadding(0, 30, 0, 30);
		cancleTV.setTextSize(20);
		cancleTV.setText(mContext.getResources().getString(R.string.str_cancel));
		cancleTV.setTextColor(Color.parseColor("#6b6b69"));
		cancleTV.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Dismissing also fires the dismiss listener set in onCreate, which stops the
				// orientation poll.
				dismiss();
			}
		});
		mLayout.addView(cancleTV);
	}

	/**
	 * 检查手机上是否安装了指定的软件
	 * @param context
	 * @param packageName：应用包名
	 * @return
	 */
	public static boolean isAvilible(Context context, String packageName){
		// Scans every installed package and compares names ignoring case; it runs on each share
		// tap, and an empty list yields false.
		final PackageManager packageManager = context.getPackageManager();//获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
		for ( int i = 0; i < pinfo.size(); i++ ) {
			if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))//用于获取包名信息
				return true;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// init must run before setContentView, since mLayout is null until init creates it.
		super.onCreate(savedInstanceState);

		Context context = getContext();
		init(context);

		setContentView(mLayout);

		getWindow().setGravity(Gravity.BOTTOM);

		// Seeds mScreenOrientation so the poll reacts only to later changes; portrait gets 4
		// columns, landscape 6.
		if ( getScreenOrientation() == 0 ) {
			mScreenOrientation = 0;
			mGridView.setNumColumns(4);
		} else {
			mGridView.setNumColumns(6);
			mScreenOrientation = 1;
		}
		mGridView.setAdapter(new MyAdapter());
	    //去除默认的selector
		mGridView.setSelector(android.R.color.transparent);
		mGridView.setOnItemClickListener(this);
		
		// First orientation check runs one second after creation; the runnable then re-posts
		// itself.
		mHandler.postDelayed(orientationPoll, 1000);
		
		setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				// Without this the poll would keep re-posting itself every second after the dialog
				// is gone.
				mHandler.removeCallbacks(orientationPoll);
			}
		});
	}

	  /**
	   * Optional thumbnail for the WeChat message; when null, the message is sent with no
	   * thumbnail.
	   */
	  private Bitmap bitmapActivity = null ;
	  public void setBitmapActivity(Bitmap bitmap)
	  {
		this.bitmapActivity =bitmap;
	   }


	 private int mScreenOrientation;
	 //每秒检查一次屏幕方向，方向变化时调整列数
	 private Runnable orientationPoll = new Runnable() {
		// For example, turning a 1080x1920 screen to 1920x1080 makes orient 1, sets 6 columns and
		// redraws the grid; the re-post at the end runs on every pass, so only removeCallbacks
		// stops it.
		public void run()
		{
			int orient = getScreenOrientation();
			if ( orient != mScreenOrientation ) {
				if ( orient == 0 ) {
					mGridView.setNumColumns(4);
				} else {
					mGridView.setNumColumns(6);
				}
				mScreenOrientation = orient;
				((MyAdapter)mGridView.getAdapter()).notifyDataSetChanged();
			}
			mHandler.postDelayed(this, 1000);
		}
	 };

	@Override
	public void show()
	{
		super.show();
	}

	/**
	 * @return 0：竖屏（宽不大于高）；1：横屏
	 */
	public int getScreenOrientation()
	{
		// Measures the default display's width and height; a square display counts as portrait (0)
		// because the test is strictly greater-than.
		int w = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		int h = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		return w > h?1:0;
	}

	/**
	 * logo also serves as the routing key in shareImgMsg and shareAudioMsg, which compare it with
	 * drawable ids.
	 */
	private class ShareItem {
		String title;	//标题
		int logo;		//图标
		String activityName; //启动哪个Activity进行分享
		String packageName;	//应用程序的包名
		public ShareItem(String title, int logo, String activityName, String packageName)
		{
			this.title = title;
			this.logo = logo;
			this.activityName = activityName;
			this.packageName = packageName;
		}
	}

	/**
	 * 点击网格视图中的某一项时调用的回调方法。
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Looks up the item straight from mListData, since the adapter's getItem returns null.
		ShareItem share = mListData.get(position);
		//需要分享的媒体类型为图片
		if (mType != null) {
			// Mode 1's save and report handling applies only to images; for audio, every position
			// goes to shareAudioMsg.
			if (mType.equals("image/*")) {
				if(dialog_mode == 1){//收藏功能，增加了举报功能
					if (position == 0) {//保存到手机
						if(listener != null){
							listener.dialogShareOnclick(0);
						}
					}else if (position == 3) {//举报
						if(listener != null){
							listener.dialogShareOnclick(1);
						}
					}else{//发送到指定好友
						shareImgMsg(mContext, share, mTitle, mText, mPath, mTargetUrl);
					}
				}else {//分享功能
					shareImgMsg(mContext, share, mTitle, mText, mPath, mTargetUrl);
				}
			}
			//需要分享的媒体类型为音频
			else if (mType.equals("audio/*")) {
				shareAudioMsg(mContext, share, mTitle, mText, mPath, mTargetUrl);	
			}
			//需要分享的媒体类型为视频
			else if (mType.equals("video/*")) {
				ToastTools.showToast(mContext, "不支持分享视频");
			}
			//需要分享的媒体类型为其他类型时，按图片分享
			else {
				shareImgMsg(mContext, share, mTitle, mText, mPath, mTargetUrl);	
			}
		}else {
			shareImgMsg(mContext, share, mTitle, mText, mPath, mTargetUrl);
		}
		// Runs after every tap, whatever branch was taken and whether or not sharing started.
		dismiss();
	}
	
	/**
	 * 分享图片资源到相应的平台上
	 * @param context 当前Activity对应的上下文信息
	 * @param share 需要跳转的程序的包信息类
	 * @param msgTitle 分享信息的标题
	 * @param msgText 分享媒体信息的内容
	 * @param imgPath 需要分享的媒体资源的路径
	 * @param url
	 */
	private void shareImgMsg(Context context, ShareItem share, String msgTitle, String msgText, String imgPath, String url) {
		//判断是否安装了相应的应用程序
		if (share.packageName.isEmpty() || isAvilible(getContext(), share.packageName)) {
			// Normalizing null to "" keeps the startsWith checks from throwing; an empty path then
			// takes the local-image branch.
			if (imgPath == null) {
				imgPath = "";
			}
			//分享到QQ好友
			if (share.logo == R.drawable.icon_share_qq_selector) {
				// The "http" prefix also matches "https", and a bare "www" host is treated as
				// remote.
				if (imgPath.startsWith("http") || imgPath.startsWith("www")) {
					shareImgToQQFriendBySDK(context, imgPath, msgTitle, msgText, url);
				}else {
					shareLocalImgToQQFriendBySDK(context, imgPath);
				}
			}
			//分享到QQ空间
			else if (share.logo == R.drawable.icon_share_qzone_selector) {
				if (imgPath.startsWith("http") || imgPath.startsWith("www")) {
					if (mImageList != null && mImageList.size() > 0) {//分享相册
						shareImgListToQzoneBySDK(context, mImageList, msgTitle, msgText, url);
					}else {
						shareImgToQzoneBySDK(context, imgPath, msgTitle, msgText, url);
					}
				}else {
					ToastTools.showToast(context, "无法分享本地图片到QQ空间");
				}
			}
			//分享到微信好友
			else if (share.logo == R.drawable.icon_share_wechat_selector) {
				// The WeChat friend path ignores the method's parameters and sends the mTargetUrl,
				// mTitle and mText fields as a webpage message.
				shareImgToWeChatSessionBySDK(0);
			}
			//分享到微信朋友圈
			else if (share.logo == R.drawable.icon_share_wechat_zone_selector) {
				// Creates the API first so the version check below has an instance; the null-API
				// toast appears only if creation returned null.
				toWeChatSession();
				// Compares the WeChat API level the installed app reports against a fixed
				// threshold before sending to the timeline.
				if (iwxApi !=null && iwxApi.getWXAppSupportAPI()>=0x21020001 ) {//判断微信版本是否支持在朋友圈分享图片相关信息
					shareImgToWeChatSessionBySDK(1);
				}else if(mContext != null && iwxApi == null) {	
					ToastTools.showToast(mContext,mContext.getResources().getString(R.string.dialog_share_connections_exception));
				}else {
					ToastTools.showToast(context,context.getResources().getString(R.string.organizing_data_share_wechat));
				}
			}
		}else {
			// The message names the app from the item's title, such as QQ or 微信好友.
			Toast.makeText(getContext(), "请先安装"+share.title, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 分享音频资源到相应的平台上
	 * @param context 当前Activity对应的上下文信息
	 * @param share 需要跳转的程序的包信息类
	 * @param msgTitle 分享信息的标题
	 * @param msgText 分享媒体信息的内容
	 * @param audioUrl 需要分享的媒体资源的路径
	 * @param url
	 */
	private void shareAudioMsg(Context context, ShareItem share, String msgTitle, String msgText, String audioUrl, String url) {
		// Same install check as shareImgMsg; for audio only QQ friends can receive anything.
		if (share.packageName.isEmpty() || isAvilible(getContext(), share.packageName)) {
			if (audioUrl == null) {
				audioUrl = "";
			}
			//分享QQ好友
			if (share.logo == R.drawable.icon_share_qq_selector) {
				// Only remote audio can be shared; a local path only shows a toast.
				if (audioUrl.startsWith("http") || audioUrl.startsWith("www")) {
					shareAudioToQQFriendBySDK(context, audioUrl, msgTitle, msgText, url);
				}else {
					ToastTools.showToast(context, "无法分享本地音频");
				}
			}
			//分享QQ空间
			else if (share.logo == R.drawable.icon_share_qzone_selector) {
				ToastTools.showToast(context, "QQ空间不支持分享音频");
			}else {
				ToastTools.showToast(context, "暂时无法分享");
			}
		}else {
			Toast.makeText(getContext(), "请先安装"+share.title, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Items come straight from mListData by position; getItem and getItemId are not used by the
	 * click path.
	 */
	private final class MyAdapter extends BaseAdapter {
		public MyAdapter() {}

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
		//ImageView,LinearLayout,TextView
		private View getItemView() {
			LinearLayout item = new LinearLayout(getContext());
			item.setOrientation(LinearLayout.VERTICAL);
			int padding = (int)(10 * mDensity);
			item.setPadding(padding, padding, padding, padding);
			item.setGravity(Gravity.CENTER);

			ImageView iv = new ImageView(getContext());
			item.addView(iv);
			iv.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
			// The ids 0x100 and 0x200 let getView find the icon and label inside a recycled item;
			// they only need to be unique within one item.
			iv.setId(0x100);
			
			TextView tv = new TextView(getContext());
			item.addView(tv);
			LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
			lay.topMargin = (int)(5 * mDensity);
			tv.setLayoutParams(lay);
			tv.setTextColor(Color.parseColor("#333333"));
			tv.setTextSize(14);
			tv.setId(0x200);
			return item;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a new item only when the grid has none to recycle; a recycled one just gets a
			// new icon and title.
			if ( convertView == null ) {
				convertView = getItemView();
			}
			ImageView iv = (ImageView)convertView.findViewById(0x100);
			TextView tv = (TextView)convertView.findViewById(0x200);
			ShareItem item = mListData.get(position);
			iv.setImageResource(item.logo);
			tv.setText(item.title);
			return convertView;
		}
	}
	
	/**
	 * 分享本地图片给QQ好友
	 * @param context 当前Activity对应的上下文信息
	 * @param imgPath 需要分享的本地图片的路径
	 */
	public static void shareLocalImgToQQFriendBySDK(Context context, String imgPath) {
		// An empty path is replaced with a fixed remote image address so the request always
		// carries an image value.
		if (StringUtil.isEmpty(imgPath)) {
			imgPath = "http://media-cdn.tripadvisor.com/media/photo-s/01/3e/05/40/the-sandbar-that-links.jpg";
		}
		String appId = "YOUR_QQ_APP_ID";
		// A new Tencent instance is built on each call from the application context, so it holds
		// no reference to the dialog's Activity.
		Tencent mTencent = Tencent.createInstance(appId, context.getApplicationContext());
		final Bundle bundle = new Bundle();
		bundle.putInt("req_type", 5);
		bundle.putString("imageLocalUrl", imgPath);//本地
		bundle.putString("appName", "人生日历");
		// The cast requires the passed context to be an Activity.
		mTencent.shareToQQ((Activity) context, bundle, null);
	}

	/**
	 * Empty title and description both fall back to "分享", and an empty image URL gets the same
	 * fixed image as the local path.
	 */
	public static void shareImgToQQFriendBySDK(Context context, String imgUrl, String title, String desc, String url) {
		if (StringUtil.isEmpty(title)) {
			title = "分享";
		}
		if (StringUtil.isEmpty(desc)) {
			desc = "分享";
		}
		if (StringUtil.isEmpty(imgUrl)) {
			imgUrl = "http://media-cdn.tripadvisor.com/media/photo-s/01/3e/05/40/the-sandbar-that-links.jpg";
		}
		if (StringUtil.isEmpty(url)) {
			url = "http://calendar.example";
		}
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url="http://"+url;
		}

		String appId = "YOUR_QQ_APP_ID";
		Tencent mTencent = Tencent.createInstance(appId, context.getApplicationContext());
		final Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("imageUrl", imgUrl);
		bundle.putString("targetUrl", url);
		bundle.putString("summary", desc);
		bundle.putString("appName", "人生日历");
		mTencent.shareToQQ((Activity) context, bundle, null);
	}

	/**
	 * The single image is wrapped in a one-element list because the Qzone request takes an
	 * ArrayList under "imageUrl".
	 */
	public static void shareImgToQzoneBySDK(Context context, String imgUrl, String title, String desc, String url) {
		if (StringUtil.isEmpty(title)) {
			title = "分享";
		}
		if (StringUtil.isEmpty(desc)) {
			desc = "分享";
		}
		if (StringUtil.isEmpty(imgUrl)) {
			imgUrl = "http://media-cdn.tripadvisor.com/media/photo-s/01/3e/05/40/the-sandbar-that-links.jpg";
		}
		if (StringUtil.isEmpty(url)) {
			url = "http://calendar.example";
		}
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url="http://"+url;
		}
		String appId = "YOUR_QQ_APP_ID";
		Tencent mTencent = Tencent.createInstance(appId, context.getApplicationContext());
		Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		ArrayList<String> imgList = new ArrayList<String>();
		imgList.add(imgUrl);
		bundle.putString("title", title);
		bundle.putStringArrayList("imageUrl", imgList);
		bundle.putString("targetUrl", url);
		bundle.putString("summary", desc);
		bundle.putString("appName", "人生日历");
		bundle.putInt("cflag", 1);
		mTencent.shareToQzone((Activity) context, bundle, null);
	}

	public static void shareImgListToQzoneBySDK(Context context, ArrayList<String> imgList, String title, String desc, String url) {
		// A null list returns without sharing or any message; an empty list is passed on as it is.
		if (imgList == null) {
			return;
		}
		if (StringUtil.isEmpty(title)) {
			title = "分享";
		}
		if (StringUtil.isEmpty(desc)) {
			desc = "分享";
		}
		if (StringUtil.isEmpty(url)) {
			url = "http://calendar.example";
		}
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url="http://"+url;
		}
		String appId = "YOUR_QQ_APP_ID";
		Tencent mTencent = Tencent.createInstance(appId, context.getApplicationContext());
		Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		bundle.putString("title", title);
		bundle.putStringArrayList("imageUrl", imgList);
		bundle.putString("targetUrl", url);
		bundle.putString("summary", desc);
		bundle.putString("appName", "人生日历");
		bundle.putInt("cflag", 1);
		mTencent.shareToQzone((Activity) context, bundle, null);	
	}

	/**
	 * Title and description get defaults, but an empty audio URL stops the share with no message.
	 */
	public static void shareAudioToQQFriendBySDK(Context context, String audioUrl, String title, String desc, String url) {
		if (StringUtil.isEmpty(title)) {
			title = "分享";
		}
		if (StringUtil.isEmpty(desc)) {
			desc = "分享";
		}
		if (StringUtil.isEmpty(audioUrl)) {
			return;
		}
		if (StringUtil.isEmpty(url)) {
			url = "http://calendar.example";
		}
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url="http://"+url;
		}

		String appId = "YOUR_QQ_APP_ID";
		Tencent mTencent = Tencent.createInstance(appId, context.getApplicationContext());
		final Bundle bundle = new Bundle();
		bundle.putInt("req_type", 2);
		bundle.putString("audio_url", audioUrl);
		bundle.putString("title", title);
		bundle.putString("targetUrl", audioUrl);
		bundle.putString("summary", desc);
		bundle.putString("appName", "人生日历");
		mTencent.shareToQQ((Activity) context, bundle, null);
	}

	/**
	 * 创建IWXAPI的实例用于分享到微信
	 */
	public void toWeChatSession()
	{
		// The API is created and registered only once, on the first call; later calls reuse it.
		if (iwxApi ==null) {
			iwxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
			iwxApi.registerApp("YOUR_WECHAT_APP_ID");
		}
	}
	
	/**
	 * 创建WXWebpageObject实例，以便于WXMediaMessage创建相应的实例并发送到微信
	 * @param mdeType 0:分享到微信好友，1：分享到微信朋友圈
	 */
	public void shareImgToWeChatSessionBySDK(int mdeType)
	{
		toWeChatSession();
		// With no mContext nothing is sent and no toast is shown.
		if(mContext != null && iwxApi != null)
		{
			WXWebpageObject webpage = new WXWebpageObject();  
		    webpage.webpageUrl = mTargetUrl;  
		    WXMediaMessage mmsg = new WXMediaMessage(webpage);  
		    mmsg.title = mTitle;  
		    mmsg.description = mText;   
		    if( bitmapActivity != null )
			{
		    	 mmsg.setThumbImage(bitmapActivity);   
			}
	        
		    SendMessageToWX.Req req = new SendMessageToWX.Req();  
		    // The current time in milliseconds tags each request, so two sends in the same
		    // millisecond share a tag.
		    req.transaction = String.valueOf(System.currentTimeMillis());  
		    req.message = mmsg;  
		    // 0 selects a chat with a friend; any other value selects the timeline.
		    req.scene = (mdeType == 0)?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
		    iwxApi.sendReq(req);
		}
		else if(mContext != null && iwxApi == null)
		{
			ToastTools.showToast(mContext, mContext.getResources().getString(R.string.dialog_share_connections_exception));
		}
	}
}
