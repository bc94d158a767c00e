/*
 * Builds the card views for a one-day calendar screen. Each static factory inflates one layout
 * with no parent, looks up its child views into a small holder object, and returns the holder so
 * the caller can fill it and attach its root view. Several factories also hide a close control.
 * The main-order factory tints its button with the skin colour and opens an activity when tapped.
 * The luck factory fills five icon and label slots from LuckViewUtils, and each icon opens a web
 * page. Holder fields are package-private, and each call inflates a fresh view tree that shares no
 * state with any other call.
 */
package com.nornenix.lifecalendar.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.WebViewActivity;
import com.nornenix.lifecalendar.activity.syssetting.OrderMainPlugActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.util.LuckViewUtils;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.view.Layout_ratingbar;

import java.util.List;

/**
 * Has no instance state: every member is static, and the nested classes only carry view references
 * between a factory and the code that fills them.
 */
public class OneDayViewHolder {
    /**
     * Inflates calendar_constellation and keeps its widgets. Every cast assumes the id belongs to
     * that widget type; a mismatch throws ClassCastException here, when the card is built, rather
     * than later when it is filled.
     */
    public static Constellation getConstellation(LayoutInflater layoutInflater) {
        Constellation constellation=new Constellation();
        // The null parent means the layout parameters of the XML root are not applied until the
        // caller adds rootView to a container.
        View mView= layoutInflater.inflate(R.layout.calendar_constellation,null);
        constellation.rootView=mView;

        constellation.all_constellation= (RelativeLayout) mView.findViewById(R.id.all_constellation);
        constellation.iv_constellation_container= (RelativeLayout) mView.findViewById(R.id.calender_constellation_layout);
        constellation.colors = (TextView) mView.findViewById(R.id.colors);
        constellation.number = (TextView) mView.findViewById(R.id.number);
        constellation.supeixingzuo= (TextView) mView.findViewById(R.id.supeixingzuo);
        // Kept as an uncast View, so the layout can use any widget type for this id.
        constellation.ll_change_constellation = mView.findViewById(R.id.ll_change_constellation);
        constellation.cons_icon = (ImageView) mView.findViewById(R.id.cons_icon);
        constellation.constellationName = (TextView) mView.findViewById(R.id.constellationName);
        constellation.comprehensive = (Layout_ratingbar) mView.findViewById(R.id.comprehensive);
        constellation.close=mView.findViewById(R.id.close);
        // Hides the dismiss control so the card first shows without it. If the layout had no
        // R.id.close, findViewById would return null and this call would throw.
        constellation.close.setVisibility(View.GONE);
        return constellation;
    }
    public static class Constellation{
        View rootView;
        RelativeLayout all_constellation,iv_constellation_container;
        TextView colors,number;
        TextView supeixingzuo;
         View ll_change_constellation;
        ImageView cons_icon;
        TextView constellationName;
        /**
         * The only field this factory does not set; it stays null until a caller assigns it.
         */
        String constellationNameStr;
        Layout_ratingbar comprehensive;
        View close;
    }

    /**
     * Hides all three levels of the footer (root, iv_down and the container). Whoever shows it
     * must make both the root and the child it needs visible again, or the footer takes no space.
     */
    public static IvDownUp getIvDownUpView(LayoutInflater layoutInflater) {
        IvDownUp ivDownUp=new IvDownUp();
       ivDownUp.rootView=layoutInflater.inflate(R.layout.calendar_recordlist_footview,null);
        ivDownUp.iv_down= (TextView) ivDownUp.rootView.findViewById(R.id.iv_down);
        ivDownUp.rl_recordlist_all= (RelativeLayout) ivDownUp.rootView.findViewById(R.id.rl_recordlist_all);
        ivDownUp.rootView.setVisibility(View.GONE);
        ivDownUp.iv_down.setVisibility(View.GONE);
        ivDownUp.rl_recordlist_all.setVisibility(View.GONE);
        return ivDownUp;
    }

