/*
 * Sends the calendar-diary requests to the server and turns the JSON replies into result objects:
 * device registration, reports, deletions, likes, comments, comment and record pages, activity
 * data, device serials and content checks. Each request pairs a value array, by position, with a
 * key array. A path string goes with it as the last argument to ServerDataManager. Submit methods
 * read their values from an ISubmitParamsOperation through getResultByHttp, and query methods pass
 * explicit arrays through getJsonDataByHttp. Asynchronous methods give ServerDataHandler.sendPost
 * an object with two parts: doBackground fetches the JSON, and onPostResult maps a JSONObject to
 * exactly one DayLifeResult call. Synchronous methods do the request inside the call and return
 * the parsed object.
 */
package com.nornenix.riliframwork.logic;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.nornenix.lifecalendar.model.daylife.ISubmitParamsOperation;
import com.nornenix.lifecalendar.model.daylife.RequestActivitiesListResult;
import com.nornenix.lifecalendar.daylife.model.RequestActivityPeopleNumResult;
import com.nornenix.lifecalendar.model.daylife.RequestActivityResult;
import com.nornenix.lifecalendar.daylife.model.RequestDayDetailsPageViewResult;
import com.nornenix.lifecalendar.model.daylife.RequestDeviceUid;
import com.nornenix.lifecalendar.model.daylife.RequestFirstPostTime;
import com.nornenix.lifecalendar.model.daylife.RequestLastMyCommentResult;
import com.nornenix.lifecalendar.model.daylife.RequestLastMyPraiseResult;
import com.nornenix.lifecalendar.model.daylife.RequestPageViewOldResult;
import com.nornenix.lifecalendar.daylife.model.RequestPageViewResult;
import com.nornenix.lifecalendar.model.daylife.RequestRecordCommentResult;
import com.nornenix.lifecalendar.model.daylife.SubmitComment;
import com.nornenix.lifecalendar.model.daylife.SubmitDelete;
import com.nornenix.lifecalendar.model.daylife.SubmitDevice;
import com.nornenix.lifecalendar.daylife.model.SubmitParise;
import com.nornenix.lifecalendar.model.daylife.SubmitReport;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.UserUtil;
import com.nornenix.riliframwork.logic.DayLifeAPI_Util.SubmitBaseResult;
import com.nornenix.riliframwork.logic.daylife.DayLifeResult;
import com.nornenix.riliframwork.logic.request.ServerDataDo;
import com.nornenix.riliframwork.logic.request.ServerDataHandler;
import com.nornenix.riliframwork.utils.JSONDecoder;
import com.nornenix.riliframwork.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日历日记页面所使用的API，包括提交评论、获取最新评论等
 */
public class DayLifeAPI
{
	
	/*-------------------------------UserRecord-------------------------------------*/
	//默认的参数用来获取分页数据的时候使用
	public static final String[] DEFAULT_REQUEST_PARAMS = new String[]{"isa", "ist", "aid", "cc", "pv", "ct", "uid", "p"};
	/**
	 * 获取页面访问数时候使用的参数
	 */
	public static final String[] USER_PAGE_VIEW_REQUEST =new String[]{"cc", "pv", "ct", "uid", "p"};
	//系统版本号
	public static final String APP_SYS_VERSION="android "+Build.VERSION.RELEASE;
	
	
	/*-----------------------------User Device-------------------------------------*/
	
