/*
 * Shows a bottom-anchored dialog where the user picks reminder dates around a holiday, either by
 * toggling days in a grid or by setting a custom go and back date on year/month/day wheels. The
 * constructor precomputes the grid cells and the default go/back dates from startDate and endDate.
 * create() builds the views once and wires the listeners; show() calls it lazily. The
 * ll_to_order_by_self button switches between grid mode and custom mode. On OK the selection goes
 * to OnItemClickListener; close reports a null list instead.
 */
package com.nornenix.lifecalendar.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.adapter.datepicker.NumericWheelAdapter;
import com.nornenix.lifecalendar.inter.OnWheelChangedListener;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.view.WheelTwoView;
import com.nornenix.lifecalendar.view.wheelview.WheelView;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HolidayRemindChooseDialog implements View.OnClickListener {

	/**
	 * Dates here are yyyymmdd ints, as the /10000, %10000/100 and %100 splits below show; a zero
	 * startDate or endDate means no holiday range, so the grid stays empty.
	 */
	private int startDate = 0,endDate;
	private Context mContext;

	private Dialog mAlertDialog;
	private List<DateBean> dateList = new ArrayList<>();
	private GridView gridView;
	private GridViewAdapter adapter;
	private TextView tvTitle,tvHolidayName,tvHolidayDate;
	private OnItemClickListener onItemClickListener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void dismiss() {
		if (mAlertDialog != null) {
			mAlertDialog.dismiss();
		}
	}


	public interface OnItemClickListener {
		void onClick(List<Integer> checkedDates, boolean isOrderBySelf);
	}

	private ImageView ivOk;
	private LinearLayout llOrderBySelfLayout;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;

	private int currentYearInDatePicker;
	private int currentMonthInDatePicker;

	private TextView tvOrderBySelf;
	private LinearLayout llOrderDefaultMsg;
	private LinearLayout llOrderBySelfMsg;
	private LinearLayout llGo;
	private TextView tvGoDate;
	private TextView tvGoTitle;
	private ImageView ivGoLine;
	private LinearLayout llBack;
	private TextView tvBackDate;
	private TextView tvBackTitle;
	private ImageView ivBackLine;
	
	/**
	 * Go and back dates as yyyymmdd ints; the wheel listeners write into only one of them, chosen
	 * by isBackDate.
	 */
	private int checkedGoDate;
	private int checkedBackDate;
	private boolean isBackDate;
	private String defaultRemindStr;
	private int upDay;
	private String holidayName;


	public HolidayRemindChooseDialog(Context context, String holidayName, int startDate, int endDate, int uplimit) {
		this.mContext = context;
		this.startDate = startDate;
		this.endDate = endDate;
		this.holidayName = holidayName;
		this.upDay = uplimit;

		if(startDate != 0 && endDate!= 0){
			Calendar calendar = DateUtil.getCalendar(startDate,0);
			Calendar calendarEnd = DateUtil.getCalendar(endDate,0);
			// Whole days between start and end; for example, an end date two days after the start
			// gives days = 2.
			int days = (int)((calendarEnd.getTimeInMillis() - calendar.getTimeInMillis())/(1000L*3600L*24L));
			DateBean dateBean = null;
			// Runs i from -2 to days+2 inclusive, so the grid holds days+5 cells; with days = 2
			// that is seven cells, two before the holiday and two after it.
			for (int i = -2; i < days+3; i++) {
				dateBean = new DateBean();
				// Calendar.add mutates in place, so a fresh calendar at startDate is built each
				// pass before offsetting by i.
				calendar = DateUtil.getCalendar(startDate,0);
				calendar.add(Calendar.DATE,i);
				dateBean.dateValue = DateUtil.getDateValue(calendar);
				String dateStr = DateUtil.getDateStr(dateBean.dateValue);
				// Keeps the text from index 7 onward as the cell label, the same slice used for
				// defaultRemindStr; shorter or null strings are used unchanged.
				if(dateStr!= null&& dateStr.length()>7){
					dateBean.date = dateStr.substring(7,dateStr.length());
				}else{
					dateBean.date = dateStr;
				}
				// Only the two outer cells start checked: two days before the start and two days
				// after the end.
				if(i== -2){
					dateBean.isCheked = true;
				}
				if(i == days+2){
					dateBean.isCheked = true;
				}

				// Offsets 0 and days are the holiday's own start and end, which become the default
				// go and back dates.
				if(i == 0){
					checkedGoDate = dateBean.dateValue;
				}
				if(i == days){
					checkedBackDate =dateBean.dateValue;
				}
				dateList.add(dateBean);
			}
		}
	}
	/**
	 * Builds the dialog only on the first call; later calls return the same instance without
	 * rebuilding views or adding listeners again.
	 */
	public HolidayRemindChooseDialog create() {
		if (mAlertDialog == null) {
			mAlertDialog = new AlertDialog.Builder(mContext).create();
			// The dialog is shown before its window content is replaced, so calling create() on
			// its own already makes it visible.
			mAlertDialog.show();
			Window window = mAlertDialog.getWindow();
			if (window != null) {
				window.setContentView(R.layout.dialog_holiday_remind_choose);
				// 显示在屏幕底部
				window.setGravity(Gravity.BOTTOM);
				// 设置显示Dialog的属性
				WindowManager.LayoutParams p = window.getAttributes();
				p.width = ScreenUtil.screenWidth; // 设置dialog的宽度为当前手机屏幕的宽度
				mAlertDialog.getWindow().setAttributes(p);
			}
			// Back and outside taps can't close it; apart from dismiss(), it closes only through
			// ll_close or an accepted ll_ok, and both of these notify the listener.
			mAlertDialog.setCancelable(false);

			gridView = (GridView) mAlertDialog.findViewById(R.id.grid_view);
			adapter = new GridViewAdapter();
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Toggles the tapped cell with no limit on how many are checked; the grid
					// redraws to show the new state.
					dateList.get(position).isCheked = !dateList.get(position).isCheked;
					adapter.notifyDataSetChanged();
				}
			});

			tvTitle = (TextView) mAlertDialog.findViewById(R.id.tvTitle);
			tvHolidayName = (TextView) mAlertDialog.findViewById(R.id.tv_holiday_name);
			tvHolidayDate = (TextView) mAlertDialog.findViewById(R.id.tv_holiday_date);
			ivOk = (ImageView) mAlertDialog.findViewById(R.id.iv_ok);
			llOrderBySelfLayout = (LinearLayout) mAlertDialog.findViewById(R.id.ll_order_by_self_layout);
			wv_year = (WheelView) mAlertDialog.findViewById(R.id.year);
			wv_month = (WheelView) mAlertDialog.findViewById(R.id.month);
			wv_day = (WheelView) mAlertDialog.findViewById(R.id.day);
			tvOrderBySelf = (TextView) mAlertDialog.findViewById(R.id.tv_order_by_self);
			llOrderDefaultMsg = (LinearLayout) mAlertDialog.findViewById(R.id.llOrderDefaultMsg);
			llOrderBySelfMsg = (LinearLayout) mAlertDialog.findViewById(R.id.llOrderBySelfMsg);

			llGo = (LinearLayout) mAlertDialog.findViewById(R.id.llGo);
			tvGoDate = (TextView) mAlertDialog.findViewById(R.id.tvGoDate);
			tvGoTitle = (TextView) mAlertDialog.findViewById(R.id.tvGoTitle);
			ivGoLine = (ImageView) mAlertDialog.findViewById(R.id.ivGoLine);

			llBack = (LinearLayout) mAlertDialog.findViewById(R.id.llBack);
			tvBackDate = (TextView) mAlertDialog.findViewById(R.id.tvBackDate);
			tvBackTitle = (TextView) mAlertDialog.findViewById(R.id.tvBackTitle);
			ivBackLine = (ImageView) mAlertDialog.findViewById(R.id.ivBackLine);
			
			llGo.setOnClickListener(this);
			llBack.setOnClickListener(this);
			mAlertDialog.findViewById(R.id.ll_close).setOnClickListener(this);
			mAlertDialog.findViewById(R.id.ll_ok).setOnClickListener(this);
			mAlertDialog.findViewById(R.id.ll_to_order_by_self).setOnClickListener(this);

			ivGoLine.setBackgroundColor(SkinManage.getInstance().getSelectColorC(mContext));
			ivBackLine.setBackgroundColor(SkinManage.getInstance().getSelectColorC(mContext));
			
			wv_year.setTextSize(18);
			wv_month.setTextSize(18);
			wv_day.setTextSize(18);
			
			tvOrderBySelf.setTextColor(mContext.getResources().getColor(SkinManage.getInstance().getSelectColor(mContext)));
			tvOrderBySelf.setText("自定义");
			llOrderBySelfLayout.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			// If the name contains a "2", its last four characters are removed before display.
			if(!StringUtil.isNullOrEmpty(holidayName) && holidayName.contains("2")){
				holidayName = holidayName.substring(0,holidayName.length()-4);
			}
			tvHolidayName.setText(holidayName+"：");
			
			//初始化默认时间
			String beginStr = DateUtil.getDateStr(startDate);
			String endStr = DateUtil.getDateStr(endDate);
			// Joins the start and end date slices with "-", turning each dash inside a slice into
			// 月 and appending 日.
			defaultRemindStr = beginStr.substring(7, beginStr.length()).replace("-", "月")+"日-"+endStr.substring(7, endStr.length()).replace("-", "月")+"日";
			tvHolidayDate.setText(defaultRemindStr);
			wv_year.setVisibility(View.VISIBLE);
			wv_month.setVisibility(View.VISIBLE);
			wv_day.setVisibility(View.VISIBLE);
			llOrderDefaultMsg.setVisibility(View.VISIBLE);
			llOrderBySelfMsg.setVisibility(View.GONE);
			
			// Without a holiday range, both dates fall back to DateUtil.getYMDInt(true, 0) so the
			// wheels have a valid position.
			if(checkedGoDate == 0){
				checkedGoDate = DateUtil.getYMDInt(true,0);
			}
			tvGoDate.setText(DateUtil.dateYYYY_MM_DD(checkedGoDate));
			if(checkedBackDate == 0){
				checkedBackDate = DateUtil.getYMDInt(true,0);
			}
			tvBackDate.setText(DateUtil.dateYYYY_MM_DD(checkedBackDate));
			
			
			// The year wheel spans 1901 to 2100, so a year's index is year − 1901; for example,
			// year 2000 is index 99.
			wv_year.setAdapter(new NumericWheelAdapter(1901, 2100));
			wv_year.setCyclic(true);
			wv_year.setLabel("年");
			wv_year.setCurrentItem(checkedGoDate/10000 - 1901);
			
			wv_month.setAdapter(new NumericWheelAdapter(1, 12,"%02d"));
			wv_month.setCyclic(true);
			wv_month.setLabel("月");
			wv_month.setCurrentItem((checkedGoDate%10000)/100 - 1);
			
			// The day wheel's length follows the selected month, taken from
			// DateUtil.getSolarMonthDayCount.
			wv_day.setAdapter(getSolarDayAdapter(checkedGoDate/10000, (checkedGoDate%10000)/100));
			wv_day.setLabel("日");
			wv_day.setCyclic(true);
			wv_day.setCurrentItem(checkedGoDate%100 - 1);
			
			wv_year.addChangingListener(new OnWheelChangedListener() {
				
				@Override
				public void onChanged(WheelTwoView wheel, int oldValue, int newValue) {
					
				}

				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// The day adapter is rebuilt because month length can depend on the year; the
					// current day index is then set again on the new adapter.
					currentYearInDatePicker = newValue+1901;
					wv_day.setAdapter(getSolarDayAdapter(currentYearInDatePicker, wv_month.getCurrentItem()+1));
					wv_day.setCurrentItem(wv_day.getCurrentItem());
					// Stores the wheel date in the go or back field, whichever isBackDate selects,
					// and refreshes its label.
					setRemindTxtOrderBySelf(wv_year.getCurrentItem()+1901,wv_month.getCurrentItem()+1,wv_day.getCurrentItem()+1);	
				}
			});
			
			wv_month.addChangingListener(new OnWheelChangedListener() {
				
				@Override
				public void onChanged(WheelTwoView wheel, int oldValue, int newValue) {
					
				}

				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// newValue is the zero-based month index, so +1 gives the calendar month used
					// for the day count.
					currentMonthInDatePicker = newValue;
					wv_day.setAdapter(getSolarDayAdapter(wv_year.getCurrentItem()+1901, currentMonthInDatePicker+1));
					wv_day.setCurrentItem(wv_day.getCurrentItem());
					setRemindTxtOrderBySelf(wv_year.getCurrentItem()+1901,wv_month.getCurrentItem()+1,wv_day.getCurrentItem()+1);
				}
			});
			
			wv_day.addChangingListener(new OnWheelChangedListener() {
				
				@Override
				public void onChanged(WheelTwoView wheel, int oldValue, int newValue) {
					
				}
				
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					setRemindTxtOrderBySelf(wv_year.getCurrentItem()+1901,wv_month.getCurrentItem()+1,wv_day.getCurrentItem()+1);
				}
			});
		}
		return this;
	}
	
	/**
	 * Days 1 through the month's length, each shown with two digits.
	 */
	private NumericWheelAdapter getSolarDayAdapter(int currentYebar, int currentMoth) {
		return new NumericWheelAdapter(1, DateUtil.getSolarMonthDayCount(currentYebar, currentMoth),"%02d");
	}

	public void show() {
		if (mAlertDialog == null) {
			create();
		}
		mAlertDialog.show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_close:
			if (mAlertDialog != null) {
				mAlertDialog.dismiss();
			}
			if(onItemClickListener!= null){
				// A null list with false tells the listener the user closed without choosing.
				onItemClickListener.onClick(null,false);
			}
			break;
		case R.id.ll_ok:
			boolean isOrderBySelf = false;
			List<Integer> list = new ArrayList<>();
			// The mode is read from the custom layout's visibility: when it is visible, the wheel
			// dates are used and the grid is ignored.
			if(llOrderBySelfLayout.getVisibility() == View.VISIBLE){
				isOrderBySelf = true;
				//自定义的需要判断
				if (checkedBackDate < checkedGoDate) {
					ToastUtil.showToast(mContext, "返程日期不能小于出发日期");
					return;
				}
				// In custom mode the list always has exactly two entries, go then back.
				list.add(checkedGoDate);
				list.add(checkedBackDate);
			}else{
				for (DateBean b :
						dateList) {
					if(b.isCheked){
						list.add(b.dateValue);
					}
				}
				// In grid mode at least one checked cell is required; otherwise the dialog stays
				// open.
				if(list.size() == 0){
					ToastUtil.showToast("亲，请选择出发日期");
					return;
				}
			}

			// The dialog closes before the listener runs, so the listener sees it already
			// dismissed.
			if (mAlertDialog != null) {
				mAlertDialog.dismiss();
			}

			if(onItemClickListener!= null){
				onItemClickListener.onClick(list,isOrderBySelf);
			}
			break;

		case R.id.llGo:
			// isBackDate is set before the wheels move, so any change events they raise are
			// written into checkedGoDate.
			isBackDate = false;
			tvGoDate.setTextColor(mContext.getResources().getColor(R.color.text_size_leb));
			tvGoTitle.setTextColor(mContext.getResources().getColor(R.color.text_size_leb));
			
			tvBackDate.setTextColor(mContext.getResources().getColor(R.color.color_black_light));
			tvBackTitle.setTextColor(mContext.getResources().getColor(R.color.color_black_light));
			ivGoLine.setVisibility(View.VISIBLE);
			ivBackLine.setVisibility(View.INVISIBLE);
			
			// Points the wheels at the stored go date using the same index mapping as in create().
			wv_year.setCurrentItem(checkedGoDate/10000 - 1901);
			wv_month.setCurrentItem((checkedGoDate%10000)/100 - 1);
			wv_day.setCurrentItem(checkedGoDate%100 - 1);
			
			break;
			
		case R.id.llBack:
			// Same as llGo but for the back date: isBackDate is set first, then the wheels move to
			// checkedBackDate.
			isBackDate = true;
			tvGoDate.setTextColor(mContext.getResources().getColor(R.color.color_black_light));
			tvGoTitle.setTextColor(mContext.getResources().getColor(R.color.color_black_light));
			tvBackDate.setTextColor(mContext.getResources().getColor(R.color.text_size_leb));
			tvBackTitle.setTextColor(mContext.getResources().getColor(R.color.text_size_leb));
			ivGoLine.setVisibility(View.INVISIBLE);
			ivBackLine.setVisibility(View.VISIBLE);
			
			wv_year.setCurrentItem(checkedBackDate/10000 -1901);
			wv_month.setCurrentItem((checkedBackDate%10000)/100 - 1);
			wv_day.setCurrentItem(checkedBackDate%100 - 1);
			
			break;

		case R.id.ll_to_order_by_self:
			// 自定义回到默认布局
			if (llOrderBySelfLayout.getVisibility() == View.VISIBLE) {
				tvOrderBySelf.setText("自定义");
				tvTitle.setText("选择出发日期");

				tvHolidayName.setText(holidayName+"：");
				tvHolidayDate.setText(defaultRemindStr);
				llOrderDefaultMsg.setVisibility(View.VISIBLE);
				llOrderBySelfMsg.setVisibility(View.GONE);
				llOrderBySelfLayout.setVisibility(View.GONE);

				gridView.setVisibility(View.VISIBLE);
				ivOk.setVisibility(View.VISIBLE);
				
			} else {
				// Into custom mode: hides the grid and shows the wheels and the go/back summary.
				tvTitle.setText("自定义日期");
				llOrderDefaultMsg.setVisibility(View.GONE);
				llOrderBySelfMsg.setVisibility(View.VISIBLE);
				
				llOrderBySelfLayout.setVisibility(View.VISIBLE);
				tvOrderBySelf.setText("回到默认");
				gridView.setVisibility(View.GONE);
				ivOk.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
			
		}
	}

	//设置完提醒日期
	private void setRemindTxtOrderBySelf(int year, int moth, int day) {

		// Encodes the wheel values as year*10000 + month*100 + day; for example, 2000, 1, 5
		// becomes 20000105.
		if(isBackDate){
			checkedBackDate = year*10000+moth*100+day;
			tvBackDate.setText(DateUtil.dateYYYY_MM_DD(checkedBackDate));
		}else{
			checkedGoDate = year*10000+moth*100+day;
			tvGoDate.setText(DateUtil.dateYYYY_MM_DD(checkedGoDate));
		}
	}

	/**
	 * False before create() as well as after dismissal.
	 */
	public boolean isShowing() {
		return mAlertDialog != null && mAlertDialog.isShowing();
	}

	/**
	 * One grid cell: dateValue is the yyyymmdd int passed to the listener, date is its label, and
	 * isCheked is its toggle state.
	 */
	class DateBean{
		int dateValue;
		String date;
		boolean isCheked;
	}

	/**
	 * Draws each cell from dateList: checked cells use the skin's selected background with white
	 * text, and unchecked ones use a white shape with the cached text color.
	 */
	private class GridViewAdapter extends BaseAdapter {

		/**
		 * The unchecked text color is read once, when the adapter is built.
		 */
		int color = mContext.getResources().getColor(R.color.text_size_leb);
		@Override
		public int getCount() {
			return dateList != null ? dateList.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			return dateList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			Holder holder;
			if(view == null){
				// Inflates with the dialog's context, and caches the view's holder in its tag so
				// recycled views skip findViewById.
				view = LayoutInflater.from(mAlertDialog.getContext()).inflate(R.layout.adapter_holiday_remind_choose_item, viewGroup,false);
				holder = new Holder(view);
				view.setTag(holder);
			}else{
				holder = (Holder) view.getTag();
			}
			holder.mTvName.setText(dateList.get(i).date);
			if(dateList.get(i).isCheked){
				holder.mTvName.setBackgroundResource(SkinManage.getInstance().getSelectBgDrawable(mContext));
				holder.mTvName.setTextColor(Color.WHITE);
			}else{
				holder.mTvName.setBackgroundResource(R.drawable.shape_white_r2);
				holder.mTvName.setTextColor(color);
			}
			return view;
		}

		class Holder{
			public Holder(View view) {
				mTvName = (TextView) view.findViewById(R.id.tv_name);
			}
			TextView mTvName;
		}
	}
}