    public static class  IvDownUp{
        View rootView;
        TextView iv_down;
        RelativeLayout rl_recordlist_all;
        /**
         * A boxed Boolean that starts at false rather than null, so unboxing it in a condition
         * does not throw. Nothing in this file reads or writes it after creation.
         */
        Boolean isOpne=false;
    }

    /**
     * Field names do not match the ids they hold: calendar_bottom_ji gets tv_fear,
     * calendar_bottom_yi gets tv_fit, and calendar_bottom_almanac_info gets tv_lunar_desc. Go by
     * the id when changing either side.
     */
    public static AlmanacView getAlmanacView(LayoutInflater layoutInflater) {
        AlmanacView almanacView=new AlmanacView();
        View mView = layoutInflater.inflate(R.layout.layout_almanac,null);
        almanacView.rootView=mView;
        almanacView. calendar_bottom_ji = (TextView) mView.findViewById(R.id.tv_fear);
        almanacView. calendar_bottom_yi = (TextView) mView.findViewById(R.id.tv_fit);
        almanacView. calendar_bottom_almanac_info = (TextView) mView.findViewById(R.id.tv_lunar_desc);
        almanacView. tv_lunar =(TextView) mView.findViewById(R.id.tv_lunar);
        almanacView. calendar_almanac_week =(TextView)mView.findViewById(R.id.tv_weekday);
        almanacView. tv_week_index= (TextView) mView.findViewById(R.id.tv_week_index);
        // Held as a plain View with no cast, so its widget type can change in the layout without
        // touching this code.
        almanacView.almanac_main=mView.findViewById(R.id.almanac_main);
        almanacView.close=mView.findViewById(R.id.close);
        almanacView.close.setVisibility(View.GONE);
        return almanacView;
    }
    public static class  AlmanacView{
        View rootView;
       TextView calendar_bottom_ji,
                calendar_bottom_yi,
                tv_lunar,
                calendar_bottom_almanac_info,
                calendar_almanac_week,
                tv_week_index;
        View almanac_main;
        View close;
    }



    /**
     * Maps the layout's three rows to numbered fields: top time and content go to first, center to
     * second, and bottom to three. A row added to the layout needs a new pair of fields here.
     */
    public static HistoryTodayView getHistoryTodayView(LayoutInflater layoutInflater) {
        HistoryTodayView historyTodayView=new HistoryTodayView();
        View hT_RootView = layoutInflater.inflate(R.layout.layout_calendar_history_today, null);
        historyTodayView.hT_RootView=hT_RootView;
       historyTodayView. hT_firstDate = (TextView) hT_RootView.findViewById(R.id.history_today_top_time);
        historyTodayView.   hT_secondDate = (TextView) hT_RootView.findViewById(R.id.history_today_center_time);
        historyTodayView. hT_threeDate = (TextView) hT_RootView.findViewById(R.id.history_today_bottom_time);
        historyTodayView. hT_firstThing = (TextView) hT_RootView.findViewById(R.id.history_today_top_content);
         historyTodayView.hT_secondThing = (TextView) hT_RootView.findViewById(R.id.history_today_center_content);
        historyTodayView. hT_threeThing = (TextView) hT_RootView.findViewById(R.id.history_today_bottom_content);
        historyTodayView.  hT_Main_layout = (LinearLayout) hT_RootView.findViewById(R.id.history_today_layout);
        historyTodayView. all_history = (LinearLayout) hT_RootView.findViewById(R.id.all_history);
        historyTodayView.close=hT_RootView.findViewById(R.id.close);
        historyTodayView.close.setVisibility(View.GONE);
        return historyTodayView;
    }
    public static class   HistoryTodayView{
        View hT_RootView;
         TextView
                 hT_firstDate,hT_secondDate,hT_threeDate,hT_firstThing,hT_secondThing,hT_threeThing;
        LinearLayout all_history;
         LinearLayout  hT_Main_layout;
        View close;
    }


