/*
 * Keeps the logged-in user's records in step between local SQLite tables and a remote sync
 * service. Callers queue data-type codes, and StartSync runs one background thread that gets a
 * session id, registers the session, assigns user-0 rows to the user and calls SyncRecord for each
 * queued type. SyncRecord downloads a diff list of record ids, versions and statuses, possibly in
 * fragments, applies it locally, records applied versions in a DataVer table, saves the type's
 * main version and uploads local changes through updateSelectDataSyn and sumbitUpdate. Listeners
 * hear of progress, completion and failure, while fields such as difflist, lMainVer,
 * misNeedRegSession and interrupted carry state between steps.
 */
package com.nornenix.lifecalendar.model;

import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.database.sqlite.SQLiteClock;
import com.nornenix.lifecalendar.database.sqlite.SQLiteDataVer;
import com.nornenix.lifecalendar.database.sqlite.SQLitePublicRemind;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.database.sqlite.api.DBApi;
import com.nornenix.lifecalendar.model.record.Clock;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.net.connection.BasicUdpSocket;
import com.nornenix.lifecalendar.net.connection.ClientSend;
import com.nornenix.lifecalendar.net.connection.GroupPack;
import com.nornenix.lifecalendar.net.vo.ARowDataRequest;
import com.nornenix.lifecalendar.net.vo.GetUserSessionRequest;
import com.nornenix.lifecalendar.net.vo.HeaderCmd;
import com.nornenix.lifecalendar.net.vo.LoginUserReq;
import com.nornenix.lifecalendar.net.vo.OldARowDataRequest;
import com.nornenix.lifecalendar.net.vo.RecordsOfType;
import com.nornenix.lifecalendar.net.vo.RegisterSession;
import com.nornenix.lifecalendar.net.vo.UnTypeGetRequest;
import com.nornenix.lifecalendar.net.vo.UpdataSyncRecord;
import com.nornenix.lifecalendar.net.vo.UserSyncDistributed;
import com.nornenix.lifecalendar.util.PRemindUtil;
import com.nornenix.lifecalendar.util.ProtobufUtil;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.riliframwork.utils.BufferEncryption;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.NetUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AddSync2Queue, ClearSyncQueue and StartSync synchronize on the instance. The sync thread and
 * calling threads read and write the other fields, such as mSyncStatus, difflist and interrupted,
 * without a lock.
 */
public class SyncManager {

    /**
     * Created lazily by Instance and kept for the life of the process.
     */
    protected static SyncManager mInstance;
    /**
     * Bound for nRetry in the sync thread's outer loop. Failed session fetches, failed
     * registrations and failed types each add to nRetry.
     */
    private final int mSyncRetryCount = 3;
    /**
     * StartSync refuses to launch a second thread while this is SYNC_DOING. The thread's finally
     * block always leaves it at SYNC_DONE.
     */
    SyncStatusInfo.SyncStatus mSyncStatus = SyncStatusInfo.SyncStatus.SYNC_INIT;
    /**
     * Most notify methods iterate over a copy of this list, so a listener may remove itself during
     * a callback without breaking the loop. NotifySyncCancel iterates the live list.
     */
    List<SyncStatusListener> mSyncStatusListeners = new ArrayList<SyncStatusListener>();

    /**
     * Type codes waiting to be synced, with no duplicates. The sync thread walks it by index and
     * clears it in its finally block.
     */
    List<Integer> mSyncQueue = new ArrayList<Integer>();
    private LoginUserReq mLoginUser = null;
    private boolean mbInit = false;

    private DBApi dbApi = null;
    /**
     * Starts true so the first run registers a session. It is set again whenever a new session id
     * is fetched or a response reports SYNC_STATUS_SESSION_FAILED, and the sync thread clears it
     * just before calling RegisterSession.
     */
    private boolean misNeedRegSession = true;
    private Context mContext = null;
    private GroupPack mPacketSender = null;
    /**
     * StartSync resets this to true. SyncRecord clears it when the download contains the
     * user-configuration record, so updateSelectDataSyn does not add its own configuration record
     * for type 10000 in that run.
     */
    private boolean isNeedSynUserConfig = true;
    private String mSyncStatusMsg = "";
    private String mUserName = null;
    private String mPassWord = null;
    /**
     * Holds one length per diff-list fragment received by GetDiffListRequest, where 0 marks a
     * fragment still missing. Null means no first fragment has been stored yet. SyncRecord resets
     * it to null before each request.
     */
    private int dataSizeArr[];
    /**
     * Main version from the latest diff response. After a successful download SyncRecord stores it
     * through dbApi.SaveMainVer, and it becomes the base for the next incremental request.
     */
    private long lMainVer;
    /**
     * Number of times SyncRecord may restart itself on a first sync, when the stored main version
     * is still 0 and the collect count differs from the diff count. Each restart uses one.
     */
    private int firstTryCount = 3;
    /**
     * Total number of recursive GetDiffListRequest calls allowed to refetch missing fragments.
     * SyncRecord resets it to 20, so 20 minus what is left is the number of refetches it logs.
     */
    private int nGMaxRetry = 20;
    /**
     * Diff entries gathered across fragments. SyncRecord consumes them from index 0 until the list
     * is empty.
     */
    private List<RecordsOfType> difflist = null;
    /**
     * While this is positive, NotifySyncAllComp may start another whole run through
     * checkIsNeedAllSyncAgain, using one unit each time. It goes back to 3 once listeners are
     * finally told that all is complete.
     */
    private int againTime = 3;// 重新同步的次数
    /**
     * Set by interrupted() and cleared by StartSync. Sync steps check it to return false early,
     * and most notifiers stay silent while it is set.
     */
    private boolean interrupted;
    /**
     * Start time of the current run, used only to log elapsed milliseconds in NotifySyncAllComp.
     */
    private long syncTime;

    /**
     * Single check listener. AddCheckListener replaces any earlier one, and RemoveCheckListener
     * clears it.
     */
    CheckListener checkListener;

    /**
     * Destination passed to ClientSend.sendData by RegisterSession.
     */
    private static String URL_HOST = "sync.host.example";
    private static short PORT_C = 2302;

    /**
     * The first call builds the singleton and initializes it with the application context rather
     * than the caller's context. Later calls return the same instance whatever context they pass.
     */
    public static SyncManager Instance(Context context) {
        if (mInstance == null) {
            synchronized (SyncManager.class) {

                mInstance = new SyncManager();
                mInstance.Init(context.getApplicationContext());
            }
        }

        return mInstance;
    }

    /**
     * 设置登录用户
     */
    public void SetLoginUser(LoginUserReq user) {
        // Replacing the user changes what isLogin and every request builder read from then on,
        // including a sync thread that is already running.
        mLoginUser = user;
    }

    public LoginUserReq GetLoginUser() {
        return mLoginUser;
    }

    public String GetSyncStatusMessage() {
        return mSyncStatusMsg;
    }

    public void SetSyncStatusMessage(String strMsg) {
        mSyncStatusMsg = strMsg;
    }

    /**
     * A type already in the queue is not added again, so several calls before the thread drains
     * the queue still sync that type once.
     */
    synchronized void AddSync2Queue(int nType) {
        if (!mSyncQueue.contains(nType))
            mSyncQueue.add(nType);
    }

    /**
     * Called from the sync thread's finally block, so anything queued after the type loop ends is
     * dropped.
     */
    synchronized void ClearSyncQueue() {
        mSyncQueue.clear();
    }

    /**
     * The same listener instance is never registered twice.
     */
    public void AddSyncListener(SyncStatusListener listener) {
        if (!mSyncStatusListeners.contains(listener))
            mSyncStatusListeners.add(listener);
    }

    public void AddCheckListener(CheckListener listener) {
        checkListener = listener;
    }

    public void RemoveCheckListener() {
        checkListener = null;
    }

    /**
     * SyncRecord calls this with 0 at its start. GetDiffListRequest calls it again with the number
     * of diff entries whose status is not 0.
     */
    void NotifySyncCheck(int nType, int nTotal) {
        if (checkListener != null && !interrupted) {
            checkListener.OnSyncChecking(nType, nTotal);
        }
    }

    public void RemoveSyncListener(SyncStatusListener listener) {
        mSyncStatusListeners.remove(listener);
    }

    /**
     * Listeners get the number of diff entries processed for this type, which is 0 when nothing
     * differed.
     */
    void NotifySyncComp(int nType, int nTotal) {
        LogUtil.e("aaaa", "=============== NotifySyncComp : " + nType);
        List<SyncStatusListener> mSyncStatusListenersTemp = new ArrayList<SyncStatusListener>();
        mSyncStatusListenersTemp.addAll(mSyncStatusListeners);
        for (SyncStatusListener listener : mSyncStatusListenersTemp) {
            if (listener != null && !interrupted)
                listener.OnSyncComp(nType, nTotal);
        }
    }

