/*
 * Builds the list of solar terms (jie qi) for the current year from CalendarUtil's per-day lunar
 * data and shows each as a row with its name and date. The first term falling on or after today's
 * month and day has its date drawn in orange. The constructor reads today's date and calls getData
 * once, which fills jieQiList in place; getJieQiList exposes that same list. A click on a row
 * passes the adapter, the row view and the bound position to the listener set through
 * setOnItemClickListener.
 */
package com.nornenix.lifecalendar.adapter.record;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornenix.jni.calendar.CalendarUtil;
import com.nornenix.jni.calendar.LunarInfo;
import com.nornenix.lifecalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SolarRecyclerAdapter extends RecyclerView.Adapter<SolarRecyclerAdapter.ViewHolder> {

    private List<JieQi> jieQiList = new ArrayList<>();

    private OnItemClickListener onItemClickListener;
    /**
     * The constructor replaces this default with the current year; add and del are offsets that
     * the year loaders apply to it.
     */
    private int thisYear = 2016;
    private int add = 0;
    private int del = 0;
    /**
     * Month is 1-based (Calendar.MONTH plus one) and day is the day of the month; both are
     * compared with each term's month and day to find the nearest term.
     */
    private int thisMonth = 0;
    private int thisDay = 0;

    public void setOnItemClickListener(
        OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public SolarRecyclerAdapter() {
        Calendar calendar = Calendar.getInstance();

        thisYear = calendar.get(Calendar.YEAR);
        thisMonth = calendar.get(Calendar.MONTH)+1;
        thisDay = calendar.get(Calendar.DATE);

        getData(thisYear);
    }

    /**
     * 加载下一年数据
     */
    private void loadNextYearData(){
        add++;
        getData(thisYear+add);
    }
    /**
     * 加载上一年数据
     */
    private void loadprevioseYearData(){
        del--;
        getData(thisYear-del);
    }

    public List<JieQi> getJieQiList() {
        return jieQiList;
    }

    /**
     * Rebuilds jieQiList for the given year. It collects every day in months 1 to 12 that carries
     * a named term, then collects the terms in January and February of the following year, and
     * splices the two lists together.
     */
    private void getData(int year) {
        jieQiList.clear();
        //今年
        List<JieQi> thisYearList = new ArrayList<>();
        boolean isNear = false; //标记是否是最近的节气
        for (int i = 1; i <= 12; i++) {
            LunarInfo[] list = CalendarUtil.getMonthLunarInfo(year, i);
            for (LunarInfo info : list) { // 这里获取当月的节气
                // A day carries a term only when jq is not -1 and CalendarUtil returns a non-empty
                // name for that index.
                if (info.jq != -1 && !"".equals(CalendarUtil.getJieQi(info.jq))) {
                    JieQi jieQi = new JieQi();
                    jieQi.name = CalendarUtil.getJieQi(info.jq);
                    jieQi.date = info.year + "年" + info.month + "月" + info.day + "日";
                    // dateLong is a zero-padded yyyyMMdd string, so year 2016, month 3, day 5
                    // gives 20160305. date keeps the unpadded 2016年3月5日 form for display.
                    jieQi.dateLong = info.year + "";
                    if(info.month<10){
                        jieQi.dateLong += "0"+info.month;
                    }else{
                        jieQi.dateLong += info.month;
                    }
                    if(info.day<10){
                        jieQi.dateLong += "0"+info.day;
                    }else{
                        jieQi.dateLong += info.day;
                    }
                    // Once one term has been marked near, later terms are no longer tested and
                    // keep the default false, so at most one entry is flagged. The test compares
                    // month and day only, not the year.
                    if(!isNear){
                        if(info.month<thisMonth || (info.month==thisMonth && info.day<thisDay)){
                            isNear = false;
                        }else {
                            isNear = true;
                        }
                        jieQi.isNear = isNear;
                    }
                    thisYearList.add(jieQi);
                }
            }
        }
        //明年
        int nextY = year+1;
        List<JieQi> nextYearList = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            LunarInfo[] list = CalendarUtil.getMonthLunarInfo(nextY, i);
            for (LunarInfo info : list) { // 这里获取当月的节气
                if (info.jq != -1 && !"".equals(CalendarUtil.getJieQi(info.jq))) {
                    JieQi jieQi = new JieQi();
                    jieQi.name = CalendarUtil.getJieQi(info.jq);
                    jieQi.date = info.year + "年" + info.month + "月" + info.day + "日";
                    jieQi.dateLong = info.year + "";
                    if(info.month<10){
                        jieQi.dateLong += "0"+info.month;
                    }else{
                        jieQi.dateLong += info.month;
                    }
                    if(info.day<10){
                        jieQi.dateLong += "0"+info.day;
                    }else{
                        jieQi.dateLong += info.day;
                    }
                    // isNear carries over from the first loop, so next-year terms are only tested
                    // when no term of the given year was on or after today's month and day.
                    if(!isNear){
                        if(info.month<thisMonth || (info.month==thisMonth && info.day<thisDay)){
                            isNear = false;
                        }else {
                            isNear = true;
                        }
                        jieQi.isNear = isNear;
                    }
                    nextYearList.add(jieQi);
                }
            }
        }
        // When both lists have entries, the first two terms collected from the given year are
        // dropped and the first two from the next January and February are appended. For example,
        // 24 collected terms become 22 plus 2. Otherwise the given year's list is used as is.
        if(thisYearList.size()>0 && nextYearList.size()>=2){
            jieQiList.addAll(thisYearList.subList(2,thisYearList.size()));
            jieQiList.addAll(nextYearList.subList(0, 2));
        }else{
            jieQiList.addAll(thisYearList);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_solar_recycler, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(jieQiList!=null && position>=0 && position<jieQiList.size()) {
            holder.mJpushmsgTitle.setText(jieQiList.get(position).name);
            holder.mJpushmsgContent.setText(jieQiList.get(position).date);
            if(jieQiList.get(position).isNear){
                holder.mJpushmsgContent.setTextColor(Color.parseColor("#ff7a31"));
            }else{
                holder.mJpushmsgContent.setTextColor(Color.parseColor("#999999"));
            }
            // The position is stored as a tag and read back at click time, so the listener
            // receives the position from this view's latest bind.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(SolarRecyclerAdapter.this, v, (Integer) v.getTag());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return jieQiList != null ? jieQiList.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mJpushmsgTitle;
        private TextView mJpushmsgContent;

        public ViewHolder(View itemView) {
            super(itemView);
            mJpushmsgTitle= (TextView) itemView.findViewById(R.id.jpushmsg_title);
            mJpushmsgContent= (TextView) itemView.findViewById(R.id.jpushmsg_content);
        }
    }

    public static interface OnItemClickListener {
        void onItemClick(RecyclerView.Adapter adapter, View view, int position);
    }

    public class JieQi {
        public String name;
        public String date;
        public String dateLong;
        /**
         * Set only on terms that getData tested; onBindViewHolder reads it to choose the date
         * colour.
         */
        boolean isNear ;
    }
}
