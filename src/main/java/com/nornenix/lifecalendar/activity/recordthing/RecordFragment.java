/*
 * Shows three tabbed lists (records, anniversaries, clocks) in a ViewPager, under a title bar
 * whose tab labels carry item counts, plus two popups: a keyword search and an anniversary type
 * filter. onCreateView sets things up in a fixed order: views are looked up, then both popups are
 * built, then initValue loads strings and counts and creates the child fragments, and only then
 * does initListener wire the popups and fragments together. The 1-based field currentPostion is
 * the shared state that tab clicks, pager swipes, search, item clicks and the add button all read
 * or write. Counts come first from a background database query delivered through mHandler, and are
 * later refreshed by callbacks from the child fragments.
 */
package com.nornenix.lifecalendar.activity.recordthing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.aniversary.AniversaryDetialActivity;
import com.nornenix.lifecalendar.activity.aniversary.AniversaryFragment;
import com.nornenix.lifecalendar.activity.aniversary.AniversaryNewPageActivity;
import com.nornenix.lifecalendar.activity.clock.ClockFragment;
import com.nornenix.lifecalendar.activity.clock.SetClockActivity;
import com.nornenix.lifecalendar.model.record.Clock;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.activity.uiinterface.RecordCountChangerListener;
import com.nornenix.lifecalendar.adapter.AniversaryAdapter;
import com.nornenix.lifecalendar.adapter.RecordThingAdapter;
import com.nornenix.lifecalendar.adapter.SimpleSingleTextItemAdapter;
import com.nornenix.lifecalendar.database.sqlite.api.DBApi;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.widget.clearedittext.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * The whole fragment acts as the click listener for its tabs, title, add button, search bar and
 * search cancel button, dispatching on view id in onClick.
 */
@SuppressLint("ResourceAsColor")
public class RecordFragment extends Fragment implements View.OnClickListener
{

    /**
     * Only delegates to the superclass; all view and data setup happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflated in onCreateView; every view found by iniView is looked up inside it, while the
     * search edit, cancel button and lists live inside the popups' own content views.
     */
    private View       mRootView;
    // 搜索区域类型定义
    private TextView   mTvRecordThing;
    private TextView   mTvHoliday;
    private TextView   mTvClock;
    //搜索区域
    private ClearEditText mSearchEdit;
    private Button        mBtnCancleSearch;
    /**
     * Anchor for the anniversary type popup; its current width plus 80 becomes the popup width.
     */
    private View        view;//标题栏
    private LinearLayout mLlTitle = null;
    
    // TextView背后的下划线
    private View       mVRecordThing;
    private View       mVHoliday;
    private View       mVClock;
    // 顶部纪念日涵盖标题
    private ImageView  mIvHolidaySelect;
    private TextView   mTvTitleName;
    private RelativeLayout  mAddRecord;
    //搜索区域
    private LinearLayout  mllSearch;

    // 内容区域指示
    private ViewPager  mRecordViewPager;

    /**
     * Order fixes the pager positions: 0 records, 1 anniversaries, 2 clocks, so pager position
     * plus 1 equals currentPostion.
     */
    private List<Fragment> fragmentLists;

    private RecordThingPageAdapter adapter;

    private Context             mContext;
    private DBApi               dbApi;
    private InputMethodManager mInputManager;
    private ConfigureBroadCast  configureBroadCast;
    private RecordThingFragment recordThingFragment;
    private AniversaryFragment  aniversaryFragment;
    private ClockFragment       clockFragment;

    /**
     * Colour resource ids passed to setBackgroundResource; mBlueId is re-read from SkinManage in
     * onResume so a skin change shows on return.
     */
    private int                 mBlueId;
    private int                 mGrayId;
    /**
     * mClockStr and mClockTitleStr hold the same string, used both as tab label and page title.
     */
    private String              mClockTitleStr;    
    private String             mRecordTileStr;
    private String             mHolidayTitleStr;
    private String             mHolidayStr;
    private String             mRecordStr;
    private String              mClockStr;
    /**
     * Last counts from message 101, in the order records, anniversaries, clocks.
     */
    private String[]           recordCount;

    private SharedPreferences   msharedPreferences;

