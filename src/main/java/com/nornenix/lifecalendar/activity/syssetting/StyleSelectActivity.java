/*
 * Lets the user personalize the calendar: pick a theme color from a grid, switch five checkbox
 * toggles and choose between two layout styles. Each choice is written to SPUtil preferences at
 * once, and each toggle is also copied into a static flag on MonthView. A color change also
 * broadcasts "android.action.update.skin". onCreate runs initView, initData and initListener in
 * that order, so initData restores the stored state through functionShow and setSelectStyle before
 * any listener is attached. Leaving through the title's back button or the back key broadcasts
 * "android.action.configur.change" and then finishes.
 */
package com.nornenix.lifecalendar.activity.syssetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.aigestudio.datepicker.views.MonthView;

import com.umeng.analytics.MobclickAgent;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.adapter.StyleSelectAdapter;
import com.nornenix.lifecalendar.common.CommonItemCheckBoxView;
import com.nornenix.lifecalendar.common.CommonItemTitleView;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.UmengUtil;
import com.nornenix.riliframwork.utils.LogUtil;

/**
 * 样式选择
 */
public class StyleSelectActivity extends BaseActivity implements View.OnClickListener
{
	private Context mContext;
	private CommonItemCheckBoxView mRlShowAniversary, mRlShowPopupDialog,jieri,jieqi,birthday;
	private GridView mGvSelectColor;
	private CommonItemTitleView commit_title;
	private StyleSelectAdapter selectAdapter;
	/**
	 * These are the drawable ids shown per grid cell. getSelectColor overwrites the entries with
	 * SkinManage's pressed or normal drawables before the adapter is built, so the starting values
	 * are replaced.
	 */
	private int nowColorSelect[] = { R.drawable.color1_normal, R.drawable.color2_normal,
			R.drawable.color3_normal, R.drawable.color4_normal, R.drawable.color5_normal,
			R.drawable.color4_normal, R.drawable.color5_normal, R.drawable.color6_normal,
			R.drawable.color7_normal, R.drawable.color8_normal };
	/**
	 * Index of the selected grid cell, persisted under "my_theme_key".
	 */
	private int currentColor;
	/**
	 * These five flags mirror the stored toggle preferences and are rewritten only by
	 * functionShow; each listener passes its flag back in to flip it.
	 */
	private boolean isShowAniversary = true;
	private boolean isShowPopupDialog = true;
	private boolean isShowjieri = true;
	private boolean isShowjieqi = true;
	private boolean isShowBirthday = true;
	/**
	 * True means the first style (ll_style_select1) is selected; the value is stored under
	 * "weathermode".
	 */
	private boolean isShowFullOrHalf = false;
	private SkinManage skinManage = null;