    /**
     * Reached from the sync thread's finally block after a completed run. While againTime is
     * positive, checkIsNeedAllSyncAgain may start another run and suppress the notice, using one
     * unit. For example, with unsynced rows left after every run, runs go on at 3, 2 and 1. At 0
     * the check is skipped, the broadcast and listener calls happen, and the log shows |0-3| = 3
     * resyncs.
     */
    void NotifySyncAllComp() {
        if (againTime <= 0 || !checkIsNeedAllSyncAgain()) {
            LogUtil.e("aaaa", "=============== NotifySyncAllComp");
            // NotifySyncFailed(String, String) sends the same action and extra, so receivers
            // refresh after both success and failure.
            Intent intent = new Intent("android.action.update.calendar");
            intent.putExtra("android.action.update.calendar", 11);
            mContext.sendBroadcast(intent);
            LogUtil.e("重新同步次数：" + Math.abs(againTime - 3));
            // Reset here so the next completion notice starts again with the full resync
            // allowance.
            againTime = 3;
            List<SyncStatusListener> mSyncStatusListenersTemp = new ArrayList<SyncStatusListener>();
            mSyncStatusListenersTemp.addAll(mSyncStatusListeners);
            for (SyncStatusListener listener : mSyncStatusListenersTemp) {
                if (listener != null && !interrupted)
                    listener.OnSyncAllComp();
            }
        }
        LogUtil.e("aaaa", "=============== NotifySyncAll time:"
                + (System.currentTimeMillis() - syncTime));
    }

    /**
     * 检查是否需要重新同步一次
     *
     * @return
     */
    private boolean checkIsNeedAllSyncAgain() {

        // Returns true only when it found rows of the logged-in user with synSynStatus 0 and
        // started another sync. With no login user or no such rows it returns false, and the
        // caller then notifies completion.
        boolean flag = false;

        if (mLoginUser != null) {

            int nUserid = mLoginUser.getUid();

            // 检查是否有synSynStatus为0的记录，如果有，进行再次同步
            SQLiteRecordThing sqlt = new SQLiteRecordThing(mContext);

            List<RecordThing> list = sqlt
                    .getRecordThingByWhere("and userId = " + nUserid + " and synSynStatus = 0");

            if (list != null && list.size() > 0) {
                againTime--;
                AppContext.JUST_OPEN_NEED_SYNC = true;
                // This is called from the sync thread after the queue was cleared and
                // mSyncStatus set to SYNC_DONE, so StartSync begins a new sync.
                SyncAll();
                flag = true;
            }
        }

        return flag;

    }

    /**
     * This one does not check interrupted, and it iterates the live listener list instead of a
     * copy.
     */
    void NotifySyncCancel(int nType) {
        for (SyncStatusListener listener : mSyncStatusListeners) {
            if (listener != null)
                listener.OnSyncCancel(nType);
        }
    }

    /**
     * Per-type failure. The message is written to the log file before listeners hear of it, even
     * when interrupted suppresses the callbacks.
     */
    void NotifySyncFailed(int nType, String strMsg, String logInfo) {
        LogUtil.writeLogToFile(logInfo + "  " + strMsg + "同步失败", false);
        List<SyncStatusListener> mSyncStatusListenersTemp = new ArrayList<SyncStatusListener>();
        mSyncStatusListenersTemp.addAll(mSyncStatusListeners);
        for (SyncStatusListener listener : mSyncStatusListenersTemp) {
            if (listener != null && !interrupted)
                listener.OnSyncFailed(nType, strMsg);
        }
    }

    /**
     * Failure of the whole run. When interrupted is set, the log write and the broadcast are
     * skipped as well as the listener calls.
     */
    void NotifySyncFailed(String strMsg, String logInfo) {
        LogUtil.e("aaaa", "=============== NotifySyncFailed");
        if (!interrupted) {
            Intent intent = new Intent("android.action.update.calendar");
            intent.putExtra("android.action.update.calendar", 11);
            mContext.sendBroadcast(intent);
            LogUtil.writeLogToFile(logInfo + "  " + strMsg + "同步失败", false);
            List<SyncStatusListener> mSyncStatusListenersTemp = new ArrayList<SyncStatusListener>();
            mSyncStatusListenersTemp.addAll(mSyncStatusListeners);
            for (SyncStatusListener listener : mSyncStatusListenersTemp) {
                if (listener != null)
                    listener.OnSyncAllFailed(strMsg);
            }
        }
    }

    /**
     * nCurPos comes from SyncRecord and starts from the local record count, so it is not bounded
     * by nTotal.
     */
    void NotifySyncProgress(int nType, int nTotal, int nCurPos) {
        List<SyncStatusListener> mSyncStatusListenersTemp = new ArrayList<SyncStatusListener>();
        mSyncStatusListenersTemp.addAll(mSyncStatusListeners);
        for (SyncStatusListener listener : mSyncStatusListenersTemp) {
            if (listener != null && !interrupted)
                listener.OnSyncProgress(nType, nTotal, nCurPos);
        }
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String UserName) {
        this.mUserName = UserName;
    }

    public String getPassWord() {
        return mPassWord;
    }

    public void setPassWord(String PassWord) {
        this.mPassWord = PassWord;
    }

    /**
     * The mbInit guard means the stored context, DBApi and GroupPack are created once, even if
     * Init is called again with another context.
     */
    void Init(Context context) {
        if (mbInit)
            return;

        mContext = context;
        mbInit = true;
        if (dbApi == null)
            dbApi = new DBApi(mContext);
        mPacketSender = new GroupPack(mContext);
    }

    /**
     * Sends the current user's uid and sid with the register-session header. The result is
     * whatever ClientSend.sendData reports. It is false with no login user.
     */
    protected boolean RegisterSession() {
        LoginUserReq lur = mLoginUser;
        if (null == lur)
            return false;

        boolean bret = true;
        LogUtil.i("sync -------", "RegisterSession");
        RegisterSession rs = new RegisterSession(lur.getUid(), lur.getSid());

        // 66：注册会话命令
        HeaderCmd hCmd = new HeaderCmd((byte) 66, (byte) 0x0);
        bret = ClientSend.sendData(hCmd, URL_HOST, PORT_C, rs);
        if (!bret) {
            return false;
        }

        return true;
    }

    /**
     * 获取用户会话ID
     *
     * @return
     */
    public GetUserSessionRequest getUserSession(LoginUserReq lur) {
        // Sends the uid and current sid to get a session id. The answer is kept on lur and
        // returned only when the send succeeded and the ssid has at least 40 characters. In every
        // other case, including a null lur, the UDP socket is re-initialized, the failure is
        // logged and null is returned.
        boolean bret;
        GetUserSessionRequest gusr = new GetUserSessionRequest();
        if (lur != null) {
            gusr.setUid(lur.getUid());
            gusr.setSid(lur.getSid());
            // 发送 用户名 密码 获取用户会话ID
            bret = mPacketSender.sendGetUserSessionReques(gusr);
            if (bret) {
                // 成功返回
                if (gusr.getSsid() != null && gusr.getSsid().length() >= 40) {
                    lur.setSid(gusr.getSsid());
                    return gusr;
                }
            }
        }
        BasicUdpSocket.getInstance().InitUdp();

        LogUtil.writeLogToFile(LogUtil.getStackTraceMsg() + "     获取用户会话失败", false);
        return null;
    }

