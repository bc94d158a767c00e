/*
 * Runs the screen where a user writes a short description, attaches photos and a location, and
 * hands the result off for publishing. onCreate binds views, reads the launching intent's location
 * and preselected images, then starts GaoDeGps, whose onLoactionChanged callback fills the
 * location fields and the address label. Photos come in from the album picker, the camera or the
 * intent, and all pass through PhotoReleaseAdapter, which also holds a trailing "add photo" item.
 * Tapping send checks the network, text length and photo count, then runs
 * DayEditCheckContentThread, whose reply through mHandler either blocks the post or calls
 * releasePhoto. releasePhoto passes the media and a JSON object to the static releaseDay listener
 * and then closes the screen.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import android.app.Activity;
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
import com.nornenix.lifecalendar.activity.ablum.PhotoAlbumActivity;
import com.nornenix.lifecalendar.activity.daylife.DaylifeLocationBoundActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.adapter.PhotoReleaseAdapter;
import com.nornenix.lifecalendar.custom.NoScrollGridView;
import com.nornenix.lifecalendar.daylife.model.DayMedia;
import com.nornenix.lifecalendar.log.LogUtil;
import com.nornenix.lifecalendar.util.FileUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DayEditSendActivity extends Activity implements TextWatcher, View.OnClickListener,GaoDeGps.GaoDeGpsCb{
	/**
	 * Opens the discard-or-keep dialog; this does not close the screen directly.
	 */
	private LinearLayout lin_back;//返回按钮
	private EditText et_post_record;//动态内容

	private RelativeLayout rl_location_more;//定位的点击事件
	private TextView tv_post;
	private TextView tv_post_addr_text;
	private LinearLayout mLlSendPost;
	private NoScrollGridView noScrollGridView;
	/**
	 * Owns the media list shown in the grid, including the add item; releasePhoto later reads it
	 * back through getMedias.
	 */
	private PhotoReleaseAdapter photoReleaseAdapter;

	private LayoutInflater mlayoutInflater;
	private TextView tv_title;
	/**
	 * Started at the end of onCreate and stopped in onPause; its results arrive in
	 * onLoactionChanged.
	 */
	private GaoDeGps mGaoDeGps;

	private Context mContext;

	/**
	 * Location fields start empty and are filled from the launching intent, the GPS callback or
	 * the location picker; releasePhoto sends whichever values were written last.
	 */
	private String mLocationCountry = "";
	private String mLocationProvince = "";
	private String mLocationCity = "";
	private String mLocationDistrict = "";
	private String mLocationDescription="";
	private double mLongitude;
	private double mLatitude;

	private boolean mIsLocation = false;

	/**
	 * Paths sent to the album picker so it can show the current selection; onActivityResult
	 * replaces this list after an album pick and appends to it after a camera shot.
	 */
	private ArrayList<String> selectImage = new ArrayList<String>();
	private String aid = "";

	/**
	 * Threshold read from resources; onTextChanged only shows a warning when it is reached and
	 * does not cut the text.
	 */
	private int mPostStrLength;
	private DayWholeSituation situation;

	private ArrayList<DayMedia> daymediaList = new ArrayList<DayMedia>();
	private DaySendFileData mDaySendFileData;

	private EditText mDesc;
	private AlertDialog mAlertDialog;
	private String activityID = "";
	private String specialID = "";
	/**
	 * Guards against double sends: onClick clears it when a send begins, and each failure path,
	 * the discard action and a blocked content check set it back to true.
	 */
	private boolean isRelease = true;
	private int from;

	/**
	 * Static, so a single listener is shared by every instance until registerReleaseDay replaces
	 * it; releasePhoto does nothing with it when it is null.
	 */
	private static releaseDay releaseDayInterface;   //定义插件接口
	/**
	 * Taken from the "pageSourceIntent" extra (default 0) and passed unchanged to the listener.
	 */
	private int pageSource = 0;// 说说发布页面来源标识
	private RelativeLayout title_layout = null;
	
	/**
	 * Receives the media without the add item, a JSON object of the description, activity, special
	 * ID and location fields, and the page source.
	 */
	public interface releaseDay {   //定义一个接口
		public void releaseDayInterfaceFunc(ArrayList<DayMedia> daymediaList,
				JSONObject dataObj, int pageSource);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = DayEditSendActivity.this;
		// 初始化日子情景
		DayWholeSituation whole = DayWholeSituation.getInstance();
		whole.initUserName(mContext);
		setContentView(R.layout.layout_daylife_post);
	
		
		mPostStrLength = getResources().getInteger(R.integer.post_str_length);
		mDaySendFileData = new DaySendFileData();
		
		mlayoutInflater = LayoutInflater.from(DayEditSendActivity.this);
		
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		title_layout.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
		

		// Missing extras become empty strings, so the JSON built in releasePhoto never holds null
		// for these two keys.
		this.activityID = getIntent().getStringExtra("activity") == null ? "" : getIntent().getStringExtra("activity");
		this.specialID = getIntent().getStringExtra("special") == null ? "" : getIntent().getStringExtra("special");
		pageSource = getIntent().getIntExtra("pageSourceIntent", 0);


		// The order matters: views must be bound before getintent sets the grid adapter, and
		// initialView must run after getintent has copied the location fields.
		findViewById();
		getintent();
		initialView();
		initialListener();
		
		mGaoDeGps = new GaoDeGps(DayEditSendActivity.this,DayEditSendActivity.this);
		mGaoDeGps.Gps();
	}


	private void initialView() {
		// String.valueOf turns a null city into the text "null", so a missing city shows as "null"
		// followed by the district.
		tv_post_addr_text.setText(String.valueOf(mLocationCity)+mLocationDistrict);
	}

	private void initialListener() {
		rl_location_more.setOnClickListener(this);
		lin_back.setOnClickListener(this);
		mDesc.addTextChangedListener(this);
		noScrollGridView.setOnItemClickListener(gridViewOnItemClick);
		mLlSendPost.setOnClickListener(this);
	}
	private AdapterView.OnItemClickListener gridViewOnItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ArrayList<DayMedia> daymediaListArr = photoReleaseAdapter.getMedias();
			// mid 1 marks the "add photo" item
			if(daymediaListArr.get(position).getMid() == 1){
				showPhotoDialog();
			}
		}
	};
	private void getintent() {
		Intent mIntent = getIntent();
		Bundle data = mIntent.getExtras();// 获取来自相册页面的信息
		if (data != null) {
			// Location fields are copied only when the flag is true; otherwise they keep their
			// empty defaults until the GPS callback fills them.
			mIsLocation = data.getBoolean("locationStatus");
			aid = data.getString("aid");
			if (mIsLocation) {
				mLongitude = data.getDouble("longitude");
				mLatitude = data.getDouble("latitude");
				mLocationCountry = data.getString("locationCountry");
				mLocationProvince = data.getString("locationProvince");
				mLocationCity = data.getString("locationCity");
				mLocationDistrict = data.getString("district");
			}
		}
		//初始化照片列表
		photoReleaseAdapter = new PhotoReleaseAdapter(mContext,this);
		noScrollGridView.setAdapter(photoReleaseAdapter);
	
		selectImage = mIntent.getStringArrayListExtra("selectImage");
		if (selectImage == null)
			selectImage = new ArrayList<String>();
		from = mIntent.getFlags();
		if (selectImage != null && selectImage.size() > 0){
			for(int i=0;i<selectImage.size();i++){
				String imgPath = selectImage.get(i);
				DayMedia dayMedia = new DayMedia();
				dayMedia.setRestype(1);
				dayMedia.setLocalPath(imgPath);
				// The MD5 hash is stored only when one is returned; an empty result leaves the
				// media without a hash.
				String fileMD5= FileUtil.getFileMd5(imgPath);//取出文件md5
				if (!StringUtil.isNullOrEmpty(fileMD5) )
					dayMedia.setReshash(fileMD5);
				photoReleaseAdapter.setMediaItem(dayMedia);
			}
		}
		// The add item is appended after all preselected photos, so it sits last in the grid.
		photoReleaseAdapter.addPlusItem();
		photoReleaseAdapter.notifyDataSetChanged();
	}

	private void findViewById() {
		lin_back = (LinearLayout) findViewById(R.id.lin_daylife_post_back);
		tv_title = (TextView) findViewById(R.id.tv_daylife_post_title);
		tv_post = (TextView) findViewById(R.id.tv_daylife_post_send);
		tv_post_addr_text = (TextView) findViewById(R.id.tv_daylife_post_location);
		et_post_record = (EditText) findViewById(R.id.et_daylife_post_record);

		rl_location_more = (RelativeLayout) findViewById(R.id.rl_daylife_post_location_more);
		noScrollGridView = (NoScrollGridView) findViewById(R.id.photo_release_gv);

		mDesc = (EditText) findViewById(R.id.media_release_desc);
		mLlSendPost = (LinearLayout) findViewById(R.id.ll_daylife_post_send);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGaoDeGps.stopLocation();
	}
	
	/**
	 * 重写touch事件，监测触摸事件类型为ACTION_SCROLL时调用delFile
	 * 
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_SCROLL) {
			delFile();
		}
		return super.onTouchEvent(event);

	}
	
	/**
	 * 重写按键处理，退出activity
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			delFile();
		}

		return super.onKeyDown(keyCode, event);
	}

	private void delFile() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Discard in the back dialog: resets the send guard and closes the screen without sending.
		case R.id.day_edit_no_send:
			mAlertDialog.cancel();
			isRelease = true;
			finish();
			break;
			
		case R.id.day_edit_cancel:
			mAlertDialog.cancel();
			break;
			
		case R.id.day_from_album_tv:
			Intent intent = new Intent(mContext, PhotoAlbumActivity.class);
			// The current selection is passed only when it is not empty.
			if(selectImage.size() > 0)
				intent.putStringArrayListExtra("selectImage",selectImage);
			// Request code 1001 pairs with the branch in onActivityResult that expects result code
			// 1002.
			startActivityForResult(intent,1001);
			mAlertDialog.cancel();
			break;
		case R.id.day_take_picture_tv:
			
			// Request code 4 pairs with the camera branch in onActivityResult.
			TUtil.openCrameraActivity(DayEditSendActivity.this, 4);
			mAlertDialog.cancel();
			break;
		case R.id.day_cancel_tv:
			if(mAlertDialog != null)
				mAlertDialog.cancel();
			break;

		case R.id.lin_daylife_post_back:
			showDialog();
			break;

		case R.id.ll_daylife_post_send:
			try {

				if(isRelease){
					isRelease = false;
					if (isNetworkAvailable(mContext)){
						DayWholeSituation situation = DayWholeSituation.getInstance();
						situation.getUid();
						// Whitespace is trimmed first, so a description of spaces only counts as
						// empty.
						String mDescStr = mDesc.getText().toString().trim();			
						// Needs at least 3 characters after trimming; "ab" fails and the guard is
						// reset so the user can try again.
						if(mDescStr.length() < 3){
							isRelease = true;
							ToastUtil.showToast(mContext
									, getResources().getString(R.string.daylife_release_content_not_null), Toast.LENGTH_SHORT);
							break;
						}											
						daymediaList = this.photoReleaseAdapter.getMedias();
						//判断有没有选照片
						if (daymediaList.size()>1)
							new DayEditCheckContentThread(mDescStr,mHandler).start();
						else {
							ToastUtil.showToast(mContext
									, "亲，请选择一个图片发布!", Toast.LENGTH_SHORT);
							isRelease = true;
						}
					}else {
						delFile();
						ToastUtil.showToast(mContext
								, "没有网络", Toast.LENGTH_SHORT);
						isRelease = true;
					}				
				}else {
					ToastUtil.showToast(mContext, "正在发布", Toast.LENGTH_SHORT);
				}

			} catch (Exception e) {
				isRelease = true;
				e.printStackTrace();
			}

			break;

		case R.id.rl_daylife_post_location_more:
			Intent daylifeLocationBoundIntent = new Intent(mContext, DaylifeLocationBoundActivity.class);

			daylifeLocationBoundIntent.putExtra("locationCountry", mLocationCountry);
			daylifeLocationBoundIntent.putExtra("locationProvince", mLocationProvince);
			daylifeLocationBoundIntent.putExtra("locationCity", mLocationCity);
			daylifeLocationBoundIntent.putExtra("longitude", mLongitude);
			daylifeLocationBoundIntent.putExtra("latitude", mLatitude);
			daylifeLocationBoundIntent.putExtra("district", mLocationDistrict);
			daylifeLocationBoundIntent.putExtra("locationStatus", mIsLocation);
			// Request code 1 pairs with the location branch in onActivityResult, which expects
			// result code 2 and a "poiitem" parcelable.
			startActivityForResult(daylifeLocationBoundIntent, 1);
			break;
		default:
			break;
		}
	}
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 19:
				// Messages 19 and 20 only show a toast and leave the send guard unchanged.
				ToastUtil.showToast(mContext, "发送成功", 1000);//返回信息
				break;
			case 20:
				ToastUtil.showToast(mContext, "发送失败", 1000);
				break;
			case 400:
				ToastUtil.showToast(mContext, 
						getResources().getString(R.string.str_network_error), 2000);
				// Network error from the check: re-enables sending.
				isRelease = true;
				break;
			case 300:
				String checkStr = (String) msg.obj;
				// A non-empty string is shown to the user inside quotes and the post is blocked;
				// an empty or null string means the content passed.
				if (null!=checkStr&&!"".equals(checkStr)){					
					ToastUtil.showToast(mContext, getResources().getString(R.string.daylife_release_content_check)+"“"
							+checkStr+"”",5000);
					isRelease = true;
				}else
					releasePhoto();
				break;
			case 52://更新图片列表
				// Builds a media item from the path part of the URI in the message's string.
				Uri uri = Uri.parse((String) msg.obj);
				if (uri != null) {
					String photo_path;
					photo_path = uri.getPath();
					updatePhotoReleaseAdapter(photo_path);
				}
				break;

			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Builds the bottom-aligned back dialog again on every call; its two items route through
	 * onClick.
	 */
	private void showDialog(){
		mAlertDialog = null;
		if( mAlertDialog == null){
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					new ContextThemeWrapper(mContext, R.style.theme_transparent_dialog));
			mAlertDialog = alertDialogBuilder.create();

			View view = mlayoutInflater.inflate(R.layout.day_edit_popup, null);
			mAlertDialog.setView(view, 0, 0, 0, 0);
			mAlertDialog.getWindow().setGravity(Gravity.BOTTOM);
			TextView discardItem = (TextView) view.findViewById(R.id.day_edit_no_send);
			TextView cancelItem = (TextView) view.findViewById(R.id.day_edit_cancel);
			discardItem.setOnClickListener(this);
			cancelItem.setOnClickListener(this);
		}
		mAlertDialog.show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		//选择好地址后返回
		if (requestCode == 1 && resultCode == 2 && intent != null) {
			Bundle data = intent.getExtras();// 获取来自地址选择界面的信息
			if (data != null) {
				PoiItem item = data.getParcelable("poiitem");
				// Only the POI's area name and snippet are used; the country, province, city and
				// coordinates keep their earlier values.
				mLocationDistrict = item.getAdName();
				mLocationDescription = item.getSnippet();
				if(StringUtil.isNullOrEmpty(mLocationDescription))
					mLocationDescription = String.valueOf(mLocationCity)+mLocationDistrict;
				tv_post_addr_text.setText(StringUtil.getStrInFixLength(mLocationDescription, 10, true));
			}
		}
		
		if(requestCode == 1001 && resultCode == 1002){//相册选图标识

			selectImage = intent.getStringArrayListExtra("selectImage");

			// An empty album result leaves the current grid unchanged; a non-empty one clears it
			// and rebuilds it in the returned order.
			if(selectImage.size() > 0){

				photoReleaseAdapter.clearData();

				for(int i = 0; i<selectImage.size(); i++){
					String imgPath = selectImage.get(i);
					updatePhotoReleaseAdapter(imgPath);
				}
			}

		}
		if(requestCode == 4 && resultCode == Activity.RESULT_OK){

			// The camera result is compressed with the size argument 1280 and saved; the saved
			// path is added to selectImage so the next album launch includes it.
			String compressStr = DayCameraManger.GetPicAndStartEditPic(mContext, intent);
			String photoPath=ImageLoader.compressPicAndSaveFile(compressStr,1280);
			selectImage.add(photoPath);
			updatePhotoReleaseAdapter(photoPath);

		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	private void updatePhotoReleaseAdapter(String imgPath) {

		// A null path skips adding media; the add item is still removed, re-added and the grid
		// refreshed.
		if(imgPath!=null){
					DayMedia dayMedia = new DayMedia();

					dayMedia.setLocalPath(imgPath);
					dayMedia.setRestype(1);
					
					//获取文件md5
					String fileMD5=FileUtil.getFileMd5(imgPath);
					if (!StringUtil.isNullOrEmpty(fileMD5) ){
						dayMedia.setReshash(fileMD5);
					}

					photoReleaseAdapter.setMediaItem(dayMedia);
		}
		
		// The add item is removed and appended again after each insertion, which keeps it behind
		// the newest photo.
		photoReleaseAdapter.removePlusItem();
		photoReleaseAdapter.addPlusItem();
		photoReleaseAdapter.notifyDataSetChanged();
	}

	
	public ArrayList<String> getSelectImage(){
		return selectImage;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// A leading line break clears the whole field, not just that character; the setText call
		// fires this callback again with empty text.
		if (s.length() > 0 && s.charAt(0) == '\n') {
			ToastUtil.showToast(this,
					"提示:首个字符不能为换行符", Toast.LENGTH_SHORT);
			mDesc.setText("");
		}

		// start + count is the end offset of the changed text. For example, with a limit of 10,
		// typing one character at index 9 gives 9 + 1 = 10 and shows the warning.
		if (start + count >= mPostStrLength) {
			ToastUtil.showToast(this, "提示：只能输入140字",
					Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 判断当前网络连接状态
	 *
	 * @return true 已连接<br>
	 *         false 未连接<br>
	 */
	public boolean isNetworkAvailable(Context context) {

		boolean result = false;
		ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			// Returns true on the first network in CONNECTED state; if there are none, or the
			// service is missing, result stays false.
			NetworkInfo[] netinfo = cm.getAllNetworkInfo();
			if (netinfo != null && netinfo.length > 0) {
				for (int i = 0; i < netinfo.length; i++) {
					if (netinfo[i].getState() == NetworkInfo.State.CONNECTED)
						return true;
				}
			}
		}
		return result;
	}


	@Override
	public void onLoactionChanged(AMapLocation location) {
		// An error code of 0 counts as a fix; a null location or any other code shows the timeout
		// toast and keeps the old fields.
		if (location != null && location.getAMapException().getErrorCode() == 0) {
			mLongitude = location.getLongitude();
			mLatitude = location.getLatitude();
			mLocationCountry = location.getCountry();
			mLocationProvince = location.getProvince();
			mLocationCity = location.getCity();
			mLocationDistrict = location.getDistrict();
			mIsLocation = true;
			
			// The provider can give an empty city or the literal text "null"; both fall back to
			// the platform Geocoder with one result at most.
			if(StringUtil.isNullOrEmpty(mLocationCity) || mLocationCity.equals("null")){
				Geocoder gc = new Geocoder(mContext);
				List<Address> addrsList = null;
				try {
					addrsList = gc.getFromLocation(mLatitude,mLongitude, 1);
				} catch (Exception ex) {
					ex.printStackTrace();
					// When the lookup fails, the city keeps the value from the location provider.
					ToastUtil.showToast(mContext, "  无法定位，定位失败  ",Toast.LENGTH_SHORT);
				}
				
				if(addrsList != null && addrsList.size() > 0)
					mLocationCity = addrsList.get(0).getLocality();
			}
			tv_post_addr_text.setText(String.valueOf(mLocationCity)+mLocationDistrict);
		} else {
			ToastUtil.showToast(mContext, "  定位超时，定位失败  ",Toast.LENGTH_SHORT);
		}
		
	}

	public void releasePhoto() {
		try {
			situation = DayWholeSituation.getInstance();
			ArrayList<DayMedia> paramList = daymediaList;
			for (int j = 0; j < paramList.size(); j++) {
				// Strips the add item (mid 1) from the list before it is handed to the listener.
				if (paramList.get(j).getMid() == 1) {
					paramList.remove(paramList.get(j));
				}
			}



			String describeStr = mDesc.getText().toString().trim();

			JSONObject dataObj = new JSONObject();
			dataObj.put("describe", describeStr);
			dataObj.put("activity", activityID);
			dataObj.put("country", mLocationCountry);
			dataObj.put("province", mLocationProvince);
			dataObj.put("city", mLocationCity);
			dataObj.put("areaname", mLocationDistrict);
			dataObj.put("longitude", mLongitude);
			dataObj.put("latitude", mLatitude);
			dataObj.put("special", specialID);

			if(releaseDayInterface != null)
				releaseDayInterface.releaseDayInterfaceFunc(paramList, dataObj, pageSource);

			// After the listener call, a broadcast with this action is sent and the screen closes;
			// an exception before this point is only printed, so the screen stays open.
			Intent  intent = new Intent("android.intent.action.day");
			//发送广播
			this.sendBroadcast(intent);
			
			finish();
			LogUtil.e("xs", "发送日子信息到  发布页面去。");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds the bottom-aligned photo source dialog again on every call; album, camera and cancel
	 * route through onClick.
	 */
	private void showPhotoDialog() {
		mAlertDialog = null;
		if( mAlertDialog == null){
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					new ContextThemeWrapper(mContext, R.style.theme_transparent_dialog));
			mAlertDialog = alertDialogBuilder.create();

			View view = mlayoutInflater.inflate(R.layout.day_popup, null);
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
	 * Overwrites the static listener used by releasePhoto; passing null turns the callback off.
	 */
	public static void registerReleaseDay(
			releaseDay releaseDayParam) {		 
		releaseDayInterface = releaseDayParam;
	}
}
