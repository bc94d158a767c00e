/*
 * Shows one of three list fragments in a single container, with three tab labels above it that
 * switch among them and a back button that finishes. The tab comes from the "showPage" extra on
 * creation and again in onNewIntent. switchFragment then shows the fragment through
 * replaceFragment and restyles the labels through tabButtonHAState. Fragments are kept in fields,
 * filled either when first created or by onAttachFragment when the system restores them, so each
 * is added to the container once and afterwards only hidden or shown. Opening the screen clears
 * Constant.ifNewMessage, and onResume and onPause report to Umeng analytics.
 */
package com.nornenix.lifecalendar.activity.daylife;

import com.nornenix.lifecalendar.activity.weather.share.DayWholeSituation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.constant.Constant;
import com.nornenix.lifecalendar.fragment.DaylifeMyCommentListFragment;
import com.nornenix.lifecalendar.fragment.DaylifeMyPraiseListFragment;
import com.nornenix.lifecalendar.fragment.JPushMsgListFragment;

public class DaylifeMyCommentListActivity extends 
								FragmentActivity implements View.OnClickListener {
	private View mRootView;
	boolean mIsLoadInNetwork = false;
	private Context mContext;
	private String userName = "";
	private LinearLayout lin_comment_back;
	/**
	 * Shown tab: 0 for DaylifeMyCommentListFragment, 1 for DaylifeMyPraiseListFragment, 2 for
	 * JPushMsgListFragment.
	 */
	private int fragmentIndex = 0;
	
	private LinearLayout day_life_dynamic_scroll_content;
	private TextView default_layout_comment_txt;
	private TextView default_layout_praise_txt;
	private TextView default_layout_jpushmsg_txt;
	private FragmentManager fragmentManager;
	/**
	 * Each field stays null until its tab is first shown or the system reattaches a restored copy;
	 * non-null means the fragment is already in the container.
	 */
	private DaylifeMyCommentListFragment mDaylifeMyCommentListFragment = null; 
	private DaylifeMyPraiseListFragment mDaylifeMyPraiseListFragment = null;
	private JPushMsgListFragment mJPushMsgListFragment = null;
	private RelativeLayout day_comment_title_relative = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		mRootView = inflater.inflate(R.layout.layout_daylife_comment_list, null);
		setContentView(mRootView);
		fragmentManager = getSupportFragmentManager();
		// The user name must be initialised on the singleton before it is read from it in the next
		// line.
		DayWholeSituation.getInstance().initUserName(DaylifeMyCommentListActivity.this);
		userName = DayWholeSituation.getInstance().getUname();
		// Opening this screen clears the global new-message flag.
		Constant.ifNewMessage=false;
		initView(mRootView);
		initListener();
		// The tab comes from the "showPage" extra and defaults to 0. A value outside 0 to 2 hides
		// every fragment, adds none and leaves the tab styling unchanged, so the container shows
		// nothing.
		fragmentIndex=getIntent().getIntExtra("showPage", 0);
		switchFragment(fragmentIndex);
	}
	/**
	 * Both steps take the same index, so the visible fragment and the highlighted label stay in
	 * step.
	 */
	private void switchFragment(int index) {
		replaceFragment(index);
		tabButtonHAState(index);
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof DaylifeMyCommentListFragment) {
			mDaylifeMyCommentListFragment = (DaylifeMyCommentListFragment) fragment;
		} else if (fragment instanceof DaylifeMyPraiseListFragment) {
			mDaylifeMyPraiseListFragment = (DaylifeMyPraiseListFragment) fragment;
		} else if (fragment instanceof JPushMsgListFragment) {
			mJPushMsgListFragment = (JPushMsgListFragment) fragment;
		}
	}
	
	private void initView(View rootView) {
		day_comment_title_relative = (RelativeLayout) rootView.findViewById(R.id.day_comment_title_relative);
		// The title bar takes the current skin color resource, the same value used as the selected
		// tab's text color.
		day_comment_title_relative.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
		lin_comment_back = (LinearLayout)rootView.findViewById(R.id.lin_daylife_comment_list_back);
		day_life_dynamic_scroll_content = (LinearLayout)rootView.findViewById(R.id.day_life_dynamic_scroll_content);
		// The comment and praise tabs reuse layout ids named new and hot, with their labels set
		// from strings; onClick maps these ids to tabs 0 and 1.
		default_layout_comment_txt = (TextView) rootView.findViewById(R.id.activites_default_layout_new_txt);
		default_layout_comment_txt.setText(getResources().getString(R.string.day_comment));
		default_layout_praise_txt = (TextView) rootView.findViewById(R.id.activites_default_layout_hot_txt);
		default_layout_jpushmsg_txt = (TextView) rootView.findViewById(R.id.activites_default_layout_jpush_txt);
		default_layout_praise_txt.setText(getResources().getString(R.string.day_dianzan));
	}

	private void initListener() {
		lin_comment_back.setOnClickListener(this);
		default_layout_comment_txt.setOnClickListener(this);
		default_layout_praise_txt.setOnClickListener(this);
		default_layout_jpushmsg_txt.setOnClickListener(this);
	}
	
	public void replaceFragment(int index) {
		// Each fragment is created once and added to the container. Later switches hide all of
		// them and then show only the chosen one, with a fresh() call first so its content
		// reloads; a fragment restored on a re-creation has no view yet and loads when it makes
		// one. The fragments are kept rather than replaced, so their state survives tab
		// switches.
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Every existing fragment is hidden first in the same transaction, so after the commit
		// only the fragment shown or added below is visible.
		hideFragments(fragmentTransaction);
		switch (index) {
		case 0:
			fragmentIndex = 0;
			if (mDaylifeMyCommentListFragment == null) {
				mDaylifeMyCommentListFragment = new DaylifeMyCommentListFragment();
				fragmentTransaction.add(R.id.day_life_dynamic_scroll_content, mDaylifeMyCommentListFragment);
			} else {
				if (mDaylifeMyCommentListFragment.getView() != null) {
					mDaylifeMyCommentListFragment.fresh();
				}
				fragmentTransaction.show(mDaylifeMyCommentListFragment);
			}
			break;
		case 1:
			fragmentIndex = 1;
			if (mDaylifeMyPraiseListFragment == null) {
				mDaylifeMyPraiseListFragment = new DaylifeMyPraiseListFragment();
				fragmentTransaction.add(R.id.day_life_dynamic_scroll_content, mDaylifeMyPraiseListFragment);
			} else {
				if (mDaylifeMyPraiseListFragment.getView() != null) {
					mDaylifeMyPraiseListFragment.fresh();
				}
				fragmentTransaction.show(mDaylifeMyPraiseListFragment);
			}
			break;
		case 2:
			fragmentIndex = 2;
			if (mJPushMsgListFragment == null) {
				mJPushMsgListFragment = new JPushMsgListFragment();
				fragmentTransaction.add(R.id.day_life_dynamic_scroll_content, mJPushMsgListFragment);
			} else {
				if (mJPushMsgListFragment.getView() != null) {
					mJPushMsgListFragment.fresh();
				}
				fragmentTransaction.show(mJPushMsgListFragment);
			}
			break;
		}
		// commitAllowingStateLoss lets the switch go through even after the activity's state has
		// been saved, at the cost that this change may be lost if the activity is later restored.
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Hides only fragments that exist; hiding keeps their views and state, unlike removing them.
	 */
	public void hideFragments(FragmentTransaction transaction) {
		if (mDaylifeMyCommentListFragment != null) {
			transaction.hide(mDaylifeMyCommentListFragment);
		}
		if (mDaylifeMyPraiseListFragment != null) {
			transaction.hide(mDaylifeMyPraiseListFragment);
		}
		if (mJPushMsgListFragment != null) {
			transaction.hide(mJPushMsgListFragment);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activites_default_layout_new_txt:
			switchFragment(0);
			break;
		case R.id.activites_default_layout_hot_txt:
			switchFragment(1);
			break;
		case R.id.activites_default_layout_jpush_txt:
			switchFragment(2);
			break;
		case R.id.lin_daylife_comment_list_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The labels use left, middle and right drawables. The selected label gets the pressed
	 * drawable and the skin color as its text color; the others get the normal drawable and the
	 * upgrade_text color. Any other index leaves the styling unchanged.
	 */
	private void tabButtonHAState(int index) {
		switch (index) {
		case 0:
			default_layout_comment_txt.setBackgroundResource(R.drawable.title_menul_pressed);
			default_layout_praise_txt.setBackgroundResource(R.drawable.title_menum_normal);
			default_layout_jpushmsg_txt.setBackgroundResource(R.drawable.title_menur_normal);
			default_layout_comment_txt.setTextColor(getResources().getColor(SkinManage.getInstance().getSelectColor(mContext)));
			default_layout_praise_txt.setTextColor(getResources().getColor(R.color.upgrade_text));
			default_layout_jpushmsg_txt.setTextColor(getResources().getColor(R.color.upgrade_text));
			break;
		case 1:
			default_layout_comment_txt.setBackgroundResource(R.drawable.title_menul_normal);
			default_layout_praise_txt.setBackgroundResource(R.drawable.title_menum_pressed);
			default_layout_jpushmsg_txt.setBackgroundResource(R.drawable.title_menur_normal);
			default_layout_comment_txt.setTextColor(getResources().getColor(R.color.upgrade_text));
			default_layout_praise_txt.setTextColor(getResources().getColor(SkinManage.getInstance().getSelectColor(mContext)));
			default_layout_jpushmsg_txt.setTextColor(getResources().getColor(R.color.upgrade_text));
			break;
		case 2:
			default_layout_comment_txt.setBackgroundResource(R.drawable.title_menul_normal);
			default_layout_praise_txt.setBackgroundResource(R.drawable.title_menum_normal);
			default_layout_jpushmsg_txt.setBackgroundResource(R.drawable.title_menur_pressed);
			default_layout_comment_txt.setTextColor(getResources().getColor(R.color.upgrade_text));
			default_layout_praise_txt.setTextColor(getResources().getColor(R.color.upgrade_text));
			default_layout_jpushmsg_txt.setTextColor(getResources().getColor(SkinManage.getInstance().getSelectColor(mContext)));
			break;
		}
	}
	
	@Override  
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so Umeng can track the time spent on this
        // screen.
        MobclickAgent.onResume(this);
    }

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override    
	protected void onNewIntent(Intent intent) {    
	    super.onNewIntent(intent);    
	    fragmentIndex = intent.getIntExtra("showPage", 0);    
	    switchFragment(fragmentIndex);   
	}
}