	/**
	 * 提交用户的设备属性
	 * @param device
	 * @param callback 回调函数，返回是否提交成功
	 */
	public static void submitUserDevice(SubmitDevice device, final DayLifeResult<SubmitBaseResult> callback)
	{
		
		
		// The device object goes to getResultByHttp with SubmitDevice's key list. sendPost gets an
		// object that pairs the HTTP work in doBackground with the status check in onPostResult.
		ServerDataHandler.getInstance().sendPost(new ServerDataDo() {
			
			@Override
			public void onPostResult(JSONObject jsonObj) {
				// getInt and getString throw JSONException when a key holds a value of the wrong
				// type, such as non-numeric text under "status". That lands in the catch below and
				// becomes Failed with code 0.
				try {
					SubmitBaseResult result=new SubmitBaseResult();
					// Each key is copied only when present. A reply without "errorcode" or
					// "errortext" leaves those fields as SubmitBaseResult initialises them. A
					// reply without "status" reaches Success only if that initial value is 1.
					if (jsonObj.has("status")) {
						result.status=jsonObj.getInt("status");
					}						
					if (jsonObj.has("errorcode")) {
						result.errorcode=jsonObj.getInt("errorcode");
					}						
					if (jsonObj.has("errortext")) {
						result.errortext=jsonObj.getString("errortext");
					}	
					
					// Only a status of 1 counts as success. Any other value reports code 0 and
					// fixed text, so the parsed errorcode and errortext reach the caller only
					// inside a successful result.
					if (result.status==1) {
						callback.Success(result);
					}
					else {
						callback.Failed(0, "获取数据失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LogUtil.writeLogToFile("Json解析失败  ：" + TUtil.ExceptionToString(e),false);
					callback.Failed(0, "获取数据失败");
				}								
				
			}
			
			@Override
			public JSONObject doBackground() {
				// Starting from an empty object means that if getResultByHttp throws, this method
				// still returns a non-null object with no keys, and onPostResult then takes its
				// missing-key path.
				JSONObject jsonObject = new JSONObject();
				try {					
					// getResultByHttp reads the device values by index and pairs them in order
					// with SubmitDevice.REQUEST_PARAMS_ARR. The path string is forwarded as the
					// last argument.
					jsonObject = getResultByHttp(device,SubmitDevice.REQUEST_PARAMS_ARR,DayLifeAPI_Util.getSubmitDeviceUrl(),"/v1/IRizi/setDevice");
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
				}
				
				return jsonObject;
			}
		});
	}

	/**提交用户的举报信息
	 * @param callback 是否提交成功
	 */
	public static void submitUserReport(SubmitReport report, final DayLifeResult<SubmitBaseResult> callback) {
		
		// Same request and result flow as submitUserDevice, but the values come from the report
		// object and are paired with SubmitReport's key list.
		ServerDataHandler.getInstance().sendPost(new ServerDataDo(){
			@Override
			public JSONObject doBackground() {
				JSONObject jsonObject = new JSONObject();
				try {					
					// Exceptions from the request, including a JSONException from parsing the
					// reply, are logged here, and the empty object is returned in their place.
					jsonObject = getResultByHttp(report,SubmitReport.REQUSET_PARAMS_ARR,DayLifeAPI_Util.getSubmitReportUrl(),"/v1/IRizi/report");
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
				}
				return jsonObject;
				
			}

			@Override
			public void onPostResult(JSONObject jsonObj) {
				try {
					SubmitBaseResult result=new SubmitBaseResult();
					if (jsonObj.has("status")) {
						result.status=jsonObj.getInt("status");
					}						
					if (jsonObj.has("errorcode")) {
						result.errorcode=jsonObj.getInt("errorcode");
					}						
					if (jsonObj.has("errortext")) {
						result.errortext=jsonObj.getString("errortext");
					}	
					
					// As with the other submit calls, failure hides the server's errorcode and
					// errortext behind code 0 and fixed text.
					if (result.status==1) {
						callback.Success(result);
					}
					else {
						callback.Failed(0, "获取数据失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LogUtil.writeLogToFile("Json解析失败  ：" + TUtil.ExceptionToString(e),false);
					callback.Failed(0, "获取数据失败");
				}								
				
		
		
	}});
	}
	
	/**删除指定的记录
	 * @param callback  **/
	public static void submitDelete(SubmitDelete delete, final DayLifeResult<SubmitBaseResult> callback) {
		// Sends a deletion using the same submit flow: values read from the SubmitDelete by index,
		// keys from SubmitDelete.REQUEST_PARAMS_ARR, one callback per reply.
		ServerDataHandler.getInstance().sendPost(new ServerDataDo(){

			@Override
			public JSONObject doBackground() {
				JSONObject jsonObject = new JSONObject();
				try {					
					jsonObject = getResultByHttp(delete,SubmitDelete.REQUEST_PARAMS_ARR,DayLifeAPI_Util.getSubmitDeleteUrl(),"/v1/IRizi/deleterec");
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
				}
				return jsonObject;
				
			}

			@Override
			public void onPostResult(JSONObject jsonObj) {
				try {
					SubmitBaseResult result=new SubmitBaseResult();
					if (jsonObj.has("status")) {
						result.status=jsonObj.getInt("status");
					}						
					if (jsonObj.has("errorcode")) {
						result.errorcode=jsonObj.getInt("errorcode");
					}						
					if (jsonObj.has("errortext")) {
						result.errortext=jsonObj.getString("errortext");
					}	
					
					// Each branch of this unbraced if/else is a single call, so any statement
					// added to a branch needs braces, or it will run on both paths.
					if (result.status==1) 
						callback.Success(result);
					
					else 
						callback.Failed(0, "获取数据失败");

				} catch (JSONException e) {
					e.printStackTrace();
					LogUtil.writeLogToFile("Json解析失败  ：" + TUtil.ExceptionToString(e),false);
					callback.Failed(0, "获取数据失败");
				}								
				
				
			}
			
		});
		
	}
	
	/*-----------------------------User Parise-------------------------------------*/
	/**提交用户的点赞信息
	 * @param callback  是否提交成功
	 */
	public static void submitUserParise(SubmitParise parise, final DayLifeResult<SubmitBaseResult> callback)
	{
		
		
		// Sends a like with the shared submit flow. Only the key list and path string differ from
		// the other submit methods.
		ServerDataHandler.getInstance().sendPost(new ServerDataDo() {
			
			@Override
			public void onPostResult(JSONObject jsonObj) {
				try {
					SubmitBaseResult result=new SubmitBaseResult();
					if (jsonObj.has("status")) {
						result.status=jsonObj.getInt("status");
					}						
					if (jsonObj.has("errorcode")) {
						result.errorcode=jsonObj.getInt("errorcode");
					}						
					if (jsonObj.has("errortext")) {
						result.errortext=jsonObj.getString("errortext");
					}	
					
					if (result.status==1) {
						callback.Success(result);
					}
					else {
						callback.Failed(0, "获取数据失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LogUtil.writeLogToFile("Json解析失败  ：" + TUtil.ExceptionToString(e),false);
					callback.Failed(0, "获取数据失败");
				}								
				
			}
			
			@Override
			public JSONObject doBackground() {
				JSONObject jsonObject = new JSONObject();
				try {					
					// The like's values are read by index and paired in order with
					// SubmitParise.REQUEST_PARAMS_ARR.
					jsonObject = getResultByHttp(parise,SubmitParise.REQUEST_PARAMS_ARR,DayLifeAPI_Util.getSubmitPraiseUrl(), "/v1/IRizi/SetLike");
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
				}
				
				return jsonObject;
			}
		});
	}
	
	/*-----------------------------User Comment-----------------------------------*/
	
	/**
	 *提交用户的评论信息  
	 */
	public static void submitUserComment(SubmitComment comment, final DayLifeResult<SubmitBaseResult> callback)
	{
		
		
		// Sends a comment with the shared submit flow. It differs from the other submits only in
		// the text it reports when status is not 1.
		ServerDataHandler.getInstance().sendPost(new ServerDataDo() {
			
			@Override
			public void onPostResult(JSONObject jsonObj) {				
				try {
					SubmitBaseResult result=new SubmitBaseResult();
					if (jsonObj.has("status")) {
						result.status=jsonObj.getInt("status");
					}						
					if (jsonObj.has("errorcode")) {
						result.errorcode=jsonObj.getInt("errorcode");
					}						
					if (jsonObj.has("errortext")) {
						result.errortext=jsonObj.getString("errortext");
					}	
					
					// A non-1 status gives the too-frequent message, whatever errortext the server
					// sent. Only a JSON parse failure gives the generic fetch-failed text.
					if (result.status==1) {
						callback.Success(result);
					}
					else {
						callback.Failed(0, "发送太频繁！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LogUtil.writeLogToFile("Json解析失败  ：" + TUtil.ExceptionToString(e),false);
					callback.Failed(0, "获取数据失败");
				}								
				
			}
			
			@Override
			public JSONObject doBackground() {
				JSONObject jsonObject = new JSONObject();
				try {					
					jsonObject = getResultByHttp(comment,SubmitComment.REQUEST_PARAMS_ARR,DayLifeAPI_Util.getSubmitCommentUrl(),"/v1/IRizi/SetComment");
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
				}
				
				return jsonObject;
			}
		});
	}

	
	
	
	
	/**
	 * 根据提交的基类参数，获取请求回来的数据
	 * @param submitObj 基类对象
	 * @param submitParams 请求的键对象
	 * @param url 请求的网络地址
	 * @param encryption 加密的key
	 * @return
	 * @throws Exception
	 */
	private static JSONObject getResultByHttp(ISubmitParamsOperation submitObj,String[] submitParams,
			String url,String encryption) throws Exception
	{
		// A null submit object returns null with no network call. The calling doBackground then
		// returns null rather than an empty object.
		if (submitObj == null) {
			return null;
		}
		// getFiledCount sets the array length, and slot i holds getDataByIndex(i). For example, a
		// count of 3 fills slots 0, 1 and 2, which pair with submitParams[0], [1] and [2].
		String[] valueArr = new String[submitObj.getFiledCount()];
		for (int i = 0; i < valueArr.length; i++) {
			valueArr[i] = submitObj.getDataByIndex(i);
		}
		// This overload takes an explicit "POST" before the path string. Any exception it throws
		// leaves this method for the caller's catch.
		String response = ServerDataManager.getInstance()
				.getDataByHttp(valueArr,submitParams, url, "POST", encryption);
		
		//获取json数据		
		String jsonStr = DayLifeAPI_Util.getJsonStrFromResponse(response);
		// The empty object is replaced on the next line. new JSONObject(jsonStr) throws
		// JSONException when the text is not a JSON object, so a malformed reply is caught in
		// doBackground, not here.
		JSONObject jsonObj = new JSONObject();
        jsonObj = new JSONObject(jsonStr);
        return jsonObj;
	}
	
	/*---------------------------Get Reocrd First Start--------------------------------*/
	/**
	 * 获取留言板启用的时间
	 * @param uid
	 * @param ct
	 * @return
	 */
	public static RequestFirstPostTime getFirstPostTime(long uid,int ct)throws Exception
	{
		// Runs the request within the call. getJsonDataByHttp swallows network and parse errors
		// and returns an empty object, so a failed request reaches the mapping step as an object
		// with no keys instead of an exception.
		String[] defaultValueArr=UserUtil.getDefaultVauleArr();
		// Both numbers become decimal strings by concatenation. For example, uid 1001 and ct 2
		// give {"1001", "2"}, paired in that order with RequestFirstPostTime.REQUEST_PARAMS_ARR.
		String[] valueArr=new String[]{uid+"",ct+""};
		JSONObject jsonObj=getJsonDataByHttp(DayLifeAPI_Util.getRecordFirstPostTimeUrl(),
				"/v1/IRizi/getearliesttime", defaultValueArr, RequestFirstPostTime.REQUEST_PARAMS_ARR, valueArr);
		RequestFirstPostTime result=new RequestFirstPostTime();
		// The helper fills the fresh instance it is given and returns a general type, so the cast
		// must name the same class that was passed in.
		result=(RequestFirstPostTime)DayLifeAPI_Util.getRequestResultFromJSONObject(result, jsonObj);
		return result;
	}
	/*---------------------------Get Reocrd First End--------------------------------*/
	
	/*---------------------------Get Reocrd Comment Start--------------------------------*/
	/**
	 * 获取对于个人记录的评论
	 * @param recordID
	 */
	public static void getUserRecordComment(String recordID, long uid,int pageIndex, int pageSize,final DayLifeResult<RequestRecordCommentResult> callBack)
	{
		// Both arrays are built on the calling thread before sendPost. The anonymous ServerDataDo
		// captures them, so they are fixed once the request is queued.
		String[] defaultValueArr=UserUtil.getDefaultVauleArr();
		String[] valueArr = new String[] { recordID, uid + "", pageIndex + "", pageSize + "" };
		 
		
		ServerDataHandler.getInstance().sendPost(new ServerDataDo() {
			
			@Override
			public void onPostResult(JSONObject jsonObj) {
				
				RequestRecordCommentResult result = new RequestRecordCommentResult();
				try {
					// The mapping step may return null. The check below treats that as a failure
					// even when no exception was raised.
					result = (RequestRecordCommentResult) DayLifeAPI_Util.getRequestResultFromJSONObject(result, jsonObj);

				} catch (JSONException e) {
					e.printStackTrace();
					LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
					callBack.Failed(0, "获取数据失败");
				} 
				catch (Exception e) {
					e.printStackTrace();
					LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
					callBack.Failed(0, "获取数据失败");
				}
				
				
				// Unlike the submit methods, a reply that parses but has a non-1 status forwards
				// the server's own errorcode and errortext to the caller.
				if (result == null) {
					callBack.Failed(0, "获取数据失败");
				}
				else {
					if (result.status==1) {
						callBack.Success(result);
					}
					else {
						callBack.Failed(result.errorcode, result.errortext);
					}
				}
				
			}
			
			@Override
			public JSONObject doBackground() {
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj=getJsonDataByHttp(DayLifeAPI_Util.getRecordCommentRequestUrl(),
							"/v1/IRizi/GetComments", defaultValueArr, RequestRecordCommentResult.REQUEST_PARAMS_ARR, valueArr);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
				}
				
				return jsonObj;
			}
		});
	}
	/*---------------------------Get Reocrd Comment End--------------------------------*/
	
	/*---------------------------Get Activity NUm--------------------------------*/

	/**获取活动的参加人数，世界的累计评论数，点赞数等**/
	public static void getActivityNum(String activityID, final DayLifeResult<RequestActivityPeopleNumResult> callBack) {

		// The value array has one element, activityID, so the key list it is paired with should
		// start with the matching key.
		String[] defaultValueArr = UserUtil.getDefaultVauleArr();
		String[] valueArr=new String[]{activityID};

		ServerDataHandler.getInstance().sendPost(new ServerDataDo() {

			@Override
			public void onPostResult(JSONObject jsonObject) {
				RequestActivityPeopleNumResult result = new RequestActivityPeopleNumResult();
				try {
					result = (RequestActivityPeopleNumResult)  DayLifeAPI_Util.getRequestResultFromJSONObject(result, jsonObject);
					
					if (result == null) {
						callBack.Failed(0, "获取数据失败");
					}
					else {
						// This result type's status field is spelled statuts, and this check reads
						// that field. A non-1 value forwards the server's errorcode and errortext.
						if (result.statuts == 1) {
							callBack.Success(result);
						}
						else {
							callBack.Failed(result.errorcode, result.errortext);
						}
					}
					
					
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
					callBack.Failed(0, "获取数据失败");
				} 


			}			

			@Override
			public JSONObject doBackground() {
				JSONObject jsonObj = new JSONObject();
				try {
					// The keys come from RequestActivityResult.REQUEST_PARAMS_ARR, while
					// onPostResult maps the reply into RequestActivityPeopleNumResult.
					jsonObj = DayLifeAPI.getJsonDataByHttp(DayLifeAPI_Util.getRecordPartinUrl(), 
							"/v1/IRizi/getpartin", defaultValueArr, RequestActivityResult.REQUEST_PARAMS_ARR, valueArr);
				} catch (Exception e) {
					
					e.printStackTrace();
					LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);

				}
				return jsonObj;
			}
		});		
	}
	/*---------------------------Get Activity Num End--------------------------------*/

	/*---------------------------Get Reocrd MyComment Start--------------------------------*/
	/**
	 * 获取用户自己对于的记录的评论
	 * @param ut 日历中的哪种日历
	 * @param uid 用户的id
	 * @param page 第几页
	 */
	public static RequestLastMyCommentResult getUserRecordMyComment(int ut,long uid,int page)throws Exception
	{
		String[] defaultValueArr=UserUtil.getDefaultVauleArr();
		// Three values, in order. For example, ut 2, uid 1001 and page 1 become {"2", "1001", "1"}
		// for RequestLastMyCommentResult.REQUEST_PARAMS_ARR.
		String[] valueArr=new String[]{ut + "", uid + "", page + ""};
		
		JSONObject jsonObj=getJsonDataByHttp(DayLifeAPI_Util.getRecordMyCommentRequestUrl(),
				"/v1/IRizi/GetMyComments", defaultValueArr, RequestLastMyCommentResult.REQUEST_PARAMS_ARR, valueArr);
		RequestLastMyCommentResult result=new RequestLastMyCommentResult();
		result=(RequestLastMyCommentResult)DayLifeAPI_Util.getRequestResultFromJSONObject(result, jsonObj);
		return result;
	}
	/*---------------------------Get Reocrd MyComment End--------------------------------*/
	
	/*---------------------------Get Reocrd MyPraise Start--------------------------------*/
	/**
	 * 获取用户自己的点赞
	 * @param ut
	 * @param uid
	 * @param page
	 * @return
	 */
	public static RequestLastMyPraiseResult getUserRecordMyPraise(int ut,long uid,int page)throws Exception
	{
		String[] defaultValueArr=UserUtil.getDefaultVauleArr();
		// Same value layout as getUserRecordMyComment, but with the liked-records key list and
		// path string, and the reply is mapped into RequestLastMyPraiseResult.
		String[] valueArr=new String[]{ut + "", uid + "", page + ""};
		
		JSONObject jsonObj=getJsonDataByHttp(DayLifeAPI_Util.getRecordMyPraisedRequestUrl(),
				"/v1/IRizi/GetMyLiked", defaultValueArr, RequestLastMyPraiseResult.REQUEST_PARAMS_ARR, valueArr);
		RequestLastMyPraiseResult result=new RequestLastMyPraiseResult();
		result=(RequestLastMyPraiseResult)DayLifeAPI_Util.getRequestResultFromJSONObject(result, jsonObj);
		return result;
	}
	/*---------------------------Get Reocrd MyPraise End--------------------------------*/
	
	/*---------------------------Get Reocrd Start--------------------------------*/

	/**
	 * 获取最新的记录
	 * @param country 国家
	 * @param province 
	 * @param city
	 * @param userID 用户ID
	 * @param pageIndex 页码
	 * @param isSelfRecord 是否自己的记录
	 * @param ut 日历中的哪种日历
	 * @param hot
	 * @param aid 活动ID
	 * @throws Exception 
	 */
	public static RequestPageViewOldResult getUserRecord(String country,String province,String city,long userID,
			int pageIndex,boolean isSelfRecord,int ut,int hot,String aid) throws Exception
	{
		String[] defaultValueArr=UserUtil.getDefaultVauleArr();
		
		// The boolean goes to the server as a one-character flag: true becomes "1" and false
		// becomes "0".
		String mySelf = "";
		if (isSelfRecord) {
			mySelf += "1";
		} else {
			mySelf += "0";
		}
		
		// Nine values whose order must match RequestPageViewResult.REQUEST_PARAMS_ARR_DAY. The
		// reply is still mapped into RequestPageViewOldResult.
		String[] valueArr = new String[] { country, province, city, userID + "", pageIndex + "", mySelf, ut + "", hot + "",
				aid };
		
		JSONObject jsonObj=getJsonDataByHttp(DayLifeAPI_Util.getRecordPageRequestUrl(), 
				"/v1/IRizi/GetPage", defaultValueArr, RequestPageViewResult.REQUEST_PARAMS_ARR_DAY, valueArr);
		RequestPageViewOldResult result=new RequestPageViewOldResult();
		result=(RequestPageViewOldResult)DayLifeAPI_Util.getRequestResultFromJSONObject(result, jsonObj);
		return result;
	}
	/**
	 * 获取日日记分页数据的回调，默认方式
	 * @param country 国家
	 * @param province
	 * @param city
	 * @param userID 用户ID
	 * @param pageIndex 页码
	 * @param isSelfRecord 是否自己的记录
	 * @param ut 日历中的哪种日历
	 * @param hot
	 * @param aid 活动ID
	 * @throws Exception 
	 */
	public static void getUserDayRecord(String country,String province,String city,long userID,
			int pageIndex,boolean isSelfRecord,int ut,int hot,String aid,String lasttime,int isnew,int page,String specid,long myuid,int myut,final DayLifeResult<RequestDayDetailsPageViewResult> callBack) throws Exception
	{
		// The callback variant builds its arrays on the calling thread and leaves the request and
		// decoding to sendPost.
		String[] defaultValueArr=UserUtil.getDefaultVauleArr();
		
		String mySelf = "";
		if (isSelfRecord) {
			mySelf += "1";
		} else {
			mySelf += "0";
		}
		
		// Fifteen values, in order: the nine from getUserRecord, then lasttime, isnew, page,
		// specid, myuid and myut. Numbers are converted by concatenation, for example myut 3
		// becomes "3".
		String[] valueArr = new String[] { country, province, city, userID + "", pageIndex + "", mySelf, ut + "", hot + "",
				aid, lasttime, isnew+"", page+"", specid,  myuid+"", myut+""};

		ServerDataHandler.getInstance().sendPost(new ServerDataDo() {
			
			@Override
			public void onPostResult(JSONObject result) {
				// The whole reply is decoded by Gson through JSONDecoder with a TypeToken, instead
				// of by getRequestResultFromJSONObject. No JSONException handling is wrapped
				// around this step.
				RequestDayDetailsPageViewResult dayDetailsPageViewResult = (RequestDayDetailsPageViewResult) JSONDecoder.jsonToObject(result.toString(), new TypeToken<RequestDayDetailsPageViewResult>() {
				}.getType());
				
				if (dayDetailsPageViewResult.status == 1) {
					callBack.Success(dayDetailsPageViewResult);
				}
				else {
					// The failure code passed here is the status value itself, not an errorcode
					// field.
					callBack.Failed(dayDetailsPageViewResult.status, dayDetailsPageViewResult.errortext);
				}		
								
			}
			
			@Override
			public JSONObject doBackground() {
				JSONObject jsonObj=new JSONObject();
				 try {					 
					jsonObj=getJsonDataByHttp(DayLifeAPI_Util.getRecordDayRecordListUrl(), 
							 "/v1/IRizi/getPubRecords", defaultValueArr, RequestPageViewResult.REQUEST_PARAMS_ARR, valueArr);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
				}
				
				return jsonObj;
			}
		});
	}
	
	/**
	 * 获取日日记分页数据
	 * @param country 国家
	 * @param province
	 * @param city
	 * @param userID 用户ID
	 * @param pageIndex 页码
	 * @param isSelfRecord 是否自己的记录
	 * @param ut 日历中的哪种日历
	 * @param hot
	 * @param aid 活动ID
	 * @throws Exception 
	 */
	public static JSONObject getUserDayRecord(String country,String province,String city,long userID,
			int pageIndex,boolean isSelfRecord,int ut,int hot,String aid,String lasttime,int isnew,String rid) throws Exception
	{
		// The synchronous variant returns the raw reply without mapping it. Failed requests come
		// back as an empty JSONObject from getJsonDataByHttp.
		String[] defaultValueArr=UserUtil.getDefaultVauleArr();
		
		String mySelf = "";
		if (isSelfRecord) {
			mySelf += "1";
		} else {
			mySelf += "0";
		}
		
		// Twelve values ending with rid, paired with
		// RequestPageViewResult.REQUEST_PARAMS_ARR_COMMENT instead of the list used by the
		// callback variant.
		String[] valueArr = new String[] { country, province, city, userID + "", pageIndex + "", mySelf, ut + "", hot + "",
				aid, lasttime, isnew+"",rid};
		
		JSONObject jsonObj=getJsonDataByHttp(DayLifeAPI_Util.getRecordDayRecordListUrl(), 
				"/v1/IRizi/getPubRecords", defaultValueArr, RequestPageViewResult.REQUEST_PARAMS_ARR_COMMENT, valueArr);
		
		return jsonObj;
	}
	/*---------------------------Get Reocrd End--------------------------------*/
	
	/**
	 * 获取活动信息
	 * @param aid
	 * 
	 * @throws Exception 
	 */
	public static RequestActivitiesListResult getActivitiesResult(String aid) throws Exception{
		// The result stays null unless the reply has a "status" key equal to 1. An empty reply
		// from a failed request therefore returns null.
		RequestActivitiesListResult result=null;
		String[] defaultValueArr=UserUtil.getDefaultVauleArr();
		String[] valueArr=new String[]{aid};
		// The key list here is the literal {"aid"}, matching the one-element value array.
		JSONObject jsonObject = getJsonDataByHttp(DayLifeAPI_Util.getRecordActivityRequestUrl(), 
				"/v1/IRizi/GetActivity", defaultValueArr, new String[]{"aid"}, valueArr);
		if (jsonObject.has("status")) {
			// getInt throws JSONException when "status" is not numeric. That exception propagates
			// to the caller, as the throws clause allows.
			int status=jsonObject.getInt("status");
			if (status==1) {
				RequestActivitiesListResult result1=new RequestActivitiesListResult();
				result=(RequestActivitiesListResult)DayLifeAPI_Util.getRequestResultFromJSONObject(result1, jsonObject);
			}
		}
		return result;
	}
	
	
	
	/**
	 * 获取设备的唯一标识
	 * @param ctx Context
	 * @return 设备IMEI号或者 是设备的SIM卡序号；如果都没有获取到，则获取wifi的MAC地址，再没有则由android_id生成UUID
	 */
	public static String getDeivceOnlyId(Context ctx)
	{
		// The first source is the telephony device id. When it is non-null, it is returned at once
		// and no other lookups run.
		String onlyId = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		if (onlyId == null) {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);			 
			String szSimSerialNumber = tm.getSimSerialNumber();
			// A SIM serial is used only when it is non-null and non-empty. An empty serial falls
			// through to the Wi-Fi and ANDROID_ID steps.
			if ((szSimSerialNumber != null) && (!szSimSerialNumber.isEmpty())) {
				onlyId = szSimSerialNumber;
			} else {

				//获取wifi的Mac
				WifiManager wifiMgr = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);

				// Null, or the platform's constant placeholder MAC where there is an ANDROID_ID, moves
				// on to the ANDROID_ID step; any other MAC string is used as it is.
				String m_szWLANMAC = wifiMgr.getConnectionInfo().getMacAddress();
				//拿到Android_id
				final String androidId = Settings.Secure.getString(ctx.getContentResolver(),  
						Settings.Secure.ANDROID_ID);  
				if (m_szWLANMAC != null && (androidId == null || !"02:00:00:00:00:00".equals(m_szWLANMAC))) {
					onlyId = m_szWLANMAC;
				} else {
					// nameUUIDFromBytes builds a name-based UUID from the MD5 of the bytes, so the
					// same ANDROID_ID always yields the same UUID string.
					UUID uuid=null;
					
					try {
						uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
					}  					
					// uuid is null only when the "utf8" charset name is rejected. In that case
					// null is returned, and getDeviceUid turns that into an exception.
					if (uuid != null) {
						String uuidS=uuid.toString();
						onlyId=uuidS;
					}
					else {
						onlyId=null;
					}
				}
			}
		}
			
		return onlyId;
	}
	
	
	
	/*---------------------------Get Device Uid Start--------------------------------*/
	
	/**
	 * 根据用户的设备属性生成此设备的唯一标识
	 * @param ctx Context
	 * @return
	 * @throws Exception
	 */
	public synchronized static RequestDeviceUid getDeviceUid(Context ctx) throws Exception
	{
		// static synchronized locks DayLifeAPI.class, so concurrent getDeviceUid calls run one
		// after another. The other static methods here do not take that lock.
		String onlyId=getDeivceOnlyId(ctx);
		// A null or empty id raises an exception before any request is sent, so the server never
		// receives a blank device value.
		if (StringUtil.isNullOrEmpty(onlyId)) {
			throw new Exception("获取不到IMEI or SimSerialNumber or m_szWLANMAC");
		}

		String[] defaultValueArr=UserUtil.getDefaultVauleArr();
		// The platform label "android" comes first, then the id, matching the order of
		// RequestDeviceUid.REQUEST_PARAMS_ARR.
		String[]valueArr=new String[]{"android",onlyId};
		JSONObject jsonObject=getJsonDataByHttp(DayLifeAPI_Util.getDeviceSerialUrl(), "/v1/IRizi/getserial", defaultValueArr, RequestDeviceUid.REQUEST_PARAMS_ARR, valueArr);
		
		RequestDeviceUid result=new RequestDeviceUid();
		result=(RequestDeviceUid)DayLifeAPI_Util.getRequestResultFromJSONObject(result, jsonObject);
		
		return result;
	}
	/*----------------------------Get Device Uid End---------------------------------*/
	
	/*----------------------------Get User Day Record Special Start---------------------------------*/
	
	/**
	 * 获取专栏的日历日记
	 * @throws Exception 
	 */
	public static JSONObject getSpecialTopics(int page) throws Exception {
		

		
		String[] defaultValueArr=UserUtil.getDefaultVauleArr();
		// One value, the page number as a string, for example page 4 becomes "4". The reply is
		// returned unparsed.
		String[] valueArr =  {page + "" };
		JSONObject jsonObj=getJsonDataByHttp(DayLifeAPI_Util.getRecordDaySpecial(), 
				"/v1/IRizi/getSpecials", defaultValueArr, RequestPageViewResult.REQUEST_PARAMS_SPECIAL, valueArr);
		
		return jsonObj;
	}
	
	/*----------------------------Get User Day Record Special End---------------------------------*/
	
	
	/**
	 * 获取专栏的日历日记总数,日历日记主页数据
	 * @throws Exception 
	 */
	public static JSONObject getDayTotalRecord(long uid,int ut) throws Exception {
		
		String[] defaultValueArr=UserUtil.getDefaultVauleArr();
		// Two values in order, uid then ut. The initial empty object is replaced by the helper's
		// return, which is never null.
		String[] valueArr=new String[] { uid + "", ut + "" };
		JSONObject jsonObj=new JSONObject();
			jsonObj = getJsonDataByHttp(DayLifeAPI_Util.getRecordDay_Total(), 
				"/v1/IRizi/gettotal2", defaultValueArr, RequestPageViewResult.REQUEST_PARAMS_TOTAL, valueArr);

		
		return jsonObj;
	}

	/**
	 * 鉴定内容是否合法
	 * @throws Exception 
	 */
	public static JSONObject getContentIllegal(String txt) throws Exception {
		
		String[] defaultValueArr=UserUtil.getDefaultVauleArr();
		// The text to check is sent as the only value. The caller must read the returned JSON
		// itself, because this method applies no status check.
		String[] valueArr=new String[] { txt};
		JSONObject jsonObj=getJsonDataByHttp(DayLifeAPI_Util.getRecordDayBlackwords(), 
				"/v1/IRizi/getblackwords", defaultValueArr, RequestPageViewResult.REQUEST_PARAMS_CONTENT_ILLEGAL_TEXT, valueArr);

		return jsonObj;
	}
	
	 /**
	  * The query methods go through this helper, and it never returns null. Empty text or any
	  * failure in the try block yields an empty JSONObject, which is logged when it comes from an
	  * exception.
	  */
	 public static JSONObject getJsonDataByHttp(String url,String encryptionStr,String[] defaultValueArr,String[] keyArr,String[] valueArr) throws Exception
	 {
		JSONObject jsonObj = new JSONObject();
		try {
			// This overload takes no method string, unlike the one in getResultByHttp. The values
			// and keys are passed in the same value-then-key order.
			String responseStr = ServerDataManager.getInstance().getDataByHttp(valueArr,keyArr, url, encryptionStr);		
			String jsonStr = DayLifeAPI_Util.getJsonStrFromResponse(responseStr);
			
			// Empty JSON text leaves the object empty instead of raising a parse error.
			if (!TextUtils.isEmpty(jsonStr)) {
				jsonObj = new JSONObject(jsonStr);
			}			
		} catch (Exception e) {
			// Exceptions from the request and from parsing stop here, so callers see an empty
			// object and not an exception, even though the method declares throws Exception.
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
		}
		return jsonObj;
	}
}
