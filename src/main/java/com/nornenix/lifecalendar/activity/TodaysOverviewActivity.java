/*
 * Builds a one-day summary for the date passed as a yyyymmdd integer in the "datetime" extra.
 * onCreate only binds views and click listeners. onResume does all the loading each time the
 * screen comes forward: it hides sections per a saved bitmask, then fills the record, anniversary,
 * festival, almanac and history lists from the database, OverviewDataLoader and LunarDataLoader.
 * It then stretches every list to its full height and applies the skin. The lunar date computed
 * for the anniversary query is kept in a field and reused by the festival lookup.
 */
package com.nornenix.lifecalendar.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.adapter.OverviewAdapter;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.model.LunarInfo;
import com.nornenix.lifecalendar.model.LunarItem;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.util.CalendarDate;
import com.nornenix.lifecalendar.util.ConnectivityUtil;
import com.nornenix.lifecalendar.util.DateFormatUtil;
import com.nornenix.lifecalendar.util.LunarDataLoader;
import com.nornenix.lifecalendar.util.OverviewDataLoader;
import com.nornenix.lifecalendar.util.SkinManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TodaysOverviewActivity extends Activity {
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	
	private Button backButton;
	private RelativeLayout jishiLayout;
	private RelativeLayout zidingyiLayout;
	private RelativeLayout jieriLayout;
	private RelativeLayout huangliLayout;
	private RelativeLayout lishiLayout;
	private LinearLayout	mainLayout;	// 皮肤
	
	private ListView jishiList;
	private ListView zidingyiList;
	private ListView jieriList;
	private ListView lishiList;
	
	private TextView huangliJi;
	private TextView huangliYi;
	private TextView todayMessage;
	private ImageView addButton;
	
	/**
	 * The date as year*10000 + month*100 + day with a 1-based month; it is 0 when the intent lacks
	 * the extra.
	 */
	int dateValue;
	private SQLiteRecordThing recordThingDb = null;
	private CalendarDate lunarDate = null;
	List recordList = null;
	ArrayList overviewList = null;
    private List lunarList = null;
	 
    /**
     * Sizes a list so all its rows show at once. Every row view is built and measured
     * unconstrained, the heights are summed, and one divider is added between each pair; for
     * example, three 40-pixel rows with a 2-pixel divider give 120 + 2*2 = 124.
     */
    private static void fitListHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter(); 
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams)params;
        // The cast above assumes the list's parent supplies margin-capable layout params. These
        // margins are raw pixels, not density-scaled.
        margin.setMargins(10, 10, 10, 10);
        
        listView.setLayoutParams(params);
        
        
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.todays_overview);
        ActivityHelper.setup(this);
        
        prefs = getSharedPreferences("calendar_user", MODE_PRIVATE);
		prefsEditor = prefs.edit();
        
        Intent intent = getIntent();
        // 获取传递的datetime值
        dateValue = intent.getIntExtra("datetime", 0);
        
        backButton = (Button)this.findViewById(R.id.back_btn);
        jishiLayout = (RelativeLayout)this.findViewById(R.id.jishi_relat);
        zidingyiLayout = (RelativeLayout)this.findViewById(R.id.zidingyi_relat);
        jieriLayout = (RelativeLayout)this.findViewById(R.id.jieri_relat);
        huangliLayout = (RelativeLayout)this.findViewById(R.id.huangli_relat);
        lishiLayout = (RelativeLayout)this.findViewById(R.id.lishi_relat);
        mainLayout = (LinearLayout) findViewById(R.id.main_layout) ;
        
        jishiList = (ListView)this.findViewById(R.id.jishi_list);
        zidingyiList = (ListView)this.findViewById(R.id.zidingyi_list);
        jieriList = (ListView)this.findViewById(R.id.jieri_list);
        lishiList = (ListView)this.findViewById(R.id.lishi_list);
        
        huangliJi = (TextView)this.findViewById(R.id.huangli_ji);
        huangliYi = (TextView)this.findViewById(R.id.huangli_yi);
        todayMessage = (TextView)this.findViewById(R.id.today_message);
        addButton = (ImageView)this.findViewById(R.id.jishi_relat_add);
                
        // Back and add use the same listener type, each with its own instance holding this
        // activity.
        backButton.setOnClickListener(new OverviewClickListener(this));
        addButton.setOnClickListener(new OverviewClickListener(this));
    }
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        return super.onKeyUp(keyCode, event);
    }
	
	
	@Override
    protected void onResume() {
		// Integer division splits the date back out: /10000 is the year, the remainder /100 is the
		// month, and %100 is the day.
		todayMessage.setText(dateValue / 10000 + "年" + (dateValue % 10000) / 100 + "月" + (dateValue % 100) + "日");
		// 按照用户的设置隐藏不显示的控件
		int overview_visable = prefs.getInt("DAYS_OVERVIEW", -1);
		// Bit 0x01 keeps records, 0x02 anniversaries, 0x04 festivals, 0x08 almanac and 0x10
		// history; -1 (never saved) shows all sections. WelcomeActivity stores 3 as the default,
		// which keeps only the first two. Nothing here sets a section visible again, so a hidden
		// one stays hidden for this instance.
		if(overview_visable != -1){
			if ((overview_visable & 0x01) == 0) {
				jishiLayout.setVisibility(View.GONE);
			}
			if ((overview_visable & 0x02) == 0) {
				zidingyiLayout.setVisibility(View.GONE);
			}
			if ((overview_visable & 0x04) == 0) {
				jieriLayout.setVisibility(View.GONE);
			}
			if ((overview_visable & 0x08) == 0) {
				huangliLayout.setVisibility(View.GONE);
			}
			if ((overview_visable & 0x10) == 0) {
				lishiLayout.setVisibility(View.GONE);
			}
		}
		
		// 按照用户的设置显示历史日期数
		int lishi_count = prefs.getInt("LISHI_DAY_COUNT", 5);
		
		// 设置"纪事"
		recordThingDb = new SQLiteRecordThing(this);
		// Selects records of comid 2 that start exactly on this date, leaving out those whose
		// synSynStatus is 2.
		recordList = recordThingDb.getRecordThingByWhere(" and synSynStatus <> " + 2 + " and comid = " + 2 + " and rtStartDate = " + dateValue);
		ArrayList jishiItems = new ArrayList();
		// With no records, the list gets one placeholder row instead of being empty.
		if(recordList.size() == 0){
			jishiItems.add("添加记事");
		}
		else{
			for (int i = 0; i < recordList.size(); i++) {
				jishiItems.add(((RecordThing)recordList.get(i)).getRecoarContext());
			}
		}
		OverviewAdapter jishi = new OverviewAdapter(this, jishiItems);
		jishiList.setAdapter(jishi);
		jishiList.setOnItemClickListener(new OverviewItemClickListener(this));
        
        // 设置"日程安排"
		ArrayList zidingyiItems = new ArrayList();
		// 将日历日期转换为农历进行查询自定义表中农历日期
		Calendar cal = Calendar.getInstance();
		// Calendar months are 0-based, hence the -1. The lunar date derived from this is kept in
		// lunarDate for the festival lookup.
		cal.set(dateValue/10000, (dateValue%10000)/100 - 1, dateValue % 100);
		lunarDate = new CalendarDate(cal);
		// An anniversary matches in four forms. The first two are the full solar date and the
		// solar month-day alone (e.g. 305 for the 5th of March every year). The other two are the
		// lunar date stored negated, either in full or as month-day only (e.g. -815 for lunar
		// month 8, day 15, every year).
		List zidingyiRecords = recordThingDb.getRecordThingByWhere(" and synSynStatus <> " + 2 + " and comid = " + 3
					+ " and (rtStartDate = " + dateValue
					+ " or rtStartDate = " + dateValue%10000	// 判断阳历上每年是否有该纪念日
					+ " or rtStartDate = " + -(lunarDate.year * 10000 + lunarDate.month * 100 + lunarDate.day)	// 查询农历年月日
					+ " or rtStartDate = " + -(lunarDate.month * 100 + lunarDate.day) + ")");	// 判断农历上每年是否有该纪念日
		// With no matches the section is hidden; the list still gets an empty adapter and is
		// disabled, so its rows take no clicks.
		if(zidingyiRecords.size() == 0){
			this.zidingyiLayout.setVisibility(View.GONE);
		}
		else{
			for (int j = 0; j < zidingyiRecords.size(); j++) {
				zidingyiItems.add(((RecordThing)zidingyiRecords.get(j)).getRecoarContext());
			}
		}
		OverviewAdapter zidingyi = new OverviewAdapter(this, zidingyiItems);
		this.zidingyiList.setAdapter(zidingyi);
		this.zidingyiList.setEnabled(false);
		
		// 设置"节日"
		overviewList = OverviewDataLoader.load(dateValue, lunarDate.year * 10000 + lunarDate.month * 100 + lunarDate.day);
		// Festivals come from OverviewDataLoader, looked up by both the solar date and the
		// positive lunar date in the same encoding.
		if(overviewList.size() == 0){
			this.jieriLayout.setVisibility(View.GONE);
		}
		OverviewAdapter jieri = new OverviewAdapter(this, overviewList);
		this.jieriList.setAdapter(jieri);
		this.jieriList.setOnItemClickListener(new JieriItemClickListener(this));
		
		// 设置黄历吉凶
		if(!ConnectivityUtil.isSdCardAvailable()){
			huangliJi.setText("内存卡不可用");
			huangliYi.setText("内存卡不可用");
		}
		else{
			List huangli = new LunarDataLoader().loadHuangli(dateValue, this);
			// A null result shows the same text as an unavailable SD card, while an empty result
			// hides the almanac section instead.
			if(huangli == null){
				huangliJi.setText("内存卡不可用");
				huangliYi.setText("内存卡不可用");
			}
			else if (huangli.size() == 0) {
				huangliLayout.setVisibility(View.GONE);
				huangliJi.setText("无");
				huangliYi.setText("无");
			}
			else{
				// Only the first returned entry's getJi and getYi texts are shown, after
				// DateFormatUtil.format.
				huangliJi.setText(DateFormatUtil.format(((LunarInfo) huangli.get(0)).getJi()));
				huangliYi.setText(DateFormatUtil.format(((LunarInfo) huangli.get(0)).getYi()));				
			}			
		}
		
		// 设置"历史上的今天"
        ArrayList lishitodayItems = new ArrayList();
        // History rows get the same SD-card and null checks, but show a single text row rather
        // than hiding the section. Each loaded row is the item's day, a space, then its text.
        if(!ConnectivityUtil.isSdCardAvailable()){
        	lishitodayItems.add("内存卡不可用");
        }
        else{
        	lunarList = new LunarDataLoader().loadHistory(dateValue, this, lishi_count);
        	if(lunarList == null){
        		lishitodayItems.add("内存卡不可用");
        	}
        	else if (lunarList.size() == 0) {
        		lishitodayItems.add("无");
        	}
        	else{
        		for (int i = 0; i < lunarList.size(); i++) {
        			lishitodayItems.add(((LunarItem) lunarList.get(i)).getDay() + " "
        					+ ((LunarItem) lunarList.get(i)).getText());	
        		}
        	}
        }
        OverviewAdapter lishi = new OverviewAdapter(this, lishitodayItems);
        lishiList.setAdapter(lishi);
        lishiList.setEnabled(false);
        lishiList.setOnItemClickListener(new LishiItemClickListener(this));
        
        // This runs after every adapter is set, since the heights come from the adapters' row
        // views.
        fitListHeight(this.jishiList);
        fitListHeight(this.zidingyiList);
        fitListHeight(this.jieriList);
        fitListHeight(this.lishiList);
        
		// Activity requires super.onResume; here it runs after the data is loaded, and the skin is
		// applied last over the finished views.
		super.onResume();
		SkinManager skinManager = SkinManager.getInstance( this );
		skinManager.apply(mainLayout);
	}
	
	

}
