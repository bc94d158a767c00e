/*
 * Lists the user's record entries ("大事记") in a swipe-to-delete list. queryMode picks the filter:
 * all entries, the current month, the current week or today. refreshList runs on every onResume
 * and refills the one recordList the adapter is bound to, splitting each entry's text into title
 * and body at its first newline, then shows or hides the empty-state layout. A swipe delete flags
 * the entry for sync deletion, starts a DeleteRecordTask thread, updates the database, drops the
 * row and asks the two widget update services to refresh. A keyword search opens
 * RecordThingSearchActivity with the keyword in the "query_condition" extra.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.RecordThingAdapter;
import com.nornenix.lifecalendar.activity.ActivityHelper;
import com.nornenix.lifecalendar.activity.WelcomeActivity;
import com.nornenix.lifecalendar.activity.listener.ActivityCallback;
import com.nornenix.lifecalendar.model.SyncStatusInfo;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.database.sqlite.api.DBApi;
import com.nornenix.lifecalendar.util.SkinManager;
import com.nornenix.lifecalendar.net.connection.UserSession;
import com.nornenix.lifecalendar.widget.service.RecordWeekUpdateService;
import com.nornenix.lifecalendar.widget.service.WidgetMonthUpdateService;
import com.nornenix.lifecalendar.widget.swipelist.SwipeMenuListView;
import com.nornenix.lifecalendar.widget.swipelist.SwipeMenuDeleteItem;
import com.nornenix.lifecalendar.widget.swipelist.SwipeMenuListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 大事记Activity
 * 
 */
public class RecordThingActivity extends Activity implements ActivityCallback, SwipeMenuListener {

    /**
     * Loaded from the "calendar_user" preferences each time the weekly query runs, to read the
     * "startWeek" setting.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
	private LinearLayout addLinearLayout;
	private RelativeLayout addRecordLayout;
	private LinearLayout emptyLayout;
	private RelativeLayout mainLayout;
	/**
	 * Dismissed after a swipe delete, and in onCreate when it is non-null and showing.
	 */
	private AlertDialog dialog;
	private SwipeMenuListView listView = null;
	private RecordThingAdapter adapter = null;
	/**
	 * Created once and afterwards only cleared and refilled, because the adapter keeps this same
	 * list object; assigning a new list would leave the adapter showing the old rows.
	 */
	List recordList = null;
	private DBApi dao = null;
	private LinearLayout backLayout;
	private Context context = this;
	/**
	 * Selects the refreshList query: 0 all entries, 1 the current month, 2 the current week, 3
	 * today; it starts at 0.
	 */
	int queryMode = 0;

    /**
     * Each listener object here is built with this activity, so its handler works on this
     * activity's fields and methods.
     */
    private View.OnClickListener menuClickListener = new MenuClickListener(this);
	private RelativeLayout addSearchLayout;

    /* 列表项单击事件监听器对象 */
    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

	// 删除线程
	private Thread deleteThread = null;
    private View.OnClickListener searchClickListener = new SearchClickListener(this);
    private View.OnClickListener backClickListener = new BackClickListener(this);
    private View.OnClickListener addClickListener = new AddClickListener(this);
    private View.OnClickListener recordClickListener = new RecordClickListener(this);

