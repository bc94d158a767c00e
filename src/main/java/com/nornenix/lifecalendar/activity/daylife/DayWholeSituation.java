/*
 * A static singleton that holds pages of records, a current record and the viewer's identity in
 * memory. getInstance creates the instance on first use and creates only the page list.
 * initUserName has to be called with a Context before getUid, getUname and getUserType return
 * anything but their defaults. checkAndDataChange swaps an updated record into whichever page list
 * it is given.
 */
package com.nornenix.lifecalendar.activity.daylife;

import android.content.Context;

import com.nornenix.lifecalendar.model.daylife.DayRequestRecordResult;
import com.nornenix.lifecalendar.model.daylife.RequestPageViewResult;
import com.nornenix.lifecalendar.model.daylife.RequestRecordResult;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.UserUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 总的做缓存
 *
 */
public class DayWholeSituation {
    /**
     * Created on the first getInstance call and never reset by this class.
     */
    private static DayWholeSituation instance = null;

    private List<RequestPageViewResult> mRequestPageViewResult;
    private List<RequestPageViewResult> mCityActivityViewResult;
    private DayRequestRecordResult mRequestRecordResult;

    private RequestRecordResult mRecordResult;
    private long uid;
    /**
     * Until initUserName runs, uname is empty, uid is 0 and userType is 0.
     */
    private String uname = "";
    private int userType;

    private DayWholeSituation() {
    }

    public static DayWholeSituation getInstance() {
        if (instance == null) {
            instance = new DayWholeSituation();
            instance.initList();
        }

        return instance;
    }

    /**
     * uid keeps its previous value if reading it throws. userType is 1 in the logged-in
     * branch and 0 otherwise.
     */
    public void initUserName(Context context) {
        try {
            uid = UserUtil.getDaylifeUserID(context);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
        }
        String username = SPUtil.getString(SPUtil.DEFAULT_PREFERENCES_NAME, context, "username", "");
        // The stored name is used only when it is non-empty and UserUtil reports user type 1; any
        // other case sets the fixed fallback name.
        if (!username.isEmpty() && UserUtil.getDaylifeUserType(context) == 1) {
            uname = username;
            userType = 1;
        } else {
            uname = "历友";
            userType = 0;
        }

    }

    public DayRequestRecordResult getRequestRecordResult() {
        return mRequestRecordResult;
    }

    public List<RequestPageViewResult> getCityActivityViewResult() {
        return mCityActivityViewResult;
    }

    /**
     * Replaces the cached record with the same rid and returns a flat position: the number of
     * records on earlier pages plus j; e.g. page 1, item 3 after a first page of 10 gives 13.
     * Returns -1 when no record matches.
     */
    public int checkAndDataChange(DayRequestRecordResult data, List<RequestPageViewResult> mRequestPageViewResult) {
        // The parameter shadows the field of the same name, so callers choose which cached list is
        // searched.
        int pou_sum = mRequestPageViewResult.size();
        int offset = 0;
        for (int i = 0; i < pou_sum; i++) {
            RequestPageViewResult result = mRequestPageViewResult.get(i);
            int sumChild = result.mRecordArray.size();
            for (int j = 0; j < sumChild; j++) {
                DayRequestRecordResult dayRequestRecordResult = result.mRecordArray.get(j);
                // Each cached record needs a non-null rid, since equals is called on it; only the
                // first match is replaced.
                if (dayRequestRecordResult.rid.equals(data.rid)) {
                    result.mRecordArray.set(j, data);
                    return offset + j;
                }
            }
            offset += sumChild;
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
        // Only the page list is created here; the city activity list starts null.
        mRequestPageViewResult = new ArrayList<RequestPageViewResult>();
    }

    public void setmRecordResult(RequestRecordResult recordResult) {
        this.mRecordResult = recordResult;
    }
}
