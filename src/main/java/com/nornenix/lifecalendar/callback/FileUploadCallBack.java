/*
 * Adapts an xUtils upload request's callbacks to an IFileTransfer listener. Progress and transport
 * failures are forwarded directly. On a response, the JSON body is parsed into a FileUploadResult;
 * when its status is 1, the server's resource id, name and URL are written into the RecordResource
 * given through setRecordResource, which is then inserted through SQLiteRecordResource before the
 * listener is told of the success. setRecordResource must run before the response arrives for the
 * record to be saved.
 */
package com.nornenix.lifecalendar.callback;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordResource;
import com.nornenix.lifecalendar.model.daylife.FileUploadResult;
import com.nornenix.lifecalendar.model.record.RecordResource;
import com.nornenix.lifecalendar.util.FileBaseUtil;

public class FileUploadCallBack extends RequestCallBack<String> {
    /**
     * 文件传输回调
     */
    private IFileTransfer mIFileUploadCallback = null;
    private RecordResource mRes;
    private Context mContext;

    /**
     * @param iFileUpload 实现IFileTransfer的各个回调方法，比如onUploading，onFail等等
     */
    public FileUploadCallBack(IFileTransfer iFileUpload, Context context) {
        if (iFileUpload != null) {
            this.mIFileUploadCallback = iFileUpload;
        }
        if (context != null) {
            // Keeps the application context, which outlives any activity, for the later database
            // access.
            mContext = context.getApplicationContext();
        }
    }

    public void setRecordResource(RecordResource res) {
        mRes = res;

    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
        if (mIFileUploadCallback != null) {
            mIFileUploadCallback.onUploading(total, current, isUploading);
        }
    }

    @Override
    public void onFailure(HttpException exception, String errorMsg) {
        if (mIFileUploadCallback != null) {
            // The exception object is dropped; the listener gets a null result and only the
            // message text.
            mIFileUploadCallback.onFail(null, errorMsg);
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            String jsonStr = responseInfo.result;
            FileUploadResult result = FileBaseUtil.getFastUploadResult(jsonStr);
            // All handling, including saving mRes, sits inside this check, so with no listener the
            // response is parsed and nothing is stored.
            if (mIFileUploadCallback != null) {
                if (result.mStatus == 1) {
                    if (mRes != null) {
                        mRes.setResourceID(result.mResourceID);
                        mRes.setResourceName(result.mResourceName);
                        mRes.setResourceUrl(result.mResourceUrl);
                        SQLiteRecordResource sqLiteRecordResource = SQLiteRecordResource.getInstance(mContext);
                        sqLiteRecordResource.insertEntity(mRes);
                    }
                    mIFileUploadCallback.onSuccess(result, mRes);
                } else {
                    mIFileUploadCallback.onFail(result, result.mErrorText);
                }
            }
        } catch (Exception e) {
            // Catches parse and database errors and also anything thrown by the listener's own
            // onSuccess, in which case onFail follows an onSuccess already delivered.
            if (mIFileUploadCallback != null) {
                mIFileUploadCallback.onFail(null, e.getMessage());
            }
        }
    }

    /**
     * 文件传输回调类
     */
    public interface IFileTransfer {
        void onUploading(long total, long current, boolean isUploading);

        void onSuccess(FileUploadResult result, RecordResource recordResource);

        void onFail(FileUploadResult result, String errorText);
    }
}
