/*
 * Binds a list of HolidayBean records to RecyclerView rows. Each row shows the holiday name, its
 * date range, the number of free days, any make-up work days with their weekdays, the main holiday
 * date and a reminder toggle. setData replaces the adapter's own list and addData appends to it;
 * neither notifies the RecyclerView, so the caller has to. A tap on the toggle reports only the
 * row position to OnTicketRemindStatueChangeListener, while changeStatue writes a new flag into
 * the list and redraws every row. A tap on a row reaches OnItemClickListener only while that row's
 * reminder is on.
 */
package com.nornenix.lifecalendar.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornenix.jni.calendar.CalendarUtil;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.model.HolidayBean;
import com.nornenix.lifecalendar.util.DateUtil;
import com.nornenix.lifecalendar.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LegaloHolidayRecyclerAdapter extends RecyclerView.Adapter<LegaloHolidayRecyclerAdapter.ViewHolder> {
    /**
     * Adapter-owned list of records; it stays null until setData or addData runs, and getItemCount
     * treats that as zero rows.
     */
    private List<HolidayBean> recordThingList;

    public void setData(List<HolidayBean> everyDayRecordThingList) {
        if (recordThingList == null) {
            recordThingList = new ArrayList<HolidayBean>();
        }
        // Clears and refills the same list instance, so a null argument leaves the adapter empty
        // rather than null.
        recordThingList.clear();
        if (everyDayRecordThingList != null) {
            recordThingList.addAll(everyDayRecordThingList);
        }
    }

    public void addData(List<HolidayBean> everyDayRecordThingList) {
        if (recordThingList == null) {
            recordThingList = new ArrayList<HolidayBean>();
        }
        // A null argument is ignored and the existing rows are kept.
        if (everyDayRecordThingList != null) {
            recordThingList.addAll(everyDayRecordThingList);
        }
    }

    /**
     * Needs setData or addData to have run first and position to be inside the list; every row is
     * redrawn, not just the changed one.
     */
    public void changeStatue(int position, boolean statue) {
        recordThingList.get(position).setRemind(statue);
        notifyDataSetChanged();
    }

    public void setOnTicketRemindStatueChangeListener(OnTicketRemindStatueChangeListener onTicketRemindStatueChangeListener) {
        this.onTicketRemindStatueChangeListener = onTicketRemindStatueChangeListener;
    }

    private OnTicketRemindStatueChangeListener onTicketRemindStatueChangeListener;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public LegaloHolidayRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_item_legalo_holiday, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LegaloHolidayRecyclerAdapter.ViewHolder holder, final int position) {
        HolidayBean holidayBean = recordThingList.get(position);

        String title = holidayBean.getFestDesc();
        if (!StringUtil.isNullOrEmpty(title)) {
            // A title containing the character 2 loses its last four characters, e.g. "ABC2017"
            // becomes "ABC"; such a title must be at least four characters long.
            if (title.contains("2")) {
                title = title.substring(0, (title.length() - 4));
            }
        }
        holder.mJpushmsgTitle.setText(title);
        String dayStart = "";  //当前假期所在起始日
        String dayEnd = "";//当前假期所在的结束日

        // A holiday with a dateList spans from its first to its last entry; without one, both ends
        // are festDay.
        if (holidayBean.getDateList() != null && holidayBean.getDateList().size() > 0) {
            dayStart = holidayBean.getDateList().get(0);
            dayEnd = holidayBean.getDateList().get(holidayBean.getDateList().size() - 1);
        } else {//标准假期
            dayStart = holidayBean.getFestDay();
            dayEnd = holidayBean.getFestDay();
        }

        String starDescTem = DateUtil.getDateStr(StringUtil.toInt(dayStart, 20170101));
        String endDescTem = DateUtil.getDateStr(StringUtil.toInt(dayEnd, 20170101));
        // Each end drops the first seven characters of the DateUtil.getDateStr text, turns every
        // dash into 月 and appends 日; the two ends are joined with a dash between them.
        holder.mTvLegaloDay.setText(starDescTem.substring(7, starDescTem.length()).replace("-", "月") + "日-" +
                endDescTem.substring(7, endDescTem.length()).replace("-", "月") + "日");
        // The %s placeholder takes any value, so a free-day count of 3 gives 共3.
        holder.tv_day_count.setText(String.format("共%s", recordThingList.get(position).getFreeDayCount()));
        if (holidayBean.getOnDutyList() != null && holidayBean.getOnDutyList().size() > 0) {
            holder.mTvLegaloOutDay.setVisibility(View.VISIBLE);
            String datesTemp = "";
            // Adds one entry per on-duty day whose date text is non-empty: the converted month and
            // day plus the CalendarUtil.getWeeknum text in parentheses. The first entry gets the
            // 调休： prefix and later ones are joined by 、, so two days read 调休：A(w)、B(w) before 上班
            // is appended.
            for (String getonDutyDay : holidayBean.getOnDutyList()) {
                String onDutyDay = DateUtil.getDateStr(StringUtil.toInt(getonDutyDay, 20170101));
                Calendar dateMonamCalendar = DateUtil.getCalendar(StringUtil.toInt(getonDutyDay, 20170101), 0);
                if (!StringUtil.isNullOrEmpty(onDutyDay)) {
                    if (datesTemp.equals("")) {
                        datesTemp = "调休：" + onDutyDay.substring(7, onDutyDay.length()).replace("-", "月") + "日(" + CalendarUtil.getWeeknum(dateMonamCalendar, true) + ")";
                    } else {
                        datesTemp = datesTemp + "、" + onDutyDay.substring(7, onDutyDay.length()).replace("-", "月") + "日(" + CalendarUtil.getWeeknum(dateMonamCalendar, true) + ")";
                    }
                }
            }

            holder.mTvLegaloOutDay.setText(datesTemp + "上班");
        } else {
            // Rows without on-duty days hide this line entirely.
            holder.mTvLegaloOutDay.setVisibility(View.GONE);
        }

        // The content line shows festDay as month and day followed by its weekday; when festDay is
        // empty, the content text is not set in this bind.
        String dateStrTem = holidayBean.getFestDay();
        if (!StringUtil.isNullOrEmpty(dateStrTem)) {
            String dateMoName = DateUtil.getDateStr(StringUtil.toInt(dateStrTem, 20170101));
            Calendar dateMonamCalendar = DateUtil.getCalendar(StringUtil.toInt(dateStrTem, 20170101), 0);
            if (!StringUtil.isNullOrEmpty(dateMoName)) {
                holder.mJpushmsgContent.setText(dateMoName.substring(7, dateMoName.length()).replace("-", "月") + "日、" + CalendarUtil.getWeeknum(dateMonamCalendar, true));
            }

        }
        // The ticket icon, the ticket title color and the toggle image below all follow the same
        // isRemind flag.
        if (holidayBean.isRemind()) {
            holder.iv_ticket.setImageResource(R.drawable.icon_holiday_ticket_remind_true);
            holder.tv_ticket_title.setTextColor(holder.colorChecked);
        } else {
            holder.iv_ticket.setImageResource(R.drawable.icon_holiday_ticket_remind_false);
            holder.tv_ticket_title.setTextColor(holder.colorNomule);
        }


        if (holidayBean.isRemind()) {
            holder.iv_isremind.setImageResource(R.drawable.open);
        } else {
            holder.iv_isremind.setImageResource(R.drawable.close);
        }
        // The bound position is stored in the view tag and read back on click, so the listener
        // gets the index from the latest bind of this holder.
        holder.iv_isremind.setTag(position);
        holder.iv_isremind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                if (onTicketRemindStatueChangeListener != null) {
                    onTicketRemindStatueChangeListener.onChange(position);
                }
            }
        });
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                // The item callback fires only for rows whose reminder is on; other row taps do
                // nothing.
                if (recordThingList.get(position).isRemind()) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(recordThingList.get(position));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return recordThingList != null ? recordThingList.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mJpushmsgTitle;
        TextView mJpushmsgContent;
        TextView mTvLegaloOutDay;
        TextView mTvLegaloDay;
        TextView tv_day_count;
        TextView tv_ticket_title;
        ImageView iv_ticket;
        ImageView iv_isremind;
        int colorChecked;
        int colorNomule;

        public ViewHolder(View view) {
            super(view);
            // A new holder's int fields start at 0, so both colors are filled in on every
            // construction.
            if (colorChecked == 0) {
                colorChecked = Color.parseColor("#ff6c1c");
            }
            if (colorNomule == 0) {
                colorNomule = view.getContext().getResources().getColor(R.color.personal_account_function_textcolor);
            }
            mJpushmsgTitle = (TextView) view.findViewById(R.id.jpushmsg_title);
            mJpushmsgContent = (TextView) view.findViewById(R.id.jpushmsg_content);
            mTvLegaloDay = (TextView) view.findViewById(R.id.tv_legalo_day);
            mTvLegaloOutDay = (TextView) view.findViewById(R.id.tv_legalo_out_day);
            tv_day_count = (TextView) view.findViewById(R.id.tv_day_count);
            iv_ticket = (ImageView) view.findViewById(R.id.iv_ticket);
            iv_isremind = (ImageView) view.findViewById(R.id.iv_isremind);
            tv_ticket_title = (TextView) view.findViewById(R.id.tv_ticket_title);
        }
    }

    /**
     * Only the tapped position is passed; the adapter changes the flag only when changeStatue is
     * called.
     */
    public interface OnTicketRemindStatueChangeListener {
        void onChange(int position);
    }

    public interface OnItemClickListener {
        void onClick(HolidayBean holidayBean);
    }
}
