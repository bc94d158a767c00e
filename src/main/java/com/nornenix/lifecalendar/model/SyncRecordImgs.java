/*
 * Uploads the images attached to records before a full sync, and downloads images for records that
 * are marked for download, telling registered listeners how each run goes. checkSubmit decides
 * whether an upload may start, based on login state, network type and an optional mobile-data
 * prompt whose answer arrives in onShowDialogPrompt. StartSubmit loads the pending records into
 * the submitRts queue, and submitNextRecord uploads one record's files at a time. Each upload
 * result comes back through onSuccess or onFailure, and when a record's last file succeeds, the
 * record is stored and the queue moves on. SyncManager.SyncAll runs once the queue is empty, or at
 * once if nothing needed uploading. syncImgStatus is the shared run state: DOING while a run is in
 * progress, and DONE after any success or failure notification.
 */
package com.nornenix.lifecalendar.model;

import android.content.Context;
import android.content.DialogInterface;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.database.sqlite.api.DBApi;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.manager.AppManager;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.net.connection.NetworkManager;
import com.nornenix.lifecalendar.util.DownloadPicService;
import com.nornenix.lifecalendar.util.FileUtil;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.UserUtil;
import com.nornenix.riliframwork.utils.JSONUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the dialog-answer callback for the mobile-data prompt and the file-upload result
 * callback passed to FileUtil.
 */
public class SyncRecordImgs implements UIListener.OnShowDialogPromptListener, NetworkManager.FileResultCallBack {

	/**
	 * Created by Instance on its first call and reused after that.
	 */
	protected static SyncRecordImgs mInstance;

	private Context mContext;
	private DBApi dbApi;
	private SQLiteRecordThing sqLiteRecordThing;
	private MyDialog myDialog;
	private SyncManager syncManager;
	/**
	 * Count of successful uploads for the current record; the record is finished when this equals
	 * localUrlList.size().
	 */
	private int submitposition = 0;
	/**
	 * Count of records whose downloads have finished; compared with rts.size() to detect the end
	 * of the batch.
	 */
	private int loadPosition = 0;
	/**
	 * Absolute paths of the current record's images, each being head_url followed by the stored
	 * relative path.
	 */
	private List<String> localUrlList = new ArrayList<String>();
	private String head_url;
	private List<SyncRecordImgsListener> imgsListeners = new ArrayList<SyncRecordImgs.SyncRecordImgsListener>();
	/**
	 * Rebuilt from the upload responses and written back to the record as its new image list once
	 * every file has succeeded.
	 */
	private String database_imglist = "";
	/**
	 * Record whose files are being uploaded; onSuccess writes the new list and status into it.
	 */
	private RecordThing mRecordThing;
	/**
	 * Download batch set by startDownLoad; its size is the target for loadPosition. StartSubmit
	 * uses a local list of the same name, so uploads leave this field alone.
	 */
	private List<RecordThing> rts = new ArrayList<RecordThing>();
	/**
	 * Queue of records still to upload, consumed from the front by submitNextRecord.
	 */
	private List<RecordThing> submitRts = new ArrayList<RecordThing>();
	/**
	 * Set by onShowDialogPrompt so that the dismiss listener can tell an answered prompt from one
	 * closed without an answer.
	 */
	private boolean promptAnswered;

	/**
	 * Upload events (start, fail, success, refusal with a message) and download events (start,
	 * fail, success) are reported through this interface.
	 */
	public static interface SyncRecordImgsListener {
		public void startSyncImg();

		public void failSyncImg();

		public void successSyncImg();
		
		public void checkSubmitFail(String strMsg);
		
		public void startLoadImg();
		
		public void loadImgFail();
		
		public void loadImgSuccess();
	}

	/**
	 * A listener that is already registered is not added again, so it is notified only once per
	 * event.
	 */
	public void AddSyncListener(SyncRecordImgsListener l) {
		if (!imgsListeners.contains(l))
			imgsListeners.add(l);
	}

	public void RemoveSyncListener(SyncRecordImgsListener l) {
		imgsListeners.remove(l);
	}

	public void startSyncImg() {
		LogUtil.e("devuser", "开始提交记事图片---");
		for (SyncRecordImgsListener l : imgsListeners) {
			if (l != null)
				l.startSyncImg();
		}
	}