    /**
     * 获取差异列表
     *
     * @param nType
     * @param nUserID
     * @param strSid
     * @return
     */
    protected boolean GetDiffListRequest(int nType, int nUserID, String strSid) {
        // Requests the full diff list, built with main version 0, and stores it in difflist and
        // dataSizeArr. It returns false when interrupted, when no network is found during retries,
        // or when the last send failed. It returns true otherwise, even if no accepted fragment
        // arrived, and difflist is then left as it was.
        if (interrupted)
            return false;
        boolean bret = false;
        int nMaxTry = 3;
        int nTry = 0;
        // 查询差异列表
        UnTypeGetRequest utgr = new UnTypeGetRequest((byte) 0, nUserID, nType, 0L, strSid);
        bret = mPacketSender.sendUnTypeGetRequest(utgr);
        // Up to three more attempts after the first one fails or is rejected. Each failed attempt
        // checks connectivity, and isHasNetWork has already notified the failure before the false
        // return.
        if (!bret || !isPackOk(utgr)) {
            while (nTry < nMaxTry) {
                bret = mPacketSender.sendUnTypeGetRequest(utgr);
                if (!bret || !isPackOk(utgr)) {
                    nTry++;

                    if (!isHasNetWork()) {
                        LogUtil.i("sync -------", "sendUnTypeGetRequest 失败  没有网络");
                        return false;
                    }

                } else {
                    break;
                }
            }

            if (!bret) {
                LogUtil.i("sync -------", "sendUnTypeGetRequest 失败");
                LogUtil.writeLogToFile(LogUtil.getStackTraceMsg() + "sendUnTypeGetRequest 失败 null", false);
                return false;
            }
        }

        // Multi-fragment case: the fragment number of the response is below the last index, so
        // later fragments still have to be fetched.
        if (isPackOk(utgr) && utgr.getFragment() < utgr.getTotalFrag() - 1) {
            LogUtil.i("sync count", " position= " + 0 + " length = " + utgr.getLength() + "  nTry time:"
                    + nTry);

            // Allocated only on the first call. A recursive refetch keeps the rows already
            // gathered instead of adding fragment 0 a second time.
            if (dataSizeArr == null) {
                dataSizeArr = new int[utgr.getTotalFrag()];
                difflist = new ArrayList<RecordsOfType>();
                difflist.addAll(utgr.getFragmentRots());
            }

            lMainVer = utgr.getRespMainVer();
            dataSizeArr[0] = utgr.getLength();

            // For example, with 4 fragments and fragment 0 received, slots 1 to 3 are requested in
            // order. Any slot already holding a nonzero length is skipped, so a refetch asks only
            // for fragments still missing.
            for (byte i = (byte) (utgr.getFragment() + 1); i < utgr.getTotalFrag(); i++) {
                // 获取未取到的片
                if (dataSizeArr[i] == 0) {
                    if (interrupted)
                        return false;
                    nTry = 0;
                    utgr.setFragment(i);
                    bret = mPacketSender.sendUnTypeGetRequest(utgr);
                    // A fragment counts only if it was sent, validated, has nonzero length and its
                    // slot is still empty. Otherwise the slot stays 0 for the retry pass below.
                    if (bret && utgr.getLength() != 0 && isPackOk(utgr) && dataSizeArr[i] == 0
                            && utgr.getFragmentRots() != null && difflist != null) {
                        difflist.addAll(utgr.getFragmentRots());
                        dataSizeArr[i] = utgr.getLength();
                    }
                    LogUtil.i("sync count", " position= " + i + " length = " + utgr.getLength() + "  nTry time:"
                            + nTry);
                }
            }

            if (dataSizeArr != null) {
                for (int list : dataSizeArr) {
                    LogUtil.i("sync count", " list = " + list);
                }
            }
            if (difflist != null) {
                LogUtil.i("sync count", " difflist = " + difflist.size());

                // Counts entries with a nonzero status for the check listener.
                int c = 0;
                for (RecordsOfType rot : difflist) {
                    if (rot.getStatus() != 0) {
                        c++;
                    }
                }
                NotifySyncCheck(nType, c);
            }

            // 如果查询的列表中有未取到的片，重新加载
            for (int list : dataSizeArr) {
                // Each slot still 0 triggers a full recursive call, which resends the first
                // request and fills only the gaps. nGMaxRetry bounds this to 20 calls across the
                // whole recursion.
                if (list == 0 && nGMaxRetry > 0) {
                    nGMaxRetry--;
                    GetDiffListRequest(nType, nUserID, strSid);
                }
            }
        } else if (isPackOk(utgr)) {
            // 只有一片
            LogUtil.i("sync count", "only one  length = " + utgr.getLength() + "  nTry time:"
                    + nTry);

            // Single-fragment case: the array gets the response's fragment count and the rows are
            // taken as they are.
            if (dataSizeArr == null) {
                dataSizeArr = new int[utgr.getTotalFrag()];
                difflist = new ArrayList<RecordsOfType>();
                difflist.addAll(utgr.getFragmentRots());
            }

            if (difflist != null) {
                LogUtil.i("sync count", " difflist = " + difflist.size());
                int c = 0;
                for (RecordsOfType rot : difflist) {
                    if (rot.getStatus() != 0) {
                        c++;
                    }
                }
                NotifySyncCheck(nType, c);
            }

            lMainVer = utgr.getRespMainVer();
        }

        return true;
    }

    /**
     * 检查包是否正常
     *
     * @param utgr
     * @return
     */
    private boolean isPackOk(UnTypeGetRequest utgr) {
        // Only SYNC_STATUS_SUCCESS returns true. Every other validation value is logged and
        // returns false.
        boolean bRes = false;
        if (utgr == null) {
            LogUtil.i("sync -------", "查询数据片失败  utgr = null ");

        } else {
            if (utgr.getValidation() == SyncStatusInfo.SYNC_STATUS_SUCCESS) {

                bRes = true;

            } else if (utgr.getValidation() == SyncStatusInfo.SYNC_STATUS_SESSION_FAILED) {

                // Marks the session for re-registration. After SyncRecord fails, the sync thread
                // sees this flag, leaves the type loop and registers again.
                misNeedRegSession = true;
                LogUtil.i("sync -------", "session失效  SyncStatusInfo.SYNC_STATUS_SESSION_FAILED ");
                LogUtil.writeLogToFile(
                        LogUtil.getStackTraceMsg() + "session失效  SyncStatusInfo.SYNC_STATUS_SESSION_FAILED ",
                        false);

            } else if (utgr.getValidation() == 2) {
                LogUtil.i("sync -------", "服务器查询失败");
                LogUtil.writeLogToFile(LogUtil.getStackTraceMsg() + "查询失败", false);
            } else if (utgr.getValidation() == 3) {
                LogUtil.i("sync -------", "分片缓存数据不存在");
                LogUtil.writeLogToFile(LogUtil.getStackTraceMsg() + "分片缓存数据不存在", false);
            } else if (utgr.getValidation() == 4) {
                LogUtil.i("sync -------", "请求的数据片编号过大");
                LogUtil.writeLogToFile(LogUtil.getStackTraceMsg() + "请求的数据片编号过大", false);
            } else if (utgr.getValidation() == 5) {
                LogUtil.i("sync -------", "尝试获取请求的数据片编号失败");
                LogUtil.writeLogToFile(LogUtil.getStackTraceMsg() + "尝试获取请求的数据片编号失败", false);
            } else {
                LogUtil.i("sync -------", "查询数据片失败  SyncStatusInfo = " + " " + utgr.getValidation());
                LogUtil.writeLogToFile(
                        LogUtil.getStackTraceMsg() + "查询校验码失败 " + " SyncStatusInfo = " + " " + utgr.getValidation(),
                        false);
            }
        }

        return bRes;
    }

    /**
     * 更新同步的记事
     *
     * @param usr
     * @param rThing
     * @return
     */
    protected boolean UpdataSyncRecord(UpdataSyncRecord usr, RecordThing rThing) {
        boolean bret = false;

        return bret;
    }

    /**
     * 判断是否有网络
     *
     * @return
     */
    protected boolean isHasNetWork() {

        // Besides answering, a missing network triggers NotifySyncFailed and an analytics report
        // here. Callers that return false right after do not notify again themselves.
        int nType = TUtil.getNetType(mContext);

        if (nType == TUtil.NETWORK_NONE) {// 没网络
            String strMsg = mContext.getResources().getString(R.string.str_network_error);
            NotifySyncFailed(strMsg, LogUtil.getStackTraceMsg());
            reportError(mContext, "Network anomaly", LogUtil.getStackTraceMsg());
            return false;
        }

        return true;// 有网络
    }

