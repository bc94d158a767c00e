/*
 * Builds a three-tab screen of festivals, solar terms and statutory holidays, and lets the user
 * turn train-ticket reminders for a holiday on or off. onCreate wires the views and adapters,
 * initListener sets the click handlers and registers a receiver, and initData loads the holiday
 * list from SQLiteRecordThing before computing the public festivals, which depend on it. Turning a
 * reminder on writes comid 2 records whose ids embed the festival id and date. Turning it off
 * marks those records deleted. Either way an "android.action.update.recordThing" broadcast makes
 * the receiver reload the holiday list and its reminder flags. The lead time comes from an HTTP
 * call and defaults to 29 days.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nornenix.jni.calendar.CalendarUtil;
import com.nornenix.jni.calendar.LunarInfo;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseFragmentActivity;
import com.nornenix.lifecalendar.activity.remind.RemindListActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.adapter.LegaloHolidayRecyclerAdapter;
import com.nornenix.lifecalendar.adapter.record.HolidayRecyclerAdapter;
import com.nornenix.lifecalendar.adapter.record.SolarRecyclerAdapter;
import com.nornenix.lifecalendar.constant.UmengTag;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.dialog.HolidayRemindChooseDialog;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.model.HolidayBean;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.SyncStatusInfo;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.UmengUtil;
import com.nornenix.lifecalendar.view.ListRecyclerView;
import com.nornenix.lifecalendar.view.RippleView;
import com.nornenix.riliframwork.utils.HttpUtil;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.MathUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Also acts as the listener for the save prompt shown after reminders are added, through
 * onShowDialogPrompt.
 */
public class HolidayListActivity extends BaseFragmentActivity implements View.OnClickListener, UIListener.OnShowDialogPromptListener {

    private Context mContext;
    private ImageView mIvHolidayBack;
    private RippleView mRlTitle;
    private TextView tvTitle;
    private TextView mTvHolidayMenuPublicDay;
    private TextView mTvHolidayMenuSolar;
    private TextView mTvHolidayMenuLegalDay;
    private View mVHolidayMenuPublicDay;
    private View mVHolidayMenuSolar;
    private View mVHolidayMenuLegalDay;
    private ListRecyclerView mRecyclerPublicHistory;
    private RecyclerView mRecyclerSolar;
    private ListRecyclerView mRecyclerLegalHistory;

    private HolidayRecyclerAdapter publicHolidayRecyclerAdapter;
    private SolarRecyclerAdapter solarRecyclerAdapter;
    private LegaloHolidayRecyclerAdapter legalHolidayRecyclerAdapter;
    /**
     * Colour of the selected tab's text and underline, and of the title bar.
     */
    private int gColor;                                     //主题颜色
    private int mTxtColor;                                 //文字颜色
    private float txtSizeChecked;                        //文字size——选中
    private float txtSizeN;                    // 文字size——正常
    /**
     * Index of the visible tab: 0 public festivals, 1 solar terms, 2 statutory holidays (see
     * changePage).
     */
    private int checkedPage;
    /**
     * Item clicks read this list by adapter position, so it must stay in the same order as the
     * data handed to publicHolidayRecyclerAdapter.
     */
    private List<HolidayBean> publicHolidayList = new ArrayList<>();
    /**
     * Rebuilt by getLegalHoliday. Reminder toggles and item clicks index into it by adapter
     * position.
     */
    private List<HolidayBean> legalolidayList = new ArrayList<>();
    /**
     * Days before a holiday date that a ticket reminder fires; it is replaced when
     * getTicketOrderUpDay gets a usable answer.
     */
    private int ticketUpDay = 29;
    private HolidayRemindChooseDialog holidayRemindChooseDialog;
    private SyncBroadcastReceiver syncBroadcastReceiver;
    private SQLiteRecordThing sqlRT;
    private int usersId;
    private MyDialog myDialog = new MyDialog();

