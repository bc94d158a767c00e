/*
 * Calls the comment endpoints and turns their JSON replies into status and comment-list objects.
 * Each public request method builds a value array in the same order as a key array. It passes
 * both, with a full URL and a path string, to RecordViewUtil.getSister and hands the returned
 * JSONObject to a parser. success copies status, errortext and errorcode into a DayDownloadStatus;
 * paraseComment reuses it on a DaySisterCommentData, then reads the paging fields and nested
 * comments through getCommentDetailData. Any exception in a request method is printed, and that
 * method returns null.
 */
package com.nornenix.lifecalendar.daysister;

import com.nornenix.lifecalendar.daylife.RecordViewUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DaySisterDownLoadCollection {
	
	private static int default_count=10;
	/**
	 * JSON field names that success reads from every reply.
	 */
	private static String STATUS="status";
	private static String ERRORTEXT="errortext";
	private static String ERRORCODE="errorcode";
	private static String[] newkeyArr = {"ut", "uid"};
	//最新
	private static String newEst_encryptionStr = "/v1/ilimei/getNewest";
	
	//历史
	private static String[] historykeyArr = {"ut", "uid", "page", "pageSize"};;
	private static String history_encryptionStr = "/v1/ilimei/getHistory";
	
	//赞
	private static String[] likekeyArr = {"ut", "uid", "rid", "uname", "uhead", "opr"};
	private static String like_encryptionStr = "/v1/ilimei/getHistory";
	
	//判断是否赞过
	private static String[] islikekeyArr = {"ut", "uid", "rid"};
	private static String islike_encryptionStr = "/v1/ilimei/getisliked";
	
	//评论
	private static String[] commentkeyArr = {"ut", "uid", "rid", "uname", "uhead", "idata"};
	/**
	 * The comment keys plus the id and map of the comment being answered, matching the eight-value
	 * array built in the reply overload of comment.
	 */
	private static String[] replyKeyArr = {"ut", "uid", "rid", "uname", "uhead", "idata", "cmtid", "cmtmap"};
	private static String comment_encryptionStr = "/v1/ilimei/setComment";
	
	//评论列表
	private static String[] commentListkeyArr = {"rid", "page", "pagesize","ptype","lasttime"};
	private static String commentList_encryptionStr = "/v1/ilimei/getComments";
	
	
	//回复,rid为需要评论的内容id,cmtid和cmtmap为需要回复的评论的id
	public static DayDownloadStatus comment(int ut, Long uid,
			String rid, String uname, String uhead, String content,
			String cmtid, String cmtmap) {
		// Stays null if getSister or parsing throws, so callers must treat null as failure.
		DayDownloadStatus data = null;
		String url = "http://calendar-api.example/v1/ilimei/setComment";
		// Values become strings by concatenation, so a null uid turns into the text "null" here
		// rather than throwing.
		String[] valueArr={ut+"",uid+"",rid,uname, uhead, content,cmtid,cmtmap};
		try {
			// The reply form sends eight values, so it uses replyKeyArr; both arrays must stay
			// the same length and order as valueArr.
			JSONObject jsonObj = RecordViewUtil.getSister(url, comment_encryptionStr, replyKeyArr, valueArr);
			data = success(jsonObj, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	//评论,rid为需要评论的内容id
	public static DayDownloadStatus comment(int ut, Long uid,
			String rid, String uname, String uhead, String content) {
		DayDownloadStatus data = null;
		String url = "http://calendar-api.example/v1/ilimei/setComment";
		// Six values in commentkeyArr order; index i of one array pairs with index i of the other.
		String[] valueArr={ut+"",uid+"",rid,uname, uhead, content};
		try {
			JSONObject jsonObj = RecordViewUtil.getSister(url, comment_encryptionStr, commentkeyArr, valueArr);
			data = success(jsonObj, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	//评论列表
	public static DaySisterCommentData getCommentList( String rid,
			int page, int pagesize, int ptype,int lasttime) {
		DaySisterCommentData data = null;
		String url = "http://calendar-api.example/v1/ilimei/getComments";
		// Numbers go out as decimal text in commentListkeyArr order, e.g. page 2 and pagesize 20
		// become "2" and "20".
		String[] valueArr={rid,page+"",pagesize+"",ptype+"",lasttime+""};
		try {
			JSONObject jsonObj = RecordViewUtil.getSister(url, commentList_encryptionStr, commentListkeyArr, valueArr);
			data = paraseComment(jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * Returns null for a null reply. Otherwise it fills the given object in place, creating one
	 * when data is null, so a caller can pass a DaySisterCommentData and have the shared status
	 * fields set on it. A missing status, errortext or errorcode key makes org.json throw.
	 */
	public static DayDownloadStatus success(JSONObject jsonObj, DayDownloadStatus data) throws Exception {
		if(jsonObj != null){
			if(data == null){
				data = new DayDownloadStatus();
			}
			data.status=jsonObj.getInt(STATUS);
			data.errortext=jsonObj.getString(ERRORTEXT);
			data.errorcode=jsonObj.getString(ERRORCODE);
			return data;
		}else{
			return null;
		}
		
	}
	public static DaySisterCommentData paraseComment(JSONObject jsonObj) throws Exception {
		DaySisterCommentData data = new DaySisterCommentData();
		 // The return value is ignored because data is filled in place; on a null reply data is
		 // left untouched, and the next check rejects it.
		 success(jsonObj, data);
		 // Only status 1 counts as success; any other status or a null reply makes the method
		 // return null.
		 if(jsonObj !=null && data.status==1){
			 if(jsonObj != null){
				 data.totalcount = jsonObj.getInt("totalcount");
				 data.pagesize = jsonObj.getInt("pagesize");
				 data.totalpage = jsonObj.getInt("totalpage");
				 data.pageindex = jsonObj.getInt("pageindex");
				 // getJSONArray throws when the key is absent, and getCommentList catches that and
				 // returns null.
				 JSONArray comentArray = jsonObj.getJSONArray("comments");
				 CommentList comments=null;
				 if(comentArray != null){
					 int count = comentArray.length();
					 // An empty comments array leaves data.comments null, not an empty list.
					 if(count > 0){
						 data.comments = new ArrayList<CommentList>();
						 for(int i = 0;i<count;i++){
							 JSONObject commentJson = comentArray.getJSONObject(i);
							 comments = new CommentList();
							 comments.commentsData=getCommentDetailData(commentJson);
							 JSONArray referencesArray = commentJson.getJSONArray("references");
							 // Unlike comments, references is always set to a list, which stays
							 // empty when the array has no entries.
							 comments.references = new ArrayList<CommentDetailData>();
							 CommentDetailData references=null;
							 if(referencesArray != null){
								 int referencesCount = referencesArray.length();
								 if(referencesCount>0){
									 for(int j=0;j<referencesCount;j++){
										 JSONObject referencesJson = referencesArray.getJSONObject(j);
										 references = getCommentDetailData(referencesJson);
										 comments.references.add(references);
									 }
								 }
							 }
							 data.comments.add(comments);
						 }
					 }
				 }
			 }
		 }else{
			 data =  null;
		 }
		 
		return data;
	}
	/**
	 * Returns null for a null object. Each field is cast to String, so a reply that sends cmttime
	 * as a number throws ClassCastException, and getCommentList turns that into null as well.
	 */
	private static CommentDetailData getCommentDetailData(JSONObject object)throws JSONException{
		CommentDetailData data=null;
		if(object != null){
			data = new CommentDetailData();
			data.cmtid=(String) object.get("cmtid");
			data.ut=(String) object.get("ut");
			data.uid=(String) object.get("uid");
			data.uname=(String) object.get("uname");
			data.uhead=(String) object.get("uhead");
			data.cmt=(String) object.get("cmt");
			data.cmtmap=(String) object.get("cmtmap");
			data.cmttime = (String) object.get("cmttime");
		}
		return data;
	}
	
}