    /**
     * 同步记事
     *
     * @param nType
     * @param nUserID
     * @param strSid
     * @return
     */
    public boolean SyncRecord(int nType, int nUserID, String strSid) {
        // 1.获取差异列表
        // 2.按照差异开始同步到数据库

        if (!isLogin()) {
            return false;
        }

        // Downloads the diff for one type, applies it and uploads local changes. The full list
        // comes first. If the server lists more entries than the local collect table holds, or no
        // main version is stored, that full list is applied as it is. Otherwise an incremental
        // diff from the stored main version replaces it. Any exception is logged and returns
        // false, which the sync thread counts as a failed attempt.
        try {

            SQLiteDataVer sqlDV = new SQLiteDataVer(mContext);

            if (interrupted)
                return false;

            boolean bret = false;
            // Clears state left by the previous type, so GetDiffListRequest allocates new arrays
            // and does not merge two types' rows.
            difflist = null;
            dataSizeArr = null;
            nGMaxRetry = 20;
            NotifySyncCheck(nType, 0);

            bret = GetDiffListRequest(nType, nUserID, strSid);

            if (bret) {
                LogUtil.e("sync retry time:" + (20 - nGMaxRetry));
            } else {
                return false;
            }

            if (interrupted)
                return false;

            long nMainVer = 0;
            if (difflist != null) {
                // 服务器差异列表个数多于本地DataVersion个数时，全量拉取

                int netVerCount = difflist.size();
                int localVerCount = sqlDV.getCollectCountByWhere(
                        " and userid = " + nUserID);

                LogUtil.i("sync -------", "数据校验：服务器->" + netVerCount + "  本地数量->"
                        + localVerCount);

                // For example, 120 server entries against 100 collected versions gives 0, and the
                // full list fetched above is applied. With 100 against 100 and a stored version of
                // 57, the request below asks for changes since 57.
                if (netVerCount > localVerCount) {
                    nMainVer = 0;
                } else {
                    nMainVer = dbApi.GetMainVer(nType, nUserID);
                }
            } else {
                // With no accepted full list, a version-0 request is forced once after the app has
                // just opened or a resync was requested. The flag is consumed here.
                if (AppContext.JUST_OPEN_NEED_SYNC) {
                    AppContext.JUST_OPEN_NEED_SYNC = false;
                    nMainVer = 0;
                } else {

                    nMainVer = dbApi.GetMainVer(nType, nUserID);
                }
            }

            LogUtil.e("sync nMainVer:"+nMainVer);
            // The full list is kept only when it exists and the base version is 0. In every other
            // case a fresh diff request replaces it.
            if (difflist == null || nMainVer != 0) {
                // 发送差异获取包
                difflist = null;

                UnTypeGetRequest utgr = new UnTypeGetRequest((byte) 0, nUserID, nType,
                        nMainVer, strSid);
                LogUtil.i("sync -------", "SyncRecord");

                bret = mPacketSender.sendUnTypeGetRequest(utgr);

                // A rejected first response ends this type with false. Fragments after it are
                // checked only for send success, not validation.
                if (!bret || !isPackOk(utgr)) {
                    LogUtil.i("sync -------", "sendUnTypeGetRequest 失败");
                    LogUtil.writeLogToFile(LogUtil.getStackTraceMsg() + "sendUnTypeGetRequest 失败 ",
                            false);
                    return false;
                }

                if (utgr.getFragment() < utgr.getTotalFrag() - 1) {
                    for (byte i = (byte) (utgr.getFragment() + 1); i < utgr.getTotalFrag(); i++) {

                        utgr.setFragment(i);
                        bret = mPacketSender.sendUnTypeGetRequest(utgr);

                        if (!bret) {
                            // 网络错误重试
                            int nMaxTry = 3;
                            int nTry = 0;
                            while (nTry < nMaxTry) {
                                bret = mPacketSender.sendUnTypeGetRequest(utgr);
                                if (!bret) {
                                    nTry++;
                                    // 先判断是否有网络
                                    if (!isHasNetWork()) {
                                        return false;
                                    }
                                } else {
                                    break;
                                }
                            }

                            if (!bret) {
                                return false;
                            }
                        }

                        LogUtil.i("sync count", " position= " + i + " length = " + utgr.getLength());
                    }
                }

                // The whole diff and its main version come from this request object once all
                // fragments have been fetched.
                difflist = utgr.getRots();
                lMainVer = utgr.getRespMainVer();
            }

            int nCount = 0;

            if (difflist != null && difflist.size() > 0) {
                LogUtil.e("sync", "记事差异列表长度:" + difflist.size());
                SQLiteClock sqlC = new SQLiteClock(mContext);
                SQLiteRecordThing sqlRt = new SQLiteRecordThing(mContext);

                nCount = difflist.size();

                // Progress positions start from the local record count, not from zero.
                int nCurPos = dbApi
                        .queryRecordthingCountWithUserID(null);

                int nAdd = 0;
                int nUpdate = 0;
                int nDel = 0;

                // Each pass handles the head entry and removes it exactly once. Every continue
                // removes it before jumping, and the path that falls through removes it at the end
                // of the loop.
                while (difflist.size() > 0) {
                    if (interrupted)
                        return false;

                    if (!isLogin()) {
                        return false;
                    }

                    RecordsOfType rot = difflist.get(0);
                    int nStatus = rot.getStatus();
                    // Status 0 deletes the local record, using its stored ids when found and
                    // otherwise the user id, rid and 0. The version is still written to the
                    // collect table so the entry counts as applied.
                    if (nStatus == 0) {

                        RecordThing record = sqlRt.getRecordThingById(" and recordId="
                                + rot.getRid());
                        if (null != record) {
                            sqlRt.deleteItem(record.getUserId(), record.getRecordId(),
                                    record.getReMainId());
                            nDel++;
                        } else {
                            sqlRt.deleteItem(nUserID, rot.getRid(), 0L);
                            nDel++;
                        }
                        // 删除后更新收集列表

                        sqlDV.insertCollect(new DataVer(nUserID, rot.getRid(), rot
                                .getVersion()));

                        difflist.remove(0);
                        continue;
                    } else {
                        // Another status is skipped only when a version is collected and equals
                        // the server's. For example, collected 5 and server 5 skips, while
                        // collected 0, meaning none, always fetches.
                        long l_ver = sqlDV.getCollectByWhere(nUserID, rot.getRid());
                        // 收集记录的版本与服务器一致则跳过，否则发包取
                        if (l_ver != 0 && l_ver == rot.getVersion()) {

                            difflist.remove(0);
                            continue;
                        }

                        LogUtil.i("sync", "请求记事详情的记事ID:" + rot.getRid());
                        ARowDataRequest ardr = new ARowDataRequest(nUserID, nType,
                                rot.getRid(), strSid);
                        if (nType == 100) {// 计时类型
                            ardr.setClockIsX((byte) 1);
                        }
                        bret = mPacketSender.sendARowDataRequest(ardr);
                        // 单条数据获取

                        if (!bret) {

                            // Up to three resends, stopping early when interrupted or offline. If
                            // nothing came back, or the session failed, the entry is dropped and
                            // the loop moves on.
                            int nMaxTry = 3;
                            int nTry = 0;
                            while (nTry < nMaxTry) {
                                if (interrupted)
                                    return false;
                                bret = mPacketSender.sendARowDataRequest(ardr);
                                if (!bret) {
                                    nTry++;
                                    // 先判断是否有网络
                                    if (!isHasNetWork()) {
                                        return false;
                                    }
                                } else {
                                    break;
                                }
                            }

                            RecordThing retriedRecord = ardr.getrThing();
                            Clock retriedClock = ardr.getClock();
                            if (retriedRecord == null && retriedClock == null) {
                                if (difflist.size() != 0) {
                                    difflist.remove(0);
                                }
                                continue;
                            } else {

                                if (ardr.getValidation() == SyncStatusInfo.SYNC_STATUS_SESSION_FAILED) {
                                    if (difflist.size() > 0)
                                        difflist.remove(0);
                                    continue;
                                }

                            }
                        }

                        // A successful response can carry a record, a clock or both. They are
                        // handled one after the other below.
                        RecordThing record = ardr.getrThing();
                        Clock clock = ardr.getClock();
                        if (null != record) {

                            // Stores the record under the type being synced, whatever comid the
                            // server sent.
                            if (record.getComid() != nType)
                                record.setComid(nType);

                            // 如果获取的是有图片的记事，设置imgstatus为2
                            try {

                                if (!StringUtil.isNullOrEmpty(record.getImgUrlList()))
                                    record.setImgStatus(2);
                                else
                                    record.setImgStatus(0);

                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
                            }

                            // 用户ID为0的记录跳过
                            if(record.getUserId()==0) {
                                difflist.remove(0);
                                continue;
                            }

                            // The user-configuration record is not written to the record table.
                            // Only its version is collected, nothing is added to progress, and
                            // isNeedSynUserConfig is cleared so this run does not upload
                            // configuration back.
                            if (record.getRecordId() == 1000000000
                                    && record.getComid() == 10000) {// 用户配置

                                // 更新完成后更新收集数据
                                sqlDV.insertCollect(new DataVer(nUserID, rot.getRid(), rot
                                        .getVersion()));

                                // 本次同步已进行了用户配置数据的同步，不需再上传给服务器
                                difflist.remove(0);

                                isNeedSynUserConfig = false;
                                continue;
                            }else{
                                // Stored as already synced, so the download is not treated as a
                                // local change.
                                record.setSynSynStatus(SyncStatusInfo.DATA_SYNC_DONE);

                                // Status 2 updates through updateSynItemFile and collects under
                                // the record's own id. Status 1 inserts through updateItemFile and
                                // collects under the diff id. Any other status stores nothing but
                                // still advances progress.
                                if (nStatus == 2) {// 需要更新记事
                                    sqlRt.updateSynItemFile(ardr.getrThing());

                                    // 更新图片信息
                                    sqlRt.changeImgStatus(record);

                                    // 更新完成后更新收集数据
                                    sqlDV.insertCollect(new DataVer(nUserID, record
                                            .getRecordId(), rot.getVersion()));
                                    nUpdate++;
                                } else if (nStatus == 1) {

                                    nAdd++;

                                    sqlRt.updateItemFile(record);

                                    // 更新图片信息
                                    sqlRt.changeImgStatus(record);

                                    // 更新完成后更新收集数据
                                    sqlDV.insertCollect(new DataVer(nUserID, rot.getRid(), rot
                                            .getVersion()));
                                }

                                nCurPos++;
                                NotifySyncProgress(nType, nCount, nCurPos);
                            }

                        }

                        // Clocks use the same status rules, keyed by the clock's rId in the
                        // collect table.
                        if (null != clock) {
                            if (nStatus == 2) {// 需要更新
                                sqlC.updateItemFile(clock);

                                // 更新完成后更新收集数据
                                sqlDV.insertCollect(new DataVer(nUserID, clock.getrId(), rot
                                        .getVersion()));
                                nUpdate++;
                            } else if (nStatus == 1) {
                                nAdd++;
                                sqlC.updateItemFile(clock);

                                // 更新完成后更新收集数据
                                sqlDV.insertCollect(new DataVer(nUserID, clock.getrId(), rot
                                        .getVersion()));
                            }

                            nCurPos++;
                            NotifySyncProgress(nType, nCount, nCurPos);
                        }

                    }
                    // Removal for the entries that did not continue above.
                    difflist.remove(0);
                }

                LogUtil.d("sync", "count---------" + "新增 : " + nAdd
                        + " 更新 : " + nUpdate + "  删除: " + nDel);

                // Both values are read before SaveMainVer, so on a first sync ver is still 0. For
                // example, 200 diffs but 195 collected versions uses one firstTryCount, reruns the
                // whole method and returns its result. This call's version and upload are then
                // skipped.
                int verCountLast = sqlDV.getCollectCountByWhere(
                        " and userid = " + nUserID);
                long ver = dbApi.GetMainVer(nType, nUserID);
                if (ver == 0 && firstTryCount > 0) {
                    if (nCount != verCountLast) {
                        firstTryCount = firstTryCount - 1;
                        return SyncRecord(nType, nUserID, strSid);
                    }
                }

                if (ver == 0) {
                    LogUtil.e("sync", "首次同步，重新同步次数："
                            + (3 - firstTryCount) + "，同步总数："
                            + verCountLast);
                }

                // Saved only after every entry was applied, so an aborted run requests the same
                // range again next time.
                dbApi.SaveMainVer(lMainVer, nUserID, nType);

                // Notes also pull old-format data for types 2 and 3 through SyncOldRecord.
                if (nType == 2) {// 记事类型
                    SyncOldRecord(nUserID, strSid);
                }

                // Upload runs after download, so local rows just overwritten by the server are not
                // sent back as pending.
                updateSelectDataSyn(nType);

                NotifySyncComp(nType, nCount);

                return true;
            } else {
                // 无差异项

                if (nType == 2) {
                    // The no-diff path still syncs old data and uploads, but leaves the stored
                    // main version unchanged.
                    SyncOldRecord(nUserID, strSid);
                }

                updateSelectDataSyn(nType);

                NotifySyncComp(nType, nCount);

                return true;
            }
        } catch (Exception e){
            LogUtil.e("sync error:" + e.getMessage());
        }

        return false;
    }

