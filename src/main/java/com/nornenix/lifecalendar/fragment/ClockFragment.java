/*
 * Shows the user's alarm list and lets the user open an alarm for editing, add one, switch it on
 * or off, and delete it by swipe or through a confirmation dialog. onActivityCreated builds the
 * database helper and wires the views. onResume reloads every alarm whose status is not 2 into a
 * fresh ClockAdapter and registers this fragment for its toggle and delete callbacks. Each toggle,
 * and each resume, then sends an intent with type 109 to LifeCalendarMainService. The clocks list
 * is shared by the adapter and every handler, which index into it by list position.
 */
package com.nornenix.lifecalendar.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.clock.ClockAddActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.adapter.record.ClockAdapter;
import com.nornenix.lifecalendar.database.sqlite.SQLiteClock;
import com.nornenix.lifecalendar.database.sqlite.api.DBApi;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.model.record.Clock;
import com.nornenix.lifecalendar.service.LifeCalendarMainService;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.UserUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;
import com.nornenix.lifecalendar.view.RippleView;
import com.nornenix.lifecalendar.view.swipelist.SwipeMenu;
import com.nornenix.lifecalendar.view.swipelist.SwipeMenuListView;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.Calendar;
import java.util.List;

/**
 * 闹钟fragment
 */