	private LinearLayout mLlFullScreen, mLlhalfScreen;
	private TextView mTvFullScreenStatus, mTvFullhalfStatus;
	private ImageView mIvFullScreenStatus, mIvFullhalfStatus;
	private SQLiteRecordThing sqlRT = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_style);
		mContext = this;
		initView();
		initData();
		initListener();
	}

	private void initView(){
		commit_title = (CommonItemTitleView) findViewById(R.id.commit_title);
		mGvSelectColor = (GridView) findViewById(R.id.gv_style_select_color);
		mRlShowAniversary = (CommonItemCheckBoxView) findViewById(R.id.rl_style_aniversary_show);
		mRlShowPopupDialog = (CommonItemCheckBoxView) findViewById(R.id.rl_style_PopupDialog_show);
		jieri= (CommonItemCheckBoxView) findViewById(R.id.rl_style_jieri_show);
		jieqi=(CommonItemCheckBoxView) findViewById(R.id.rl_style_jieqi_show);
		birthday = (CommonItemCheckBoxView) findViewById(R.id.rl_style_birthday_show);
		mLlFullScreen = (LinearLayout) findViewById(R.id.ll_style_select1);
		mLlhalfScreen = (LinearLayout) findViewById(R.id.ll_style_select2);
		mTvFullScreenStatus = (TextView) findViewById(R.id.tv_style_style1);
		mTvFullhalfStatus = (TextView) findViewById(R.id.tv_style_style2);
		mIvFullScreenStatus = (ImageView) findViewById(R.id.iv_style1);
		mIvFullhalfStatus = (ImageView) findViewById(R.id.iv_style2);
		skinManage = SkinManage.getInstance();
	}

	private void initData(){
		// The title takes its background from the skin's selected color and is refreshed again
		// after each color pick.
		commit_title.setBackground(skinManage.getSelectColor(this));
		commit_title.setTitle("个性化");
		commit_title.setFuncVisiable(View.GONE);
		commit_title.setLayBackListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// The change broadcast is sent before finish, the same as in the back-key path of
				// onKeyDown.
				sendBroadcast(new Intent("android.action.configur.change"));
				finish();
			}
		});

		sqlRT = new SQLiteRecordThing(mContext);

		currentColor = SPUtil.getInt(mContext, "my_theme_key");
		// A stored -1 becomes index 0; any other value is read again and kept as it is.
		currentColor = (currentColor == -1) ? 0 : SPUtil.getInt(mContext, "my_theme_key");

		isShowAniversary = SPUtil.getBoolean(this, "enable_point", true);
		// The inverse of the stored flag is passed because functionShow turns a feature off when
		// isShow is true. For example, a stored enable_point of true gives functionShow(3, false,
		// ...), which checks the box, sets isShowAniversary and MonthView.isShowpoint to true and
		// writes true back.
		functionShow(3, !isShowAniversary, mRlShowAniversary);
		mRlShowAniversary.setName(R.string.str_style_show_aniversary);

		isShowPopupDialog = SPUtil.getBoolean(this, "enable_PopupDialog", true);
		functionShow(2, !isShowPopupDialog, mRlShowPopupDialog);
		mRlShowPopupDialog.setName("日视图显示");

        isShowjieri = SPUtil.getBoolean(this, "enable_jieri", true);
        functionShow(4, !isShowjieri, jieri);
        jieri.setName("节日显示");

        isShowjieqi = SPUtil.getBoolean(this, "enable_jieqi", true);
        functionShow(5, !isShowjieqi, jieqi);
        jieqi.setName("节气显示");

        isShowBirthday = SPUtil.getBoolean(this, "enable_birthday", true);
        functionShow(6, !isShowBirthday, birthday);
        birthday.setName("生日显示");
		
		// getSelectColor must run before the adapter is created so the selected cell already holds
		// its pressed drawable; it also rewrites "my_theme_key" and sets "my_theme_skin_key" to
		// true.
		getSelectColor();
		selectAdapter = new StyleSelectAdapter(mContext, nowColorSelect);

		isShowFullOrHalf = SPUtil.getBoolean(this, "weathermode", false);
		// Applies the stored style to the two items, which also writes "weathermode" back
		// unchanged.
		setSelectStyle(isShowFullOrHalf);

		mGvSelectColor.setAdapter(selectAdapter);
	}

	private void initListener() {
		mRlShowAniversary.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// The current flag is passed rather than isChecked, so every change flips the
				// state. With isShowAniversary true, functionShow(3, true, ...) unchecks the box
				// and stores false.
				functionShow(3, isShowAniversary, mRlShowAniversary);
                // The tag is read after functionShow has updated it, so the event name reflects
                // the new state.
                MobclickAgent.onEvent(mContext, buttonView.getTag().toString());
			}
		});

		mRlShowPopupDialog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Unlike the other toggles, this one sends no analytics event.
				functionShow(2, isShowPopupDialog, mRlShowPopupDialog);
			}
		});

        //节日
        jieri.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                functionShow(4, isShowjieri, jieri);
                MobclickAgent.onEvent(mContext, buttonView.getTag().toString());
            }
        });

        //生日
        birthday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                functionShow(6, isShowBirthday, birthday);
                MobclickAgent.onEvent(mContext, buttonView.getTag().toString());
            }
        });

        //节气
        jieqi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                functionShow(5, isShowjieqi, jieqi);
                MobclickAgent.onEvent(mContext, buttonView.getTag().toString());
            }
        });


		//全屏
		UmengUtil.setViewOnClick(mContext, mLlFullScreen, this);
		// Both style items route their clicks to this activity's onClick.
		UmengUtil.setViewOnClick(mContext, mLlhalfScreen, this);

		mGvSelectColor.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions 4 and 5 leave currentColor, the skin and the title unchanged, but the
				// analytics event below is still sent for them.
				if (position != 4 && position != 5){
					currentColor = position;
					getSelectColor();
					// getSelectColor has just rewritten nowColorSelect in place, so the grid is
					// told to redraw with the new highlight.
					selectAdapter.notifyDataSetChanged();
					commit_title.setBackground(skinManage.getSelectColor(mContext));
					// Other components are notified of the skin change at once rather than when
					// this screen closes.
					sendBroadcast(new Intent("android.action.update.skin"));
				}
                // The event name is taken from color at the same index as the grid position.
                MobclickAgent.onEvent(mContext, color[position]);
			}
		});
	}

	/**
	 * Gives the cell at currentColor its pressed drawable and every other cell its normal one,
	 * then persists the index. For example, with currentColor 2, cell 2 gets listColorPress[2] and
	 * cell 0 gets listColorNomal[0]. It runs on every color pick as well as in initData.
	 */
	private void getSelectColor()
	{
		for (int i = 0; i < skinManage.listColorNomal.length; i++)
		{
			if (currentColor == i)
			{
				nowColorSelect[i] = skinManage.listColorPress[i];
			}
			else
			{
				nowColorSelect[i] = skinManage.listColorNomal[i];
			}
		}
		SPUtil.putInt(mContext, "my_theme_key", currentColor);
		SPUtil.putBoolean(mContext, "my_theme_skin_key", true);
	}

	@Override
	public void onClick(View v)
	{
		// Both cases go through setSelectStyle, which updates the visuals and persists the choice
		// together.
		switch (v.getId())
		{
			case R.id.ll_style_select1:
				setSelectStyle(true);
				break;
			case R.id.ll_style_select2:
				setSelectStyle(false);
				break;

			default:
				break;
		}
	}

	/**
	 * Analytics event names, looked up by grid position in the color click handler.
	 */
	private String[] color = {"gridview_personalaccount_style_blue","gridview_personalaccount_style_indigo", "gridview_personalaccount_style_azurite",
            "gridview_personalaccount_style_green", "gridview_personalaccount_style_green", "gridview_personalaccount_style_orange"
            ,"gridview_personalaccount_style_orange", "gridview_personalaccount_style_red",
			"gridview_personalaccount_style_plum", "gridview_personalaccount_style_coral"};

	/**
	 * 描述：日历视图功能开关
	 * @param isShow
	 * @param commonView
	 */
	private void functionShow(int btnKey, boolean isShow, CommonItemCheckBoxView commonView)
	{
		// The meaning is inverted: isShow true means the feature is currently on, so this branch
		// turns it off. It unchecks the box, clears the field, writes false to the preference and
		// clears the MonthView static flag. btnKey 2 to 6 selects the toggle; any other key only
		// changes the checkbox. Keys 3 to 6 also set the checkbox tag that the listeners use as
		// the analytics event name.
		if (isShow)
		{
			commonView.setChecked(false);
			switch (btnKey)
			{
				case 2:
				{
					isShowPopupDialog = false;
					SPUtil.putBoolean(mContext, "enable_PopupDialog", false);
					MonthView.isShowPopupDialog = false;
				}
				break;
				case 3:// enable_point

				{
					isShowAniversary = false;
					SPUtil.putBoolean(mContext, "enable_point", false);
					MonthView.isShowpoint = false;
					// This tag is the event name that the listener reads right after this call.
					mRlShowAniversary.setCheckBoxTag( "checkbox_personalaccount_styleselect_notshowpoint");
				}
				break;

                case 4:{
					isShowjieri=false;
					MonthView.isShowjieri=false;
                    SPUtil.putBoolean(mContext, "enable_jieri", false);
                    jieri.setCheckBoxTag( "checkbox_personalaccount_styleselect_notshowjieri");
				}
                break;
                case 5:{
                    isShowjieqi=false;
                    MonthView.isShowjieqi=false;
                    SPUtil.putBoolean(mContext, "enable_jieqi", false);
                    jieqi.setCheckBoxTag( "checkbox_personalaccount_styleselect_notshowjieqi");
                }
                break;
                case 6:{
                    isShowBirthday=false;
                    MonthView.isShowshengri=false;
                    SPUtil.putBoolean(mContext, "enable_birthday", false);
                    birthday.setCheckBoxTag( "checkbox_personalaccount_styleselect_notshowBirthday");
                }
                break;
				default:
					break;
			}
		}
		else
		{
			// This is the mirror of the branch above: it checks the box and sets the field, the
			// preference and the MonthView flag to true.
			commonView.setChecked(true);
			switch (btnKey)
			{
				case 2:
				{
					isShowPopupDialog = true;
					SPUtil.putBoolean(mContext, "enable_PopupDialog", true);
					MonthView.isShowPopupDialog = true;
				}
				break;
				case 3:
				{
					isShowAniversary = true;
					SPUtil.putBoolean(mContext, "enable_point", true);
					MonthView.isShowpoint = true;
					mRlShowAniversary.setCheckBoxTag( "checkbox_personalaccount_styleselect_showpoint");
				}
				break;
                case 4:{
                    isShowjieri=true;
                    MonthView.isShowjieri=true;
                    SPUtil.putBoolean(mContext, "enable_jieri", true);
                    jieri.setCheckBoxTag( "checkbox_personalaccount_styleselect_showjieri");
                }
                break;
                case 5:{
                    isShowjieqi=true;
                    MonthView.isShowjieqi=true;
                    SPUtil.putBoolean(mContext, "enable_jieqi", true);
                    jieqi.setCheckBoxTag("checkbox_personalaccount_styleselect_showjieqi");
                }
                break;
                case 6:{
                    isShowBirthday=true;
                    MonthView.isShowshengri=true;
                    SPUtil.putBoolean(mContext, "enable_birthday", true);
                    birthday.setCheckBoxTag("checkbox_personalaccount_styleselect_showBirthday");
                }
                break;
				default:
					break;
			}
		}
	}

	/**
	 * 描述：设置选择状态
	 * @param isShowFullOrHalf
	 */
	private void setSelectStyle(boolean isShowFullOrHalf)
	{
		// The chosen style gets its pressed image and blue text, the other one its normal image
		// and gray text, and the choice is stored under "weathermode".
		if (isShowFullOrHalf)
		{
			mIvFullScreenStatus.setImageResource(R.drawable.style1_pressed);
			mIvFullhalfStatus.setImageResource(R.drawable.style2_normal);
			mTvFullhalfStatus.setTextColor(getResources().getColor(R.color.gray_light));
			mTvFullScreenStatus.setTextColor(getResources().getColor(R.color.color_blue));
			SPUtil.putBoolean(mContext, "weathermode", true);
		}
		else
		{
			mIvFullScreenStatus.setImageResource(R.drawable.style1_normal);
			mIvFullhalfStatus.setImageResource(R.drawable.style2_pressed);
			mTvFullhalfStatus.setTextColor(getResources().getColor(R.color.color_blue));
			mTvFullScreenStatus.setTextColor(getResources().getColor(R.color.gray_light));
			SPUtil.putBoolean(mContext, "weathermode", false);
		}
	}

	/**
	 * 描述：按键监听
	 *
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		try
		{
			// Only a back-key press on ACTION_DOWN is consumed, by broadcasting the change and
			// finishing. Other keys, and any exception, which is logged to file, fall through to
			// the base handling.
			if (keyCode == event.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
			{
				sendBroadcast(new Intent("android.action.configur.change"));
				finish();
				return true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
		return super.onKeyDown(keyCode, event);
	}
}