    /**
     * 同步旧数据，并更新到本地数据库
     */
    public void SyncOldRecord(int nUserID, String strSid) {
        // Both old types run in sequence, and their boolean results are ignored. An exception in
        // either is reported and logged, and it stops the second one if the first threw.
        try {
            LogUtil.e("syncdev", "开始同步旧数据------------------");
            SyncOldRecordThing(2, nUserID, strSid);
            SyncOldRecordThing(3, nUserID, strSid);
        } catch (Exception e) {
            reportError(mContext, e.getLocalizedMessage(), "同步旧数据失败");
            LogUtil.writeLogToFile("同步旧数据失败：" + e.getLocalizedMessage(), false);
            e.printStackTrace();
            LogUtil.e("syncdev", "同步旧数据失败--------------------");
        }
    }

    /**
     * 同步旧记事
     *
     * @param nType
     * @param nUserID
     * @param strSid
     * @return
     */
    public boolean SyncOldRecordThing(int nType, int nUserID, String strSid) {
        // Old-format counterpart of SyncRecord. It uses one request from the stored old main
        // version and never checks interrupted. Deletions mark the local record DATA_SYNC_DELETE
        // instead of removing it. Fetched records are stored under comid 2 through
        // upOlddateItemFile and collected through insertOldCollect.
        boolean bret = false;
        long nMainVer = dbApi.GetOldMainVer(nType, nUserID);
        // 发送差异获取包
        LogUtil.i("sync -------", "SyncRecord");
        UnTypeGetRequest utgr = new UnTypeGetRequest((byte) 0, nUserID, nType, nMainVer,
                strSid);
        bret = mPacketSender.sendOldUnTypeGetRequest(utgr);

        if (bret) {
            if (utgr.getValidation() == SyncStatusInfo.SYNC_STATUS_SUCCESS) {

                LogUtil.i("sync count", " position= " + 0 + " length = " + utgr.getLength());

                // Later fragments are resent up to three times on send failure, and a missing
                // network ends the method with false.
                if (utgr.getFragment() < utgr.getTotalFrag() - 1) {
                    for (byte i = (byte) (utgr.getFragment() + 1); i < utgr
                            .getTotalFrag(); i++) {
                        utgr.setFragment(i);
                        bret = mPacketSender.sendOldUnTypeGetRequest(utgr);
                        if (!bret) {
                            // 网络错误重试
                            int nMaxTry = 3;
                            int nTry = 0;
                            while (nTry < nMaxTry) {
                                bret = mPacketSender.sendOldUnTypeGetRequest(utgr);
                                if (!bret) {
                                    nTry++;
                                    // 先判断是否有网络
                                    if (!isHasNetWork()) {
                                        return false;
                                    }
                                } else {
                                    break;
                                }
                            }

                            if (!bret) {
                                return false;
                            }
                        }
                        LogUtil.i("sync count", " position= " + i + " length = " + utgr.getLength());
                    }

                }

                // The local list shadows the field, so SyncRecord's difflist is not touched.
                List<RecordsOfType> difflist = utgr.getRots();
                Long lMainVer = utgr.getRespMainVer();
                if (difflist != null && difflist.size() > 0) {

                    SQLiteDataVer sqlDV = new SQLiteDataVer(mContext);
                    SQLiteClock sqlC = new SQLiteClock(mContext);
                    SQLiteRecordThing sqlRt = new SQLiteRecordThing(mContext);

                    int nAdd = 0;
                    int nUpdate = 0;
                    int nDel = 0;
                    // nMaxError bounds failed single-row requests before the old sync gives up.
                    int nErrorCount = 0;
                    int nMaxError = 5;

                    while (difflist.size() > 0) {

                        if (!isLogin()) {
                            return false;
                        }

                        RecordsOfType rot = difflist.get(0);
                        int nStatus = rot.getStatus();

                        if (nStatus == 0) {

                            RecordThing record = sqlRt
                                    .getRecordThingById(" and recordId="
                                            + rot.getRid());// 获取本地旧记事
                            if (null != record) {
                                sqlRt.updateItemFile(record.getUserId(),
                                        record.getRecordId(), SyncStatusInfo.DATA_SYNC_DELETE);

                                nDel++;
                            }
                            // 更新收集列表

                            sqlDV.insertOldCollect(new DataVer(nUserID, rot.getRid(), rot.getVersion()));

                            difflist.remove(0);
                            continue;
                        } else {
                            long oldversion = sqlDV.getCollectByWhere(nUserID, rot.getRid());
                            LogUtil.e("syncdev", "--oldversion--" + oldversion + "--version---" + rot.getVersion());
                            // 本地版本不低于服务器版本则跳过，否则发包取
                            if (oldversion >= rot.getVersion()) {
                                // Unlike SyncRecord, any collected version at or above the
                                // server's skips. For example, local 7 against server 6 skips, and
                                // local 0 against server 1 fetches.
                                difflist.remove(0);
                                continue;
                            }

                            OldARowDataRequest ardr = new OldARowDataRequest(nUserID, nType, rot.getRid(), strSid);
                            if (nType == 100) {
                                ardr.setClockIsX((byte) 1);
                            }
                            boolean bres = mPacketSender.sendOldARowDataRequest(ardr);
                            LogUtil.e("syncdev", "同步一条旧数据-----------------");
                            // A session failure on any row ends the old sync at once, with
                            // remaining entries and the old main version left unsaved.
                            if (ardr.getValidation() == SyncStatusInfo.SYNC_STATUS_SESSION_FAILED) {
                                return false;
                            }
                            if (!bres) {
                                if (!isHasNetWork()) {
                                    return false;
                                }
                                nErrorCount++;
                                if (nErrorCount > nMaxError) {
                                    return false;
                                }
                                RecordThing record = ardr.getrThing();
                                Clock clock = ardr.getClock();
                            }
                            nErrorCount = 0;

                            RecordThing record = ardr.getrThing();
                            Clock clock = ardr.getClock();
                            // Status 1 and 2 both write with upOlddateItemFile. They differ only
                            // in which id is collected and which counter grows.
                            if (null != record) {

                                // 老版本的数据统一设为记事类型
                                record.setComid(2);

                                try {
                                    record.setImgStatus(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
                                }

                                // 用户ID为0的记录跳过
                                if (record.getUserId() == 0) {
                                    difflist.remove(0);
                                    continue;
                                }

                                // 将老版本的数据同步状态设为4
                                record.setSynSynStatus(SyncStatusInfo.DATA_SYNC_UPDATE);

                                if (nStatus == 2) {// 需要更新记事
                                    sqlRt.upOlddateItemFile(record);
                                    // 更新完成后更新收集数据
                                    sqlDV.insertOldCollect(new DataVer(nUserID, record
                                            .getRecordId(), rot.getVersion()));
                                    nUpdate++;
                                } else if (nStatus == 1) {
                                    nAdd++;

                                    sqlRt.upOlddateItemFile(record);
                                    // 更新完成后更新收集数据
                                    sqlDV.insertOldCollect(new DataVer(nUserID, rot.getRid(), rot
                                            .getVersion()));
                                }

                            }

                        }
                        difflist.remove(0);
                    }

                    LogUtil.d("syncount ---------", "新增 : " + nAdd + " 更新 : " + nUpdate
                            + "  删除: " + nDel);

                    // The old main version is saved only when at least one diff entry existed.
                    dbApi.SaveOldMainVer(lMainVer, nUserID, nType);

                    return true;
                } else {
                    //无差异项
                    return true;
                }
            } else if (utgr.getValidation() == SyncStatusInfo.SYNC_STATUS_SESSION_FAILED) {
                // The thread re-registers on a later pass if the caller's SyncRecord then fails.
                misNeedRegSession = true;
                LogUtil.i("sync -------", "SyncStatusInfo.SYNC_STATUS_SESSION_FAILED ");
            } else {
                LogUtil.i("sync -------", "SyncStatusInfo = " + " " + utgr.getValidation());
            }
        }
        return false;
    }

    /**
     * 同步记事
     */
    public void SyncRecordThing() {
        // Queues notes and starts the thread, or leaves the type for a run already in progress.
        LogUtil.i("sync -------", "开始同步记事");
        AddSync2Queue(2);
        StartSync();
    }

    /**
     * 同步所有数据类型
     */
    public void SyncAll() {
        // Queues only type 2, the same as SyncRecordThing. checkIsNeedAllSyncAgain uses it to
        // begin another run.
        LogUtil.i("sync -------", "开始同步所有数据类型");
        AddSync2Queue(2);

        StartSync();
    }

    /**
     * 同步纪念日
     */
    public void SyncAniversary() {
        // Queues type 3 and starts or joins a run.
        LogUtil.i("sync -------", "开始同步纪念日");
        AddSync2Queue(3);
        StartSync();
    }

    /**
     * 同步计时
     */
    public void SyncClock() {
        // Queues type 100 and starts or joins a run.
        LogUtil.i("sync -------", "开始同步记事");
        AddSync2Queue(100);
        StartSync();
    }

    /**
     * 开始同步
     */
    private synchronized void StartSync() {

        // If a run is active, the caller's type stays queued. It is processed only if the running
        // type loop reaches it before ending, because the finally block clears the queue.
        if (mSyncStatus == SyncStatusInfo.SyncStatus.SYNC_DOING) {
            LogUtil.i("sync -------", "正在同步返回");
            return;
        }

        syncTime = System.currentTimeMillis();

        // A new run clears an earlier interrupt, so interrupted() affects only the run in
        // progress.
        interrupted = false;

        mSyncStatus = SyncStatusInfo.SyncStatus.SYNC_DOING;

        // Lets this run upload user configuration unless its download brings the configuration
        // record.
        isNeedSynUserConfig = true;
        // The run retries session setup and types until one pass completes, nRetry reaches
        // mSyncRetryCount, a type fails more than three times in a row, or the network is lost.
        // The finally block then clears the queue, marks SYNC_DONE and reports completion or
        // failure.
        Thread SyncTread = new Thread() {
            @Override
            public void run() {
                boolean bComp = false;
                LoginUserReq lur = null;
                int nRetry = 0;
                int nPos = 0;
                boolean bAllComp = false;

                try {
                    while (nRetry < mSyncRetryCount) {
                        LogUtil.i("sync -------", "进入同步过程");
                        mSyncStatus = SyncStatusInfo.SyncStatus.SYNC_DOING;

                        // With no user object, the status drops to SYNC_INIT for a 100 ms pause
                        // and a retry is counted, and the null check below ends the run. A user
                        // with an empty sid goes on to the session fetch.
                        if (!isLogin()) {
                            LogUtil.i("sync -------", "没有登录");
                            if (mLoginUser == null) {
                                mSyncStatus = SyncStatusInfo.SyncStatus.SYNC_INIT;
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    String error = TUtil.ExceptionToString(e);
                                    LogUtil.writeLogToFile(error, false);
                                }
                                nRetry++;
                                if (nRetry > mSyncRetryCount) {
                                    LogUtil.i("sync -------", "重试超出 3 次");
                                    String strMsg = "用户信息获取失败，无法进行同步";
                                    NotifySyncFailed(strMsg, LogUtil.getStackTraceMsg());
                                    reportError(mContext, "Not logged in, or has expired", LogUtil.getStackTraceMsg());
                                    break;
                                }
                            }
                        }

                        // Snapshot of the user for this pass. A later SetLoginUser does not change
                        // the uid and sid used below.
                        lur = mLoginUser;
                        if (lur == null) {
                            LogUtil.i("sync -------", " lur == null");
                            // 获取用户信息失败
                            String strMsg = "用户信息获取失败，无法进行同步";
                            NotifySyncFailed(strMsg, LogUtil.getStackTraceMsg());
                            reportError(mContext, "User object is empty, can not be synchronized", LogUtil.getStackTraceMsg());
                            break;
                        }

                        int nUserid = lur.getUid();

                        String strSid = lur.getSid();

                        // A sid of 40 characters or fewer counts as missing here and starts a
                        // session fetch, while isLogin only requires a non-empty sid.
                        if (StringUtil.isEmpty(strSid) || strSid.length() <= 40) {// 没有有效的sessionid，先获取
                            LogUtil.i("sync -------", "开始获取   getUserSession");
                            GetUserSessionRequest UserSession = getUserSession(lur);

                            // A failed fetch uses one retry and starts the pass again from the
                            // login check.
                            if (UserSession == null) {
                                nRetry++;
                                continue;
                            }
                            if (mLoginUser != null) {
                                LogUtil.i("sync -------", "getUserSession 成功返回");
                                if (UserSession.getSsid() == null) {
                                    strSid = "";
                                } else {
                                    strSid = UserSession.getSsid();
                                }
                                lur.setSid(strSid);

                                LogUtil.i("sync -------", "ssid length = " + strSid.length());
                                // A valid session also asks the server for the user's sync
                                // distribution through getDomainPort before registering.
                                if (lur.getSid() != null && lur.getSid().length() >= 40) {// 有效的session

                                    // 获取ip和端口
                                    getDomainPort();
                                } else {
                                    LogUtil.i("sync -------", "无效 ssid");
                                }
                                // A new session id always needs registering before data requests.
                                misNeedRegSession = true;
                            } else {
                                nRetry++;
                                continue;

                            }
                            LogUtil.i("sync -------", "开始 RegisterSession");

                        }


                        if (misNeedRegSession) {
                            // Cleared before the attempt, so after a failed registration the next
                            // pass goes to syncing unless a response sets the flag again.
                            misNeedRegSession = false;
                            boolean bRet = RegisterSession();
                            if (!bRet) {
                                LogUtil.i("sync -------", "RegisterSession 失败");
                                nRetry++;

                                if (nRetry > mSyncRetryCount) {
                                    String strMsg = "用户信息获取失败，无法进行同步";
                                    NotifySyncFailed(strMsg, LogUtil.getStackTraceMsg());
                                    break;
                                }
                                continue;
                            }
                        }

                        // 将userid为0的数据关联给当前登录用户
                        UpdateDataForUser(nUserid);

                        // 正常进入同步过程
                        LogUtil.i("sync -------", "RegisterSession 成功开始进入同步过程");

                        // Counts consecutive failures of the current type and resets after each
                        // success.
                        int nPrevus = 0;
                        bComp = true;

                        // nPos survives outer retries, so types already synced are not repeated
                        // after a session re-registration.
                        while (nPos < mSyncQueue.size()) {
                            int nType = mSyncQueue.get(nPos);
                            LogUtil.i("sync -------", "开始同步数据类型为： " + nType + " ");

                            boolean bSync = SyncRecord(nType, nUserid, strSid);

                            // bComp is true after the last type succeeds and false after any
                            // failure. That value decides completion versus failure in the finally
                            // block.
                            if (bSync) {// 若同步正常完成，则转入下一类同步
                                nPos++;
                                bComp = true;
                                nPrevus = 0;
                                continue;
                            }

                            // Losing the network ends the thread. isHasNetWork has already
                            // notified the failure, and the finally block still clears the queue
                            // and, with bComp false, reports failure again.
                            if (!isHasNetWork()) {
                                LogUtil.i("sync -------", "开始同步数据类型为： " + nType + "   1");
                                return;
                            }

                            nPrevus++;
                            nRetry++;
                            bComp = false;

                            // 会话失效时跳出，重新注册会话后再同步
                            if (misNeedRegSession) {
                                // Leaves the type loop so the outer loop can register again. The
                                // retry count rises twice for this failure.
                                LogUtil.i("sync -------", "开始同步数据类型为： " + nType + "   2");
                                nRetry++;
                                break;
                            }

                            // The inner loop does not check nRetry, so one type is tried until
                            // four consecutive failures. At that point listeners get a per-type
                            // failure and the thread ends.
                            if (nPrevus > 3) {
                                NotifySyncFailed(nType, "尝试同步次数大于3次", LogUtil.getStackTraceMsg());
                                reportError(mContext, "Try to synchronize more than 3 times", LogUtil.getStackTraceMsg());
                                LogUtil.i("sync -------", "开始同步数据重试次数为为： " + nPrevus + "   3");
                                return;
                            }

                        }

                        // bComp was set true before the type loop, so an empty queue also ends the
                        // run, but without bAllComp and without any notice.
                        mSyncStatus = SyncStatusInfo.SyncStatus.SYNC_DONE;

                        if (bComp) {
                            if (mSyncQueue.size() > 0)
                                bAllComp = true;
                            break;
                        }

                    }
                } finally {
                    // Runs on every exit path, including returns and exceptions, so a later
                    // StartSync always sees SYNC_DONE and an empty queue.
                    ClearSyncQueue();

                    if (mSyncStatus != SyncStatusInfo.SyncStatus.SYNC_DONE)
                        mSyncStatus = SyncStatusInfo.SyncStatus.SYNC_DONE;

                    // May start a fresh run through checkIsNeedAllSyncAgain. That works because
                    // the status was just set to SYNC_DONE above.
                    if (bAllComp)
                        NotifySyncAllComp();

                    // The message depends on why the run ended: no usable login, or a session or
                    // network error.
                    if (!bComp) {
                        if (!isLogin()) {
                            String strMsg = "用户信息获取失败，无法进行同步";
                            NotifySyncFailed(strMsg, LogUtil.getStackTraceMsg());
                            reportError(mContext, "Did not login, synchronous failure", LogUtil.getStackTraceMsg());
                        } else {
                            String strMsg = "同步失败";
                            NotifySyncFailed(strMsg, LogUtil.getStackTraceMsg() + "获取用户会话失败或网络连接错误");
                            reportError(mContext, "Gets the user session failure or network connection error", LogUtil.getStackTraceMsg());
                        }
                    }

                }
            }
        };
        SyncTread.start();
    }