    /**
     * Collects five groups from calendar_weather: current conditions, air quality, wind and
     * humidity, the next three days (range, weekday label and icon for each), and a failure panel.
     */
    public static WeatherView getWeatherView(LayoutInflater layoutInflater) {
        WeatherView weatherView=new WeatherView();
        View mView = layoutInflater.inflate(R.layout.calendar_weather,null);
        weatherView.rootView=mView;
        weatherView.iv_weather_container = (RelativeLayout) mView.findViewById(R.id.iv_weather_container_ll);
        weatherView.tv_curr_temperature = (TextView) mView.findViewById(R.id.tv_curr_temperature);
        weatherView.iv_weather_include_icon = (ImageView) mView.findViewById(R.id.iv_weather_include_icon);
        weatherView.tv_weather_desc = (TextView) mView.findViewById(R.id.tv_weather_desc);
        weatherView.tv_position_cityName = (TextView) mView.findViewById(R.id.tv_position_cityName);
        weatherView.tv_temperature_range = (TextView) mView.findViewById(R.id.tv_temperature_range);

        // tv_air_ll and tv_other_day_ll are the containers for the air-quality and next-days
        // groups, so a caller can show or hide each group as one unit.
        weatherView.tv_air_ll = (LinearLayout) mView.findViewById(R.id.tv_air_ll);
        weatherView.tv_air_grade = (TextView) mView.findViewById(R.id.tv_air_grade);
        weatherView.tv_air_index = (TextView) mView.findViewById(R.id.tv_air_index);

        weatherView.tv_wind_humidity = (TextView) mView.findViewById(R.id.tv_wind_humidity);

        weatherView.tv_other_day_ll = (LinearLayout) mView.findViewById(R.id.tv_other_day_ll);
        weatherView.tv_tomorrow_temperature_range = (TextView) mView.findViewById(R.id.tv_tomorrow_temperature_range);
        weatherView.tv_two_days_temperature_range = (TextView) mView.findViewById(R.id.tv_two_days_temperature_range);
        weatherView.tv_three_days_temperature_range = (TextView) mView.findViewById(R.id.tv_three_days_temperature_range);

        weatherView.tv_tomorrow_week = (TextView) mView.findViewById(R.id.tv_tomorrow_week);
        weatherView.tv_two_days_week = (TextView) mView.findViewById(R.id.tv_two_days_week);
        // The day-three weekday label is tv__three_days_week, and the day-three icon is
        // iv_three_days_week; both fields use the id names exactly.
        weatherView.tv__three_days_week = (TextView) mView.findViewById(R.id.tv__three_days_week);

        weatherView.iv_tomorrow_weather = (ImageView) mView.findViewById(R.id.iv_tomorrow_weather);
        weatherView.iv_two_days_weather = (ImageView) mView.findViewById(R.id.iv_two_days_weather);
        weatherView.iv_three_days_week = (ImageView) mView.findViewById(R.id.iv_three_days_week);
        // Unlike close, the failure panel keeps whatever visibility the layout gives it until the
        // caller changes it.
        weatherView.rl_weather_fail = (RelativeLayout) mView.findViewById(R.id.rl_weather_fail);
        weatherView.close=mView.findViewById(R.id.close);
        weatherView.close.setVisibility(View.GONE);
        return weatherView;
    }
    public static class WeatherView {
        View rootView;
        RelativeLayout iv_weather_container;
        TextView tv_curr_temperature,tv_weather_desc,tv_position_cityName,tv_temperature_range,tv_air_grade,tv_air_index,
                tv_wind_humidity,tv_tomorrow_temperature_range,tv_two_days_temperature_range,tv_three_days_temperature_range,
                tv_tomorrow_week,tv_two_days_week,tv__three_days_week;
         LinearLayout tv_air_ll,tv_other_day_ll;
        ImageView iv_weather_include_icon,iv_tomorrow_weather,iv_two_days_weather,iv_three_days_week;
        RelativeLayout rl_weather_fail;
        View close;
         }