    // 101: 更新各栏目数量 102: 弹出软键盘
    private Handler             mHandler       = new Handler()
                                               {
                                                   public void handleMessage(
                                                           android.os.Message msg)
                                                   {
                                                       switch (msg.what)
                                                       {
                                                         // Message 101 carries a String[3]; for example
                                                         // {"5","2","0"} gives labels mRecordStr+"(5)",
                                                         // mHolidayStr+"(2)" and mClockStr+"(0)".
                                                         case 101:recordCount = (String[]) msg.obj;
                                                             mTvRecordThing
                                                                     .setText(mRecordStr
                                                                             + "("
                                                                             + recordCount[0]
                                                                             + ")");
                                                             mTvHoliday
                                                                     .setText(mHolidayStr
                                                                             + "("
                                                                             + recordCount[1]
                                                                             + ")");
                                                             mTvClock.setText(mClockStr
                                                                     + "("
                                                                     + recordCount[2]
                                                                     + ")");
                                                             break;
                                                         // Message 102 is posted 100 ms after the search
                                                         // popup opens, giving the edit time to take focus
                                                         // inside the shown window before the keyboard is
                                                         // requested.
                                                         case 102:
                                                        	 mInputManager.showSoftInput(mSearchEdit, InputMethodManager.SHOW_IMPLICIT); 
                                                	        break;
                                                     default:
                                                           break;
                                                       }
                                                   };
                                               };
														
	//// 显示搜索的结果
	private RecordThingAdapter    recordSearchThingAdapter = null;
	/**
	 * Search results shown in mLvSearchContent; this field is reassigned to each search's result
	 * list and cleared when the search closes.
	 */
	private List<RecordThing> recordSearchThings       = new ArrayList<RecordThing>();
    private AniversaryAdapter     aniversarySearchThingAdapter = null;												

	/**
	 * Built once in initialSearchPopWindows; mLlSearchArea is its anchor and sets its width when
	 * shown.
	 */
	private PopupWindow mPwSearchArear;														
	private View        mLlSearchArea;														
	//// 当前页面 1-记事 2-纪念日 3-闹钟
	private int                 currentPostion     = 1;

    
    /**
     * Popup listing the four anniversary types; mLvHolidaySelect inside it gets its adapter in
     * initValue, so this popup must exist first.
     */
    private PopupWindow mAniversaryTypeSelectPopwin;							   
    private LinearLayout mLlTypeLayout;							   
    private ListView mLvHolidaySelect = null;							   
    private ListView mLvSearchContent = null;														   
    private List<String> mAniversarySelectTypeList = null;	
    
    /**
     * Hidden while the search popup is open and shown again when it closes.
     */
    private RelativeLayout mRlTitleLayout;	    
																 
