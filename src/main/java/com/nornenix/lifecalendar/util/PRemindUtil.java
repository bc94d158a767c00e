/*
 * Formats public reminder dates and times for display, builds a numeric timestamp for now, and
 * syncs the user's public reminder subscriptions between the local SQLite table and the server
 * API. Sync starts in comparePublicRemindData, which fetches the server list and passes it to
 * compareData. compareData merges that list with local rows by reminder id and version, and hands
 * some entries to changeOrder or upData. Those two post to the server and, for changeOrder, update
 * local rows only after a successful response arrives asynchronously.
 */
package com.nornenix.lifecalendar.util;

import android.content.Context;

import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nornenix.lifecalendar.database.sqlite.SQLitePublicRemind;
import com.nornenix.lifecalendar.fragment.CalendarMonthFragmentNew;
import com.nornenix.lifecalendar.model.PRemindResp;
import com.nornenix.lifecalendar.model.PublicRemindBean;
import com.nornenix.lifecalendar.model.StringResp;
import com.nornenix.riliframwork.utils.HttpUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class PRemindUtil {

    /**
     * 处理公众提醒时间显示
     */
    public static String remindTimeDeal(PublicRemindBean bean) {
        String str;
        if (bean.getRemindType() == 1) {
            //年
            str = prYearDeal(bean.getnDate());
            if (bean.getBeginTime() != 0) {
                str = str + " "
                        + DateUtil.getPRemindTimeStr(bean.getBeginTime());
                if (bean.getEndTime() != 0) {
                    str = str
                            + "~"
                            + DateUtil
                            .getPRemindTimeStr(bean
                                    .getEndTime());
                }
            }

        } else {
            //每天
            str = "每天 ";
            if (bean.getBeginTime() != 0) {
                str = str + DateUtil.getPRemindTimeStr(bean.getBeginTime());
                if (bean.getEndTime() != 0) {
                    str = str
                            + "~"
                            + DateUtil.getPRemindTimeStr(bean
                            .getEndTime());
                }
            }
        }
        return str;
    }

    /**
     * 处理公众提醒时间显示
     */
    public static String remindYMDDeal(PublicRemindBean bean) {
        String str;
        if (bean.getRemindType() == 1) {
            //年
            str = prYearDeal(bean.getnDate());

        } else {
            //每天
            str = "每天";
        }
        return str;
    }

    /**
     * 公众提醒年
     */
    public static String prYearDeal(long netrDate) {
        String str = "";
        if (netrDate > 0) {
            long date =netrDate;
            long mon = date % 10000;
            int month = (int) (mon / 100);
            int day = (int) (mon % 100);
            str = month + "月" + day + "日";
        }
        return str;
    }

    /**
     * 获取今天公众提醒时间截
     */
    public static long getTodayPrDate() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added to store the calendar month.
        long date = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1)
                * 100 + calendar.get(Calendar.DATE);
        long time = calendar.get(Calendar.HOUR_OF_DAY) * 100
                + calendar.get(Calendar.MINUTE);
        return date * 10000 + time;
    }

    /**
     * 公众提醒数据合并
     */
    public static void compareData(List<PublicRemindBean> nList, int userId) {
        if (userId != 0) {
            // Raises a static flag so the month view knows that public reminder data has changed.
            CalendarMonthFragmentNew.IS_PR_CHANGE = true;
            LogUtil.e("公众提醒数据同步--开始");
            final SQLitePublicRemind sqLitePublicRemind = new SQLitePublicRemind();
            sqLitePublicRemind.upUserId(userId);
            // Uses the same userId that upUserId has just written to local rows.
            Map<String, PublicRemindBean> qlist = sqLitePublicRemind.queryMapEntityByWhere("and userId=" + userId);
            if (nList != null) {
                // Every server entry is marked as ordered and stamped with the current user before
                // any merge step stores it.
                for (int i = 0; i < nList.size(); i++) {
                    nList.get(i).setOrder(true);
                    nList.get(i).setUesrId(userId);
                }
            }

            // The server returned no list, so each local reminder is sent to the server again as a
            // subscription (del=false).
            if (nList == null && qlist != null) {
                for (String key : qlist.keySet()) {
                    PublicRemindBean updata = qlist.get(key);
                    changeOrder(updata, userId, false);
                }
            } else if (nList != null && qlist == null) {
                for (PublicRemindBean rtemp : nList) {
                    // Entries with id 0 are never stored, here or in the later branches.
                    if (rtemp.getRemindId() != 0)
                        sqLitePublicRemind.upOrInsertEntity(rtemp);
                }
            } else if (qlist != null && nList != null) {
                for (PublicRemindBean rtemp : nList) {
                    if (qlist.containsKey(rtemp.getRemindId() + "")) {
                        PublicRemindBean remind = qlist.get(rtemp.getRemindId() + "");
                        // Local row marked del==1 and not older than the server copy: unsubscribe
                        // on the server, and changeOrder deletes the local row only if the request
                        // succeeds.
                        if (remind.getDel() == 1 && remind.getReVer() >= rtemp.getReVer()) {
                            changeOrder(rtemp, userId, true);
                        } else if (remind.getReVer() > rtemp.getReVer()) {
                            upData(remind, userId);
                        } else if (remind.getReVer() < rtemp.getReVer() && rtemp.getRemindId() != 0) {
                            sqLitePublicRemind.upOrInsertEntity(rtemp);
                        }
                        qlist.remove(rtemp.getRemindId() + "");
                    } else {
                        if (rtemp.getRemindId() != 0) {
                            sqLitePublicRemind.upOrInsertEntity(rtemp);
                        }
                    }
                }
                if (qlist.keySet().size() != 0) {
                    for (String key : qlist.keySet()) {
                        PublicRemindBean remind = qlist.get(key);
                        // A leftover local row with del==2 is subscribed on the server. Any other
                        // leftover row is deleted locally, because the server no longer lists it.
                        if (remind.getDel() == 2) {
                            changeOrder(remind, userId, false);
                        } else {
                            sqLitePublicRemind.deleteData(remind.getRemindId());
                        }
                    }
                }
            }
            LogUtil.e("公众提醒数据同步--完成");
        }
    }

    /**
     * 同步合并网络接口
     */
    private static void changeOrder(final PublicRemindBean rtemp,
                                    final int userId, final boolean del) {
        final SQLitePublicRemind sqLitePublicRemind = new SQLitePublicRemind();
        JsonObject jo = new JsonObject();

        if (userId != 0) {
            jo.addProperty("userID", userId + "");
            jo.addProperty("cmd", "subscription");
            jo.addProperty("remindID", rtemp.getRemindId());
            // An id of 0 skips the network call and only deletes the local row with id 0.
            if (rtemp.getRemindId() == 0) {
                sqLitePublicRemind.deleteData(rtemp.getRemindId());
            } else {
                HttpUtil.getDataByPostJson("http://api.calendar-service.example/json/api", jo.toString(),
                        new RequestCallBack<StringResp>() {

                            @Override
                            public void onSuccess(ResponseInfo<StringResp> responseInfo) {
                                if (responseInfo != null && responseInfo.result != null) {
                                    // A successful result with del=true deletes the local row.
                                    if (responseInfo.result.isResult() && del) {
                                        sqLitePublicRemind.deleteData(rtemp.getRemindId());
                                    } else if (responseInfo.result.isResult() && !del) {
                                        // After a successful re-subscribe, the del flag is cleared
                                        // and the row is saved. If the row carries a version, the
                                        // details are then pushed with upData.
                                        rtemp.setDel(0);

                                        if (rtemp.getRemindId() != 0)
                                            sqLitePublicRemind
                                                    .upOrInsertEntity(rtemp);
                                        if (rtemp.getReVer() != 0) {
                                            upData(rtemp, userId);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HttpException error,
                                                  String msg) {
                                // A failed request is only logged, so local rows keep their del
                                // state and are considered again on the next sync.
                                LogUtil.e("req error", msg);
                            }
                        }, StringResp.class);
            }
        }

    }

    /**
     * 同步合并网络接口
     */
    private static void upData(final PublicRemindBean rtemp, final int userId) {
        JsonObject jo = new JsonObject();
        if (userId != 0) {
            jo.addProperty("userID", userId + "");
            jo.addProperty("cmd", "upSubscription");
            jo.addProperty("remindID", rtemp.getRemindId());
            jo.addProperty("reVer", rtemp.getReVer());
            jo.addProperty("myRemindTime", rtemp.getMyRemindTime());
            HttpUtil.getDataByPostJson("http://api.calendar-service.example/json/api", jo.toString(),
                    new RequestCallBack<StringResp>() {

                        @Override
                        public void onSuccess(ResponseInfo<StringResp> responseInfo) {
                        }

                        @Override
                        public void onFailure(HttpException error,
                                              String msg) {
                            LogUtil.e("req error", msg);
                        }
                    }, StringResp.class);
        }
    }

    /**
     * 比较公众提醒数据
     */
    public static void comparePublicRemindData(Context context) {

        // A stored userId of 0, which is also the default, means no user, and then no request is
        // made.
        final int userId = SPUtil.getInt(
                SPUtil.DEFAULT_PREFERENCES_NAME, context,
                "userId", 0);

        if (userId != 0) {
            JsonObject jo = new JsonObject();
            jo.addProperty("userID", userId + "");
            jo.addProperty("cmd", "user_remmin");

            HttpUtil.getDataByPostJson("http://api.calendar-service.example/json/api", jo.toString(),
                    new RequestCallBack<PRemindResp>() {

                        @Override
                        public void onSuccess(
                                ResponseInfo<PRemindResp> responseInfo) {
                            // The server's reminder list, which may be null, goes directly into
                            // the merge. A null list is handled by the nList == null branch in
                            // compareData.
                            PRemindUtil
                                    .compareData(responseInfo.result.getData(),
                                            userId);
                        }

                        @Override
                        public void onFailure(HttpException error,
                                              String msg) {
                            LogUtil.e("req error", msg);
                        }
                    }, PRemindResp.class);
        }
    }

}
