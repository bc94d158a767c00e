/*
 * Uploads a list of day-life media files to the server one at a time, then publishes a record that
 * references them, reporting progress to a registered listener. A single shared instance from
 * getInstance keeps the list, the current index and the success and failure counts between the
 * asynchronous FileResultCallBack calls it gets from FileUtil.uploadOneFileAndFast. PostImage
 * resets that state, stores the record text and location from a JSON object and calls uploadMedia.
 * Each onSuccess or onFailure then advances the index and uploads the next file until the last
 * one. When the final callback is a success and nothing failed, a ReleaseThread posts the signed
 * publish request. Constant.ReleaseControl is set false when uploading starts and true when
 * publishing ends, and CancelUpload sets a flag that makes later callbacks return early.
 */
package com.nornenix.lifecalendar.activity.daylife;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.model.daylife.DayMedia;
import com.nornenix.lifecalendar.model.daylife.ParserFileResult;
import com.nornenix.lifecalendar.net.connection.NetworkManager;
import com.nornenix.lifecalendar.util.FileUtil;
import com.nornenix.lifecalendar.util.MD5Util;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.UserUtil;
import com.nornenix.riliframwork.logic.DayLifeAPI_Util;
import com.nornenix.riliframwork.utils.HttpUtil;
import com.nornenix.riliframwork.utils.JSONDecoder;
import com.nornenix.riliframwork.utils.JSONUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadPublishingPictures implements NetworkManager.FileResultCallBack {
    /**
     * Media in upload order; uploaded items get their resource ID and URL set in place, and the
     * whole list is later serialized into the publish request.
     */
    private List<DayMedia> daymediaList = null;
    /**
     * Shared instance, created by getInstance on its first call.
     */
    private static UploadPublishingPictures upp;
    private Context mContext;
    private String activityID = "";
    private String mCountry = "";
    private String mProvince = "";
    private String mCity = "";
    private String mAreaname = "";
    private double mLongitude;
    private double mLatitude;
    private String describe = "";
    private String mSpecid;

    /**
     * Set by CancelUpload and cleared only by PostImage; while it is true, callbacks, uploadMedia
     * and the publish result handling return without reporting.
     */
    private boolean finishUpload = false;

    /**
     * Listeners keyed by item ID; only the entry under itemShowID receives events.
     */
    private HashMap<Integer, ProgressListener> listenerMap;

    private int itemShowID;

    /**
     * Index into daymediaList of the file in progress; after the final callback it equals
     * totalMediaSize.
     */
    private int currenUploadPosition = 0;

    private int totalMediaSize = 0;
    private int failedSize = 0;
    private int succSize = 0;
    /**
     * Media whose upload or response check failed in the current run; its size is reported as the
     * failure count.
     */
    private List<DayMedia> failedDayMedia;
    private ReleaseThread mReleaseThread;

    /**
     * Stores the application context, which lives as long as the process, rather than the caller's
     * context.
     */
    private UploadPublishingPictures(Context mContext) {
        this.mContext = mContext.getApplicationContext();
        failedDayMedia = new ArrayList<DayMedia>();
    }

    ;

    /**
     * Only the first listener registered under an ID is kept; a later one for the same ID is
     * ignored until unRegisterUpload removes the entry.
     */
    public void registerUpload(int itemID, ProgressListener progressListener) {

        if (this.listenerMap == null) {
            listenerMap = new HashMap<Integer, ProgressListener>();
        }
        if (!listenerMap.containsKey(itemID)) {
            this.listenerMap.put(itemID, progressListener);
        }

    }

    public void unRegisterUpload(int itemID) {
        if (this.listenerMap != null) {
            if (listenerMap.containsKey(itemID)) {
                this.listenerMap.remove(itemID);
            }
        }
    }

    /**
     * The instance is built on the first call only; later calls return it and ignore the context
     * they pass.
     */
    public static UploadPublishingPictures getInstance(Context mContext) {
        if (null == upp) {
            synchronized (mContext) {
                upp = new UploadPublishingPictures(mContext);
            }
        }

        return upp;

    }

    /**
     * Chooses which registered listener gets events; every report checks containsKey, so an ID
     * with no entry drops them.
     */
    public void setShowItemID(int itemID) {
        this.itemShowID = itemID;
    }

    /**
     * 开始上传
     *
     * @param daymedias
     * @param jsonObj
     */
    public void PostImage(List<DayMedia> daymedias, JSONObject jsonObj) {
        try {
            finishUpload = false;
            // A null daymedias keeps the previously set list, whose size still resets
            // totalMediaSize, but no upload starts.
            if (daymedias != null) {
                this.daymediaList = daymedias;
            }
            totalMediaSize = daymediaList.size();
            currenUploadPosition = 0;
            failedSize = 0;
            succSize = 0;
            imageDamage = "";

            failedDayMedia = new ArrayList<DayMedia>();
            // 只有传入了新的媒体列表时才开始上传
            if (daymedias != null && jsonObj != null) {
                if (listenerMap.containsKey(itemShowID)) {
                    listenerMap.get(itemShowID).showUpload();
                }
                // Record text and location are kept in fields because ReleaseThread reads them
                // after every upload has finished.
                this.describe = JSONUtil.GetJsonItemDataToString(jsonObj, "describe");
                this.activityID = JSONUtil.GetJsonItemDataToString(jsonObj, "activity");

                this.mCountry = JSONUtil.GetJsonItemDataToString(jsonObj, "country");
                this.mProvince = JSONUtil.GetJsonItemDataToString(jsonObj, "province");
                this.mCity = JSONUtil.GetJsonItemDataToString(jsonObj, "city");
                this.mAreaname = JSONUtil.GetJsonItemDataToString(jsonObj, "areaname");
                this.mLongitude = JSONUtil.GetJsonItemDataToDouble(jsonObj, "longitude");
                this.mLatitude = JSONUtil.GetJsonItemDataToDouble(jsonObj, "latitude");
                this.mSpecid = JSONUtil.GetJsonItemDataToString(jsonObj, "special");


                if (listenerMap.containsKey(itemShowID)) {
                    listenerMap.get(itemShowID).uploading(totalMediaSize, currenUploadPosition, 0, 100);
                    listenerMap.get(itemShowID).releaseControl(false);

                }
                // Marks publishing as in progress; ReleaseThread sets it back to true when the
                // publish request ends.
                Constant.ReleaseControl = false;
                uploadMedia();

            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
        }

    }

    /**
     * 上传进度
     */
    @Override
    public void uploading(String mediaPath, long total, long current,
                          final boolean isUploading) {
        if (finishUpload) {
            return;
        }
        if (listenerMap.containsKey(itemShowID)) {
            listenerMap.get(itemShowID).showUpload();
        }
        // A total of zero or less reports 0; the clamp below catches only negative or over-100
        // results.
        int persent = total > 0 ? (int) ((100 * current) / total) : 0;
        // For example, current 300 of total 200 gives 150, which is shown as 100.
        if (persent < 0 || persent > 100) {
            persent = 100;
        }

        if (listenerMap.containsKey(itemShowID)) {
            listenerMap.get(itemShowID).uploading(totalMediaSize, currenUploadPosition, persent, 100);
        }

    }

    /**
     * Collects the file names of media whose server response was rejected, each followed by a
     * full-width comma; onSuccess puts it into the failure report.
     */
    private String imageDamage = "";

    /**
     * 上传成功回调
     *
     * @param mediaPath
     * @param parserResult
     */
    @Override
    public void onSuccess(String mediaPath, String parserResult) {

        if (finishUpload) {
            return;
        }
        // A non-empty response that FileUtil.uploadParser accepts is a success and its resource ID
        // and URL are stored on the current media; anything else is a failure.
        if (!"".equals(parserResult) && FileUtil.uploadParser(parserResult)) {

            try {
                JSONObject resultobj = new JSONObject(parserResult);
                // A stored resurl makes uploadMedia skip this file if the same list is posted
                // again.
                daymediaList.get(currenUploadPosition).setResid(JSONUtil.GetJsonItemDataToString(resultobj, "resourceid"));
                daymediaList.get(currenUploadPosition).setResurl(JSONUtil.GetJsonItemDataToString(resultobj, "resourceurl"));
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
            }
            succSize++;
        } else {
            failedDayMedia.add(daymediaList.get(currenUploadPosition));
            // The name after the last slash is added to imageDamage; a path without a slash is
            // counted as failed but not named.
            int index = daymediaList.get(currenUploadPosition).getLocalPath().lastIndexOf("/");
            if (index > -1) {
                String imageStr = daymediaList.get(currenUploadPosition).getLocalPath().substring(index + 1, daymediaList.get(currenUploadPosition).getLocalPath().length());
                imageDamage = imageDamage + (imageStr != null && !"".equals(imageStr) ? imageStr + "，" : "");
            }
            failedSize++;
        }


        if (finishUpload) {
            return;
        }
        // The last index is totalMediaSize - 1: with three files the final callback arrives at
        // position 2, which then becomes 3.
        if (currenUploadPosition >= totalMediaSize - 1) {
            currenUploadPosition++;
            //全部完成
            if (failedSize > 0) {
                JSONObject resultobj = new JSONObject();
                try {
                    resultobj.put("succeesSize", succSize);
                    resultobj.put("faile", failedDayMedia.size());
                    resultobj.put("imageDamage", imageDamage);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
                }
                if (listenerMap.containsKey(itemShowID)) {
                    listenerMap.get(itemShowID).uploadFailed(resultobj);
                }

            } else {
                //上传完成
                if (listenerMap.containsKey(itemShowID)) {
                    // Reports 100 percent for the last index, which is currenUploadPosition - 1
                    // after the increment above.
                    listenerMap.get(itemShowID).uploading(totalMediaSize, currenUploadPosition - 1, 100, 100);
                }
                if (finishUpload) {
                    return;
                }
                // Publishing runs on its own thread because it makes a blocking HTTP request and
                // waits for its reply.
                mReleaseThread = new ReleaseThread();
                mReleaseThread.start();
            }
        } else {
            // Moves to the next file and shows it at 0 percent before its upload starts.
            currenUploadPosition++;
            if (listenerMap.containsKey(itemShowID)) {
                listenerMap.get(itemShowID).uploading(totalMediaSize, currenUploadPosition, 0, 100);
            }
            uploadMedia();
        }

    }

    /**
     * 上传失败回调
     *
     * @param mediaPath
     * @param msg
     */
    @Override
    public void onFailure(String mediaPath, String msg) {
        if (finishUpload) {
            return;
        }
        // Counts the failure once; the media is added to failedDayMedia only while the index is
        // still inside the list.
        failedSize++;
        if (daymediaList.size() > currenUploadPosition) {
            failedDayMedia.add(daymediaList.get(currenUploadPosition));
        }
        if (listenerMap.containsKey(itemShowID)) {
            listenerMap.get(itemShowID).uploading(totalMediaSize, currenUploadPosition, 0, 100);
        }

        // On the last file only a failure report is sent, without imageDamage; publishing never
        // starts after a run with a failure.
        if (currenUploadPosition >= totalMediaSize - 1) {
            currenUploadPosition++;
            JSONObject resultobj = new JSONObject();
            try {
                resultobj.put("succeesSize", succSize);
                resultobj.put("faile", failedDayMedia.size());
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
            }
            if (listenerMap.containsKey(itemShowID)) {
                listenerMap.get(itemShowID).uploadFailed(resultobj);
            }
            return;
        }
        // 上传下一个文件
        currenUploadPosition++;
        uploadMedia();

    }

    /**
     * 上传进度监听器
     */
    public interface ProgressListener {
        void uploading(int allIndex, int count, int process, int max);

        /**
         * 开始上传
         */
        void showUpload();

        /**
         * 发布
         */
        void releaseSuccess();

        void releaseFailed(String value);

        /**
         * 上传失败
         */
        void uploadFailed(JSONObject obj);

        /**
         * 发布控制：上传开始时为false，发布结束时为true
         *
         * @param isuploading
         */
        void releaseControl(boolean isuploading);

    }

    /**
     * 上传当前位置的图片
     */
    private void uploadMedia() {
        if (finishUpload) {
            return;
        }
        String type = "1";
        String uplodFile;
        // An index past the end stops the chain without any callback.
        if (daymediaList != null && daymediaList.size() > currenUploadPosition) {
            uplodFile = daymediaList.get(currenUploadPosition).getLocalPath();
        } else {
            return;
        }
        // 调用上传文件业务接口
        try {
            // Errors while reading the user ID or starting the upload are only logged and do not
            // reach onFailure, so the run halts at this file.
            String userid = String.valueOf(UserUtil.getDaylifeUserID(this.mContext));
            uploadMedia(userid, uplodFile, type, this);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
        }
    }


    /**
     * 上传多媒体文件，已上传过的直接回调成功
     *
     * @param uploadFilePath
     *            文件地址
     * @param type
     *            类型
     * @param fileResultCallBack
     *            上传回调
     */
    public void uploadMedia(String uid, String uploadFilePath, String type,
                            NetworkManager.FileResultCallBack fileResultCallBack) {
        if (uploadFilePath != null) {

            // Looks up the media by currenUploadPosition rather than by uploadFilePath, so it must
            // be called for the current index. Media that already has a resource URL is not sent
            // again: a status 1 result built from its stored ID and URL goes straight to
            // onSuccess, which moves on to the next file in the same call stack.
            if (!StringUtil.isEmpty(daymediaList
                    .get(currenUploadPosition).getResurl())) {
                ParserFileResult parserResult = new ParserFileResult();
                parserResult.setStatus(1);
                parserResult.setResourceid(daymediaList.get(
                        currenUploadPosition).getResid());
                parserResult.setResourceurl(daymediaList.get(
                        currenUploadPosition).getResurl());
                String parserResultObject = JSONDecoder
                        .objectToJson(parserResult);

                fileResultCallBack.onSuccess(uploadFilePath, parserResultObject);
                LogUtil.e("uploader", "uploadMedia 已经上传过:" + parserResultObject);
            } else {
                FileUtil.uploadOneFileAndFast(uid, uploadFilePath, type,
                        fileResultCallBack, true);
            }
        }
    }

    /**
     * Stops reporting for the current run: every callback checks finishUpload, and a running
     * ReleaseThread is interrupted. The flag stays set until the next PostImage.
     */
    public void CancelUpload(boolean IsFinishUpload) {
        finishUpload = true;
        if (mReleaseThread != null && mReleaseThread.isAlive()) {
            try {
                mReleaseThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
            }
        }
    }


    /**
     * Sends the publish request with the stored record text, location, user details and serialized
     * media list, reports the outcome to the listener and sets Constant.ReleaseControl back to
     * true.
     */
    private class ReleaseThread extends Thread {
        @Override
        public void run() {
            try {
                RequestParams params = FileUtil.getBaseRequestParams();

                int ut = UserUtil.getDaylifeUserType(mContext);
                long uid = UserUtil.getDaylifeUserID(mContext);
                String uname = UserUtil.initUserName(mContext);
                String uhead = UserUtil.getUserHeadUrl(mContext);

                NameValuePair utParameter = new BasicNameValuePair("ut", "" + ut);
                NameValuePair uidParameter = new BasicNameValuePair("uid", String.valueOf(uid));
                NameValuePair aidParameter = new BasicNameValuePair("aid", activityID);
                NameValuePair nameParameter = new BasicNameValuePair("uname", uname);
                NameValuePair headParameter = new BasicNameValuePair("uhead", uhead);
                NameValuePair txtParameter = new BasicNameValuePair("txt", describe);
                NameValuePair rectypeParameter = new BasicNameValuePair("rectype", "1");

                NameValuePair mCountryParameter = new BasicNameValuePair("country", mCountry);
                NameValuePair mProvinceParameter = new BasicNameValuePair("province", mProvince);
                NameValuePair mCityParameter = new BasicNameValuePair("city", mCity);
                NameValuePair mAreanameNameValuePair = new BasicNameValuePair("areaname", mAreaname);
                NameValuePair mLongitudeNameValuePair = new BasicNameValuePair("longitude", "" + mLongitude);
                // Latitude is sent under the key dimension, and the signature map uses the same
                // key.
                NameValuePair mLatitudeNameValuePair = new BasicNameValuePair("dimension", "" + mLatitude);
                NameValuePair formSpecid = new BasicNameValuePair("specid",""+mSpecid);


                String timeStamp = FileUtil.getCurrentTimeMillis();
                params.addBodyParameter("timestamp", timeStamp);
                params.addBodyParameter(utParameter);
                params.addBodyParameter(uidParameter);
                params.addBodyParameter(aidParameter);
                params.addBodyParameter(nameParameter);
                params.addBodyParameter(headParameter);
                params.addBodyParameter(txtParameter);
                params.addBodyParameter(rectypeParameter);
                params.addBodyParameter(mCountryParameter);
                params.addBodyParameter(mProvinceParameter);
                params.addBodyParameter(mCityParameter);
                params.addBodyParameter(mAreanameNameValuePair);
                params.addBodyParameter(mLongitudeNameValuePair);
                params.addBodyParameter(mLatitudeNameValuePair);
                params.addBodyParameter(formSpecid);

                String mediaStr = JSONDecoder.listObjectToJson(daymediaList);
                params.addBodyParameter("medias", mediaStr);

                // The same values are gathered again in a map for the signature; a body parameter
                // not also put here would be left out of sig.
                HashMap<String, String> values = FileUtil
                        .getBaseRequestParamsMap();
                values.put("timestamp", timeStamp);
                values.put("ut", "" + ut);
                values.put("uid", String.valueOf(uid));
                values.put("aid", activityID);
                values.put("uname", uname);
                values.put("uhead", uhead);
                values.put("txt", describe);
                values.put("rectype", "1");

                values.put("country", mCountry);
                values.put("province", mProvince);
                values.put("city", mCity);
                values.put("areaname", mAreaname);
                values.put("longitude", "" + mLongitude);
                values.put("dimension", "" + mLatitude);
                values.put("medias", mediaStr);
                values.put("specid",mSpecid);

                // The signature covers the method, the request path and the map above, and is
                // added to the body after all other parameters.
                String sig = MD5Util.getEncryptionStr("POST", "/v1/IRizi/pubRizi", values);
                params.addBodyParameter("sig", sig);

                String postUrl = DayLifeAPI_Util.getRecordDayPost();
                String resultPost = HttpUtil.getDataByPost(postUrl, params);

                JSONObject jsonResult = new JSONObject(resultPost);

                // Status 1 counts as published; any other value passes the server's errortext to
                // releaseFailed, and both outcomes call releaseControl(true).
                int status = JSONUtil.GetJsonItemDataToInt(jsonResult, "status");
                // A cancel during the request returns here, skipping the listener calls and
                // leaving Constant.ReleaseControl as it was.
                if (finishUpload) {
                    return;
                }
                //发布完成
                if (1 == status) {
                    if (listenerMap.containsKey(itemShowID)) {
                        listenerMap.get(itemShowID).releaseSuccess();
                        listenerMap.get(itemShowID).releaseControl(true);

                    }


                } else {
                    //提交失败
                    if (listenerMap.containsKey(itemShowID)) {
                        listenerMap.get(itemShowID).releaseFailed(JSONUtil.GetJsonItemDataToString(jsonResult, "errortext"));
                        listenerMap.get(itemShowID).releaseControl(true);
                    }


                }
                Constant.ReleaseControl = true;


            } catch (Exception e) {

                // On an exception the listener gets releaseFailed and publishing is allowed again.
                if (listenerMap.containsKey(itemShowID)) {
                    listenerMap.get(itemShowID).releaseFailed("");
                    listenerMap.get(itemShowID).releaseControl(true);
                }
                Constant.ReleaseControl = true;
                e.printStackTrace();
                LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
            }
            super.run();
        }

    }


    ;

    public int getTotalSize() {

        // Reads the size from the list itself rather than from totalMediaSize, and gives 0 when no
        // list has been set.
        return daymediaList == null ? 0 : daymediaList.size();
    }
}