	/**
	 * Status is set to DONE before listeners are told, so a listener that calls checkSubmit from
	 * this callback is not refused as busy.
	 */
	public void successSyncImg() {
		syncImgStatus = SyncImgStatus.SYNC_DONE;
		for (SyncRecordImgsListener l : imgsListeners) {
			if (l != null)
				l.successSyncImg();
		}
	}

	public void failSyncImg() {
		syncImgStatus = SyncImgStatus.SYNC_DONE;
		for (SyncRecordImgsListener l : imgsListeners) {
			if (l != null)
				l.failSyncImg();
		}
	}
	public void checkSubmitFail(String strMsg) {
		syncImgStatus = SyncImgStatus.SYNC_DONE;
		for (SyncRecordImgsListener l : imgsListeners) {
			if (l != null)
				l.checkSubmitFail(strMsg);
		}
	}
	/**
	 * Download notifications leave syncImgStatus unchanged, so isDoingSync reflects uploads only.
	 */
	public void startLoadImg() {
		for (SyncRecordImgsListener l : imgsListeners) {
			if (l != null)
				l.startLoadImg();
		}
	}
	public void loadImgFail() {
		for (SyncRecordImgsListener l : imgsListeners) {
			if (l != null)
				l.loadImgFail();
		}
	}
	public void loadImgSuccess() {
		for (SyncRecordImgsListener l : imgsListeners) {
			if (l != null)
				l.loadImgSuccess();
		}
	}
	
	/**
	 * The application context is stored rather than the one passed in, so handing in an Activity
	 * does not keep that Activity referenced.
	 */
	public static SyncRecordImgs Instance(Context c) {
		if (mInstance == null) {
			synchronized (SyncRecordImgs.class) {
				mInstance = new SyncRecordImgs();
				mInstance.init(c.getApplicationContext());
			}
		}
		return mInstance;
	}

	public boolean isDoingSync() {
		return syncImgStatus == SyncImgStatus.SYNC_DOING;
	}

	/**
	 * head_url is the prefix joined to each stored relative image path to make the file path that
	 * gets uploaded.
	 */
	void init(Context context) {
		mContext = context;
		myDialog = new MyDialog();
		sqLiteRecordThing = new SQLiteRecordThing(mContext);
		head_url = Constant.EDITOR_PATH;
		if (dbApi == null) {
			dbApi = new DBApi(mContext);
		}
		syncManager = SyncManager.Instance(AppContext.getInstance());
	}

	/* 记事同步状态 */
	public enum SyncImgStatus {
		SYNC_INIT, SYNC_DOING, SYNC_DONE,
	};
	
	SyncImgStatus syncImgStatus = SyncImgStatus.SYNC_INIT;

