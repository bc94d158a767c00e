/*
 * Sends user submissions (device info, reports, deletions, likes and comments) through one shared
 * routine. Each public method picks the parameter-name array from its model class, plus the URL
 * and path string. submitReuestParams reads the values from the model through
 * ISubmitParamsOperation and posts them with the default values from DayLifeBaseUtil. It then
 * copies status, errorcode and errortext into a SubmitBaseResult.
 */
package com.nornenix.lifecalendar.daylife;

import com.nornenix.lifecalendar.model.daylife.ISubmitParamsOperation;
import com.nornenix.lifecalendar.daylife.model.SubmitBaseResult;
import com.nornenix.lifecalendar.model.daylife.SubmitComment;
import com.nornenix.lifecalendar.model.daylife.SubmitDelete;
import com.nornenix.lifecalendar.model.daylife.SubmitDevice;
import com.nornenix.lifecalendar.daylife.model.SubmitParise;
import com.nornenix.lifecalendar.model.daylife.SubmitReport;

import org.json.JSONObject;

/**** 提交信息 ***/
public class SubmitRecordUtil {

	public static SubmitBaseResult submitUserDevice(SubmitDevice postObj)
			throws Exception {
		return submitReuestParams(postObj, SubmitDevice.REQUEST_PARAMS_ARR,
				"http://api.service.example/v1/IRizi/setDevice", "/v1/IRizi/setDevice");
	}

	public static SubmitBaseResult submitUserReport(SubmitReport postObj)
			throws Exception {
		return submitReuestParams(postObj, SubmitReport.REQUSET_PARAMS_ARR,
				"http://api.service.example/v1/IRizi/report", "/v1/IRizi/report");
	}

	public static SubmitBaseResult submitDelete(SubmitDelete postObj)
			throws Exception {
		return submitReuestParams(postObj, SubmitDelete.REQUEST_PARAMS_ARR,
				"http://api.service.example/v1/IRizi/deleterec", "/v1/IRizi/deleterec");
	}

	public static SubmitBaseResult submitUserParise(SubmitParise postObj)
			throws Exception {
		return submitReuestParams(postObj, SubmitParise.REQUEST_PARAMS_ARR,
				"http://api.service.example/v1/irizi/setlike", "/v1/IRizi/SetLike");
	}

	public static SubmitBaseResult submitUserComment(SubmitComment postObj)
			throws Exception {
		return submitReuestParams(postObj, SubmitComment.REQUEST_PARAMS_ARR,
				"http://api.service.example/v1/irizi/setcomment", "/v1/IRizi/SetComment");
	}

	private static SubmitBaseResult submitReuestParams(
			ISubmitParamsOperation postObj, String[] REQUEST_PARAMS_ARR,
			String requestUrl, String ENCRYPTION_MD5_STR) throws Exception {
		// A null postObj sends nothing and returns null, so callers must handle null as well as
		// exceptions.
		SubmitBaseResult baseResult = null;
		if (postObj != null) {
			String[] defaultArr = DayLifeBaseUtil.getDefaultVauleArr();

			// The value count comes from the model, not from REQUEST_PARAMS_ARR, so the model's
			// field order and count have to agree with that name array.
			String[] getParamsValueArr = new String[postObj.getFiledCount()];
			for (int i = 0; i < getParamsValueArr.length; i++) {
				// Each index is read from 0 upward; for example, a count of 3 reads indices 0, 1
				// and 2.
				getParamsValueArr[i] = postObj.getDataByIndex(i);
			}

			JSONObject requestJsonObj = DayLifeBaseUtil
					.getPostResponseJSONObject(requestUrl, ENCRYPTION_MD5_STR,
							defaultArr, REQUEST_PARAMS_ARR, getParamsValueArr);
			baseResult = new SubmitBaseResult();
			// Each field is copied only when its key is present, so missing keys leave the
			// SubmitBaseResult defaults in place.
			if (requestJsonObj.has("status")) {
				baseResult.status = requestJsonObj.getInt("status");
			}
			if (requestJsonObj.has("errorcode")) {
				baseResult.errorcode = requestJsonObj.getInt("errorcode");
			}
			if (requestJsonObj.has("errortext")) {
				baseResult.errortext = requestJsonObj.getString("errortext");
			}
		}

		return baseResult;
	}

}