    public boolean isDoingSync() {
        return (mSyncStatus == SyncStatusInfo.SyncStatus.SYNC_DOING);
    }

    /**
     * 获取当前数据类型的主版本号
     *
     * @param nType
     * @return
     */
    protected long GetMainVerRequest(int nType) {

        // Asks the server for the type's main version, starting from the stored one. A success
        // saves and returns the server value. A session failure returns 0 and flags
        // re-registration. A failed send returns the stored value unchanged.
        LoginUserReq lur = mLoginUser;
        if (null == lur)
            return 0;

        int nUserid = lur.getUid();
        long nMainVer = dbApi.GetMainVer(nType, nUserid);

        boolean bret = false;
        UnTypeGetRequest utgr = new UnTypeGetRequest((byte) 0, lur.getUid(), nType,
                nMainVer, lur.getSid());

        bret = mPacketSender.sendUnTypeGetRequest(utgr);

        if (bret) {// 成功返回

            if (utgr.getValidation() == SyncStatusInfo.SYNC_STATUS_SUCCESS) {
                nMainVer = utgr.getRespMainVer();
                dbApi.SaveMainVer(nMainVer, nUserid, nType);
            } else if (utgr.getValidation() == SyncStatusInfo.SYNC_STATUS_SESSION_FAILED) {
                nMainVer = 0;
                misNeedRegSession = true;
            }
        }

        return nMainVer;
    }

