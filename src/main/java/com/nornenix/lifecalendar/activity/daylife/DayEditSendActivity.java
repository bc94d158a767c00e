/*
 * Builds a screen for composing a day-life post: a description, at least one photo and the current
 * location. onCreate reads location and preselected image paths from the intent, fills the photo
 * grid adapter (which keeps a trailing plus item with mid 1 that opens the album/camera dialog)
 * and starts GaoDeGps, whose callback fills the location fields. Tapping send checks network, text
 * length and photo count, then starts DayEditCheckContentThread with mHandler. In mHandler, an
 * empty result leads to releasePhoto, which builds the JSON payload and schedules message 24 to
 * hand it to UploadPublishingPictures and finish. The isRelease flag is shared across these steps
 * to block repeated sends.
 */
package com.nornenix.lifecalendar.activity.daylife;

import com.nornenix.lifecalendar.activity.weather.share.DayWholeSituation;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.PoiItem;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.photos.PhotoAlbumActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.adapter.PhotoReleaseAdapter;
import com.nornenix.lifecalendar.common.NoScrollGridView;
import com.nornenix.lifecalendar.manager.DayCameraManger;
import com.nornenix.lifecalendar.model.daylife.DayMedia;
import com.nornenix.lifecalendar.util.FileUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DayEditSendActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener, GaoDeGps.GaoDeGpsCb {
	private LinearLayout rl_location_more;// 更多位置
	private TextView tv_post_addr_text;// 关于位置信息的说明
	private LayoutInflater mlayoutInflater;
	private EditText mDesc;// 内容
	private LinearLayout lin_back;// 返回按钮
	/**
	 * Read from a resource in onCreate and compared in onTextChanged against the end of each edit.
	 */
	private int mPostStrLength;// 输入字符串的最大长度
	private String mLocationCountry = "";// 定位国家
	private String mLocationProvince = "";// 定位省份
	private String mLocationCity = "";// 定位城市
	private String mLocationDistrict = "";// 定位的县/区
	private String mLocationDescription = "";// 定位的描述信息
	private boolean mIsLocation = false;// 是否成功获取了位置信息
	private LinearLayout mLlSendPost;
	private Context mContext;
	/**
	 * Sent to the album screen so it can show the current selection; replaced by the album result
	 * and appended to by the camera result.
	 */
	private ArrayList<String> selectImage = new ArrayList<String>();//选择的图片路径
	/**
	 * Taken from the adapter at send time; releasePhoto works on this same list object through
	 * paramList.
	 */
	private ArrayList<DayMedia> daymediaList = new ArrayList<DayMedia>();
	private PhotoReleaseAdapter photoReleaseAdapter;
	private NoScrollGridView noScrollGridView;
	private String activityID = "";
	private String specialID = "";
	/**
	 * Singleton that performs the upload in handler case 24, after this screen has finished.
	 */
	private UploadPublishingPictures mUpp;
	/**
	 * dataObj and paramList are built in releasePhoto and only consumed by handler case 24.
	 */
	private JSONObject  dataObj;//内容参数对象
	private ArrayList<DayMedia> paramList;//参数列表
	
	/**
	 * Shared by the back-confirm dialog and the photo-source dialog; each show call builds a new
	 * one, and onClick cancels whichever was built last.
	 */
	private AlertDialog mAlertDialog;
	private double mLongitude;
	private double mLatitude;
	private GaoDeGps mGaoDeGps;

	/**
	 * Cleared on the first send tap; every early return, failure message and caught exception sets
	 * it back to true, while a passed check keeps it false until the screen finishes.
	 */
	private boolean isRelease = true;//防止按钮多次点击
	/**
	 * Taken from the "pageSourceIntent" extra (default 0) and passed to setShowItemID before the
	 * upload.
	 */
	private int pageSource = 0;
	private RelativeLayout title_layout = null;
	/*
	 * GridView的item的点击事件
	 */
	private AdapterView.OnItemClickListener gridViewOnItemClick = 
			new AdapterView.OnItemClickListener() {

		// Only the plus item (mid == 1) reacts; taps on photo tiles do nothing.
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			ArrayList<DayMedia> daymediaListArr = photoReleaseAdapter.getMedias();  
	        if (daymediaListArr.get(position).getMid()==1) {    
				showPhotoDialog(); 
	        } 
		}
		
	};
	
	/**
	 * Created with no looper argument during activity construction, so these cases run on the main
	 * thread and may touch views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 52:
 			    // The object is a URI string; its path is added as a new photo.
 			    Uri photoUri = Uri.parse((String)msg.obj);
                 if (photoUri != null) {
                     String picPath = photoUri.getPath();
                     updatePhotoReleaseAdapter(picPath);
                 }             
				break;
			case 300:
				// A null or empty string means nothing was flagged; otherwise the flagged phrase
				// is shown in quotes for 5000 ms and sending is allowed again.
				String Introduction = (String) msg.obj;
				if(Introduction == null || "".equals(Introduction)){					
					//如果验证成功
					releasePhoto();					
				}else{//检测到需要提示的文字
					//如果验证不成功
					ToastUtil.showToast(mContext, getResources().getString(R.string.daylife_release_content_check)+"“"+Introduction+"”", 5000);
					isRelease = true;
					LogUtil.writeLogToFile(LogUtil.getStackTraceMsg() + "  "+ R.string.daylife_release_content_check,false);					
				}				
				break;
			// The check could not complete, so sending is re-enabled.
			case 400:					
				//如果不成功
				ToastUtil.showToast(mContext, getResources().getString(R.string.str_network_error), 2000);
				isRelease = true;
				break;
			case 19:
				ToastUtil.showToast(mContext, "发送成功", 1000);				
				break;
			case 20:
				ToastUtil.showToast(mContext, "发送失败", 1000);				
				break;
			// Arrives 500 ms after releasePhoto; the upload is started on the singleton and the
			// screen is closed right away.
			case 24:
				mUpp.setShowItemID(pageSource);
				mUpp.PostImage(paramList, dataObj);
				finish();
				break;

			}
			super.handleMessage(msg);
		};
	};
	
	/**
	 * Order matters: the layout must be set before findViewById, the views must exist before
	 * getintent attaches the adapter to the grid, and initialView runs after getintent so the
	 * label shows the location passed in.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;		
		mUpp = UploadPublishingPictures.getInstance(mContext);
		DayWholeSituation whole = DayWholeSituation.getInstance();
		whole.initUserName(mContext);
		
		setContentView(R.layout.layout_daylife_post);
		
		mPostStrLength = getResources().getInteger(R.integer.post_str_length);
		mlayoutInflater = LayoutInflater.from(this);
		
		title_layout = (RelativeLayout)findViewById(R.id.title_layout);
		title_layout.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
		
		// Missing extras become "" so the payload never carries null for these keys.
		activityID = getIntent().getStringExtra("activity")==null?"":getIntent().getStringExtra("activity");
		specialID = getIntent().getStringExtra("special")==null?"":getIntent().getStringExtra("special");
		pageSource = getIntent().getIntExtra("pageSourceIntent", 0);
		findViewById();
		
		getintent();

		initialView();
		initialListener();
		mGaoDeGps = new GaoDeGps(this, this);
		mGaoDeGps.Gps();
		
	}		
	
	/**
	 * 初始化视图view
	 */
	private void initialView(){		
		tv_post_addr_text.setText(mLocationCity + mLocationDistrict);	
		
	}
	
	/**
	 * 初始化view的监听器
	 */
	private void initialListener(){
		rl_location_more.setOnClickListener(this);
		lin_back.setOnClickListener(this);
		mDesc.addTextChangedListener(this);
        noScrollGridView.setOnItemClickListener(gridViewOnItemClick);
        mLlSendPost.setOnClickListener(this);
	}
	
	/**
	 * Location extras are read only when locationStatus is true; otherwise the string fields keep
	 * their "" defaults and the coordinates stay 0. Each preselected path becomes a DayMedia with
	 * restype 1 and, when computable, its MD5 hash; the plus item is appended last, so two paths
	 * give a grid of three items.
	 */
	private void getintent() {
		// 取出传递过来的值
		Intent mIntent = this.getIntent();
		Bundle data = mIntent.getExtras();
		if (data != null) {
			mIsLocation = data.getBoolean("locationStatus");// 定位状态 成功/失败
			if (mIsLocation) {
				mLongitude = data.getDouble("longitude");// 定位经度
				mLatitude = data.getDouble("latitude");// 定位纬度
				mLocationCountry = data.getString("locationCountry");// 定位国家
				mLocationProvince = data.getString("locationProvince");// 定位省份
				mLocationCity = data.getString("locationCity");// 定位城市
				mLocationDistrict = data.getString("district");// 定位县/区
			}
		}
		
		//init view
		photoReleaseAdapter = new PhotoReleaseAdapter(mContext, this);
		noScrollGridView.setAdapter(photoReleaseAdapter);
		selectImage = mIntent.getStringArrayListExtra("selectImage");
		if (selectImage == null) {
			selectImage = new ArrayList<String>();
		}
		if (null!=selectImage&&selectImage.size()>0) {
			for (int i = 0;i<selectImage.size();i++) {
				String imgPath = selectImage.get(i);				
				DayMedia dayMedia = new DayMedia();
				dayMedia.setRestype(1);
				dayMedia.setLocalPath(imgPath);
				String fileMD5 = FileUtil.getFileMd5(imgPath);
				if (!StringUtil.isNullOrEmpty(fileMD5)) {
					dayMedia.setReshash(fileMD5);	
				}
				photoReleaseAdapter.setMediaItem(dayMedia);
			}	
		}
		photoReleaseAdapter.addPlusItem();
		photoReleaseAdapter.notifyDataSetChanged();			
	}

	/**
	 * 与界面控件建立关系
	 */
	private void findViewById() {
		lin_back = (LinearLayout) findViewById(R.id.lin_daylife_post_back);// 返回按钮
		tv_post_addr_text = (TextView) findViewById(R.id.tv_daylife_post_location);// 关于位置信息的说明
		rl_location_more = (LinearLayout) findViewById(R.id.rl_daylife_post_location_more);// 更多位置
		noScrollGridView = (NoScrollGridView)findViewById(R.id.photo_release_gv);
		mDesc = (EditText) findViewById(R.id.media_release_desc);
		mLlSendPost = (LinearLayout) findViewById(R.id.ll_daylife_post_send);
	}
		
	@Override
	protected void onPause() {
		super.onPause();
		// Location updates stop whenever the screen leaves the foreground.
		mGaoDeGps.stopLocation();//取消定位
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_SCROLL) {
			delFile();
		}
		return super.onTouchEvent(event);
	}
	
	public boolean onKeyDown(int keyCode,KeyEvent event) {
		//监听到返回键被按下
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			delFile();
		}
		return super.onKeyDown(keyCode, event);		
	}
	
	private void delFile(){
	}
	
	/**
	 * Page buttons and the buttons of both dialogs all route here; the dialog cases rely on
	 * mAlertDialog having been built by showDialog or showPhotoDialog.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.day_edit_no_send:
			mAlertDialog.cancel();
			isRelease = true;
			
			finish();
			break;
		case R.id.day_edit_cancel:
			mAlertDialog.cancel();
			break;		
		case R.id.day_from_album_tv:
			// The result returns with request code 1001 and is handled in onActivityResult.
			Intent intent = new Intent(mContext,PhotoAlbumActivity.class);
			if (selectImage.size()>0) {
				intent.putStringArrayListExtra("selectImage", selectImage);	
			}			
			startActivityForResult(intent, 1001);
			mAlertDialog.cancel();
			break;
		case R.id.day_take_picture_tv:
			// Request code 4 is matched in onActivityResult to pick up the photo taken.
			TUtil.openCrameraActivity(this, 4);
			mAlertDialog.cancel();
			break;
		case R.id.day_cancel_tv:
			if (mAlertDialog != null) {
				mAlertDialog.cancel();
			}			
			break;
		case R.id.lin_daylife_post_back:// 点击了返回图标
			showDialog();
			break;
		case R.id.ll_daylife_post_send:// 点击了发布按钮
			// Checks run in order: the repeat guard, network, trimmed length of at least 3 (for
			// example "ab " trims to "ab" and is rejected), then the photo count.
			try {
				
				if (isRelease) {
					isRelease = false;
					if (isNetworkAvailable(mContext)) {
						//判断网络 如果有网络 继续进行下去 如果没有网络 则提示
						DayWholeSituation mDayWholeSituation = DayWholeSituation.getInstance();
						mDayWholeSituation.getUid();
						String mDescStr = mDesc.getText().toString().trim();
						if(mDescStr.length() < 3){
							isRelease = true;
							
							ToastUtil.showToast(mContext, getResources().getString(R.string.daylife_release_content_not_null), Toast.LENGTH_SHORT);
							return;
						}
						daymediaList = photoReleaseAdapter.getMedias();
						
						//有照片的情况 
						if (daymediaList.size()>1) {
							// The text check runs off the main thread and reports back through
							// mHandler.
							DayEditCheckContentThread dayPostCheckContentThread = new DayEditCheckContentThread(mDescStr,mHandler);
							dayPostCheckContentThread.start();		
						}else{
							 ToastUtil.showToast(mContext, "亲，请选择一张图片发布!", Toast.LENGTH_SHORT);
                             isRelease = true;
                             return;
						}										
							
					} else {
						delFile();
						ToastUtil.showToast(mContext, "没有网络", Toast.LENGTH_SHORT);
						isRelease = true;
					}
				}else{
					ToastUtil.showToast(mContext, "正在发布", Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				// Any exception during send re-enables the button.
				isRelease = true;
				e.printStackTrace();
				LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
			}
			break;
		case R.id.rl_daylife_post_location_more:// 点击了更多位置信息
			//更多位置信息  
			Intent daylifeLocationBoundIntent = new Intent(mContext,DaylifeLocationBoundActivity.class);
			daylifeLocationBoundIntent.putExtra("locationCountry", mLocationCountry);
			daylifeLocationBoundIntent.putExtra("locationProvince", mLocationProvince);
			daylifeLocationBoundIntent.putExtra("locationCity", mLocationCity);
			daylifeLocationBoundIntent.putExtra("longitude", mLongitude);
			daylifeLocationBoundIntent.putExtra("latitude", mLatitude);
			daylifeLocationBoundIntent.putExtra("district", mLocationDistrict);
			daylifeLocationBoundIntent.putExtra("locationStatus", mIsLocation);
			startActivityForResult(daylifeLocationBoundIntent, 1);		
			break;
		default:
			break;
		}

	}
	
	/**
	 * 展示 不发送/取消 dialog
	 */		
	private void showDialog() {
		mAlertDialog = null;
		if (mAlertDialog == null) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					new ContextThemeWrapper(mContext,
							R.style.theme_transparent_dialog));
			mAlertDialog = alertDialogBuilder.create();
			View view = mlayoutInflater.inflate(R.layout.day_edit_popup, null);
			mAlertDialog.setView(view, 0, 0, 0, 0);
			mAlertDialog.getWindow().setGravity(Gravity.BOTTOM);
			TextView discardItem = (TextView) view.findViewById(R.id.day_edit_no_send);
			TextView cancelItem = (TextView) view
					.findViewById(R.id.day_edit_cancel);
			discardItem.setOnClickListener(this);
			cancelItem.setOnClickListener(this);
		}
		mAlertDialog.show();		
	}
	
	
	/**
	 *地理位置定位 更多信息回调监听 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The district is replaced by the POI's area name; the label shows the POI snippet, or
		// city plus district when the snippet is empty (city "A", district "B" gives "AB").
		if (requestCode == 1 && resultCode == 2) {
			if (intent != null) {
				Bundle b = intent.getExtras();
				if (b != null) {
					PoiItem mPoiItemInfo = b.getParcelable("poiitem");// 获取选择的poiitem
					mLocationDistrict = mPoiItemInfo.getAdName();// 县\区
					mLocationDescription = mPoiItemInfo.getSnippet();// 具体描述信息
					if (StringUtil.isNullOrEmpty(mLocationDescription)) {
						mLocationDescription = mLocationCity
								+ mLocationDistrict;
					}
					tv_post_addr_text.setText(mLocationDescription);
				}
			}
		}
		// The album result replaces all photos, but only when it holds at least one path; an empty
		// selection keeps the current photos.
		if (requestCode == 1001 && resultCode == 1002) {
			//对选中的图片放到适配器中进行处理			
			selectImage = intent.getStringArrayListExtra("selectImage");
			if (selectImage.size()>0) {
				photoReleaseAdapter.clearData();
				for (int i = 0;i<selectImage.size();i++) {
					String imgPath = selectImage.get(i);
					updatePhotoReleaseAdapter(imgPath);	
				}				
			}		 
		}	
		if (requestCode == 4 && resultCode == RESULT_OK) {
			// The captured picture is compressed with a limit of 1280 before being added to both
			// selectImage and the grid.
			String filePath = DayCameraManger.GetPicAndStartEditPic(mContext, intent);
			filePath = ImageLoader.compressPicAndSaveFile(filePath, 1280);//压缩
 			selectImage.add(filePath);
            updatePhotoReleaseAdapter(filePath);
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	/*
	 * 更新releaseAdapter
	 */
	private void updatePhotoReleaseAdapter(String filePath){
		if (null != filePath) {
            DayMedia dayMedia = new DayMedia();			
            dayMedia.setLocalPath(filePath);
            dayMedia.setRestype(1);//默认照片格式
            String fileMD5 = FileUtil.getFileMd5(filePath);
            if (!StringUtil.isNullOrEmpty(fileMD5)) {
            	dayMedia.setReshash(fileMD5);	
			}
            photoReleaseAdapter.setMediaItem(dayMedia);
		}
		photoReleaseAdapter.removePlusItem();
		photoReleaseAdapter.addPlusItem();
		photoReleaseAdapter.notifyDataSetChanged();		
	}
	
	/**
	 * EditText限定只能输入一定数量的字符，超过之后进行提示
	 */
	public void afterTextChanged(Editable text) {
		
	}

	public void beforeTextChanged(CharSequence text, int start, int count,
			int after) {
		
		
	}

	/**
	 * A leading newline clears the whole field. The limit check uses start + count, the end of the
	 * changed range: with a limit of 140, typing one character at index 139 gives 140 and shows
	 * the warning. Nothing is truncated; it only warns.
	 */
	public void onTextChanged(CharSequence text, int start, int before,
			int count) {

		if (text.length() > 0 && text.charAt(0) == '\n') {
			ToastUtil.showToast(mContext, "提示:首个字符不能为换行符", Toast.LENGTH_SHORT);
			mDesc.setText("");
		}
		if (start + count >= mPostStrLength) {
			ToastUtil.showToast(mContext, "提示：只能输入140字", Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * 判断网络连接是否正常
	 * 
	 * @param activity
	 * @return 网络状态（true/false）
	 */
	public boolean isNetworkAvailable(Context context) {
		// 连接管理器
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		// 判读网络是否正常
		if ((connectivityManager == null)) {
			return false;
		}
		// 获取所有网络连接的信息
		NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
		// 通过循环将网络信息逐个取出来
		if (networkInfo != null && networkInfo.length > 0) {
			for (int i = 0; i < networkInfo.length; i++) {
				// 判断当前网络状态是否为连接状态
				if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 定位结果回调
	 */
	@Override
	public void onLoactionChanged(AMapLocation mapLocation) {
		if (mapLocation != null && mapLocation.getErrorCode() == 0) {
			mLongitude = mapLocation.getLongitude();//获取经度
			mLatitude = mapLocation.getLatitude();//获取纬度
			mLocationCountry = mapLocation.getCountry();//国家信息
			mLocationProvince = mapLocation.getProvince();//省信息
			mLocationCity = mapLocation.getCity();//城市信息
			mLocationDistrict = mapLocation.getDistrict();//城区信息
			
			mIsLocation = true;
			// 城市信息为空时，通过经纬度反查城市信息
			if (StringUtil.isNullOrEmpty(mLocationCity)
					|| mLocationCity.equals("null")) { 
				// Geocoder performs a blocking lookup; this callback calls it directly.
				Geocoder gc = new Geocoder(mContext);
			    List<Address> addrsList = null;
			    try {
			    	addrsList = gc.getFromLocation(mLatitude, mLongitude, 1);//根据经纬度反向地理编码，获得城市信息对象
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(mContext, "  无法定位，定位失败  ", Toast.LENGTH_SHORT);
					LogUtil.writeLogToFile(LogUtil.getStackTraceMsg() + "  无法定位，定位失败  ",false);
				}
				if (null != addrsList && addrsList.size() > 0) {
					mLocationCity = addrsList.get(0).getLocality();
				}
			}
			tv_post_addr_text.setText(mLocationCity + mLocationDistrict);
		} else {
			// A null result or a non-zero error code keeps whatever location was already set.
			ToastUtil.showToast(mContext, "  定位超时，定位失败  ", Toast.LENGTH_SHORT);
			LogUtil.writeLogToFile(LogUtil.getStackTraceMsg() + "  定位超时，定位失败  ",false);
		}		
	}
	
	/**
	 * 发送发布内容信息到 发布照片页面
	 * 去掉一个空的照片对象，发送上传服务器
	 */
	public void releasePhoto(){
		// paramList is the same list object as daymediaList, so removing plus entries also changes
		// the list taken from the adapter.
		try {
			paramList = daymediaList;
			for (int i=0;i<paramList.size();i++) {
				if (paramList.get(i).getMid() == 1) {
					paramList.remove(paramList.get(i));
				}
			}
			String describeStr = mDesc.getText().toString().trim();//发布的内容信息
			// Fields that were never located go out as "" strings and 0 coordinates.
			dataObj = new JSONObject();
			dataObj.put("describe",describeStr);
			dataObj.put("activity",activityID);
			dataObj.put("country",mLocationCountry);
			dataObj.put("province",mLocationProvince);
			dataObj.put("city",mLocationCity);
			dataObj.put("areaname",mLocationDistrict);
			dataObj.put("longitude", mLongitude);
			dataObj.put("latitude", mLatitude);
			dataObj.put("special",specialID);

			// A broadcast with this action goes out before the delayed upload message is posted.
			sendBroadcast(new Intent("android.intent.action.day"));
			mHandler.sendEmptyMessageDelayed(24, 500);
			LogUtil.e("xs", "发送日子信息到  发布页面去。");
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
			isRelease = true;
		}
	}

	/**
	 * Builds the bottom dialog with album, camera and cancel items, all routed to onClick.
	 */
	private void showPhotoDialog(){
		mAlertDialog = null;
		if (mAlertDialog == null) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					new ContextThemeWrapper(mContext,
							R.style.theme_transparent_dialog));
			mAlertDialog = alertDialogBuilder.create();
			View view = mlayoutInflater.inflate(R.layout.day_popup, null);
			mAlertDialog.setView(view, 0, 0, 0, 0);
			mAlertDialog.getWindow().setGravity(Gravity.BOTTOM);
			TextView albumItem = (TextView) view.findViewById(R.id.day_from_album_tv);
			TextView cameraItem = (TextView) view
					.findViewById(R.id.day_take_picture_tv);
			TextView cancelItem = (TextView) view.findViewById(R.id.day_cancel_tv);
			albumItem.setOnClickListener(this);
			cameraItem.setOnClickListener(this);
			cancelItem.setOnClickListener(this);
		}
		mAlertDialog.show();
		
	}
	
	/**
	 * Returns the live list held by this activity.
	 */
	public ArrayList<String> getSelectImage(){
		return this.selectImage;
	}
}
