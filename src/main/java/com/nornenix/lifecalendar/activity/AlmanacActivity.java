/*
 * Shows one day's almanac: Gregorian date, lunar and stem-branch labels, good and bad activities,
 * and a row of two-hour time-slot entries with the current slot highlighted. setNetView is the
 * single entry point for each day shown, reached from the launching intent, the previous, next and
 * today buttons, and the date picker callback. It looks up almanac text in an in-memory map, then
 * in stored preferences, then over the network, caching network results as JSON. setAlmanacView
 * fills the views, and setNUllAlmanacView shows placeholders when nothing could be loaded. The
 * calendar field is the shared current day, and the today button is hidden whenever it matches
 * today's date.
 */
package com.nornenix.lifecalendar.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nornenix.jni.calendar.CalendarUtil;
import com.nornenix.jni.calendar.LunarInfo;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.dialog.MyDialog;
import com.nornenix.lifecalendar.inter.UIListener;
import com.nornenix.lifecalendar.manager.AlmanacDataManager;
import com.nornenix.lifecalendar.manager.CalendarDataManager;
import com.nornenix.lifecalendar.model.AlmanacBean;
import com.nornenix.lifecalendar.model.Almanacdata;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 老黄历
 */
public class AlmanacActivity extends BaseActivity implements View.OnClickListener,UIListener.OnDateTimePicker {
	/**
	 * Twelve two-hour slots in HHmm form, paired by index with shichenEnd: slot 0 runs from 2300
	 * past midnight to 0059, slot 1 from 0100 to 0259, and so on up to slot 11 from 2100 to 2259.
	 */
	private final int[] shichenStart = new int[]{2300, 100, 300, 500,
			700, 900, 1100, 1300, 1500, 1700, 1900, 2100,};
	private final int[] shichenEnd = new int[]{59, 259, 459, 659, 859, 1059,
			1259, 1459, 1659, 1859, 2059, 2259};

	private TextView almanac_yi_tv,//宜
			almanac_ji_tv,//忌
			chongsha_tv,//冲煞
			xiongshen_tv,//凶神宜忌
			xishen_tv,//喜神
			wuxing_tv,//五行
			caishen_tv,//财神，
			tv_zhishen,//值神
			tv_pengzubaiji,//彭祖百忌
			fushen_tv,//福神
			tv_sheng,
			tv_taishen,//胎神
			tv_xingxiu;//星宿
	private ImageView back,//返回
			iv_left,//前一天
			iv_right,//后一天
			to_today;//回到今天
	private Context mContext;
	private LinearLayout.LayoutParams params;
	private TextView tv_yangli,tv_nianyue,tv_l_date;
	private MyDialog dialogPrompt;

	private LinearLayout ll_time_jiyi;
	private RelativeLayout headerTitle;

	/**
	 * The day being shown; navigation changes it in place, and the date picker replaces it with a
	 * new instance.
	 */
	private Calendar calendar = Calendar.getInstance();
	private Calendar today = Calendar.getInstance();