    /**
     * 将userId为0的数据更新到获取的userid
     *
     * @param nUserID
     */
    protected void UpdateDataForUser(int nUserID) {
        // 将数据库中userid为0的数据关联给当前登录的用户
        if (null != dbApi) {
            // Rows saved before login carry user id 0 and are assigned to this user here.
            List<RecordThing> rts = dbApi.seleteDataRecordThingsByUserid_0();
            for (RecordThing rThing : rts) {
                dbApi.updateRecordDataUserId(rThing, nUserID);
            }

            // 删除recordId重复的数据

            rts = dbApi.queryAllRecord();

            // Keeps the first row for each recordId in queryAllRecord order and deletes the later
            // copies by row id. For example, recordIds 5, 7, 5 delete the third row.
            List<Long> recordIdList = new ArrayList<Long>();// recordid值集合
            SQLiteRecordThing sqlRt = new SQLiteRecordThing(mContext);

            for (RecordThing rThing : rts) {
                if (recordIdList.contains(rThing.getRecordId())) {
                    sqlRt.deleteItem("id = " + rThing.getId());
                    continue;
                }
                recordIdList.add(rThing.getRecordId());
            }
        }

        // Public reminders and their comparison with the server run even when dbApi is null.
        SQLitePublicRemind sqLitePublicRemind = new SQLitePublicRemind();
        sqLitePublicRemind.upUserId(nUserID);

        // 比对本地和服务器的默认提醒
        PRemindUtil.comparePublicRemindData(mContext);

    }

    /**
     * 当前用户是否登陆
     *
     * @return
     */
    public boolean isLogin() {
        // True only when a user is set and the sid is non-null and non-empty. It does not check
        // the 40-character rule the sync thread applies.
        boolean bret = true;

        if (mLoginUser == null) {
            bret = false;
        } else {
            if ((mLoginUser.getSid() == null) || ("".equals(mLoginUser.getSid()))) {
                bret = false;
            } else {
                bret = true;
            }
        }

        return bret;
    }

    /**
     * 获取IP和端口
     */
    public void getDomainPort() {
        // Sends only the uid, and GroupPack handles the reply. The sync thread calls it right
        // after getting a valid session.
        LoginUserReq lur = mLoginUser;
        if (null == lur)
            return;

        UserSyncDistributed usdb = new UserSyncDistributed(lur.getUid());
        mPacketSender.CUserSyncDistributed(usdb);
    }

    /**
     * 登录
     *
     * @param username
     * @param password
     * @return
     */
    public LoginUserReq login(String username, String password) {
        // Without a network no request is sent and the previous user, possibly null, is returned.
        if(TUtil.getNetType(mContext) != TUtil.NETWORK_NONE){
            LoginUserReq lur = new LoginUserReq(username, password);
            lur = mPacketSender.userLogin(lur);

            // A failed login is still stored, with its result set to 0. Whether sync can use it
            // then depends only on its sid through isLogin.
            switch (lur.getLoginResult()) {
            case 1:// 登录成功
                mLoginUser = lur;
                break;
            default:
                lur.setLoginResult((byte) 0);
                mLoginUser = lur;
                break;
            }
        }
        return mLoginUser;
    }