    /**
     * Order matters: initValue sets the adapter on mLvHolidaySelect created by
     * initialAniversaryTypeSelectPopWin and uses views from iniView, and initListener needs the
     * popup's edit and button plus the child fragments created inside initValue.
     */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mRootView = inflater.inflate(R.layout.fragment_record, container, false);
		iniView();
		initialAniversaryTypeSelectPopWin(inflater);	
		initialSearchPopWindows(inflater);
		initValue();
		initListener();
		return mRootView;
	}

    private boolean isSetPopWinWidth = false;
    /**
     * Creates the popup only if it does not exist yet, then reapplies its settings and re-finds
     * its child views on every call.
     */
    private void initialSearchPopWindows(LayoutInflater inflater) {
    	if(inflater == null){
			inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		if(mPwSearchArear == null){
	    	View contentView = inflater.inflate(R.layout.search_content_by_type, null);
	    	
			mPwSearchArear = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// Focusable lets the edit receive typing; outside-touchable together with the background
		// drawable set below lets a tap outside the popup dismiss it.
		mPwSearchArear.setFocusable(true);
		mPwSearchArear.setOutsideTouchable(true);
		mSearchEdit = (ClearEditText)mPwSearchArear.getContentView().findViewById(R.id.et_record_search);
		mBtnCancleSearch = (Button)mPwSearchArear.getContentView().findViewById(R.id.btn_record_search_cancle);
		mPwSearchArear.setBackgroundDrawable(new BitmapDrawable());
		mLvSearchContent = (ListView)mPwSearchArear.getContentView().findViewById(R.id.lv_list_search);
		
		// Runs on every dismissal, whether by back key, outside tap or dismissSearchArear, and
		// undoes what the search click in onClick changed.
		mPwSearchArear.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Closes the keyboard the search edit opened.
				mInputManager.hideSoftInputFromInputMethod(mSearchEdit.getWindowToken(), InputMethodManager.RESULT_HIDDEN);  
				// Restores the window dimming applied when the popup opened.
				backgroundAlpha(1f);
				mRlTitleLayout.setVisibility(View.VISIBLE);
				mLlTypeLayout.setVisibility(View.VISIBLE);
				if(aniversaryFragment != null){
					aniversaryFragment.setIsShowHeader(true);
				}
				
				// 搜索信息清空掉
				mSearchEdit.setText("");
								
				recordSearchThings.clear();				
				// A fresh adapter over the emptied list so the next opening shows no stale
				// results.
				recordSearchThingAdapter=new RecordThingAdapter(mContext, recordSearchThings);
				mLvSearchContent.setAdapter(recordSearchThingAdapter);
			}
		});
		
        // Opens the detail screen that matches the current tab, with request code 272; on other
        // tabs the click does nothing.
        mLvSearchContent.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
        		@Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id)
                {

                    switch (currentPostion)
                    {
                      case 1:Intent intent = new Intent(mContext,
                                RecordThingDetailsActivity.class);
                            RecordThing recordThing = (RecordThing) parent
                                    .getAdapter().getItem(position);
                            // The record's id travels as the intent action string rather than as
                            // an extra.
                            intent.setAction(String.valueOf(recordThing.getId()));
                            startActivityForResult(intent,
                                    272);
                            break;
                    case 2:Intent aniversayIntent = new Intent(mContext,
                                AniversaryDetialActivity.class);
                            RecordThing aniversay = (RecordThing) parent
                                    .getAdapter().getItem(position);
                            // The whole anniversary object is passed as the "aniversaryObject"
                            // extra.
                            aniversayIntent.putExtra("aniversaryObject", aniversay);
                            startActivityForResult(aniversayIntent,
                                    272);
                            break;
                      default:
                    }
                }
        });
    }
    
    /**
     * Reapplies the skin colour on every resume, since it may have changed while another screen
     * was in front.
     */
    public void onResume()
    {
        super.onResume();
        mRlTitleLayout.setBackgroundResource(SkinManage.getInstance().getSelectColor(mContext));
        mVRecordThing.setBackgroundResource(SkinManage.getInstance().getSelectColor(mContext));
        // mBlueId is refreshed before replaceFragment so the selected tab's underline uses the new
        // colour.
        mBlueId = SkinManage.getInstance().getSelectColor(mContext);
        if(clockFragment != null){
        	// The clock list draws its item accent with the same skin colour.
        	clockFragment.setItemLeftColor(mBlueId);
        }
        // Reapplies the title, underlines and pager page for the stored tab, including a value set
        // by setCurrenPosition.
        replaceFragment(currentPostion);
    }

    private void initListener()
    {
        mTvRecordThing.setOnClickListener(this);
        mTvHoliday.setOnClickListener(this);
        // Registering a click listener makes the view clickable, so clickability is turned off
        // afterwards; replaceFragment turns it on only for tab 2.
        mLlTitle.setOnClickListener(this);
        mLlTitle.setClickable(false);
        mAddRecord.setOnClickListener(this);
        mTvClock.setOnClickListener(this);
        mllSearch.setOnClickListener(this);

        mBtnCancleSearch.setOnClickListener(this);
		
		mLlTypeLayout.setClickable(false);
        // A limit of 3 keeps all three child pages alive while switching between them.
        mRecordViewPager.setOffscreenPageLimit(3);
        mRecordViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageSelected(int position)
            {
                // Pager positions are zero-based and tabs are 1-based, so a swipe to position 1
                // selects tab 2.
                replaceFragment(position + 1);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });

        // Each child fragment reports its own count when its data changes, replacing the count
        // from initCount.
        aniversaryFragment.setHolidayCountChangeListener(new RecordCountChangerListener()
                                                         {
                                                             @Override
                                                             public void SetCount(
                                                                     int cout)
                                                             {
                                                                 mTvHoliday
                                                                         .setText(mHolidayStr
                                                                                 + "("
                                                                                 + cout
                                                                                 + ")");
                                                             }
                                                         });

        recordThingFragment.setRecordChangeCountListner(new RecordCountChangerListener()
                                                        {
                                                            @Override
                                                            public void SetCount(
                                                                    int cout)
                                                            {
                                                                mTvRecordThing
                                                                        .setText(mRecordStr
                                                                                + "("
                                                                                + cout
                                                                                + ")");
                                                            }
                                                            
                                                        });
        clockFragment.setRecordCountChangeListener(new RecordCountChangerListener()
        {
            @Override
            public void SetCount(int cout)
            {
                    mTvClock.setText(mClockStr + "(" + cout + ")");
            }
        });
        
        // Searches on every text change, on the current tab only.
        mSearchEdit.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String keywords = mSearchEdit.getText().toString();
		
				// Empty text clears the results by showing a new adapter over the emptied list.
				if ("".equals(keywords))
				{
					recordSearchThings.clear();				
					recordSearchThingAdapter=new RecordThingAdapter(mContext, recordSearchThings);
					mLvSearchContent.setAdapter(recordSearchThingAdapter);

				}else
				{ 	
					// 判断对哪个类型进行搜索 
					switch (currentPostion)
					{
					  // Tab 1 searches records and tab 2 searches anniversaries, each with its own
					  // adapter type; tab 3 has no search because its search bar is hidden.
					  case 1 :
							if(recordThingFragment != null)
							{
								// 记事区
								recordSearchThings = recordThingFragment.searchRecordThing(keywords);
								recordSearchThingAdapter=new RecordThingAdapter(mContext, recordSearchThings);
								mLvSearchContent.setAdapter(recordSearchThingAdapter);
							}						
						  break;
					  case 2:
						  	if(aniversaryFragment != null)
							{
								// 纪念日区
								recordSearchThings = aniversaryFragment.searchAniversary(keywords);
								// The third argument selects a mode of AniversaryAdapter used for
								// search results.
								aniversarySearchThingAdapter=new AniversaryAdapter(mContext, recordSearchThings, true);
								mLvSearchContent.setAdapter(aniversarySearchThingAdapter);
							}
						  break;	  
					  default :   
					}
				}
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}});
    }

    /**
     * Looks up the root-view widgets; views inside the popups are found when the popups are built.
     */
    private void iniView()
    {
        mllSearch = (LinearLayout)mRootView.findViewById(R.id.ll_record_search);
        
        mRlTitleLayout = (RelativeLayout) mRootView
				.findViewById(R.id.rl_title);											 
        mAddRecord = (RelativeLayout)mRootView.findViewById(R.id.rl_record_add);																				  
        mTvTitleName = (TextView) mRootView
                .findViewById(R.id.tv_record_title_name);
        mTvRecordThing = (TextView) mRootView
                .findViewById(R.id.tv_record_record);
        mTvHoliday = (TextView) mRootView.findViewById(R.id.tv_record_holiday);
        mTvClock = (TextView) mRootView.findViewById(R.id.tv_record_clock);

        mVHoliday = (View) mRootView.findViewById(R.id.v_record_holiday);
        mVRecordThing = (View) mRootView.findViewById(R.id.v_record_record);
        mVClock = (View) mRootView.findViewById(R.id.v_record_clock);

        mRecordViewPager = (ViewPager) mRootView
                .findViewById(R.id.vp_record_content);
        mLlTitle = (LinearLayout) mRootView.findViewById(R.id.lin_record_title);
        mIvHolidaySelect = (ImageView) mRootView.findViewById(R.id.iv_record_holiady_select);
        
        mLlTypeLayout = (LinearLayout) mRootView.findViewById(R.id.ll_function_arear);
        // Anchor and width source for the search popup.
        mLlSearchArea = (View) mRootView.findViewById(R.id.ll_record_search_pop);
        view = (View) mRootView.findViewById(R.id.v_pop_arear);
    }

    /**
     * Needs the hosting activity as context: it is also cast to Activity in backgroundAlpha.
     */
    private void initValue()
    {
        mContext = getActivity();
        dbApi = new DBApi(mContext);
        // Listens for "android.action.update.aniversary" so the anniversary list reloads;
        // onDestroy unregisters it.
        configureBroadCast = new ConfigureBroadCast();
        IntentFilter filter = new IntentFilter();
        // The adapter is created here but only attached to the list when a search runs or closes.
        recordSearchThingAdapter=new RecordThingAdapter(mContext, recordSearchThings);
        filter.addAction("android.action.update.aniversary");
        mContext.registerReceiver(configureBroadCast, filter);
        mInputManager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shared preferences file "calendar_user", opened in private mode.
        msharedPreferences = mContext.getSharedPreferences("calendar_user",
                Context.MODE_PRIVATE);
        fragmentLists = new ArrayList<Fragment>();
        
        mBlueId = SkinManage.getInstance().getSelectColor(mContext);
        // A colour resource id, not a resolved colour, because the underlines use
        // setBackgroundResource.
        mGrayId = R.color.gray_calendar;
        mVRecordThing.setBackgroundResource(SkinManage.getInstance().getSelectColor(getActivity()));
        mClockStr = mClockTitleStr = mContext.getResources().getString(R.string.str_personal_account_clock);
        mHolidayTitleStr = mContext.getResources().getString(R.string.str_record_all_aniversary);
        mRecordTileStr = mContext.getResources().getString(R.string.str_record_all_record);
        
        mRecordStr = mContext.getResources().getString(R.string.str_recordthing_arrange);
        mHolidayStr = mContext.getResources().getString(R.string.str_aniversary_arrange);
        
        mAniversarySelectTypeList = new ArrayList<String>();
        // The order matches the positions handled in the type popup's item click: 0 all
        // anniversaries, 1 birthdays, 2 festivals, 3 anniversaries.
        String[] strDatas = {"全部纪念日","生日","节日","纪念日"};
        for(String strItem : strDatas){
        	mAniversarySelectTypeList.add(strItem);
        }
        mLvHolidaySelect.setAdapter(new SimpleSingleTextItemAdapter(mContext, mAniversarySelectTypeList));
        // initCount only starts the background query; the labels update later through mHandler.
        // initFragment must run before initListener, which registers listeners on the fragments.
        initCount();
        initFragment();
    }

    /**
     * Switches to tab 1, 2 or 3: stores the index, moves the pager, sets title and underlines, and
     * shows or hides the search bar and the type arrow.
     */
    public void replaceFragment(int index)
    {
        // The index is stored even if it is outside 1 to 3; such a value changes no views.
        currentPostion = index;
    	switch (index)
        {
          case 1:
        	mllSearch.setVisibility(View.VISIBLE);
            // Moving the pager can fire onPageSelected, which calls this method again with the
            // same index and reapplies the same state.
            mRecordViewPager.setCurrentItem(index - 1);
            mTvTitleName.setText(mRecordTileStr);
            mVRecordThing.setBackgroundResource(mBlueId);
            mVHoliday.setBackgroundResource(mGrayId);
            mVClock.setBackgroundResource(mGrayId);
            mIvHolidaySelect.setVisibility(View.GONE);
	        
			mLlTitle.setClickable(false);
            break;
        case 2:
        	mllSearch.setVisibility(View.VISIBLE);  
            mRecordViewPager.setCurrentItem(index - 1);
            mTvTitleName.setText(mHolidayTitleStr);
            mVRecordThing.setBackgroundResource(mGrayId);
            mVHoliday.setBackgroundResource(mBlueId);
            mVClock.setBackgroundResource(mGrayId);
            mIvHolidaySelect.setVisibility(View.VISIBLE);
            
			// Only the anniversary tab lets the title open the type popup.
			mLlTitle.setClickable(true);
            break;
          case 3:
        	  // The clock tab has no search bar, so a search never runs with currentPostion 3.
        	  mllSearch.setVisibility(View.GONE);
              mRecordViewPager.setCurrentItem(index - 1);
              mTvTitleName.setText(mClockTitleStr);
              mVRecordThing.setBackgroundResource(mGrayId);
              mVHoliday.setBackgroundResource(mGrayId);
              mVClock.setBackgroundResource(mBlueId);
              mIvHolidaySelect.setVisibility(View.GONE);
              
  			  mLlTitle.setClickable(false);
            break;
          default:
        }
    }

    @SuppressLint("NewApi")
	@Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
     	// Hides the title and function bars and the anniversary header while the popup covers the
     	// top.
     	case R.id.ll_record_search://搜索
     		mRlTitleLayout.setVisibility(View.GONE);
     		mLlTypeLayout.setVisibility(View.GONE);
     		if(aniversaryFragment != null){
				aniversaryFragment.setIsShowHeader(false);
			}
	        // The width is read at click time because the anchor only has a size after layout.
	        mPwSearchArear.setWidth(mLlSearchArea.getWidth());
			backgroundAlpha(0.6f);
			mPwSearchArear.setFocusable(true);
			mPwSearchArear.showAsDropDown(mLlSearchArea, 0, 0);
			mSearchEdit.setFocusable(true);
			mSearchEdit.setFocusableInTouchMode(true);
			mSearchEdit.requestFocus();
			// Message 102 shows the keyboard once the popup is on screen.
			mHandler.sendEmptyMessageDelayed(102, 100);
       		break;
			
		case R.id.lin_record_title://纪念日栏目选择
			backgroundAlpha(0.5f);
			// The popup is 80 px wider than the anchor and shifted 40 px left, so it sticks out 40
			// px on each side; a 200 px anchor gives a 280 px popup starting at x = -40.
			mAniversaryTypeSelectPopwin.setWidth(view.getWidth() + 80);
			mAniversaryTypeSelectPopwin.setFocusable(true);
			mAniversaryTypeSelectPopwin.showAsDropDown(view, -40, 0);
			// Arrow shows the open state; the popup's dismiss listener resets it.
			mIvHolidaySelect.setBackgroundResource(R.drawable.aniversary_pull_up_normal);
			break;
        // Opens the create screen for the current tab; records and anniversaries use request code
        // 272, the clock screen is started without a result and gets "clock_add" set to true.
        case R.id.rl_record_add:
            switch (currentPostion)
            {
              case 1:
                Intent intent = new Intent(mContext,
                        RecordThingNewPageActivity.class);
                startActivityForResult(intent, 272);
                break;
              case 2:
                Intent aniversaryIntent = new Intent(mContext,
                        AniversaryNewPageActivity.class);
                startActivityForResult(aniversaryIntent, 272);
                break;
              case 3:
            	  Intent clockIntent = new Intent(mContext,SetClockActivity.class);
            	  clockIntent.putExtra("clock_add", true);
            	startActivity(clockIntent);
            	// return rather than break, though both end the method here.
            	return;
              default:
            }
            break;

        case R.id.tv_record_record:           
            replaceFragment(1);
            break;
        case R.id.tv_record_holiday:
            replaceFragment(2);
            break;
        case R.id.tv_record_clock:           
            replaceFragment(3);
            break;
        case R.id.btn_record_search_cancle:
        	dismissSearchArear();   	
        break;

        default:
            break;
       }
    }

    /**
     * Reuses existing child fragments but appends to fragmentLists on each call; initValue calls
     * it once per view creation.
     */
    public void initFragment()
    {
        if (recordThingFragment == null) recordThingFragment = new RecordThingFragment();
        fragmentLists.add(recordThingFragment);
        if (aniversaryFragment == null) aniversaryFragment = new AniversaryFragment();
        fragmentLists.add(aniversaryFragment);
        if (clockFragment == null) clockFragment = new ClockFragment();
        fragmentLists.add(clockFragment);
        // The child fragment manager keeps the pages as children of this fragment.
        adapter = new RecordThingPageAdapter(
                getChildFragmentManager());
        mRecordViewPager.setAdapter(adapter);
    }

    /**
     * FragmentPagerAdapter only calls getItem when no fragment for the position exists yet in the
     * manager, so the list supplies each page's first instance.
     */
    class RecordThingPageAdapter extends FragmentPagerAdapter
    {
        public RecordThingPageAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            return fragmentLists.get(position);
        }

        @Override
        public int getCount()
        {
            return fragmentLists.size();
        }
    }

    // 初始化Count
    public void initCount()
    {
        // Runs the three database queries off the main thread and posts the counts as message 101;
        // a null result counts as 0.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                String[] str = new String[3];
                List<RecordThing> queryAllRecordThings = dbApi
                        .queryAllRecordThings("");
                List<RecordThing> mAniversaryLists = dbApi.queryAllAniversary(false);
                // The where fragment leaves out clocks whose status is 2.
                List<Clock> mClock = dbApi.selectCollectByWhereOrder(" and status <> 2 ");
                int recordCount = queryAllRecordThings == null ? 0
                        : queryAllRecordThings.size();
                int aniversaryCount = mAniversaryLists == null ? 0
                        : mAniversaryLists.size();
                int i = mClock == null ?0:mClock.size();
                str[0] = recordCount + "";
                str[1] = aniversaryCount + "";
                str[2] = i+"";
                Message message = new Message();
                message.obj = str;
                message.what = 101;
                mHandler.sendMessage(message);
            }
        }).start();

    }

	/**
	 * Creates the type popup once, then reapplies its settings and listeners on every call.
	 */
	private void initialAniversaryTypeSelectPopWin(LayoutInflater inflater) {
		if(inflater == null){
			inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		if(mAniversaryTypeSelectPopwin == null){
	    	View contentView = inflater.inflate(R.layout.aniversary_type_select_popwin, null);
	    	
			mAniversaryTypeSelectPopwin = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		//设置弹出窗体可点击
		mAniversaryTypeSelectPopwin.setFocusable(true);
		mAniversaryTypeSelectPopwin.setOutsideTouchable(true);
		// A background drawable lets outside taps dismiss the popup.
		mAniversaryTypeSelectPopwin.setBackgroundDrawable(new BitmapDrawable());
		mAniversaryTypeSelectPopwin.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				mIvHolidaySelect.setBackgroundResource(R.drawable.aniversary_title_type_selector);
				// Focus is dropped on dismiss; onClick sets it again before each showing.
				mAniversaryTypeSelectPopwin.setFocusable(false);
				backgroundAlpha(1f);
			}
		});
		mLvHolidaySelect = (ListView)mAniversaryTypeSelectPopwin.getContentView().findViewById(R.id.lv_aniversary_type_select);
		// Filters the anniversary page by the chosen type, shows the type name as title and closes
		// the popup; nothing happens if the anniversary fragment is missing.
		mLvHolidaySelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(aniversaryFragment != null){
					// The list position is passed as the type index, in the strDatas order from
					// initValue.
					aniversaryFragment.changeReplace(position);
					switch(position){
						  case 0:mTvTitleName.setText("全部纪念日");
								break;
						  case 1:mTvTitleName.setText("生日");
								break;
						  case 2:mTvTitleName.setText("节日");
							 	break;
						  case 3:mTvTitleName.setText("纪念日");
								break;
						  default:
								break;
					}
					mAniversaryTypeSelectPopwin.dismiss();
				}
			}});
	}
	
	/**
	 * Called from the cancel button; resets the search state, then dismisses the popup.
	 */
	public void dismissSearchArear() {
		// Uses the edit's window token to close the keyboard.
		mInputManager.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
		backgroundAlpha(1f);
		mRlTitleLayout.setVisibility(View.VISIBLE);
		mLlTypeLayout.setVisibility(View.VISIBLE);
		if(aniversaryFragment != null){
			aniversaryFragment.setIsShowHeader(true);
		}
		// 搜索信息清空掉
		mSearchEdit.setText("");
		
		recordSearchThings.clear();	
		recordSearchThingAdapter=new RecordThingAdapter(mContext, recordSearchThings);
		mLvSearchContent.setAdapter(recordSearchThingAdapter);
		// dismiss also runs the popup's dismiss listener, which repeats the same reset.
		mPwSearchArear.dismiss();   	
	}
    
    /**
     * Receives results for activities started from this fragment; only result code 300 is passed
     * on, to the anniversary fragment, with the data intent replaced by null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode)
        {
          case 300:aniversaryFragment.onActivityResult(requestCode,
                    resultCode, null);
            break;
          default:
        }
    }

    @Override
    public void onDestroy()
    {
        // Pairs with the registration in initValue.
        mContext.unregisterReceiver(configureBroadCast);
        super.onDestroy();
    }

    private class ConfigureBroadCast extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Reloads the anniversary list when the update broadcast arrives; other actions are
            // ignored.
            if (intent.getAction().equals("android.action.update.aniversary"))
            {
            	if(aniversaryFragment != null){
					aniversaryFragment.refresTheFragment(true);
            	}
            }

        }
    }
    
    /**
     * Dims or restores the hosting activity's whole window: 0.6 for search, 0.5 for the type
     * popup, 1 on dismissal.
     */
    public void backgroundAlpha(float bgAlpha)
	{
		WindowManager.LayoutParams lp = ((Activity)mContext).getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		((Activity)mContext).getWindow().setAttributes(lp);
	}

	/**
	 * Stores the tab without touching any views; the next replaceFragment, for example from
	 * onResume, applies it.
	 */
	public void setCurrenPosition(int position) {
		currentPostion = position;
	}
}