    /**
     * ctx is used both to resolve the skin colour and to start the activity, and it is final so
     * the click listener can capture it. startActivity gets no extra flags, so ctx is expected to
     * be an Activity context.
     */
    public static MainOrderView getMainOrderView(final Context ctx,LayoutInflater layoutInflater) {
         final MainOrderView OdinfoV=new MainOrderView();
        OdinfoV.rootView = layoutInflater.inflate(R.layout.button_mainorder, null);
        OdinfoV.mainRL = (RelativeLayout) OdinfoV.rootView.findViewById(R.id.button_mainorder_rl);
        // Skips tinting when the id is absent. The cast that follows assumes the background is a
        // GradientDrawable (a shape drawable); any other drawable type throws ClassCastException.
        if (OdinfoV.mainRL != null) {
            // tint the button background with the current skin colour
            GradientDrawable myGrad = (GradientDrawable) OdinfoV.mainRL.getBackground();
            // getSelectColor returns a colour resource id, which getColor turns into the ARGB
            // value the drawable needs.
            myGrad.setColor(ctx.getResources().getColor(SkinManage.getInstance().getSelectColor(ctx)));
        }
        // The listener is on rootView, not mainRL, so a tap anywhere in the inflated view opens
        // OrderMainPlugActivity.
        OdinfoV.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, OrderMainPlugActivity.class);
                ctx.startActivity(intent);
            }
        });

        return OdinfoV;

    }