public class ClockFragment extends BaseFragment implements ClockAdapter.SetOnClockAdapterListener, ClockAdapter.SwipeOnClickListener,
        UIListener.OnShowDialogPromptListener, SwipeMenuListView.OnMenuItemClickListener {

    /**
     * Inflated in onCreateView and searched by init for every child view, so init can only run
     * after onCreateView.
     */
    private View mRootView;
    private Context mContext;
    private ListView alarms_list;
    private LinearLayout isno_linear;
    private ImageView add, clock_back;
    /**
     * Stays null until onActivityCreated; onResume and the toggle path use it, which works because
     * onActivityCreated comes before onResume.
     */
    private DBApi dbApi = null;
    /**
     * Replaced by a new query on every onResume; the adapter built there wraps this same list, so
     * removing items here and calling notifyDataSetChanged updates the screen.
     */
    private List<Clock> clocks;
    private ClockAdapter clockAdapter;
    private RippleView itemTitleView;
    private GroupPackStatis groupPackStatis = new GroupPackStatis();
    /**
     * One dialog helper is reused for every delete confirmation.
     */
    private MyDialog mDialogPrompt = new MyDialog();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.clock_main, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity serves as the context for the database, Intents, toasts and the service
        // start.
        this.mContext = getActivity();
        this.dbApi = new DBApi(mContext);
        // Records one ALARM click statistic each time the host activity is created.
        groupPackStatis.buttonClickStatis(ModelButtonConstant.ALARM,mContext);
        // init must come before initListener, because the listeners attach to the views that init
        // looks up.
        this.init();
        this.initListener();
    }

    private void init() {
        itemTitleView = (RippleView) mRootView.findViewById(R.id.common_title);
        this.alarms_list = (ListView) mRootView.findViewById(R.id.alarms_list);
        this.isno_linear = (LinearLayout) mRootView.findViewById(R.id.isno_naozhong_linear);
        this.clock_back = (ImageView) mRootView.findViewById(R.id.clock_iv_record_search);
        this.add = (ImageView) mRootView.findViewById(R.id.iv_record_add);
    }

    private void initListener() {
        this.alarms_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                groupPackStatis.buttonClickStatis(ModelButtonConstant.ALARM_SKIPALARM,mContext);
                Intent intent = new Intent(mContext, ClockAddActivity.class);
                // Edit mode: clock_add is false and the row's id is taken from clocks at the
                // tapped position, which matches because the adapter wraps the same list.
                intent.putExtra("clock_add", false);
                intent.putExtra("title", "闹钟设置");
                intent.putExtra("ID", clocks.get(position).getId());
                startActivity(intent);
            }
        });

        this.isno_linear.setOnClickListener(new MyOnClicKListener());
        this.clock_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        this.add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The add button sends only a title, unlike the empty-state view, which also sets
                // clock_add to true.
                Intent intent = new Intent(mContext, ClockAddActivity.class);
                intent.putExtra("title", "新增闹钟");
                startActivity(intent);
            }
        });
    }

    /**
     * Asks for confirmation, then hard-deletes the row by the current user id and the clock's rId;
     * if the user id lookup throws, 0 is used. On success the object is removed from clocks and
     * the list is redrawn. On failure a retry toast is shown and the list is left unchanged.
     */
    @Override
    public void onItemDeleteClick(final Clock clock) {
        groupPackStatis.buttonClickStatis(2005,getContext());
        mDialogPrompt.isSaveDialogPrompt(getContext(), new UIListener.OnShowDialogPromptListener() {
            @Override
            public void onShowDialogPrompt(int number, boolean isOk) {
                boolean deleted;
                // 11 must match the code passed to isSaveDialogPrompt, and isOk is true only for
                // the confirm button.
                if (11 == number && isOk) {
                    SQLiteClock sqLiteClock = new SQLiteClock(mContext);
                    int userid = 0;
                    try {
                        userid = (int) UserUtil.getDaylifeUserID(mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    deleted = sqLiteClock.deleteItem(userid, clock.getrId());
                    if (deleted == true) {
                        clocks.remove(clock);
                        clockAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(mContext, "删除失败，请重试", Toast.LENGTH_SHORT);
                    }
                }
            }
        }, new String[]{"确定删除？", "删除", "确定", "取消"}, 11);

    }

    /**
     * Flips the alarm at the given position between closed and open, stores it and restarts
     * alarms. Time is compared as hour*100+minute: at 23:30 nowValue is 2330, so a clock with
     * typeValue 700 has already passed today and the calendar moves ahead one day. A repeatType
     * above 10000000 is then overwritten with that day in year*10000+month*100+day form.
     */
    @Override
    public void onClockAdapter(int number) {
        Clock clock = clocks.get(number);
        clock.setClose(!clock.isClose());
        Calendar calendar = Calendar.getInstance();
        int nowValue = calendar.get(Calendar.HOUR_OF_DAY) * 100
                + calendar.get(Calendar.MINUTE);

        if (nowValue >= clock.getTypeValue()) {
            calendar.add(Calendar.DATE, 1);
        }
        if (clock.getRepeatType() > 10000000) {
            // Calendar.MONTH is zero-based, hence the +1; month index 2 contributes 300 to the
            // stored value.
            clock.setRepeatType(calendar.get(Calendar.YEAR) * 10000
                    + (calendar.get(Calendar.MONTH) + 1) * 100
                    + calendar.get(Calendar.DATE));
        }
        // A single update stores both the toggled flag and any rewritten repeatType.
        dbApi.updateItemClock(clock);
        clocks.get(number).setClose(clock.isClose());
        clockAdapter.notifyDataSetChanged();

        //重启闹钟
        resumeClockAlarm();
    }

    @Override
    public void onResume() {
        // The condition excludes rows with status 2, the value onShowDialogPrompt writes, so those
        // rows never come back into the list.
        clocks = dbApi.selectCollectByWhereOrder(" and status <> 2 ");
        if (clocks == null || clocks.size() == 0) {
            this.isno_linear.setVisibility(View.VISIBLE);
        } else {
            this.isno_linear.setVisibility(View.GONE);
        }
        // A new adapter is built on every resume, so edits made in ClockAddActivity appear when
        // the user returns.
        clockAdapter = new ClockAdapter(mContext, clocks);
        clockAdapter.setSwipeOnClick(this);
        alarms_list.setAdapter(clockAdapter);
        clockAdapter.setOnClickLis(this);

        //重启闹钟
        resumeClockAlarm();

        super.onResume();
        // The title colour follows the current skin and is read again on each resume.
        itemTitleView.setBackgroundResource(SkinManage.getInstance().getSelectColor(getContext()));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Here number is the list position. On confirm the clock gets status 2 and is saved instead of
     * deleted, is removed by index, and the empty view appears when no clocks remain.
     */
    @Override
    public void onShowDialogPrompt(int number, boolean isOk) {
        if (isOk) {
            clocks.get(number).setStatus(2);
            dbApi.updateItemClock(clocks.get(number));
            clocks.remove(number);
            clockAdapter.notifyDataSetChanged();
            if (clocks == null || clocks.size() == 0) {
                this.isno_linear.setVisibility(View.VISIBLE);
            } else {
                this.isno_linear.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only menu index 0 acts. It hard-deletes the swiped clock the same way onItemDeleteClick
     * does, and also writes any user id lookup error to the log file; setStatus(2) changes only
     * the object in memory before the row is deleted.
     */
    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
            case 0:
                groupPackStatis.buttonClickStatis(ModelButtonConstant.ALARM_SLIDEL,mContext);
                Clock clock = clocks.get(position);
                if (clock != null) {
                    clock.setStatus(2);
                    SQLiteClock sqLiteClock = new SQLiteClock(mContext);
                    int userid = 0;
                    try {
                        userid = (int) UserUtil.getDaylifeUserID(mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
                    }
                    boolean deleted = sqLiteClock.deleteItem(userid, clock.getrId());
                    if (deleted == true) {
                        clocks.remove(clock);
                        clockAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(mContext, "删除失败，请重试", Toast.LENGTH_SHORT);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Attached only to the empty-state view, so its single case is the one that fires.
     */
    private class MyOnClicKListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.isno_naozhong_linear: {
                    Intent intent = new Intent(mContext, ClockAddActivity.class);
                    groupPackStatis.buttonClickStatis(ModelButtonConstant.ALARM_CREATE,mContext);
                    intent.putExtra("clock_add", true);
                    startActivity(intent);
                }
                break;
                default:
                    break;
            }
        }
    }

    //重启闹钟
    private void resumeClockAlarm() {
        // Needs mContext, so it can run only after onActivityCreated has set it.
        Intent serverIntent = new Intent(mContext, LifeCalendarMainService.class);
        serverIntent.putExtra("type", 109);
        mContext.startService(serverIntent);
    }

}