	/**
	 * Worked cases: on Wi-Fi the upload starts at once; with no network the run ends with a
	 * network message. On another network with the ISSHOWSYNCDIALOG preference true (the default)
	 * and a visible activity, the user is asked first. When the preference is false, the upload
	 * starts and the preference is set back to true. When not logged in, a stored userId of 0
	 * gives the login message and any other value gives the auto-login message.
	 */
	public void checkSubmit() {
		LogUtil.e("devuser", "开始同步--");
		if (isDoingSync()) {
			checkSubmitFail("正在同步");
			syncImgStatus = SyncImgStatus.SYNC_DOING;
		} else {
			syncImgStatus = SyncImgStatus.SYNC_DOING;
			if (syncManager.isLogin()) {
				if (TUtil.getNetType(mContext) == TUtil.NETWORK_WIFI) {
					StartSubmit();
				} else if (TUtil.getNetType(mContext) == TUtil.NETWORK_NONE) {
					checkSubmitFail("网络异常，请检查网络后重试");
				} else {
					if (SPUtil.getBoolean(mContext, "ISSHOWSYNCDIALOG", true)) {
						if (AppManager.getInstance().getTopActivity() != null) {
							String sync_img_net3g_title = mContext
									.getResources().getString(
											R.string.sync_img_net3g_title);
							String sync_img_net3g_desc = mContext
									.getResources().getString(
											R.string.sync_img_net3g_desc);
							String str_ok = mContext.getResources().getString(
									R.string.str_ok);
							String str_cancel = mContext.getResources()
									.getString(R.string.str_cancel);
							// The array order is description, title, confirm and cancel, and the
							// code 13 is the one that onShowDialogPrompt handles.
							myDialog.isSaveDialogPrompt(
									AppManager.getInstance().getTopActivity(),
									this, new String[] { sync_img_net3g_desc,
											sync_img_net3g_title, str_ok,
											str_cancel }, 13);
							// Closing the prompt without an answer ends the run, as declining does.
							promptAnswered = false;
							myDialog.setDialogDissmisListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									if (!promptAnswered)
										checkSubmitFail("");
								}
							});
						} else {
							// With no activity to show the prompt on, the upload goes ahead
							// without asking.
							StartSubmit();
						}
					} else {
						StartSubmit();
						// Restoring the flag means the prompt is skipped for this one run only,
						// and the next run on mobile data asks again.
						SPUtil.putBoolean(mContext, "ISSHOWSYNCDIALOG", true);
					}
				}
			} else {
				int userIdKey = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);
				if(userIdKey == 0){
					checkSubmitFail("获取用户信息失败，请登录或重新登录！");
				}else{
					checkSubmitFail("自动登录失败，无法同步！");
				}
			}
		}
	}

	/**
	 * Selects records with imgStatus 1 that belong to the current user or to userId 0, whose
	 * synSynStatus is not 2 and whose comid is 2. With nothing found, the full sync starts
	 * directly and the status becomes DONE, with no image notification sent to listeners.
	 */
	private void StartSubmit() {
		LogUtil.e("devuser", "同步--");
		int userIdKey = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);
		List<RecordThing> rts = dbApi.selectRecordThingByWhere(" and imgStatus = 1 and (userId=0 or userId=" + userIdKey + ") and synSynStatus <> 2 and comid =2");
		if (rts == null || rts.size() == 0) {
			syncManager.SyncAll();
			syncImgStatus = SyncImgStatus.SYNC_DONE;
		} else {
			startSyncImg();
			// Records are uploaded one after another; the next starts when the previous completes.
			submitRts = new ArrayList<RecordThing>(rts);
			submitNextRecord();
		}
	}

	/**
	 * Null entries are skipped. The first exception from submitRTImgs reports failure and ends the
	 * run, leaving the rest of the queue unsent. When the queue is empty, success is reported and
	 * then the full sync starts.
	 */
	private void submitNextRecord() {
		while (!submitRts.isEmpty()) {
			RecordThing rThing = submitRts.remove(0);
			if (rThing != null) {
				try {
					submitRTImgs(rThing);
					return;
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
					failSyncImg();
					return;
				}
			}
		}
		LogUtil.e("devuser", "上传记事图片成功--开始同步记事");
		successSyncImg();
		syncManager.SyncAll();
	}

	/**
	 * The image list holds entries of the form "local,server" joined by "|". Example:
	 * "img/a.jpg,u1|img/b.jpg" gives two paths, head_url + "img/a.jpg" and head_url + "img/b.jpg".
	 * A null list throws here, and submitNextRecord turns that into failSyncImg.
	 */
	private void submitRTImgs(RecordThing rThing) throws Exception {
		mRecordThing = rThing;
		String str = rThing.getImgUrlList();
		String[] imgUrlList = str.split("\\|");
		localUrlList.clear();
		// The accumulated "local,server|" string is reset per record.
		database_imglist = "";
		String localUrl = "";
		String uidStr = String.valueOf(UserUtil.getDaylifeUserID(mContext));
		String type = "1";
		for (String s : imgUrlList) {
			String[] item = s.split(",");
			if (item != null) {
				localUrlList.add(head_url + item[0]);
			}
		}
		// Reset before the uploads start, because onSuccess counts against it.
		submitposition = 0;
		// The uploads call back on this thread: the last success starts the next record, which
		// refills localUrlList, so the loop stops once another record has taken over.
		for (int i = 0; i < localUrlList.size() && mRecordThing == rThing; i++) {
			localUrl = localUrlList.get(i);
			FileUtil.uploadOneFileAndFast(uidStr, localUrl, type,this, false);
		}

	}

	/**
	 * Runs only on Wi-Fi while logged in, and selects records with imgStatus 2 for exactly the
	 * current user. A record that throws reports loadImgFail, but the loop still starts the
	 * remaining records.
	 */
	public void startDownLoad() {
		if (TUtil.getNetType(mContext) == TUtil.NETWORK_WIFI && syncManager.isLogin()) {
			int userIdKey = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext, "userId", 0);
			rts = dbApi.selectRecordThingByWhere(" and imgStatus = 2 and userId=" + userIdKey + " and synSynStatus <> 2 and comid =2");
			if (rts != null && rts.size() != 0) {
				startLoadImg();
				loadPosition = 0;
				for (RecordThing rThing : rts) {
					try {
						downloadImgs(rThing);
					} catch (Exception e) {
						loadImgFail();
						e.printStackTrace();
						LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
					}
				}
			}
		}
	}
	
	/**
	 * Entries that split into exactly two parts fill two parallel lists, so index i pairs server
	 * URL i with local name i. Files are saved under Constant.EDITOR_PATH + "img/". With three
	 * records in rts, the third onFinish brings loadPosition to 3 and fires loadImgSuccess.
	 * onFailed does not advance the count.
	 */
	public void downloadImgs(final RecordThing rThing) throws Exception {
		if (TUtil.getNetType(mContext) == TUtil.NETWORK_WIFI && syncManager.isLogin()) {
			/* 临时数据 */
			List<String> localImgUrls = new ArrayList<String>();
			List<String> ServerImgUrls = new ArrayList<String>();
			String imgUrlList = rThing.getImgUrlList();
			if (!StringUtil.isNullOrEmpty(imgUrlList)) {
				String[] lists = imgUrlList.split("\\|");
				for (String str : lists) {
					if (str.split(",") != null && str.split(",").length == 2) {
						localImgUrls.add(str.split(",")[0]);
						ServerImgUrls.add(str.split(",")[1]);
					}
				}
			}
			final String downloadPath = Constant.EDITOR_PATH + "img/";
			DownloadPicService.startDownload(downloadPath, ServerImgUrls, localImgUrls, new DownloadPicService.DownLoadStateListener() {
				@Override
				public void onFinish() {
					loadPosition++;
					// A finished record is marked with imgStatus 0 in the database so that later
					// runs do not select it again.
					rThing.setImgStatus(0);
					sqLiteRecordThing.changeImgStatus(rThing);
					if (loadPosition == rts.size()) {
						loadImgSuccess();
					}
				}
				@Override
				public void onFailed() {
					loadImgFail();
				}
			});
		}
	}

	/**
	 * urlStr is the absolute path given to the upload; splitting on head_url recovers the relative
	 * part. For example, with head_url "/e/", the path "/e/img/a.jpg" and resourceurl "u1", the
	 * text "img/a.jpg,u1|" is appended. A JSONException is only logged, and no listener is
	 * notified of it.
	 */
	@Override
	public void onSuccess(String urlStr, String result) {
		try {
			submitposition++;
			JSONObject jsonObject = new JSONObject(result);
			String imgUrl = JSONUtil.GetJsonItemDataToString(jsonObject, "resourceurl");
			database_imglist += urlStr.split(head_url)[1] + "," + imgUrl + "|";
			// When the count of successes equals the file count, the list is saved, imgStatus is
			// set to 0 and the next record, or the full sync after the last, starts.
			if (submitposition == localUrlList.size()) {
				mRecordThing.setImgUrlList(database_imglist);
				sqLiteRecordThing.updateItemFile(mRecordThing);
				mRecordThing.setImgStatus(0);
				sqLiteRecordThing.changeImgStatus(mRecordThing);
				submitNextRecord();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}

	}

	/**
	 * A single failed file ends the whole run, and the queue is not advanced.
	 */
	@Override
	public void onFailure(String strUrl, String result) {
		LogUtil.e("devuser","上传记事图片失败--");
		failSyncImg();
	}

	public void beginUpload(String filePath) {
		
	}

	/**
	 * Upload progress is not reported to listeners.
	 */
	@Override
	public void uploading(String uploadUrl, long total, long current,boolean isUploading) {
		
	}


	/**
	 * Setting promptAnswered first stops the dismiss listener from sending a second failure when
	 * the dialog closes after the answer. Confirm starts the upload; cancel ends the run with an
	 * empty message.
	 */
	@Override
	public void onShowDialogPrompt(int state, boolean bl) {
		switch (state) {
		case 13:
			promptAnswered = true;
			if (bl) {
				StartSubmit();
			} else {
				checkSubmitFail("");
			}
			break;
		default:
			break;
		}
	}

}