	/**
	 * Dates are compared and used as cache keys only in this yyyy-MM-dd form, so the time of day
	 * never matters.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	private String today_to_string;
	/**
	 * Slot views built on the first load and reused afterwards; an empty list tells setAlmanacView
	 * to rebuild the row.
	 */
	private List<TextView> tvList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_almanac_detail);
		mContext = this;
		initView();
		initData();
		initListener();
	}

	public void initView() {
		almanac_yi_tv = (TextView) findViewById(R.id.almanac_yi_tv);
		almanac_ji_tv = (TextView) findViewById(R.id.almanac_ji_tv);
		chongsha_tv = (TextView) findViewById(R.id.chongsha);
		xiongshen_tv = (TextView) findViewById(R.id.xiongshen);
		xishen_tv = (TextView) findViewById(R.id.xishen);
		caishen_tv = (TextView) findViewById(R.id.caishen);
		back = (ImageView) findViewById(R.id.back);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		to_today = (ImageView) findViewById(R.id.to_today);
		tv_yangli = (TextView) findViewById(R.id.tv_yangli);
		tv_nianyue = (TextView) findViewById(R.id.nianyue_tv);
		wuxing_tv = (TextView) findViewById(R.id.wuxing);
		tv_l_date = (TextView) findViewById(R.id.tv_l_date);
		tv_pengzubaiji = (TextView) findViewById(R.id.tv_pengzubaiji);
		tv_zhishen = (TextView) findViewById(R.id.tv_zhishen);
		tv_sheng = (TextView) findViewById(R.id.tv_sheng);
		tv_xingxiu = (TextView) findViewById(R.id.tv_xingxiu);
		tv_taishen = (TextView) findViewById(R.id.tv_taishen);
		ll_time_jiyi = (LinearLayout) findViewById(R.id.ll_time_jiyi);
		headerTitle = (RelativeLayout) findViewById(R.id.almanac_title_relative);
		fushen_tv = (TextView) findViewById(R.id.fushen);

		// Layout used for every slot view, with a 16dp left gap between slots.
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.leftMargin = getResources().getDimensionPixelSize(R.dimen.px16dp);
		dialogPrompt = new MyDialog();
	}

	public void initData() {
		headerTitle.setBackgroundColor(getResources().getColor(SkinManage.getInstance().getSelectColor(this)));
		Intent it = getIntent();
		try{
			// The launcher passes the day as a yyyy-MM-dd string; if it cannot be parsed, calendar
			// stays at the current time and nothing is loaded.
			Date date = sdf.parse(it.getStringExtra("date"));
			calendar.setTime(date);
			setNetView(calendar);
		}catch (ParseException e){
			e.printStackTrace();
		}
		today_to_string = sdf.format(today.getTime());

		// Comparing formatted strings ignores the time of day, so the button is hidden for any
		// moment of today.
		if (today_to_string.equals(sdf.format(calendar.getTime()))){
			to_today.setVisibility(View.GONE);
		}else {
			to_today.setVisibility(View.VISIBLE);
		}
	}

	public void initListener() {
		back.setOnClickListener(this);
		to_today.setOnClickListener(this);
		iv_left.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		findViewById(R.id.ll_choose_date).setOnClickListener(this);

	}

	//设置view的数据
	private void setNetView(final Calendar calendar){
		// The parameter shadows the calendar field. This callback fills only the good and bad
		// activity views, which setAlmanacView also writes, so whichever finishes last decides
		// their text.
		CalendarDataManager.getInstance(mContext).getAlmanacSync(calendar, DateUtil.getDateValue(calendar), new CalendarDataManager.Result() {
			@Override
			public void onResultAlmanac(Almanacdata almanac) {
				if (almanac != null){
					almanac_ji_tv.setText(almanac.forbiddenString);
					almanac_yi_tv.setText(almanac.appropriateString);
				}else {
					almanac_yi_tv.setText("暂无");
					almanac_ji_tv.setText("暂无");
				}
			}
		});

		// Calendar months start at 0, so 1 is added before calling the lunar lookup.
		LunarInfo lunarInfo = CalendarUtil.getLunarInfo(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DATE));
		if (lunarInfo != null){
			tv_nianyue.setText(CalendarUtil.getTGDZ(lunarInfo.tgyear)+"["+CalendarUtil.getShengXiao(lunarInfo.sxyear)+"]"+"年"
					+"\t" + CalendarUtil.getTGDZ(lunarInfo.tgmonth)+"月 "
					+"\t" + CalendarUtil.getTGDZ(lunarInfo.tgday)+"日"
					+"\t" + CalendarUtil.getWeeknum(calendar, true));
			tv_yangli.setText(calendar.get(Calendar.YEAR)+"年"+(calendar.get(Calendar.MONTH)+1)+"月"+calendar.get(Calendar.DATE)+"日");
			tv_l_date.setText(String.format("%s%s", CalendarUtil.getChineseMonthName(lunarInfo.lunmonth,lunarInfo.leapmonth),CalendarUtil.getChineseDateNames(lunarInfo.lunday)));
		}
		//获取当前日期的老黄历数据
		final String now = sdf.format(calendar.getTime());
		// Lookup order: in-memory map, then the JSON stored under this day's key, where the
		// literal "null" means nothing is stored, then a network request.
		if(AlmanacDataManager.almanacsMap.containsKey(now)){
			setAlmanacView(AlmanacDataManager.almanacsMap.get(now));
		}else{
			String sp_date = SPUtil.getString("date_Alamanc",mContext,now,"null");
			if(!sp_date.equals("null")){
				Gson gson = new Gson();
				setAlmanacView(gson.fromJson(sp_date, AlmanacBean.class));
			}else{
				if(TUtil.getNetType(mContext) != TUtil.NETWORK_NONE){//如果当前有网络,网路请求
					String url = "http://api.calendar.example/huangli/json/index?date=" + now;
					LogUtil.e("------黄历--------------" +url);
					// A successful result is shown and then stored as JSON under the same day key,
					// so later visits are answered from preferences without a request.
					AlmanacDataManager.getInstance().getAlmanacDataSync(now, url, new AlmanacDataManager.AlmanacBeanResult() {
							@Override
							public void AlmanacResult(AlmanacBean almanacBean) {
								setAlmanacView(almanacBean);

								Gson gson = new Gson();
								gson.toJson(almanacBean);
								SPUtil.putString("date_Alamanc", mContext, now, gson.toJson(almanacBean));
								LogUtil.e("req::"+ gson.toJson(almanacBean));
							}
							@Override
							public void FailResult() {
								// A failed request clears the detail views and the slot row.
								setNUllAlmanacView();
							}
						}
					);
				}else{
					ToastUtil.showToast(mContext,"暂无网络");
					setNUllAlmanacView();
				}
			}
		}
	}

	//设置老黄历的数据
	private void setAlmanacView(AlmanacBean almanacBean){
		// Text from the first "(" onward is removed, so "A(B)" is shown as "A"; a value without
		// "(" is shown unchanged.
		String chong = almanacBean.getChong();
		if(chong != null && chong.contains("(")){
			chong = chong.substring(0,chong.indexOf("("));
		}
		chongsha_tv.setText(chong);
		String zhi = almanacBean.getZhishen();
		if(zhi != null && zhi.contains("(")){
			zhi = zhi.substring(0,zhi.indexOf("("));
		}
		tv_zhishen.setText(zhi);
		xiongshen_tv.setText(almanacBean.getXiongshayiji());
		xishen_tv.setText(almanacBean.getXishen());
		wuxing_tv.setText(almanacBean.getWuxing());
		caishen_tv.setText(almanacBean.getCaishen());
		almanac_yi_tv.setText(almanacBean.getYi());
		almanac_ji_tv.setText(almanacBean.getJi());
		tv_pengzubaiji.setText(almanacBean.getPengzubaiji());
		fushen_tv.setText(almanacBean.getFushen());
		tv_sheng.setText(almanacBean.getSheng());
		tv_xingxiu.setText(almanacBean.getXingsu());
		tv_taishen.setText(almanacBean.getTaishenDay());

		List<String> list = almanacBean.getTime_yj();
		int i;
		int index = 0;
		int hm = DateUtil.getHhmmInt(true);
		// Finds the current slot by strict comparison. Slot 0 crosses midnight, so it matches when
		// hm is above 2300 or below 59. Example: hm 1430 fails the earlier slots and matches slot
		// 7, since 1300 < 1430 < 1459. If nothing matches, index stays 0.
		for (i = 0;i < shichenStart.length;i++){
			if(i == 0 && (hm > shichenStart[i] || hm < shichenEnd[i])){
				index = i;
				break;
			}
			if (hm > shichenStart[i] && hm < shichenEnd[i]){
				index = i;
				break;
			}
		}

		if(list != null &&list.size()>0){
			//第一次加载的时候,创建textview对象,加入到列表
			if (tvList.size() == 0 ) {
				ll_time_jiyi.removeAllViews();
				for (i = 0; i < list.size(); i++) {
					String s = list.get(i);
					TextView tv = getTextView(i == index);
					tv.setText(s);
					if (ll_time_jiyi.getChildCount() <= 12){
						ll_time_jiyi.addView(tv, params);
						tvList.add(tv);
					}
				}
			} else if (list.size() != tvList.size() && list.size() >= tvList.size()) {
				if(list.size() > tvList.size()){
					//若当前集合的大小,大于tvList集合的大小,先更新tvList中已有的textview
					for (i = 0; i < tvList.size(); i++) {
						TextView textView = tvList.get(i);
						if (i == index) {
							textView.setTextColor(Color.parseColor("#f2ae61"));
						} else {
							textView.setTextColor(getResources().getColor(R.color.color_black_light));
						}
						if (i < list.size()) {
							textView.setText(list.get(i));
						} else {
							textView.setText("");
						}
					}
					//多于tvList的textview的新建,并添加到ll_time_jiyi ,tvlist中去
					for (i = tvList.size(); i < list.size(); i++) {
						TextView tv = getTextView(i == index);
						tv.setText(list.get(i));
						if (ll_time_jiyi.getChildCount() <= 12){
							ll_time_jiyi.addView(tv, params);
							tvList.add(tv);
						}
					}
				}
			}else {
				for (i = 0; i < tvList.size(); i++) {
					TextView textView = tvList.get(i);
					if (i == index) {
						textView.setTextColor(Color.parseColor("#f2ae61"));
					} else {
						textView.setTextColor(getResources().getColor(R.color.color_black_light));
					}
					if (i < list.size()) {
						textView.setText(list.get(i));
					} else {
						textView.setText("");
					}
				}
			}
		}
	}

	/**
	 * Builds one slot view, highlighted in the accent color when it is the current slot.
	 */
	private TextView getTextView(boolean isCurrent){
		TextView tv = new TextView(mContext);
		if (isCurrent){
			tv.setTextColor(Color.parseColor("#f2ae61"));
		}else {
			tv.setTextColor(getResources().getColor(R.color.color_black_light));
		}
		tv.setTextSize(13);
		tv.setGravity(Gravity.CENTER);
		// A width of one em makes each entry wrap into a narrow vertical column.
		tv.setEms(1);
		return tv;
	}

	//设置老黄历没有数据的时候的显示
	private void setNUllAlmanacView(){
		chongsha_tv.setText("暂无");
		xiongshen_tv.setText("暂无");
		xishen_tv.setText("暂无");
		wuxing_tv.setText("暂无");
		caishen_tv.setText("暂无");
		tv_zhishen.setText("暂无");
		tv_pengzubaiji.setText("暂无");
		fushen_tv.setText("暂无");
		tv_sheng.setText("暂无");
		tv_xingxiu.setText("暂无");
		tv_taishen.setText("暂无");

		ll_time_jiyi.removeAllViews();
		// Clearing the list makes the next successful load rebuild the slot row from scratch.
		tvList.clear();
	}

	//判断今天的按钮是否显示
	private void hideToday(){
		if (today_to_string.equals(sdf.format(calendar.getTime()))){
			to_today.setVisibility(View.GONE);
		}else {
			to_today.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.to_today:
			//回到今天
			Calendar today_calendar = Calendar.getInstance();
			calendar.setTime(today_calendar.getTime());
			hideToday();
			setNetView(calendar);
			break;
		case R.id.iv_left:
			calendar.add(Calendar.DATE,-1);
			hideToday();
			setNetView(calendar);
			break;
		case R.id.iv_right:
			calendar.add(Calendar.DATE,1);
			hideToday();
			setNetView(calendar);
			break;
		case R.id.ll_choose_date:
			// The selected day is packed as year*10000 + month*100 + day, with Calendar's 0-based
			// month raised by one; for example month 3, day 5 adds 305.
			dialogPrompt.showAlmanacDateTimePickerYMD(mContext, AlmanacActivity.this, -1,(calendar.get(Calendar.YEAR)*10000+(calendar.get(Calendar.MONTH)+1)*100)+calendar.get(Calendar.DATE), true);
			break;
		default:
			break;
		}
	}


	@Override
	public void onDateTimePicketDialog(int year, int month, int day, int number) {
		// The picker gives a 1-based month, which is packed into the same yyyymmdd form before
		// being turned back into a Calendar.
		calendar = DateUtil.getCalendar(year*10000+month*100+day,0);
		hideToday();
		setNetView(calendar);
	}

	@Override
	public void onWeekPicketDialog(int number, int position) {
	}

	@Override
	public void onZDYPicketDialog(int day, int number) {
	}
}