    /**
     * First reminder date of the batch just added. It is set in initialRecordThing only while zero
     * and reset in onShowDialogPrompt.
     */
    private int jumpYearAndMonth = 0; // 用于跳转指定记事日期提醒列表


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday);
        mContext = HolidayListActivity.this;

        // The request is asynchronous, so a dialog opened before it answers uses the default lead
        // time of 29.
        getTicketOrderUpDay();
        //初始化界面
        gColor = getResources().getColor(SkinManage.getInstance().getSelectColor(this));
        mTxtColor = getResources().getColor(R.color.dull_gray);
        txtSizeChecked = 16.0f;
        txtSizeN = 14.0f;
        mRlTitle = (RippleView) findViewById(R.id.rl_title);
        mIvHolidayBack = (ImageView) findViewById(R.id.iv_holiday_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        mTvHolidayMenuPublicDay = (TextView) findViewById(R.id.tv_holiday_menu_public_day);
        mTvHolidayMenuSolar = (TextView) findViewById(R.id.tv_holiday_menu_solar);
        mTvHolidayMenuLegalDay = (TextView) findViewById(R.id.tv_holiday_menu_legal_day);
        mVHolidayMenuPublicDay = findViewById(R.id.v_holiday_menu_public_day);
        mVHolidayMenuSolar = findViewById(R.id.v_holiday_menu_solar);
        mVHolidayMenuLegalDay = findViewById(R.id.v_holiday_menu_legal_day);


        mRecyclerPublicHistory = (ListRecyclerView) findViewById(R.id.recycler_public_history);
        mRecyclerSolar = (RecyclerView) findViewById(R.id.recycler_solar);
        // Only the public list starts visible, which matches checkedPage starting at 0, so
        // changePage does its work on the first switch away.
        mRecyclerSolar.setVisibility(View.GONE);
        mRecyclerLegalHistory = (ListRecyclerView) findViewById(R.id.recycler_legal_history);
        mRecyclerLegalHistory.setVisibility(View.GONE);


        // 公众节日
        mRecyclerPublicHistory.setLayoutManager(new LinearLayoutManager(this));
        publicHolidayRecyclerAdapter = new HolidayRecyclerAdapter();
        mRecyclerPublicHistory.setAdapter(publicHolidayRecyclerAdapter);
        // 节气
        mRecyclerSolar.setLayoutManager(new GridLayoutManager(this, 3));
        solarRecyclerAdapter = new SolarRecyclerAdapter();
        mRecyclerSolar.setAdapter(solarRecyclerAdapter);
        // 节假日
        mRecyclerLegalHistory.setLayoutManager(new LinearLayoutManager(this));
        legalHolidayRecyclerAdapter = new LegaloHolidayRecyclerAdapter();
        mRecyclerLegalHistory.setAdapter(legalHolidayRecyclerAdapter);

        // The starting styles mark the public tab; initListener then simulates a tap on the
        // holiday tab, so the screen opens there.
        mRlTitle.setBackgroundColor(gColor);
        mVHolidayMenuPublicDay.setBackgroundColor(gColor);
        mVHolidayMenuSolar.setBackgroundColor(Color.WHITE);
        mVHolidayMenuLegalDay.setBackgroundColor(Color.WHITE);
        mTvHolidayMenuPublicDay.setTextColor(gColor);
        mTvHolidayMenuSolar.setTextColor(mTxtColor);
        mTvHolidayMenuLegalDay.setTextColor(mTxtColor);

        mTvHolidayMenuPublicDay.setTextSize(txtSizeChecked);
        mTvHolidayMenuSolar.setTextSize(txtSizeN);
        mTvHolidayMenuLegalDay.setTextSize(txtSizeN);
        // initListener runs before initData, so the receiver and handlers exist before sqlRT and
        // usersId are set.
        initListener();
        initData();

    }


    private void initListener() {
        mIvHolidayBack.setOnClickListener(this);
        findViewById(R.id.layout1).setOnClickListener(this);
        findViewById(R.id.layout2).setOnClickListener(this);
        findViewById(R.id.layout3).setOnClickListener(this);
        //刚进来进入法定假日页面
        onClick(findViewById(R.id.layout3));
        // Public festivals open the detail screen with type 0 and the date as a string; solar
        // terms below use type 1.
        mRecyclerPublicHistory.setLOnItemClickListener(new ListRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, View childView, int position) {
                Intent intent = new Intent(HolidayListActivity.this, HolidayShowActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("festDesc", publicHolidayList.get(position).getFestDesc());
                bundle.putString("festDay", publicHolidayList.get(position).getFestDay() + "");
                bundle.putInt("type", 0);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        solarRecyclerAdapter.setOnItemClickListener(new SolarRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, View childView, int position) {
                Intent intent = new Intent(HolidayListActivity.this, HolidayShowActivity.class);
                Bundle bundle = new Bundle();
                // The solar adapter supplies its own list, so these clicks index into getJieQiList
                // rather than a list held here.
                bundle.putString("festDesc", solarRecyclerAdapter.getJieQiList().get(position).name);
                bundle.putString("festDay", solarRecyclerAdapter.getJieQiList().get(position).dateLong + "");
                bundle.putInt("type", 1);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        legalHolidayRecyclerAdapter.setOnTicketRemindStatueChangeListener(new LegaloHolidayRecyclerAdapter.OnTicketRemindStatueChangeListener() {
            @Override
            public void onChange(final int p) {
                // p is the adapter position. Nothing happens unless the holiday has at least one
                // date in its dateList.
                final HolidayBean data = legalolidayList.get(p);
                if (data != null) {
                    if (data.getDateList() != null && data.getDateList().size() > 0) {
                        // Not yet reminded: offer the date picker. Already reminded: remove every
                        // reminder made for this holiday.
                        if (!data.isRemind()) {
                            // Only one chooser is kept open; a previous one is dismissed before it
                            // is replaced.
                            if (holidayRemindChooseDialog != null && holidayRemindChooseDialog.isShowing()) {
                                holidayRemindChooseDialog.dismiss();
                            }
                            // dateList was sorted in getLegalHoliday, so its first and last
                            // entries bound the holiday's rest period.
                            holidayRemindChooseDialog = new HolidayRemindChooseDialog(mContext, data.getFestDesc(), StringUtil.toInt(data.getDateList().get(0)), StringUtil.toInt(data.getDateList().get(data.getDateList().size() - 1)), ticketUpDay);
                            holidayRemindChooseDialog.show();
                            holidayRemindChooseDialog.setOnItemClickListener(new HolidayRemindChooseDialog.OnItemClickListener() {
                                @Override
                                public void onClick(List<Integer> chosenDates, boolean isOrderBySelf) {
                                    // An empty or null choice leaves the data and the toggle
                                    // unchanged.
                                    if (chosenDates != null && chosenDates.size() > 0) {
                                        for (int i = 0; i < chosenDates.size(); i++) {
                                            Integer integer = chosenDates.get(i);
                                            // Each reminder fires ticketUpDay days before the
                                            // chosen date; for example 20241001 with 29 days gives
                                            // a reminder on 2 September 2024.
                                            Calendar calendar = DateUtil.getCalendar(integer, 0);
                                            calendar.add(Calendar.DAY_OF_MONTH, -ticketUpDay);
                                            // With a festival id of 5 and date 20241001 this id is
                                            // "52024100107", the form the LIKE queries below
                                            // search for.
                                            String id = data.getFestID() + integer + "07";
                                            RecordThing recordThing = initialRecordThing(null, id, data.getFestDesc(), "<p>亲，今天可预订(" + data.getFestDesc() + ")" + DateUtil.getDateStrWithChinese_M_D(integer) + "的火车票啦</p>", DateUtil.getDateValue(calendar), 70000);
                                            //增加一条记录和提醒
                                            addData(recordThing);

                                        }
                                        //一条数据统计只统计一次
                                        UmengUtil.setViewOnClickEvent(mContext, UmengTag.ticket_order_open);
                                        if (isOrderBySelf) {
                                            UmengUtil.setViewOnClickEvent(mContext, UmengTag.ticket_order_by_self);
                                        }
                                        // Both the adapter row and the bean are flagged, so the
                                        // toggle shows correctly before the receiver reloads the
                                        // list.
                                        legalHolidayRecyclerAdapter.changeStatue(p, true);
                                        legalolidayList.get(p).setRemind(true);
                                        // The handler shows the "added" prompt on the main thread;
                                        // the message number is not read.
                                        handler.sendEmptyMessage(1);
                                        // This action is also caught by this activity's own
                                        // SyncBroadcastReceiver, which reloads legalolidayList and
                                        // so re-reads every reminder flag.
                                        sendBroadcast(new Intent("android.action.update.recordThing"));
                                    }
                                }

                            });
                        } else {
                            // The LIKE pattern matches every reminder whose recordId is the
                            // festival id, then an eight-character date, then "07". This removes
                            // every date reminder created for that festival in one pass.
                            List<RecordThing> recordThings = sqlRT.getRecordThingByWhere("and synSynStatus <> 2 and comid = 2 and recordId like '" + StringUtil.toLong(data.getFestID()) + "________07' and userId = " + usersId);
                            // A null result leaves the toggle on; an empty list still turns it
                            // off.
                            if (recordThings != null) {
                                for (RecordThing recordThing : recordThings) {
                                    // Each match is soft-deleted, and a calendar update carrying
                                    // the record and isDelete=true is broadcast so other screens
                                    // can drop it.
                                    deleteDate(recordThing);
                                    if (recordThing != null) {
                                        LogUtil.e("delete  holiday  id:::" + recordThing.getRecordId());
                                        Intent intent = new Intent("android.action.update.calendar");
                                        intent.putExtra("record", recordThing);
                                        intent.putExtra("isDelete", true);
                                        sendBroadcast(intent);
                                    }
                                }
                                legalHolidayRecyclerAdapter.changeStatue(p, false);
                                legalolidayList.get(p).setRemind(false);
                                sendBroadcast(new Intent("android.action.update.recordThing"));
                            }

                        }
                    }

                }

            }
        });
        legalHolidayRecyclerAdapter.setOnItemClickListener(new LegaloHolidayRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(HolidayBean bean) {
                // Opens the reminder list only if the holiday has live reminders, jumping to the
                // first found record's create date when that is non-zero.
                List<RecordThing> recordThings = getRemindRecordThing(bean.getFestID());
                if (recordThings != null && recordThings.size() > 0) {
                    int yearAndMonth = recordThings.get(0).getRtCreateDate();
                    Intent newActivityIntent = new Intent(mContext, RemindListActivity.class);
                    newActivityIntent.putExtra("requestType", 2);
                    if (yearAndMonth != 0) {
                        newActivityIntent.putExtra("ym", yearAndMonth);
                    }
                    startActivity(newActivityIntent);
                }

            }
        });


        // Registered on mContext here and unregistered in onDestroy.
        syncBroadcastReceiver = new SyncBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.action.update.recordThing");
        mContext.registerReceiver(syncBroadcastReceiver, filter);
    }

    private void initData() {
        // sqlRT and usersId must be set before getLegalHoliday, whose queries use both.
        sqlRT = new SQLiteRecordThing(mContext);
        usersId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, this,
                "userId", 0);
        Calendar calendar = Calendar.getInstance();
        // getLegalHoliday has to run first: getData calls isContain, which reads legalolidayList
        // to skip festivals already shown as holidays.
        getLegalHoliday(calendar.get(Calendar.YEAR));
        getData(calendar.get(Calendar.YEAR));
        publicHolidayRecyclerAdapter.setData(publicHolidayList);
        publicHolidayRecyclerAdapter.notifyDataSetChanged();
        legalHolidayRecyclerAdapter.setData(legalolidayList);
        legalHolidayRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * get legal holiday data
     */
    private void getLegalHoliday(int year) {
        // Clearing first makes the receiver's reloads replace the list instead of appending to it.
        legalolidayList.clear();
        List<RecordThing> holilday = new ArrayList<>();
        // Reads every comid 5 record whose sync status is not 2, for all years; the loop below
        // narrows them to the given year.
        List<RecordThing> recordThingsChinaHoliday = sqlRT.getRecordThingByWhere(" and synSynStatus <> 2 and comid = 5");
        List<String> name = new ArrayList<>();
        for (RecordThing recordThing : recordThingsChinaHoliday) {
            // Keeps a record only if its title contains the year digits, and keeps only the first
            // record for each distinct title.
            if (!recordThing.getRecoarTitle().contains(year + "") || name.contains(recordThing.getRecoarTitle()))
                continue;
            holilday.add(recordThing);
            name.add(recordThing.getRecoarTitle());
        }
        for (RecordThing recordThing : holilday) {

            HolidayBean bean = new HolidayBean();
            bean.setFestID("" + recordThing.getRecordId());
            bean.setFestDesc(recordThing.getRecoarTitle());
            // A stored date in recordLocal wins. Otherwise the date is derived from a keyword in
            // the title, and a title matching no keyword leaves festDay unset.
            if (!StringUtil.isNullOrEmpty(recordThing.getRecordLocal())) {
                bean.setFestDay(recordThing.getRecordLocal());
            } else {
                if (recordThing.getRecoarTitle().contains("元旦")) {
                    bean.setFestDay(year + "0101");
                } else if (recordThing.getRecoarTitle().contains("春节")) {
                    // Lunar dates are passed to lunarToSolid as a negated yyyyMMdd, for example
                    // -20240101 for the lunar new year of 2024.
                    bean.setFestDay(DateUtil.lunarToSolid(-(year * 10000 + 100 + 1)) + "");

                } else if (recordThing.getRecoarTitle().contains("清明")) {
                    // getQingMing returns a Gregorian yyyyMMdd directly, so no conversion is
                    // applied here.
                    bean.setFestDay(getQingMing(year) + "");
                } else if (recordThing.getRecoarTitle().contains("劳动")) {
                    bean.setFestDay(year + "0501");
                } else if (recordThing.getRecoarTitle().contains("端午")) {
                    // For 2024 this passes -20240505 to lunarToSolid.
                    bean.setFestDay(DateUtil.lunarToSolid(-(year * 10000 + 500 + 5)) + "");
                } else if (recordThing.getRecoarTitle().contains("国庆")) {
                    bean.setFestDay(year + "1001");
                } else if (recordThing.getRecoarTitle().contains("中秋")) {
                    bean.setFestDay(DateUtil.lunarToSolid(-(year * 10000 + 800 + 15)) + "");
                }
            }
            // The context holds two tab-separated blocks: rest days first, then make-up working
            // days, each block listing dates one per line.
            String[] parts = recordThing.getRecoarContext().split("\t");
            if (parts.length == 2) {
                // Drops the first six characters of the rest-day block, then splits the remainder
                // on CRLF into date strings.
                String[] restDays = parts[0].substring(6, parts[0].length()).split("\r\n");
                if (restDays != null && restDays.length != 0) {
                    List<String> list = new ArrayList<>();
                    for (String s : restDays) {
                        if (s.contains(year + ""))
                            list.add(s);
                    }
                    // If no rest day falls in this year, the festival date itself becomes the only
                    // entry and the count is "1天".
                    if (list.size() == 0) {
                        list.add(bean.getFestDay());
                        bean.setFreeDayCount("1天");
                    } else
                        bean.setFreeDayCount(list.size() + "天");
                    // The reminder flag is computed here, so each reload reflects whatever
                    // reminder records exist at that moment.
                    bean.setRemind(getIsRemind(bean.getFestID()));
                    // Sorts the dates numerically, so the first and last entries are the earliest
                    // and latest rest days.
                    Collections.sort(list, new DateComparator());
                    bean.setDateList(list);
                    // Drops the first eight characters of the working-day block. An empty result
                    // adds the bean without an on-duty list.
                    String[] workDays = parts[1].substring(8, parts[1].length()).split("\r\n");
                    if (workDays == null || workDays.length == 0 || workDays[0].equals("")) {
                        legalolidayList.add(bean);
                        continue;
                    } else {
                        List<String> outList = new ArrayList<>();
                        for (String workDay : workDays) {
                            if (workDay.contains(year + ""))
                                outList.add(workDay);
                        }
                        bean.setOnDutyList(outList);
                        legalolidayList.add(bean);
                    }
                } else {
                    bean.setFreeDayCount("1天");
                    legalolidayList.add(bean);
                }
            } else {
                // Content that is not exactly two blocks gives a one-day holiday with no date
                // list, and the loop ends after adding it.
                bean.setFreeDayCount("1天");
                legalolidayList.add(bean);
                break;
            }
        }
    }

    private boolean getIsRemind(String festId) {
        // This uses the same match as the delete path, so a festival counts as reminded if any
        // comid 2 record for this user has one of its date reminder ids.
        List<RecordThing> recordThings = sqlRT.getRecordThingByWhere("and synSynStatus <> 2 and comid = 2 and recordId like '" + festId + "________07' and userId=" + usersId);
        // A null result or no rows both count as not reminded.
        return recordThings != null && recordThings.size() > 0;
    }

    private List<RecordThing> getRemindRecordThing(String festId) {
        // Same pattern as getIsRemind, but returns the rows so the caller can read a date from the
        // first one.
        return sqlRT.getRecordThingByWhere("and synSynStatus <> 2 and comid = 2 and recordId like '" + festId + "________07' and userId=" + usersId);
    }

    private boolean isHasRecord(String id) {
        LogUtil.e("select  holiday  id:::" + id);
        // Exact id match with no synSynStatus filter, so rows in any sync state count as existing.
        List<RecordThing> recordThings = sqlRT.getRecordThingByWhere("and comid = 2 and recordId=" + id + " and userId=" + usersId);
        return recordThings != null && recordThings.size() > 0;
    }

    private RecordThing initialRecordThing(RecordThing recordThing, String recordId, String title, String detail, int remindDate, int time) {
        LogUtil.e("add  holiday  id:::" + recordId);
        // 记录首条提醒日期，用于跳转到指定的日期和月份
        if (jumpYearAndMonth == 0)
            jumpYearAndMonth = remindDate;
        if (recordThing == null) {
            recordThing = new RecordThing();
            recordThing.setRecordType(7);
        }
        recordThing.setRecoarTitle(title);
        recordThing.setRecoarContext(detail);
        recordThing.setRtCreateDate(remindDate);
        recordThing.setRtStartDate(remindDate);
        recordThing.setRtModifyDate(remindDate);
        // A recordId that does not parse as a long falls back to MathUtils.getRid().
        recordThing.setRecordId(StringUtil.toLong(recordId, MathUtils.getRid()));
        // A time of 0 is replaced by 70000 for the create, modify and start times alike.
        if (time == 0) {
            recordThing.setRtCreateTime(70000);
            recordThing.setRtModifyTime(70000);
            recordThing.setRtStartTime(70000);

        } else {
            recordThing.setRtCreateTime(time);
            recordThing.setRtModifyTime(time);
            recordThing.setRtStartTime(time);
        }
        //RecordThing.getRtStartDate()<0表示此时时间为农历时间。将农历时间转化为新历时间。
        if (recordThing.getRtStartDate() < 0) {
            int stackValue = DateUtil.lunarToSolid(recordThing.getRtStartDate());
            recordThing.setRtEndDate(stackValue);
        } else {
            recordThing.setRtEndDate(recordThing.getRtStartDate());
        }
        recordThing.setRtEndTime(0);
        recordThing.setComid(2);//提醒类型是2
        // Associate and main ids mirror the record id, so every reminder stands alone instead of
        // pointing to another record.
        recordThing.setAssociateId(recordThing.getRecordId());
        recordThing.setSynSynStatus(SyncStatusInfo.DATA_SYNC_ADD);
        recordThing.setReMainId(recordThing.getRecordId());
        recordThing.setRecordType(7);
        recordThing.setUserId(usersId);
        // The Remind is filled in last, because initialRemind copies the record id and create date
        // set above.
        recordThing.setRemind(initialRemind(recordThing, remindDate, time));
        return recordThing;
    }

    private Remind initialRemind(RecordThing recordThing, int remindDate, int time) {
        // Reuses a Remind already attached to the record, so rebuilding a record does not create a
        // second one.
        Remind remindData = recordThing.getRemind();
        if (remindData == null) {
            remindData = new Remind();
            recordThing.setRemind(remindData);
        }
        remindData.setRemindId(recordThing.getRecordId());
        remindData.setRemindType(2);
        remindData.setRemindDateType(1);
        remindData.setRemindDateView(remindDate);
        if (time == 0) {
            remindData.setRemindTime(70000);
        } else {
            remindData.setRemindTime(time);
        }
        remindData.setRemindIs(true);
        remindData.setRemindParam("STYPE\r0\n");
        remindData.setnStartDate(recordThing.getRtCreateDate());
        // If the create date is yyyyMMdd, as the other dates here are, adding 10000 gives the same
        // day one year later.
        remindData.setnEndDate(recordThing.getRtCreateDate() + 10000);
        remindData.setUserId(usersId);
        return remindData;
    }

    private void addData(RecordThing recordThing) {
        LogUtil.e("insert id::" + recordThing.getRecordId());
        // This status overrides the add status set in initialRecordThing, on both the update path
        // and the insert path.
        recordThing.setSynSynStatus(SyncStatusInfo.DATA_SYNC_UPDATE);

        // An id already present is updated in place, so picking the same date twice does not
        // duplicate it.
        if (isHasRecord(recordThing.getRecordId() + "")) {
            recordThing.setRtModifyDate(DateUtil.getYMDInt(true, 0));
            recordThing.setRtModifyTime(DateUtil.getHmInt(true));
            sqlRT.updateItemFile(recordThing);
            sqlRT.changeImgStatus(recordThing);
        } else {
            // The returned row id is narrowed to int and stored on the object after the attachment
            // status call.
            int pnewID = (int) sqlRT.insertCollectIfAbsent(recordThing);
            //更新附件列表状态
            sqlRT.changeImgStatus(recordThing);
            recordThing.setId(pnewID);
        }
    }

    /**
     * 删除
     */
    private void deleteDate(RecordThing record) {
        if (record != null) {
            // A local id of 0 means no row for this user and recordId, and nothing is changed.
            int id = sqlRT.getRecordIdById(record.getUserId(), record.getRecordId());
            // The row is not removed; its sync status changes, and the queries here skip rows
            // whose status is 2.
            if (id != 0)
                sqlRT.updateItemFile(record.getUserId(), record.getRecordId(), SyncStatusInfo.DATA_SYNC_DELETE);
        }
    }

    @Override
    public void onShowDialogPrompt(int i, boolean b) {
        // b is true when the user accepts the prompt. i is not read.
        if (b) {
            Intent newActivityIntent = new Intent(mContext, RemindListActivity.class);
            newActivityIntent.putExtra("requestType", 2);
            if (jumpYearAndMonth != 0)
                newActivityIntent.putExtra("ym", jumpYearAndMonth);
            startActivity(newActivityIntent);
        }
        // Reset on either answer, so the next batch of reminders records its own first date.
        jumpYearAndMonth = 0;
    }


    /**
     * Sorts yyyyMMdd strings by their integer value; nulls come first.
     */
    class DateComparator implements Comparator<String> {

        @Override
        public int compare(String t1, String t2) {
            int result = 0;
            if (t1 == null && t2 == null) {
                result = 0;
            } else if (t1 == null) {
                result = -1;
            } else if (t2 == null) {
                result = 1;
            } else {
                // Parses both strings with StringUtil.toInt, so "20240501" comes before
                // "20241001".
                int date1 = StringUtil.toInt(t1);
                int date2 = StringUtil.toInt(t2);
                if (date1 < date2) {
                    result = -1;
                    return result;
                } else if (date1 == date2) {
                    result = 0;
                } else {
                    result = 1;
                }
            }
            return result;
        }

    }

    /**
     * Returns the Qingming date as a Gregorian yyyyMMdd, using a constant of 4.81 after 2000 and
     * 5.59 otherwise.
     */
    private int getQingMing(int year) {
        double c;
        if (year > 2000) {
            c = 4.81;
        } else {
            c = 5.59;
        }
        int y = year % 100;
        // y / 4 is integer division. For 2024: 24 × 0.2422 + 4.81 − 6 = 4.62, truncated to day 4.
        int day = (int) (y * 0.2422 + c - (y / 4));
        // For 2024 this gives 20240404. The lunar conversion on the next line only feeds the log.
        int date = year * 10000 + 400 + day;
        LogUtil.e("清明", "农历：" + date + "   新历：" + DateUtil.lunarToSolid(-date));
        return date;
    }

    /**
     * Tells whether a festival name matches a holiday already in legalolidayList, dropping the
     * last four characters of any name longer than four before comparing.
     */
    private boolean isContain(String festDesc) {
        boolean iscontain = false;
        if (!StringUtil.isNullOrEmpty(festDesc)) {
            for (HolidayBean bean : legalolidayList) {
                // Both names are trimmed by four characters; the branches below trim only the
                // longer name or neither.
                if (bean.getFestDesc().length() > 4 && festDesc.length() > 4) {
                    if (bean.getFestDesc().substring(0, bean.getFestDesc().length() - 4).equals(festDesc.substring(0, festDesc.length() - 4))) {
                        iscontain = true;
                        break;
                    }
                } else if (bean.getFestDesc().length() > 4 && festDesc.length() < 4) {
                    if (bean.getFestDesc().substring(0, bean.getFestDesc().length() - 4).equals(festDesc)) {
                        iscontain = true;
                        break;
                    }
                } else if (bean.getFestDesc().length() < 4 && festDesc.length() > 4) {
                    if (bean.getFestDesc().equals(festDesc.substring(0, festDesc.length() - 4))) {
                        iscontain = true;
                        break;
                    }
                } else if (bean.getFestDesc().length() < 4 && festDesc.length() < 4) {
                    if (bean.getFestDesc().equals(festDesc)) {
                        iscontain = true;
                        break;
                    }
                }
            }
        }
        return iscontain;
    }

    /**
     * Fills publicHolidayList from the remaining days of this year, then from next January up to
     * the current month, skipping any festival that isContain finds among the holidays.
     */
    private void getData(int year) {
        Calendar calendar = Calendar.getInstance();
        List<String> nameList = new ArrayList<>();
        LunarInfo[] lunarInfos;
        for (int month = 1; month <= 12; month++) {
            // Walks every day CalendarUtil returns for the month and asks for that day's festival
            // name.
            lunarInfos = CalendarUtil.getMonthLunarInfo(year, month);
            for (LunarInfo info : lunarInfos) {
                String fest = CalendarUtil.getHolidayName(year, month, info.day);
                // Day count from today to this date. It is worked out for every day, but only read
                // when a festival name is found.
                int day = DateUtil.getDayCountBetween2SolarCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), year, month, info.day);
                if (!StringUtil.isNullOrEmpty(fest) && !isContain(fest) && !nameList.contains(fest)) {
                    HolidayBean bean = new HolidayBean();
                    bean.setFestDesc(fest);
                    String strM;
                    String strD;
                    if (month < 10) {
                        strM = "0" + month;
                    } else
                        strM = month + "";
                    if (info.day < 10) {
                        strD = "0" + (int) info.day;
                    } else
                        strD = (int) info.day + "";
                    bean.setFestDay(year + strM + strD);
                    // A festival is kept, and its name recorded, only when the count is zero or
                    // less. A name rejected here can still be added on a later day that passes.
                    if (day <= 0) {
                        nameList.add(fest);
                        publicHolidayList.add(bean);
                    }

                }

            }

        }
        // The second pass covers next year up to the current month, so the list spans about one
        // year from now.
        int i = year + 1;
        for (int month = 1; month <= calendar.get(Calendar.MONTH) + 1; month++) {
            lunarInfos = CalendarUtil.getMonthLunarInfo(i, month);
            for (LunarInfo info : lunarInfos) {
                String fest = CalendarUtil.getHolidayName(i, month, info.day);
                // No day-count check in this pass: every new festival name is kept.
                if (!StringUtil.isNullOrEmpty(fest) && !isContain(fest) && !nameList.contains(fest)) {
                    nameList.add(fest);
                    HolidayBean bean = new HolidayBean();
                    bean.setFestDesc(fest);
                    String strM;
                    String strD;
                    if (month < 10) {
                        strM = "0" + month;
                    } else
                        strM = month + "";
                    if (info.day < 10) {
                        strD = "0" + (int) info.day;
                    } else
                        strD = (int) info.day + "";
                    bean.setFestDay(i + strM + strD);
                    publicHolidayList.add(bean);
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        // The tab containers layout1 to layout3 map to pages 0 to 2. Each sets the selected tab's
        // colour and larger text and dims the other two.
        switch (view.getId()) {
            case R.id.iv_holiday_back:
                finish();
                break;
            case R.id.layout1:
                mVHolidayMenuPublicDay.setBackgroundColor(gColor);
                mVHolidayMenuSolar.setBackgroundColor(Color.WHITE);
                mVHolidayMenuLegalDay.setBackgroundColor(Color.WHITE);
                mTvHolidayMenuPublicDay.setTextColor(gColor);
                mTvHolidayMenuSolar.setTextColor(mTxtColor);
                mTvHolidayMenuLegalDay.setTextColor(mTxtColor);
                mTvHolidayMenuPublicDay.setTextSize(txtSizeChecked);
                mTvHolidayMenuSolar.setTextSize(txtSizeN);
                mTvHolidayMenuLegalDay.setTextSize(txtSizeN);
                // changePage runs only on an actual switch, but the styling above is applied on
                // every tap.
                if (checkedPage != 0) {
                    changePage(0);
                }
                break;
            case R.id.layout2:
                mVHolidayMenuPublicDay.setBackgroundColor(Color.WHITE);
                mVHolidayMenuSolar.setBackgroundColor(gColor);
                mVHolidayMenuLegalDay.setBackgroundColor(Color.WHITE);
                mTvHolidayMenuPublicDay.setTextColor(mTxtColor);
                mTvHolidayMenuSolar.setTextColor(gColor);
                mTvHolidayMenuLegalDay.setTextColor(mTxtColor);
                mTvHolidayMenuPublicDay.setTextSize(txtSizeN);
                mTvHolidayMenuSolar.setTextSize(txtSizeChecked);
                mTvHolidayMenuLegalDay.setTextSize(txtSizeN);
                if (checkedPage != 1) {
                    changePage(1);
                }
                break;
            case R.id.layout3:
                mVHolidayMenuPublicDay.setBackgroundColor(Color.WHITE);
                mVHolidayMenuSolar.setBackgroundColor(Color.WHITE);
                mVHolidayMenuLegalDay.setBackgroundColor(gColor);
                mTvHolidayMenuPublicDay.setTextColor(mTxtColor);
                mTvHolidayMenuSolar.setTextColor(mTxtColor);
                mTvHolidayMenuLegalDay.setTextColor(gColor);
                mTvHolidayMenuPublicDay.setTextSize(txtSizeN);
                mTvHolidayMenuSolar.setTextSize(txtSizeN);
                mTvHolidayMenuLegalDay.setTextSize(txtSizeChecked);
                if (checkedPage != 2) {
                    changePage(2);
                }
                break;
        }
    }

    /**
     * Stores the page and shows exactly one of the three lists; page values other than 0 to 2
     * change only checkedPage.
     */
    private void changePage(int page) {
        checkedPage = page;
        if (page == 0) {
            tvTitle.setText("公众节日");
            mRecyclerPublicHistory.setVisibility(View.VISIBLE);
            mRecyclerSolar.setVisibility(View.GONE);
            mRecyclerLegalHistory.setVisibility(View.GONE);
        } else if (page == 1) {
            tvTitle.setText("节气");
            mRecyclerSolar.setVisibility(View.VISIBLE);
            mRecyclerPublicHistory.setVisibility(View.GONE);
            mRecyclerLegalHistory.setVisibility(View.GONE);
        } else if (page == 2) {
            tvTitle.setText("节假日");
            mRecyclerSolar.setVisibility(View.GONE);
            mRecyclerPublicHistory.setVisibility(View.GONE);
            mRecyclerLegalHistory.setVisibility(View.VISIBLE);
        }
    }


    private class SyncBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads only the holiday tab, for the current year, so reminder toggles made here or
            // elsewhere show up.
            if (intent.getAction().equals("android.action.update.recordThing")) {
                getLegalHoliday(Calendar.getInstance().get(Calendar.YEAR));
                legalHolidayRecyclerAdapter.setData(legalolidayList);
                legalHolidayRecyclerAdapter.notifyDataSetChanged();

            }
        }
    }

    public void getTicketOrderUpDay() {
        HttpUtil.getDataByGet("http://api.calendar.example/ticket/dingpiao", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo.result != null && responseInfo.result.contains("day")) {
                    LogUtil.e("up day ::" + responseInfo.result);
                    // Skips "day" and the two characters after it, then reads up to the first "}".
                    // For a body of {"day":30} this yields "30".
                    String day = responseInfo.result.substring(responseInfo.result.indexOf("day") + ("day").length() + 2, responseInfo.result.length());
                    if (day.contains("}")) {
                        day = day.substring(0, day.indexOf("}"));
                        // The value is reduced by one, so 30 becomes a lead time of 29. A
                        // non-numeric value keeps the current lead time, minus one.
                        ticketUpDay = StringUtil.toInt(day, ticketUpDay) - 1;
                        LogUtil.e("up day ::" + day);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    /**
     * Shows the "reminder added" prompt. This activity is passed along, and it implements the
     * prompt listener above.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            myDialog.isSaveDialogPrompt(mContext, HolidayListActivity.this, new String[]{"亲，您的抢票提醒已添加成功", "抢票提示", "前往查看", "关闭"}, 13);
        }
    };

    @Override
    public void onPause() {
        // The chooser is dismissed and dropped on pause, so it never outlives the screen's visible
        // state.
        dismissDialog();
        super.onPause();
    }

    private void dismissDialog() {
        if (holidayRemindChooseDialog != null) {
            holidayRemindChooseDialog.dismiss();
            holidayRemindChooseDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        // Matches the registration in initListener; the null check covers an activity destroyed
        // before that ran.
        if (syncBroadcastReceiver != null) {
            mContext.unregisterReceiver(syncBroadcastReceiver);
        }
        super.onDestroy();
    }

}
