/*
 * Shows the record entries whose title contains the keyword passed in the "query_condition" extra.
 * It reuses the main list layout, hides the add button and sets the title to "搜索结果". Results load
 * once in onCreate and use the same swipe-to-delete steps as the main list, with a
 * SearchDeleteTask thread working on the results list. Tapping a row opens AddRecordThingActivity
 * with the entry's id as the intent action, and the back button finishes the screen.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.RecordThingAdapter;
import com.nornenix.lifecalendar.activity.ActivityHelper;
import com.nornenix.lifecalendar.activity.WelcomeActivity;
import com.nornenix.lifecalendar.log.Logger;
import com.nornenix.lifecalendar.model.SyncStatusInfo;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.database.sqlite.api.DBApi;
import com.nornenix.lifecalendar.net.connection.UserSession;
import com.nornenix.lifecalendar.widget.service.RecordWeekUpdateService;
import com.nornenix.lifecalendar.widget.service.WidgetMonthUpdateService;
import com.nornenix.lifecalendar.widget.swipelist.SwipeMenuListView;
import com.nornenix.lifecalendar.widget.swipelist.SwipeMenuDeleteItem;
import com.nornenix.lifecalendar.widget.swipelist.SwipeMenuListener;

import java.util.List;

public class RecordThingSearchActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeMenuListener
{

    private LinearLayout backLayout;

    private TextView titleView;

    private SwipeMenuListView resultListView;

    private DBApi dao;

    /**
     * When it has rows, the adapter shares this list, and a delete removes rows from it in place.
     */
    List results;
    
    private RecordThingAdapter adapter;
    
    private RelativeLayout addRecordLayout;
    // 删除线程
    private Thread deleteThread = null;
    
    
  /**
   * Only menu id 0 has an action. The entry is flagged DATA_SYNC_DELETE, then the SearchDeleteTask
   * thread starts with the session and position, and the database is updated with the entry's user
   * and record ids. The row is removed last, so both get(position) calls read the same entry.
   */
  @Override
    public final void onSwipeMenuItemClick(final int position, final int id) {
        switch(id) {
        
        // 删除按钮的菜单项
        case 0:

            UserSession session=new UserSession(this);
            ((RecordThing) results.get(position)).setSynSynStatus(SyncStatusInfo.DATA_SYNC_DELETE);

            // 启动删除线程
            deleteThread =
                    new SearchDeleteTask(this, session, position);
            deleteThread.start();

            dao.updateRecordData(((RecordThing) results.get(position)).getUserId(), ((RecordThing) results.get(position)).getRecordId());
            results.remove(position);

            // 通知数据改变
            adapter.notifyDataSetChanged();
            
            //实时更新重新计算
            WelcomeActivity.dayCount =1;
            //更新计划表
            Intent weekIntent=new Intent(this,RecordWeekUpdateService.class);
            weekIntent.setAction("-1");
            startService(weekIntent);
            
            //更新大事记
            Intent recordIntent=new Intent(this,WidgetMonthUpdateService.class);
            startService(recordIntent);
        }
    }
  
    

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recordthing);

        ActivityHelper.addActivity(this);
        dao = new DBApi(this);
        
        titleView = (TextView) findViewById(R.id.txt_title_name);
        addRecordLayout = (RelativeLayout) findViewById(R.id.lay_add_recordthing);
        backLayout = (LinearLayout) findViewById(R.id.lay_back);
        resultListView = (SwipeMenuListView) findViewById(R.id.sysspec_listview);
        addRecordLayout.setVisibility(View.GONE);
        titleView.setText("搜索结果");
        // The keyword sent by RecordThingActivity.onSearchSubmitted, already trimmed.
        String condition = this.getIntent().getStringExtra("query_condition");
        // 转义单引号，避免关键字破坏查询语句
        String escaped = condition != null ? condition.replace("'", "''") : null;
        // The clause is appended to the all-entries query. The keyword Tom's becomes " and
        // recoarTitle LIKE '%Tom''s%' ", which matches any title containing it. Per SQL LIKE, a %
        // or _ typed in the keyword acts as a wildcard.
        String s = " and recoarTitle LIKE '%" + escaped + "%' ";
        results = dao.queryAllRecordThings(s);
        Logger.debug("json", "--condition--" + condition + " size:" + results.size());
        // The adapter is created only when something matched; with no match the list is left
        // without an adapter.
        if (results!=null&&results.size() > 0) {
            adapter = new RecordThingAdapter(this, results);
            resultListView.setAdapter(adapter);
        }

        // 创建一个滑动时弹出的菜单
        SwipeMenuDeleteItem swipeMenuDelItem=
                        new SwipeMenuDeleteItem(this,
                                new int[]{R.drawable.remind_delete_icon},
                                new String[]{"删除"});
        // 设置 creator
        resultListView.a(swipeMenuDelItem);

        // 绑定该页面各按钮事件监听器
        backLayout.setOnClickListener(this);
        resultListView.a(this);
        resultListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // The back layout is the only view given this listener, so only its id needs handling.
        switch (v.getId())
        {
            // 返回按钮
            case R.id.lay_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(final AdapterView< ? > parent, final View view, final int position, final long id)
    {
        // The position indexes results, which lines up with the adapter's rows because both share
        // the same list.
        Intent intent = new Intent(RecordThingSearchActivity.this, AddRecordThingActivity.class);
        intent.setAction(String.valueOf(((RecordThing) results.get(position)).getId()));
        startActivity(intent);
    }

}
