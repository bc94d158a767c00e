package com.nornenix.lifecalendar.activity.weather.share;

import android.content.Context;

import com.nornenix.lifecalendar.daylife.DayLifeBaseUtil;
import com.nornenix.lifecalendar.daylife.model.DayRequestRecordResult;
import com.nornenix.lifecalendar.daylife.model.RequestPageViewResult;
import com.nornenix.lifecalendar.model.daylife.RequestRecordResult;
import com.nornenix.lifecalendar.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder for the signed-in user and the live-view data shared between screens;
 * getInstance is unsynchronized, so it is meant to be reached from one thread.
 */
public class DayWholeSituation {
	private static DayWholeSituation instance;
	private List<RequestPageViewResult> mRequestPageViewResult;
	private List<RequestPageViewResult> mCityActivityViewResult;
	private DayRequestRecordResult mRequestRecordResult;
	private RequestRecordResult mRecordResult;
	private int dataIndex;
	private String uname = "";
	private long uid;
	private int userType;
    private DayWholeSituation(){
		
	}
    
	public static DayWholeSituation getInstance(){
    	if(instance == null){
    		instance = new DayWholeSituation();
    		// The page-view list is created once here, so getPageViewList never returns null after
    		// the first call.
    		instance.initList();
    	}
    	return instance;
    }
    
	/** 
	* @Title: initUserName 
	* @Description: TODO(初始化用户名) 
	* @param @param context	上下文
	* @return void    返回类型 
	*/
	public void initUserName(Context context) {
		try {
			// If the ID lookup throws, uid keeps its earlier value (0 on first use) and the name
			// logic still runs.
			uid = DayLifeBaseUtil.getDaylifeUserID(context);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String name = SPUtil
				.getSharedPreferencesByName(context,
						SPUtil.DEFAULT_PREFERENCES_NAME).getString("username",
						"");
		// A stored name is used only for user type 1; any other case falls back to the fixed
		// display name and resets userType to its default.
		if (!name.isEmpty()
				&& DayLifeBaseUtil.getDaylifeUserType(context) == 1) {
			uname = name;
			userType = 1;
		} else { 
			uname = "历友";
			userType = 0;
		}
	}

	public void setDayRequestRecordResult(DayRequestRecordResult mRequestRecordResult){
		this.mRequestRecordResult = mRequestRecordResult;
	}
	
	public DayRequestRecordResult getRequestRecordResult(){
		return mRequestRecordResult;
	}
	
	
	public void setCityActivityViewResult(List<RequestPageViewResult> mCityActivityViewResult){
		this.mCityActivityViewResult = mCityActivityViewResult;
	}
	
	public List<RequestPageViewResult> getCityActivityViewResult(){
		return mCityActivityViewResult;
	}
	
	public void setDataIndex(int dataIndex){
		this.dataIndex = dataIndex;
	}
	
	/**
	 * @Title: checkAndDataChange 
	 * @Description: TODO(在所有实景中添加修改的预览的数据) 
     * @param @param data		修改的数据
	 * @param @param mRequestPageViewResult		需要修改的数据集合
	 * @return int								修改数据在集合中的位置
	 */
	public int checkAndDataChange(DayRequestRecordResult data, List<RequestPageViewResult> mRequestPageViewResult) {
		// Replaces, in place, the first record whose rid matches the edited one and returns a
		// flattened position; returns -1 if nothing matches.
		int n = mRequestPageViewResult.size();
		int offset = 0;
		for (int i = 0; i < n; i++) {
			RequestPageViewResult mPageView = mRequestPageViewResult.get(i);
			int m = mPageView.mRecordArray.size();
			for(int j = 0; j < m; j++){
				DayRequestRecordResult mRequestRecordResult = mPageView.mRecordArray.get(j);
				if(mRequestRecordResult.rid.equals(data.rid)){
					mPageView.mRecordArray.set(j, data);
					// The index adds the records of all earlier pages, so it is a true running
					// count even when pages differ in size.
					return offset + j;
				}
			}
			offset += m;
		}
		return -1;
	}

	public int getUserType() {
		return userType;
	}

	public String getUname() {
		return uname;
	}

	public long getUid() {
		return uid;
	}

	public List<RequestPageViewResult> getPageViewList() {
		return mRequestPageViewResult;
	}

	private void initList() {
		mRequestPageViewResult = new ArrayList<RequestPageViewResult>();
	}

	public void setmRecordResult(RequestRecordResult mRecordResult) {
		this.mRecordResult = mRecordResult;
	}
}
