/*
 * Uploads a list of DayMedia files one at a time and then publishes them in a single signed POST
 * request, together with a description, location and topic id. PostImage resets the counters and
 * starts uploadMedia at index 0. Each upload ends in onSuccess or onFailure, which record the
 * outcome, advance currenUploadPosition, and either start the next file or, after the last one,
 * finish. If any file failed, the handler gets code 65 with the counts; otherwise a ReleaseThread
 * sends the publish request and posts 63 or 64. The finishUpload flag, set by CancelUpload, makes
 * the upload callbacks and the publish result do nothing.
 */
package com.nornenix.lifecalendar.activity.weather.share;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lidroid.xutils.http.RequestParams;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.custom.ReleaseProgressView;
import com.nornenix.lifecalendar.daylife.DayLifeBaseUtil;
import com.nornenix.lifecalendar.daylife.model.DayMedia;
import com.nornenix.lifecalendar.log.LogUtil;
import com.nornenix.lifecalendar.model.ParserFileResult;
import com.nornenix.lifecalendar.net.connection.NetworkManager;
import com.nornenix.lifecalendar.net.httpconn.HttpUtil;
import com.nornenix.lifecalendar.util.FileUtil;
import com.nornenix.lifecalendar.util.JSONUtil;
import com.nornenix.lifecalendar.util.JsonDecoder;
import com.nornenix.lifecalendar.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadPublishingPictures implements NetworkManager.FileResultCallBack{
	/**
	 * Callbacks to the owner: the first two relay taps on the progress view's reupload and cancel
	 * buttons. releaseControl(false) is called when publishing starts, and releaseControl(true)
	 * after the publish response.
	 */
	public interface ReleaseProgressListener{
		void ReleaseReupload();
		void CancelReupload();
		void releaseControl(boolean isControl);
	}
	/**
	 * The media being published; entries gain a resource id and url as uploads succeed, and the
	 * whole list is serialized into the publish request.
	 */
	private List<DayMedia> daymediaList = null;
	private Context mContext;
	private ReleaseProgressListener mReleaseClickListener;
	private ReleaseProgressView mReleaseProgressTV;
	private Handler mHandler;
	private ReleaseThread mReleaseThread;
	private String mCountry = "";
	private String mProvince = "";
	private String mCity = "";
	private String mAreaname = "";
	private String activityID = "";
	private String describe = "";
	private double mLongitude;
	private double mLatitude;
	/**
	 * Set only by CancelUpload and cleared by PostImage; while true, upload callbacks and the
	 * publish result are ignored.
	 */
	private boolean finishUpload = false;
	/**
	 * Index into daymediaList of the file currently uploading; after the last file it is moved one
	 * past the end.
	 */
	private int currenUploadPosition = 0;
	/**
	 * Files whose upload failed or returned an unusable result, reset on each PostImage.
	 */
	private List<DayMedia> failedDayMedia;
	private int totalMediaSize = 0;
	private int failedSize = 0;
	private int succSize = 0;
	/**
	 * Names of files whose upload result was rejected, each followed by a full-width comma,
	 * reported in the code 65 message.
	 */
	private String imageDamage = "";
	private int isPage = -1;
	private String mSpecid;//专题id
	/**
	 * Wires the view's buttons at once, so releaseTV must not be null.
	 */
	public UploadPublishingPictures(Context con,ReleaseProgressView releaseTV,Handler handler, int isPage){
		mContext = con;
		mReleaseProgressTV = releaseTV;
		mHandler =handler;
		failedDayMedia = new ArrayList<DayMedia>();
		this.isPage = isPage;
		initOnListener();
	}
	/**
	 * The listener is read at click time, so it may be set after construction; taps before that
	 * are ignored.
	 */
	private void initOnListener(){
		mReleaseProgressTV.setOnReuploadClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mReleaseClickListener != null){
					mReleaseClickListener.ReleaseReupload();
				}
			}
		});
		mReleaseProgressTV.setOnCancleClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mReleaseClickListener != null){
					mReleaseClickListener.CancelReupload();
				}
			}
		});
	}
	public void setReleaseClickListener(ReleaseProgressListener listener){
		mReleaseClickListener =listener;
	}
	/**
	 * @param jsonobj 发布内容（描述、位置、经纬度、专题id）
	 * */
	public void PostImage(List<DayMedia> daymediaList,JSONObject jsonobj){
		try{
			finishUpload = false;
			this.daymediaList = daymediaList;	
			totalMediaSize = this.daymediaList.size();
			currenUploadPosition = 0;
			failedSize = 0;
			succSize = 0;
			imageDamage = "";
			failedDayMedia = new ArrayList<DayMedia>();
			if(jsonobj != null){
				describe = JSONUtil.GetJsonItemDataToString(jsonobj, "describe");//描述  
				activityID = JSONUtil.GetJsonItemDataToString(jsonobj, "activity");  //围观Id  
				mCountry = JSONUtil.GetJsonItemDataToString(jsonobj, "country");//国家  
				mProvince = JSONUtil.GetJsonItemDataToString(jsonobj, "province");//省  
				mCity = JSONUtil.GetJsonItemDataToString(jsonobj, "city");//城市  
				mAreaname = JSONUtil.GetJsonItemDataToString(jsonobj, "areaname");//区域名称  
				
				mLongitude = JSONUtil.GetJsonItemDataToDouble(jsonobj, "longitude");//经度
				mLatitude = JSONUtil.GetJsonItemDataToDouble(jsonobj, "latitude");//纬度
				mSpecid = JSONUtil.GetJsonItemDataToString(jsonobj, "special");// 专题id
				mReleaseProgressTV.updateProgressBar(totalMediaSize, currenUploadPosition, 0, 100);
				// setReleaseClickListener must have been called first; otherwise this call throws,
				// the exception is caught below, and no upload starts.
				mReleaseClickListener.releaseControl(false);
				// The listener and the global Constant.ReleaseControl flag are kept in step;
				// ReleaseThread sets both back to true after the publish response.
				Constant.ReleaseControl = false;
				uploadMedia();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void uploading(String localPath, long total, long current,
			boolean isUploading) {
		if(!finishUpload){
			mReleaseProgressTV.showUpload();
			// Percent of the current file: for example, 512 of 2048 bytes gives 25. Values outside
			// 0 to 100 are clamped to 100.
			int percent = (int)((current*100)/total);
			if((percent < 0) || (percent > 100)){
				percent = 100;
			}
			mReleaseProgressTV.updateProgressBar(totalMediaSize, currenUploadPosition, percent, 100);
		}
	}
	public void onSuccess(String localPath, String objectResults) {
		if(!finishUpload){
			// A result counts as success only if it is non-empty and FileUtil.uploadParser accepts
			// it.
			if(("").equals(objectResults) || !FileUtil.uploadParser(objectResults)){
				failedDayMedia.add(daymediaList.get(currenUploadPosition));
				// Takes the file name after the last slash: for example, /sdcard/a/b.jpg gives
				// b.jpg.
				int imageName = daymediaList.get(currenUploadPosition).getLocalPath().lastIndexOf("/");
				if(imageName > -1){
					String imageStr = daymediaList.get(currenUploadPosition).getLocalPath().substring(imageName + 1, daymediaList.get(currenUploadPosition).getLocalPath().length());
					imageDamage += (imageStr == null || ("").equals(imageStr))?"":(imageStr+"，");
				}
				failedSize++;
			}else{
				JSONObject resultobj = null;
				try {
					resultobj = new JSONObject(objectResults);
					// Storing the resource id and url lets a later reupload skip this file and
					// lets the publish request reference it.
					daymediaList.get(currenUploadPosition).setResid(JSONUtil.GetJsonItemDataToString(resultobj, "resourceid"));
					daymediaList.get(currenUploadPosition).setResurl(JSONUtil.GetJsonItemDataToString(resultobj, "resourceurl"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				succSize++;
			}
			if(!finishUpload){
				// Last file reached: for example, with 3 files at index 2. The index is still
				// incremented, so it ends up pointing past the end.
				if(currenUploadPosition >= totalMediaSize - 1){
					currenUploadPosition++;
					// Any failure blocks publishing: the handler gets code 65 with the success
					// count, the failure count and the rejected names, and the owner decides what
					// to do next.
					if(failedSize > 0){
						JSONObject failJson = new JSONObject();
						try {
							failJson.put("succeesSize", succSize);
							failJson.put("faile", failedDayMedia.size());
							failJson.put("imageDamage", imageDamage);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Message msg = new Message();
						msg.obj = failJson;
						msg.what = 65;
						mHandler.sendMessage(msg);
					}else{
						// Shows the last file at 100 percent, hence position minus one, before the
						// publish request starts on its own thread.
						mReleaseProgressTV.updateProgressBar(totalMediaSize, currenUploadPosition - 1, 100, 100);
						if(!finishUpload){
							mReleaseThread = new ReleaseThread();
							mReleaseThread.start();
						}
					}
				}else{
					// Not the last file: advance and start the next upload, so files go strictly
					// one at a time.
					currenUploadPosition++;
					mReleaseProgressTV.updateProgressBar(totalMediaSize, currenUploadPosition, 0, 100);
					uploadMedia();
				}
			}
		}
	}

	/**
	 * Counts a transport failure the same way as a rejected result. However, the message sent
	 * after the last file carries only the two counts, without file names.
	 */
	public void onFailure(String localPath, String msg) {
		if(!finishUpload){
			failedSize++;
			// Guards the index so a late callback after the list end does not throw.
			if(daymediaList.size() > currenUploadPosition)
				failedDayMedia.add(daymediaList.get(currenUploadPosition));
			mReleaseProgressTV.updateProgressBar(totalMediaSize, currenUploadPosition, 0, 100);
			if(currenUploadPosition >= totalMediaSize - 1){
				currenUploadPosition++;
				JSONObject failJson = new JSONObject();
				try {
					failJson.put("succeesSize", succSize);
					failJson.put("faile", failedDayMedia.size());
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message mesg = new Message();
				mesg.obj = failJson;
				mesg.what = 65;
				mHandler.sendMessage(mesg);
			}else{
				currenUploadPosition++;
				uploadMedia();
			}
		}
	}
	/**
	 * 上传媒体文件
	 */
	private void uploadMedia(){
		if(!finishUpload){
			int type = 1;
			if(daymediaList != null&&daymediaList.size()>currenUploadPosition){
				String uploadFilePath = daymediaList.get(currenUploadPosition).getLocalPath();
				try {
					String uidStr = String.valueOf(DayLifeBaseUtil.getDaylifeUserID(mContext));
					uploadMedia(uidStr, uploadFilePath, String.valueOf(type), this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void uploadMedia(String uid, String uploadFilePath, String type,
			NetworkManager.FileResultCallBack fileResultCallBack) {
		if(uploadFilePath != null){
			// A file that already has a resource url is not sent again. Instead, a success result
			// is built from the stored id and url and passed straight to the callback, which runs
			// synchronously and may start the next file in the same call chain.
			if(!StringUtil.isEmpty(daymediaList.get(currenUploadPosition).getResurl())){
				ParserFileResult parserResult=new ParserFileResult();
				parserResult.setStatus(1);
				parserResult.setResourceid(daymediaList.get(currenUploadPosition).getResid());
				parserResult.setResourceurl(daymediaList.get(currenUploadPosition).getResurl());
				String parserResultObject= JsonDecoder.objectToJson(parserResult);
				fileResultCallBack.onSuccess(uploadFilePath, parserResultObject);
				LogUtil.e("xs", "uploadMedia 已经上传过:"+parserResultObject);
			}else{
			FileUtil.uploadOneFileAndFast(uid, uploadFilePath, type, fileResultCallBack);
			}
		}
	}
	
	/**
	 * Runs the publish request off the main thread and reports the outcome through mHandler.
	 */
	private class ReleaseThread extends Thread {
		public void run() {
			///v1/IRizi/pubRizi 发布接口
			try {
				// Every field goes both into the request body and into paramsMap. The map,
				// together with the method and path, feeds DayLifeBaseUtil.getEncryptionStr to
				// produce the sig value, so the two sets must carry the same keys and values.
				RequestParams params = FileUtil.getBaseRequestParams();
				int ut = DayLifeBaseUtil.getDaylifeUserType(mContext);
				long uid = DayLifeBaseUtil.getDaylifeUserID(mContext);
				String userName =DayLifeBaseUtil.initUserName(mContext);   
				String userheadurl = DayLifeBaseUtil.getUserHeadUrl(mContext);
				NameValuePair utbasicNameValuePair = new BasicNameValuePair("ut",ut+ "");
				NameValuePair uidbasicNameValuePair = new BasicNameValuePair("uid",uid+ "");
				NameValuePair activitybasicNameValuePair = new BasicNameValuePair("aid", activityID);//围观id
			    NameValuePair unamebasicNameValuePair = new BasicNameValuePair("uname", userName);
				NameValuePair uheadbasicNameValuePair = new BasicNameValuePair("uhead",userheadurl);
				NameValuePair txtbasicNameValuePair = new BasicNameValuePair("txt",describe);
				NameValuePair rectypebasicNameValuePair = new BasicNameValuePair("rectype","1");
				//国家
				NameValuePair countryNameValuePair = new BasicNameValuePair("country",mCountry);
				//省
				NameValuePair provinceNameValuePair = new BasicNameValuePair("province",mProvince);
				//城市
				NameValuePair cityNameValuePair = new BasicNameValuePair("city",mCity);
				// 区域名称
				NameValuePair areanamebasicNameValuePair = new BasicNameValuePair("areaname",mAreaname);
				
				// 经纬度
				NameValuePair longitudebasicNameValuePair = new BasicNameValuePair("longitude",mLongitude + "");  
				// The latitude is sent under the key dimension.
				NameValuePair dimensionbasicNameValuePair = new BasicNameValuePair("dimension",mLatitude + "");
				
				NameValuePair specidbasicNameValuePair =new BasicNameValuePair("specid", mSpecid+"");
				// The same timestamp string goes into both the body and the signed map.
				String timestampStr = FileUtil.getCurrentTimeMillis();
				params.addBodyParameter("timestamp",timestampStr);
				
				params.addBodyParameter(utbasicNameValuePair);
				params.addBodyParameter(uidbasicNameValuePair);
				params.addBodyParameter(activitybasicNameValuePair);
			    params.addBodyParameter(unamebasicNameValuePair);
				params.addBodyParameter(uheadbasicNameValuePair);
				params.addBodyParameter(txtbasicNameValuePair);
				params.addBodyParameter(rectypebasicNameValuePair);
				params.addBodyParameter(countryNameValuePair);
				params.addBodyParameter(provinceNameValuePair);
				params.addBodyParameter(cityNameValuePair);
				
				params.addBodyParameter(areanamebasicNameValuePair);
				params.addBodyParameter(longitudebasicNameValuePair);
				params.addBodyParameter(dimensionbasicNameValuePair);
				
				params.addBodyParameter(specidbasicNameValuePair);
				// The media list, now holding the resource ids and urls filled in by onSuccess, is
				// sent as one JSON string.
				String daymediaListStr = JsonDecoder.listObjectToJson(daymediaList);
				params.addBodyParameter("medias",daymediaListStr);
				
				HashMap<String, String> paramsMap = FileUtil.getBaseRequestParamsMap();
				paramsMap.put("timestamp", timestampStr);
				paramsMap.put("ut", ut+ "");
				paramsMap.put("uid", uid+"");
				paramsMap.put("aid", activityID); 
				paramsMap.put("uname", userName);
				paramsMap.put("uhead", userheadurl);
				paramsMap.put("txt",describe );
				paramsMap.put("rectype", "1");
				
				paramsMap.put("country", mCountry);
				paramsMap.put("province", mProvince);
				paramsMap.put("city", mCity);
				paramsMap.put("areaname", mAreaname);
				
				paramsMap.put("longitude", mLongitude+""); 
				paramsMap.put("dimension", mLatitude+"");
				paramsMap.put("medias", daymediaListStr);
				paramsMap.put("specid",mSpecid);
				// The signature is computed last, over the full map, and added as one more body
				// field.
				String strParams = DayLifeBaseUtil.getEncryptionStr("POST", "/v1/IRizi/pubRizi", paramsMap);
				params.addBodyParameter("sig", strParams);
				String url = "http://api.calendar.example/v1/IRizi/pubRizi";
				String resultStr = HttpUtil.submitAndParser(url, params);
				JSONObject jsondata = new JSONObject(resultStr);
				int status = JSONUtil.GetJsonItemDataToInt(jsondata, "status");
				// A cancel during the request suppresses both the handler message and the
				// releaseControl reset.
				if (finishUpload) {
					return;
				}
				// Status 1 posts code 63; any other status posts code 64 with the server's
				// errortext in the message data.
				if (1 == status) {
					mHandler.sendEmptyMessage(63);
				}else{
					Message failMessage=new Message();
					failMessage.what=64;
					Bundle data=new Bundle();
					data.putString("errortext", JSONUtil.GetJsonItemDataToString(jsondata, "errortext"));
					failMessage.setData(data);
					mHandler.sendMessage(failMessage);
				}
				// Runs on this background thread, not on the main thread.
				mReleaseClickListener.releaseControl(true);
				Constant.ReleaseControl = true;
			} catch (Exception e) {
				// Any exception, including an unparsable response, posts a bare code 64 with no
				// errortext.
				mHandler.sendEmptyMessage(64);
				e.printStackTrace();
			}
			super.run();
		}
	};
	/**
	 * Sets the cancel flag first, so callbacks that arrive afterwards do nothing, then interrupts
	 * a publish thread that is still running. The flag stays set until the next PostImage.
	 */
	public void CancelUpload(boolean IsFinishUpload){
		finishUpload = true;
		if(mReleaseThread != null && mReleaseThread.isAlive()){
			try {
				mReleaseThread.interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
