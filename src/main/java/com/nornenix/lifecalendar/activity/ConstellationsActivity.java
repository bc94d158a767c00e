/*
 * Shows the horoscope for one zodiac sign on four pager pages: today, tomorrow, this week and this
 * month. On resume, the sign comes from a saved preference, or from today's date through
 * getConstellation when none is saved. The header is filled, the four adapter slots are cleared,
 * and four requests to ConstellationDataManager run one after another through requestIndex.
 * Selecting a page re-requests its data when its slot is still empty, and the choose dialog
 * restarts the whole load. A static WeakHandler loops twinkling star particles until onDestroy
 * stops it.
 */
package com.nornenix.lifecalendar.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.AlphaModifier;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.adapter.ViewPagerAdapter;
import com.nornenix.lifecalendar.dialog.ConstellationChooseDialog;
import com.nornenix.lifecalendar.manager.ConstellationDataManager;
import com.nornenix.lifecalendar.model.ConstellationsBean;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class ConstellationsActivity extends BaseActivity implements View.OnClickListener {
    private View mTitleView;
    /**
     * Request types in load order; their indexes match the pager pages and the requestIndex chain
     * in getDataSync.
     */
    private final String[] TYPE_ARRAY = {"day", "day1", "week", "month"};
    /**
     * The four inflated page views handed to the adapter, one per entry in TYPE_ARRAY.
     */
    private List<View> lists = new ArrayList<>();
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    //当前人的标识
    private String current_Constellation;
    private ImageView current_big_constellation, back;
    private TextView date_constellations, constellation_name,
            today_Fortune, this_tomorrow_Fortune,
            this_month_Fortune, this_week_Fortune, name_constellations;
    private NestedScrollView scrollView;
    /**
     * Scroll distance over which the title bar fades from transparent to opaque; getAlphaChange
     * scales alpha against it.
     */
    private int mDefaultChangeHeight = 150;
    /**
     * Title bar colour; replaced by the skin colour in initData, so this blue shows only if
     * scrolling happens first.
     */
    private int bgColor = Color.BLUE;
    private int currentPage = 0;
    /**
     * Display name of the current sign, set by changeConstellation and read by pageChange to build
     * the header text.
     */
    private String constellationName;
    private Context mContext;
    /**
     * Index in TYPE_ARRAY of the next type the request chain will ask for; getDataSync advances it
     * and the chain stops at 4.
     */
    private int requestIndex;

    private ConstellationChooseDialog dialog;
    private LinearLayout mLlDay;
    private LinearLayout mLlTomorrow;
    private LinearLayout mLlWeek;
    private LinearLayout mLlMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_constellations);
        mContext = this;
        initView();
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        upConstellationData();
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        ConstellationDataManager.getInstance().removerSyncListener();
        super.onDestroy();
    }

    /**
     * Resets the screen for the saved sign and starts the four-step request chain from "day".
     */
    private void upConstellationData() {
        Calendar now = Calendar.getInstance();
        // 默认是当前日期对应的星座
        current_Constellation = SPUtil.getString(mContext, "current_constellation", getConstellation((now.get(Calendar.MONTH) + 1), now.get(Calendar.DATE)));
        // Must come before pageChange, because it sets constellationName, which the header text
        // uses.
        changeConstellation(current_Constellation);
        currentPage = 0;
        requestIndex = 0;
        // Clearing all four slots makes onPageSelected treat every page as unloaded until a new
        // response fills it.
        adapter.setTodayConstellation(null);
        adapter.setTomorrowConstellation(null);
        adapter.setWeekConstellation(null);
        adapter.setMonthConstellation(null);
        pageChange(currentPage);
        viewPager.setCurrentItem(0);
        //获取数据
        getDataSync(TYPE_ARRAY[requestIndex]);
    }

    /**
     * Advances requestIndex before sending, whichever type is passed, so calls from onPageSelected
     * also move the chain forward. Each response, good or failed, asks for
     * TYPE_ARRAY[requestIndex] while the index is below 4. After a normal start that gives day,
     * day1, week, month, then it stops.
     */
    private void getDataSync(String type) {
        requestIndex++;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        // Only "day1" shifts the date by one day. For example, on 2020-05-31 it sends 2020-06-01,
        // while "week" and "month" send today's date.
        if (type.equals("day1")) {
            calendar.add(Calendar.DATE, 1);
        }
        final Date currentDate = calendar.getTime();
        final String date = sdf.format(currentDate);
        ConstellationDataManager.getInstance().getConstellationDataSync(date, current_Constellation, type, new ConstellationDataManager.ConstellationResult() {
            @Override
            public void ConstellationResult(ConstellationsBean constellationsBean, String reType) {
                setConstellationView(constellationsBean, reType);
                if (requestIndex < 4) {
                    getDataSync(TYPE_ARRAY[requestIndex]);
                }
            }

            @Override
            public void FailResult(String message) {
                // A failed step still moves on to the next type, so one error does not stop the
                // remaining pages from loading.
                if (requestIndex < 4) {
                    getDataSync(TYPE_ARRAY[requestIndex]);
                }
                if (!StringUtil.isNullOrEmpty(message)) {
                    ToastUtil.showToast(mContext, message);
                } else {
                    ToastUtil.showToast(mContext, "数据异常");
                }
            }
        });
    }

    /**
     * Puts a response into the adapter slot named by the type the manager returned, not the type
     * that was requested. Unknown types are ignored.
     */
    private void setConstellationView(ConstellationsBean constellationsBean, String type) {
        LogUtil.e("星座viewpager：" + type);
        switch (type) {
            case "day":
                adapter.setTodayConstellation(constellationsBean);
                break;
            case "day1":
                adapter.setTomorrowConstellation(constellationsBean);
                break;
            case "week":
                adapter.setWeekConstellation(constellationsBean);
                break;
            case "month":
                adapter.setMonthConstellation(constellationsBean);
                break;
            default:
                break;
        }
    }

    /**
     * Finds the header and tab views and inflates the four page views before initData builds the
     * adapter from them. It also starts the particle loop.
     */
    public void initView() {
        mTitleView = findViewById(R.id.layout_title);
        back = (ImageView) findViewById(R.id.back);
        // 大图
        current_big_constellation = (ImageView) findViewById(R.id.current_big_constellation);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        // 星座的日期范围
        date_constellations = (TextView) findViewById(R.id.date_constellations);
        // 星座+文本
        constellation_name = (TextView) findViewById(R.id.constellation_name);
        //运势
        today_Fortune = (TextView) findViewById(R.id.today_Fortune);
        this_tomorrow_Fortune = (TextView) findViewById(R.id.this_tomorrow_Fortune);
        this_week_Fortune = (TextView) findViewById(R.id.this_week_Fortune);
        this_month_Fortune = (TextView) findViewById(R.id.this_month_Fortune);
        name_constellations = (TextView) findViewById(R.id.name_constellations);

        mLlDay = (LinearLayout) findViewById(R.id.ll_day);
        mLlTomorrow = (LinearLayout) findViewById(R.id.ll_tomorrow);
        mLlWeek = (LinearLayout) findViewById(R.id.ll_week);
        mLlMonth = (LinearLayout) findViewById(R.id.ll_month);

        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View msgView;
        // Exactly four pages are created, matching the four types and the four cases in
        // onPageSelected.
        for (int i = 0; i < 4; i++) {
            msgView = mInflater.inflate(R.layout.adapter_constellation_detail_msg, null);
            lists.add(msgView);
        }
        // Starts with the today marker shown, to match page 0 being selected at launch.
        mLlDay.setVisibility(View.VISIBLE);
        mLlTomorrow.setVisibility(View.INVISIBLE);
        mLlWeek.setVisibility(View.INVISIBLE);
        mLlMonth.setVisibility(View.INVISIBLE);

        handler = new WeakHandler(this);
        // The first particle burst comes 5 seconds after creation. Below API 11 no message is
        // sent, so no particles appear.
        if (Build.VERSION.SDK_INT >= 11) {
            handler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    /**
     * Must run after initView, because the adapter takes the inflated lists and the listeners
     * touch the tab views.
     */
    public void initData() {
        dialog = new ConstellationChooseDialog(this);
        dialog.setListener(new ConstellationChooseDialog.OnConstellationChangeListener() {
            @Override
            public void change(String constellation) {
                // Reloads through upConstellationData, which reads the sign from preferences
                // rather than from the argument passed to change.
                upConstellationData();
            }
        });
        adapter = new ViewPagerAdapter(lists);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                pageChange(currentPage);
                switch (position) {
                    case 0:
                        today_Fortune.setTextColor(Color.WHITE);
                        this_tomorrow_Fortune.setTextColor(Color.parseColor("#b9b9c0"));
                        this_week_Fortune.setTextColor(Color.parseColor("#b9b9c0"));
                        this_month_Fortune.setTextColor(Color.parseColor("#b9b9c0"));

                        mLlDay.setVisibility(View.VISIBLE);
                        mLlTomorrow.setVisibility(View.INVISIBLE);
                        mLlWeek.setVisibility(View.INVISIBLE);
                        mLlMonth.setVisibility(View.INVISIBLE);
                        // Lazy reload for a page whose earlier request failed or has not arrived.
                        // The call also advances requestIndex, which shifts where the running
                        // chain continues.
                        if (adapter.getTodayConstellation() == null) {
                            getDataSync(TYPE_ARRAY[0]);
                        }
                        break;
                    case 1:
                        today_Fortune.setTextColor(Color.parseColor("#b9b9c0"));
                        this_tomorrow_Fortune.setTextColor(Color.WHITE);
                        this_week_Fortune.setTextColor(Color.parseColor("#b9b9c0"));
                        this_month_Fortune.setTextColor(Color.parseColor("#b9b9c0"));

                        mLlDay.setVisibility(View.INVISIBLE);
                        mLlTomorrow.setVisibility(View.VISIBLE);
                        mLlWeek.setVisibility(View.INVISIBLE);
                        mLlMonth.setVisibility(View.INVISIBLE);

                        if (adapter.getTomorrowConstellation() == null) {
                            getDataSync(TYPE_ARRAY[1]);
                        }
                        break;
                    case 2:
                        today_Fortune.setTextColor(Color.parseColor("#b9b9c0"));
                        this_tomorrow_Fortune.setTextColor(Color.parseColor("#b9b9c0"));
                        this_month_Fortune.setTextColor(Color.parseColor("#b9b9c0"));
                        this_week_Fortune.setTextColor(Color.WHITE);

                        mLlDay.setVisibility(View.INVISIBLE);
                        mLlTomorrow.setVisibility(View.INVISIBLE);
                        mLlWeek.setVisibility(View.VISIBLE);
                        mLlMonth.setVisibility(View.INVISIBLE);
                        if (adapter.getWeekConstellation() == null) {
                            getDataSync(TYPE_ARRAY[2]);
                        }
                        break;
                    case 3:
                        today_Fortune.setTextColor(Color.parseColor("#b9b9c0"));
                        this_week_Fortune.setTextColor(Color.parseColor("#b9b9c0"));
                        this_tomorrow_Fortune.setTextColor(Color.parseColor("#b9b9c0"));
                        this_month_Fortune.setTextColor(Color.WHITE);

                        mLlDay.setVisibility(View.INVISIBLE);
                        mLlTomorrow.setVisibility(View.INVISIBLE);
                        mLlWeek.setVisibility(View.INVISIBLE);
                        mLlMonth.setVisibility(View.VISIBLE);
                        if (adapter.getMonthConstellation() == null) {
                            getDataSync(TYPE_ARRAY[3]);
                        }
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        bgColor = getResources().getColor(SkinManage.getInstance()
                .getSelectColor(this));
    }

    /**
     * Tab taps and both sign images go to onClick. Scrolling drives the title bar transparency.
     */
    public void initListener() {
        current_big_constellation.setOnClickListener(this);
        findViewById(R.id.iv_constellation_choose).setOnClickListener(this);
        back.setOnClickListener(this);
        today_Fortune.setOnClickListener(this);
        this_tomorrow_Fortune.setOnClickListener(this);
        this_month_Fortune.setOnClickListener(this);
        this_week_Fortune.setOnClickListener(this);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (mTitleView != null) {
                    // The colour is set again on every scroll event, so each branch below starts
                    // from an opaque bgColor before its alpha is applied.
                    mTitleView.setBackgroundColor(bgColor);
                    //滑动距离大于设定的高度，则认为完全不透明
                    if (Math.abs(scrollY) > mDefaultChangeHeight) {
                        mTitleView.getBackground().setAlpha(255);
                    } else if (Math.abs(scrollY) <= mDefaultChangeHeight) {//否则根据滑动距离进行改变透明度
                        int alpha = getAlphaChange(scrollY);
                        if (alpha > 50) {
                            mTitleView.getBackground().setAlpha(alpha);
                        } else {
                            mTitleView.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                }
            }
        });
    }

    /**
     * Linear mapping of scroll distance to alpha: 0 maps to 0, mDefaultChangeHeight maps to 255,
     * and values in between scale proportionally, truncated to int.
     */
    private int getAlphaChange(int height) {
        float fHeight = height * 1.0f;
        float size = fHeight / mDefaultChangeHeight;
        return (int) (255.0f * size);
    }

    /**
     * Looks up the sign's string array in the manager's map. Index 4 holds the image resource id
     * as text, 1 the display name, 5 the name label and 2 the date range. The key must exist in
     * the map, or the array access throws NullPointerException.
     */
    public void changeConstellation(String current) {

        HashMap<String, String[]> hashMap = ConstellationDataManager.getConstellationMap();
        current_big_constellation.setImageResource(StringUtil.toInt(hashMap.get(current)[4]));
        constellationName = hashMap.get(current)[1];
        name_constellations.setText(hashMap.get(current)[5]);
        date_constellations.setText(hashMap.get(current)[2]);
    }

    /**
     * Sets the header to the sign name plus the label of the given page. Pages outside 0 to 3
     * leave the text unchanged.
     */
    private void pageChange(int page) {
        switch (page) {
            case 0:
                constellation_name.setText(constellationName + "-今日运势");
                break;
            case 1:
                constellation_name.setText(constellationName + "-明日运势");
                break;
            case 2:
                constellation_name.setText(constellationName + "-本周运势");
                break;
            case 3:
                constellation_name.setText(constellationName + "-本月运势");
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The tab cases only move the pager. The highlighting and any data fetch happen in
        // onPageSelected.
        switch (v.getId()) {
            case R.id.back:// 返回键
                finish();
                break;
            case R.id.current_big_constellation:
            case R.id.iv_constellation_choose:
                dialog.show();
                break;
            // viewpager
            case R.id.today_Fortune:// 今日运势

                viewPager.setCurrentItem(0);
                break;
            case R.id.this_tomorrow_Fortune:// 明天
                viewPager.setCurrentItem(1);
                break;
            case R.id.this_week_Fortune:// 本周

                viewPager.setCurrentItem(2);
                break;
            case R.id.this_month_Fortune:// 本月
                viewPager.setCurrentItem(3);
                break;

            default:
                break;
        }
    }

    // 根据日期判断星座的类型
    public static String getConstellation(int month, int day) {
        // 存放星座的名字
        String[] constellationArr = {"mojie", "shuiping", "shuangyu",
                "baiyang", "jinniu", "shuangzi", "juxie", "shizi", "chunv",
                "tiancheng", "tianxie", "sheshou", "mojie"};
        // 每个月星座交界的日期
        int[] constellationEdgeDay = {20, 18, 20, 20, 20, 21, 22, 22,
                22, 22, 21, 21};
        // The month must be between 1 and 12. A day up to that month's edge day picks index
        // month-1, and a later day picks index month. For example, March 25 is past edge 20, so i
        // = 3. December 25 is past 21, so i = 12, the repeated first entry. January 10 gives i =
        // 0.
        int i;
        if (day <= constellationEdgeDay[month - 1]) {// 不大于当月交界日期的时候
            i = month - 1;
        } else {
            i = month;
        }
        // 返回下标 i 对应的星座名
        return i >= 0 ? constellationArr[i] : constellationArr[0];
    }

    public static int NOTIFY_ID = 200001;

    // 粒子效果
    static class ParticleAnimator {
        ParticleSystem particleSystem;
        int width, height;
    }

    /**
     * Particles of the current burst; cleared and refilled on each message 1.
     */
    private List<ParticleAnimator> particleSystemList = new ArrayList<ParticleAnimator>();
    /**
     * Static and shared by all instances of this screen. onDestroy nulls it, and both handler
     * cases stop scheduling once it is null.
     */
    private static WeakHandler handler = null;

    /**
     * Holds the activity weakly, so queued messages do not keep a closed screen in memory.
     * Messages are ignored once it has been collected.
     */
    private static class WeakHandler extends Handler {
        WeakReference<ConstellationsActivity> weakReference;

        WeakHandler(ConstellationsActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            switch (msg.what) {
                // Starts a burst of 0 to 9 systems, since Math.random()*10 truncates below 10.
                // Each sits at a random point within the screen width and 200 dp of height. Each
                // system holds one star living 4 seconds, with alpha rising from 0 to 255, emitted
                // at a rate of 1000 per second for 500 ms.
                case 1:
                    weakReference.get().particleSystemList.clear();
                    int count = (int) (Math.random() * 10);
                    for (int i = 0; i < count; i++) {
                        int width = (int) (Math.random() * ScreenUtil.screenWidth);
                        int height = (int) (Math.random() * ScreenUtil
                                .dip2px(200));
                        ParticleSystem p = new ParticleSystem(weakReference.get(), 1, R.drawable.img_particle_star, 4000).
                                addModifier(new AlphaModifier(0, 255, 0, 4000));
                        p.emit(width, height,
                                1000, 500);
                        ParticleAnimator particleAnimator = new ParticleAnimator();
                        particleAnimator.particleSystem = p;
                        particleAnimator.width = width;
                        particleAnimator.height = height;
                        weakReference.get().particleSystemList.add(particleAnimator);
                    }
                    if (handler != null) {
                        // Message 2 fades this burst out after 2.5 seconds, and 5 seconds later
                        // message 1 starts a new one, giving a 7.5 second cycle.
                        handler.sendEmptyMessageDelayed(2, 2500);
                    }
                    break;
                case 2:
                    // Applies a 4 second fade-out and re-anchors each system at its stored point.
                    for (ParticleAnimator particleAnimator : weakReference.get().particleSystemList) {
                        particleAnimator.particleSystem
                                .setFadeOut(4000)
                                .updateEmitPoint(particleAnimator.width,
                                        particleAnimator.height);
                    }
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(1, 5000);
                    }
                    break;
            }
        }
    }
}