public  static class MainOrderView{
     View   rootView;
     RelativeLayout mainRL;
}

    /**
     * Fills up to five icon and label slots from the luck data. The list is walked by its own
     * size, and each index is checked against the array length, so extra items are ignored and
     * never overflow. For example, a list of 3 fills slots 0 to 2 and leaves slots 3 and 4 with
     * the layout's defaults, while a list of 7 fills 0 to 4 and drops items 5 and 6.
     */
    public static LuckView getLuckView(LayoutInflater layoutInflater) {
        LuckView luckView=new LuckView();
        View rootView=layoutInflater.inflate(R.layout.calendar_luck, null);
        luckView.rootView=rootView;
        luckView.ivs = new ImageView[5];
        luckView.tvs = new TextView[5];
        luckView.ivs[0] = (ImageView) rootView.findViewById(R.id.iv_calendar_luck_one);
        luckView.ivs[1] = (ImageView) rootView.findViewById(R.id.iv_calendar_luck_two);
        luckView.ivs[2] = (ImageView) rootView.findViewById(R.id.iv_calendar_luck_three);
        luckView.ivs[3] = (ImageView) rootView.findViewById(R.id.iv_calendar_luck_four);
        luckView.ivs[4] = (ImageView) rootView.findViewById(R.id.iv_calendar_luck_five);
        luckView.tvs[0] = (TextView) rootView.findViewById(R.id.tv_calendar_luck_one);
        luckView.tvs[1] = (TextView) rootView.findViewById(R.id.tv_calendar_luck_two);
        luckView.tvs[2] = (TextView) rootView.findViewById(R.id.tv_calendar_luck_three);
        luckView.tvs[3] = (TextView) rootView.findViewById(R.id.tv_calendar_luck_four);
        luckView.tvs[4] = (TextView) rootView.findViewById(R.id.tv_calendar_luck_five);
        // Uses the inflater's context, taken from the new root view, and asks for 5 items to match
        // the two arrays.
        List<LuckViewUtils.LuckyBean> list = LuckViewUtils.switchLuckData(luckView.rootView.getContext(), 5);
        for (int i = 0; i < list.size(); i++) {
            final LuckViewUtils.LuckyBean luckyBean = list.get(i);
            if (i < luckView.tvs.length) {
                // The label and the icon have separate bounds checks, so each array could be
                // resized without touching the other check.
                luckView.tvs[i].setText(luckyBean.getName());
            }
            if (i < luckView.ivs.length) {
                luckView.ivs[i].setImageResource(LuckViewUtils.getDrawableResIdByKey(luckyBean.getKey()));
                // the item's URL is kept in the view tag and read back on click
                luckView.ivs[i].setTag(luckyBean.getUrl());
                // The listener reads the tag when the icon is clicked, not when it is built. If a
                // caller replaces the tag later, the tap follows the new URL.
                luckView.ivs[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = (String) view.getTag();
                        // A null or empty URL makes the tap do nothing, so an item without a link
                        // still shows but does not navigate.
                        if (!StringUtil.isNullOrEmpty(url)) {
                            Intent intent = new Intent(view.getContext(), WebViewActivity.class);
                            // The URL is passed under the extra key "url".
                            intent.putExtra("url", url);
                            view.getContext().startActivity(intent);
                        }
                    }
                });
            }
        }

        return luckView;
    }

    public static class LuckView{
        View rootView;
         ImageView[] ivs;
         TextView[] tvs;
    }

    /**
     * Wires the advert card's title, image, source, comment count and time, and hides the close
     * icon. homeView is kept as an uncast View for the whole item area.
     */
    public static AdvertView getAvdertView(LayoutInflater layoutInflater) {
        AdvertView advertView=new AdvertView();
        advertView.rootView = layoutInflater.inflate(R.layout.view_advert, null);
       advertView.homeView = advertView.rootView.findViewById(R.id.layout_home);
        advertView.mTvAdvertTitle = (TextView) advertView.rootView.findViewById(R.id.tv_advert_title);
       advertView. mIvAdvert = (ImageView) advertView.rootView.findViewById(R.id.iv_advert);
        advertView.mTvAdvertFrom = (TextView) advertView.rootView.findViewById(R.id.tv_advert_from);
        advertView.mTvAdvertCommentCount = (TextView) advertView.rootView.findViewById(R.id.tv_advert_comment_count);
        advertView.mTvAdvertTime = (TextView) advertView.rootView.findViewById(R.id.tv_advert_time);
        advertView.mIvClose = (ImageView) advertView.rootView.findViewById(R.id.iv_close);
        // Hides the close icon on creation, so the advert shows without a dismiss control until
        // the caller reveals it.
        advertView.mIvClose .setVisibility(View.GONE);
        return advertView;
    }
    public static class AdvertView{
        View rootView;
        View homeView;
        TextView mTvAdvertTitle;
        ImageView mIvAdvert;
        TextView mTvAdvertFrom;
        TextView mTvAdvertCommentCount;
        TextView mTvAdvertTime;
        ImageView mIvClose;
        
    }


    /**
     * Only looks up the views; it hides nothing and sets no adapter or layout manager on the
     * RecyclerView. The caller must supply both before any reminder rows can appear.
     */
    public static PublicRemindView getPublicRemindView(LayoutInflater layoutInflater) {
       PublicRemindView publicRemindView=new PublicRemindView();
        publicRemindView.rootView=layoutInflater.inflate(R.layout.view_public_remind,null);
        publicRemindView.recyclerView = (RecyclerView)publicRemindView. rootView.findViewById(R.id.recycler_view);
        publicRemindView.tvLoadMore = (TextView) publicRemindView.rootView.findViewById(R.id.tv_load_more);
        // llPublicRemindContent is kept as a plain View, so the caller can toggle the content
        // block's visibility no matter what widget type the layout uses.
        publicRemindView.llPublicRemindContent = publicRemindView. rootView.findViewById(R.id.llPublicRemindContent);
        return publicRemindView;
    }
/**
 * Holds the reminder list, its load-more label and the content wrapper, so a caller can hide the
 * wrapper when the list is empty.
 */
public static class PublicRemindView{
    View rootView;
    RecyclerView recyclerView;
    TextView tvLoadMore;
    View llPublicRemindContent;
}
}