    /**
     * 退出登陆
     */
    public void LogOut() {
        LoginUserReq lur = mLoginUser;
        if (lur != null) {
            // Blanking the sid makes isLogin false while keeping the user object, so a running
            // sync stops at its next isLogin check.
            lur.setSid("");
        }
    }

    /**
     * 更新同步被选择数据的状态值
     *
     * @param nType 数据类型
     */
    private void updateSelectDataSyn(int nType) {
        // Uploads this type's local rows whose synSynStatus is not 1, for the user id kept in
        // preferences, which can differ from the login uid. For type 10000 it also sends a
        // configuration record. A session failure stops the remaining uploads, and a closed
        // database returns at once. Notes finish by starting the image download.
        LoginUserReq lur = mLoginUser;
        if (lur != null) {

            int userIdKey = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, mContext,
                    "userId", 0);

            LogUtil.i("sync -------", "开始 updateSelectDataSyn");

            List<RecordThing> rts =
                    dbApi.selectRecordThingByWhere(" and synSynStatus <> 1"
                            + " and userId=" + userIdKey + " and comid =" + nType);

            SQLiteDataVer sqlDV = new SQLiteDataVer(mContext);
            SQLiteRecordThing sqr = new SQLiteRecordThing(mContext);

            // The configuration record is built in memory only and exists only to carry the
            // upload.
            if (nType == 10000
                    && isNeedSynUserConfig){// 上传用户配置
                RecordThing thing = new RecordThing();
                thing.setUserId(userIdKey);
                thing.setComid(10000);
                thing.setRecordId(1000000000);
                thing.setSynSynStatus(SyncStatusInfo.DATA_SYNC_UPDATE);
                rts.add(thing);
            }

            for (RecordThing rt : rts) {
                if (null != rt) {

                    if (sqr.isClosed())
                        return;

                    // A null result means no login user or failed serialization, and the row is
                    // skipped.
                    UpdataSyncRecord usr = sumbitUpdate(rt);

                    if (usr != null) {
                        // 如果成功更新sqlite
                        if (usr.getValidation() == SyncStatusInfo.SYNC_STATUS_SUCCESS) {

                            // 如果是删除的需要真正的删除掉

                            if (rt.getSynSynStatus() == SyncStatusInfo.DATA_SYNC_DELETE) {
                                // A confirmed deletion removes the record and its collect entry,
                                // so the server version is not kept for a record that no longer
                                // exists.
                                sqr.deleteItem(rt.getUserId(),
                                        rt.getRecordId(),
                                        rt.getReMainId());
                                sqlDV.deleteItem("remindId = "
                                        + rt.getRecordId());
                            } else {
                                // Other confirmed uploads are marked synced, and the version the
                                // server returned is stored.
                                rt.setSynSynStatus(SyncStatusInfo.DATA_SYNC_DONE);
                                sqr.updateUserId(rt, rt.getUserId());
                                sqr.updateItemFile(rt.getUserId(), rt.getRecordId(),
                                        SyncStatusInfo.DATA_SYNC_DONE);
                                sqlDV.updateItemFile(new DataVer(rt.getUserId(), rt
                                        .getRecordId(), usr.getRespVer()));
                            }

                        } else if (usr.getValidation() == SyncStatusInfo.SYNC_STATUS_SESSION_FAILED) {
                            // Stops the upload loop. The sync thread re-registers later only if a
                            // following SyncRecord fails.
                            misNeedRegSession = true;
                            return;
                        }

                        if (sqlDV != null) {// userId为0时，设为当前登录用户的ID

                            if (rt.getUserId() == 0) {
                                int uid = SPUtil.getInt(
                                        SPUtil.DEFAULT_PREFERENCES_NAME,
                                        mContext, "userId", 0);
                                if (lur != null)
                                    rt.setUserId(lur.getUid());
                                else {
                                    if (uid != 0)
                                        rt.setUserId(uid);
                                }

                            }
                        }
                    }

                }

            }

            // Image download starts only for notes and only when upload was not cut short by a
            // session failure or a closed database.
            if (nType == 2) {
                //下载图片
                SyncRecordImgs.Instance(AppContext.getInstance()).startDownLoad();
            }
        }
    }

    /**
     * 修改新增或更新单条记录到服务器
     */
    public UpdataSyncRecord sumbitUpdate(RecordThing rThing) {
        // Serializes one record with ProtobufUtil, encrypts it, puts the version byte in front and
        // sends it. A result code of 1 saves the returned main version, and 0 flags
        // re-registration. The request is returned even after a failed send, so the caller reads
        // its validation. Null comes back with no login user or a serialization error.
        UpdataSyncRecord usr = null;
        LoginUserReq lur = mLoginUser;

        if (null == lur)
            return null;

        int nUserID = lur.getUid();
        long mainVer = 0;

        // 获取当前类型的MainVer
        mainVer = dbApi.GetMainVer(rThing.getComid(), nUserID);

        String strSid = lur.getSid();

        UserData.RemindData remindData = UserData.RemindData.newBuilder()
                .setNEndDate(123).build();

        UserData.NotepadData notepadData = UserData.NotepadData.newBuilder()
                .setStrRemindData(remindData.toByteString()).build();

        UserData.UserSynData data = UserData.UserSynData.newBuilder().setNAffairsId(22L)
                .setStrDatabuf(notepadData.toByteString()).build();

        UserData.UserSynData userSynData ;

        try {
            // Any conversion failure is logged, and null tells updateSelectDataSyn to skip this
            // row.
            userSynData = ProtobufUtil.RTtoUserSynData(rThing);
        } catch (Exception e) {
            String error = TUtil.ExceptionToString(e);
            LogUtil.writeLogToFile(error, false);
            return null;
        }

        LogUtil.e("syncdev", "发包userSynData--" + Arrays.toString(userSynData.toByteArray()));

        byte[] synData = userSynData.toByteArray();
        // One extra byte for the version marker. For example, a 50-byte message becomes a 51-byte
        // packet.
        byte[] packetData = new byte[synData.length + 1];
        packetData[0] = 101;// 数据版本号
        // 加密
        BufferEncryption encryption = new BufferEncryption(5);
        encryption.SetVersion(packetData[0]);
        // Encryption is applied to synData before it is copied. The copy loop below therefore copies
        // the bytes as they are after Encryption returns.
        encryption.Encryption(synData, synData.length);

        for (int i = 0; i < synData.length; i++) {
            packetData[i + 1] = synData[i];

        }

        SQLiteDataVer sqlDV = new SQLiteDataVer(mContext);

        // Record type 0 is sent as 1. The version sent is one above the collected version, so a
        // record never collected goes as version 1 and one collected at 4 goes as 5.
        usr = new UpdataSyncRecord(nUserID, rThing.getComid(), rThing.getRecordId(),
                (rThing.getRecordType() == 0) ? 1
                        : rThing.getRecordType(),
                (byte) (rThing.getSynSynStatus() - 2), (byte) 10, sqlDV.getCollectByWhere(nUserID,
                rThing.getRecordId()) + 1L, mainVer, strSid,
                packetData.length, packetData);

        switch (mPacketSender.CUpdataSyncRecord(usr, rThing)) {
            case 1:
                dbApi.SaveMainVer(usr.getRespMainVer(), nUserID, rThing.getComid());
                break;
            case 0:
                misNeedRegSession = true;
                break;
            default:
                break;
        }

        return usr;
    }

    /**
     * 发包获取用户会话
     *
     * @param gusr
     */
    public void getUserSessionReques(GetUserSessionRequest gusr) {
        // Sends the request through CGetUserSessionReques and records a statistics click event.
        mPacketSender.CGetUserSessionReques(gusr);

        GroupPackStatis gps = new GroupPackStatis();
        // 获取用户会话IP端口
        gps.buttonClickStatis(13, mContext);

    }

    /**
     * Sends one analytics event "sync_problem" whose map holds a JSON string with the network
     * category, error and log info. It does nothing without a context, and JSON errors are only
     * printed.
     */
    private void reportError(Context mContext, String error, String logInfo){
        if(mContext != null){
            String netType = NetUtils.getNetworkCategory(mContext);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("netType", netType);
                jsonObject.put("error", error);
                jsonObject.put("logInfo", logInfo);
                HashMap<String,String> map = new HashMap<String,String>();
                map.put("sync_fail",jsonObject.toString());
                MobclickAgent.onEvent(mContext,"sync_problem",map);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Only sets the flag. The running thread stops at its next check, and listener callbacks are
     * suppressed until StartSync clears it.
     */
    public void interrupted() {
        this.interrupted = true;
    }
}