	/**
	 * 刷新列表
	 */
	@SuppressWarnings("unchecked")
	final void refreshList() {

		// 如果列表对象为空，实例化它
		if(recordList == null) {
			// Only the first refresh creates the list; later refreshes reuse it.
			recordList = new ArrayList();
		}
		List list = null;

		// Each case clears recordList and fills list from the database; a day is encoded as the
		// int year*10000 + month*100 + day, with 1 added to Calendar.MONTH because it counts from
		// 0.
		switch(queryMode) {

			// 查询全部数据
			case 0:
				// 如果列表对象内容不为空，就清除列表对象内容
				if(recordList != null) {
					recordList.clear();
				}

				list = dao.queryAllRecordThings("");
				break;
			// 查询当月数据
			case 1:
				// 如果列表对象内容不为空，就清除列表对象内容
				if(recordList != null) {
					recordList.clear();
				}

				// 获取本月数据条件
				Calendar endCal = Calendar.getInstance();
				// getActualMaximum gives this month's real length, so in a 30-day month 4 the end
				// key ends in 0430 and the start key ends in 0401, each with the year times 10000
				// in front.
				int monthEnd = (endCal.get(Calendar.MONTH) + 1) * 100;
				monthEnd += endCal.getActualMaximum(Calendar.DAY_OF_MONTH);
				monthEnd += endCal.get(Calendar.YEAR) * 10000;
				Calendar startCal = Calendar.getInstance();
				int monthStart = (startCal.get(Calendar.MONTH) + 1) * 100;
				monthStart += 1;
				monthStart += startCal.get(Calendar.YEAR) * 10000;

				// monthStart holds the first day and monthEnd the last, which keeps the arguments in
				// low-to-high order.
				list = dao.seleteDataRecordThingsByStartData("", monthStart, monthEnd, -1, 0);

				break;
			// 查询当周数据
			case 2:
				// 如果列表对象内容不为空，就清除列表对象内容
				if(recordList != null) {
					recordList.clear();
				}

				// 获取本周数据条件
				Calendar weekcal = Calendar.getInstance();
				// 获取当前是周几
				int weekDay = weekcal.get(Calendar.DAY_OF_WEEK);
				preferences = context.getSharedPreferences("calendar_user", Context.MODE_PRIVATE);
				preferencesEditor = preferences.edit();
				// Falls back to 1 when the setting was never saved.
				int spanweek = preferences.getInt("startWeek", 1);

				// DAY_OF_WEEK runs from Sunday=1 to Saturday=7. startWeek 1 moves forward to
				// Saturday, and 2 moves to the coming Sunday, staying put on a Sunday. Any other value behaves like 1.
				switch(spanweek) {
					case 1:
						weekcal.add(Calendar.DATE, 7 - weekDay);
						break;
					case 2:
						weekcal.add(Calendar.DATE, (7 - weekDay + 1) % 7);
						break;
					default:
						weekcal.add(Calendar.DATE, 7 - weekDay);
						break;
				}
				// Calendar.add rolls over month and year ends, so maxweek and minweek are always
				// real days. Example: startWeek 1 on a Wednesday (DAY_OF_WEEK 4) adds 3 to reach
				// Saturday, and going back 6 gives Sunday; startWeek 2 on a Wednesday adds
				// (8-4)%7=4 to reach Sunday, and going back 6 gives Monday.
				int maxweek = (weekcal.get(Calendar.YEAR) * 10000);
				maxweek += (weekcal.get(Calendar.MONTH) + 1) * 100;
				maxweek += weekcal.get(Calendar.DAY_OF_MONTH);
				// 回到本周第一天
				weekcal.add(Calendar.DATE, -6);
				int minweek = (weekcal.get(Calendar.YEAR) * 10000);
				minweek += (weekcal.get(Calendar.MONTH) + 1) * 100;
				minweek += weekcal.get(Calendar.DAY_OF_MONTH);

				list = dao.seleteDataRecordThingsByStartData("", minweek, maxweek, -1, 0);
				break;
			//查询当日数据
			case 3:
				// 如果列表对象内容不为空，就清除列表对象内容
				if(recordList != null) {
					recordList.clear();
				}

				// 获取本日数据条件
				Calendar now = Calendar.getInstance();
				// 获取当日
				int today = now.get(Calendar.YEAR) * 10000;
				today += (now.get(Calendar.MONTH) + 1) * 100;
				today += now.get(Calendar.DAY_OF_MONTH);

				// Today is matched as a single day key rather than as a range.
				list = dao.seleteDataRecordThingsByDay("", today, -1, 0);
				break;
		}

		// Text before the first newline becomes the title and the rest the body, so "Trip\nPacked
		// bags\nLeft early" gives the title "Trip" and the body "Packed bags\nLeft early". An
		// entry with no newline keeps its stored title and text.
		for(int i = 0; i < list.size(); i++) {
			RecordThing dalji = (RecordThing) list.get(i);

			if(dalji.getRecoarContext().indexOf("\n") != -1) {
				String content = dalji.getRecoarContext();
				String TextOrImage = content.substring(0, content.indexOf("\n"));
				dalji.setRecoarTitle(TextOrImage);
				dalji.setRecoarContext(content.substring(content.indexOf("\n") + 1, content.length()));
			}
			
			recordList.add(dalji);
		}

		// 给列表设置适配
		if(adapter == null) {
			// The adapter is built once around recordList, and later refreshes only notify it;
			// this works because the list object is never replaced.
			adapter = new RecordThingAdapter(this, recordList);
            listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		// The empty-state layout is visible exactly when no entry matched.
		if(recordList == null|| recordList.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}

	    /**
	     * Only menu id 0, the single delete item set up in onCreate, has an action; any other id
	     * is ignored. The entry is flagged DATA_SYNC_DELETE before the thread starts, and the
	     * thread gets the session and the row position.
	     */
	    @Override
        public final void onSwipeMenuItemClick(final int position, final int id) {
	        switch(id) {
	        
            // 删除按钮的菜单项
            case 0:

                UserSession session=new UserSession(this);
                ((RecordThing) recordList.get(position)).setSynSynStatus(SyncStatusInfo.DATA_SYNC_DELETE);

                // 启动删除线程
                deleteThread =
                        new DeleteRecordTask(this, session, position);
                deleteThread.start();

                // The row is removed only after this call, so both get(position) calls read the
                // same entry's user and record ids.
                dao.updateRecordData(((RecordThing) recordList.get(position)).getUserId(), ((RecordThing) recordList.get(position)).getRecordId());
                recordList.remove(position);

                // 通知数据改变
                adapter.notifyDataSetChanged();

                if(null != dialog) {
                    dialog.dismiss();
                }

                //实时更新重新计算
                WelcomeActivity.dayCount =1;
                //更新计划表
                Intent weekIntent=new Intent(this,RecordWeekUpdateService.class);
                weekIntent.setAction("-1");
                startService(weekIntent);
                
                //更新大事记
                Intent recordIntent=new Intent(this,WidgetMonthUpdateService.class);
                startService(recordIntent);
                break;
        }
    }

    /**
     * Search opens only for keyCode -1 with a non-empty keyword. The keyword is trimmed after that
     * check, so a keyword of only spaces passes and is sent as "".
     */
    @Override
    public final void onSearchSubmitted(final int keyCode, final String keyword) {
        // 如果返回码为-1且输入框中的关键字不为空，就启动搜索结果的Activity
        if(-1 == keyCode && !TextUtils.isEmpty(keyword)) {
            Intent intent = new Intent(this, RecordThingSearchActivity.class);
            intent.putExtra("query_condition", keyword.trim());
            startActivity(intent);
        }
        
    }

	/**
	 * Registers with ActivityHelper, opens DBApi and gives the swipe menu one delete item with an
	 * icon and the label "删除". The back, add and add-record layouts each get their own
	 * BackOrAddClickListener. Rows are loaded later, by refreshList in onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recordthing);
		ActivityHelper.addActivity(this);

		dao = new DBApi(this);

		listView = (SwipeMenuListView) findViewById(R.id.sysspec_listview);

		// 创建一个滑动时弹出的菜单
        SwipeMenuDeleteItem swipeMenuDelItem=
                new SwipeMenuDeleteItem(this,
                        new int[]{R.drawable.remind_delete_icon},
                        new String[]{"删除"});
        // 设置 creator
        listView.a(swipeMenuDelItem);

        // 设置菜单项点击监听器
        listView.a(this);
		addSearchLayout=(RelativeLayout)findViewById(R.id.lay_add_search);
		addSearchLayout.setVisibility(View.VISIBLE);
		addSearchLayout.setOnClickListener(new SearchLayoutClickListener(this));
		addRecordLayout = (RelativeLayout) findViewById(R.id.lay_add_recordthing);
		mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
		backLayout = (LinearLayout) findViewById(R.id.lay_back);
		addLinearLayout = (LinearLayout) findViewById(R.id.add_linear);
		listView.setOnItemClickListener(itemClickListener);
		backLayout.setOnClickListener(new BackOrAddClickListener(this));
		addLinearLayout.setOnClickListener(new BackOrAddClickListener(this));
		addRecordLayout.setOnClickListener(new BackOrAddClickListener(this));
		emptyLayout = (LinearLayout) findViewById(R.id.isno_jishi_linear);
		emptyLayout.setOnClickListener(new EmptyLayoutClickListener(this));
		
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

	}

	/**
	 * Hides the soft keyboard, but only when some view has focus.
	 */
	@Override
	protected void onPause() {
		if (getCurrentFocus() != null)
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		super.onPause();
	}

	/**
	 * refreshList runs before super.onResume on every resume, so the list reloads each time the
	 * user comes back to this screen; after that the skin is applied to mainLayout.
	 */
	@Override
	protected void onResume() {

		refreshList();
		super.onResume();
		//初始化主题
		SkinManager.getInstance(getApplicationContext()).applySkin(mainLayout);
	}

	// 触摸事件处理回调方法
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		//隐藏虚拟键盘
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(addRecordLayout.getWindowToken(), 0);

		// Every touch that reaches the activity first hides the keyboard, using addRecordLayout's
		// window token, then goes on to the default handling.
		return super.onTouchEvent(event);
	}
}
