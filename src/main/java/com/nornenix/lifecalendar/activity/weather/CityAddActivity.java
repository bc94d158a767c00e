/*
 * Lets the user add a city to a stored list of chosen weather cities in one of three ways: by
 * tapping a fixed grid of names, by typing into an autocomplete search dialog, or by asking for
 * the device's current location. The list lives in storage under the "select_city" key through
 * SPUtil. Grid and search picks both go through close(), which caps the list at twelve, rejects
 * duplicates, saves the list and finishes. The grid's first cell starts a NetworkLocation request
 * instead; its answer arrives in onChangeWeather, which swaps the old located city for the new
 * one, saves, broadcasts and finishes.
 */
package com.nornenix.lifecalendar.activity.weather;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.adapter.AutoCompleteAdater;
import com.nornenix.lifecalendar.adapter.weather.CityGridAdapter;
import com.nornenix.lifecalendar.constant.StaticValue;
import com.nornenix.lifecalendar.dialog.DialogLoading;
import com.nornenix.lifecalendar.model.weather.CityItem;
import com.nornenix.lifecalendar.net.location.NetworkLocation;
import com.nornenix.lifecalendar.net.location.NetworkLocation.OnChangeWeatherListener;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;
import com.nornenix.lifecalendar.util.upgradestat.ModelButtonConstant;
import com.nornenix.lifecalendar.widget.clearedittext.ClearEditText;
import com.nornenix.riliframwork.utils.LogUtil;
import com.nornenix.riliframwork.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class CityAddActivity extends BaseActivity implements OnClickListener, OnItemClickListener, OnChangeWeatherListener {

    /**
     * Records a statistics click each time a named grid cell, not the location cell, is picked.
     */
    private GroupPackStatis groupPackStatis = new GroupPackStatis();

    private Context mContext;
    private LinearLayout lay_back;
    private GridView cityGridView;
    /**
     * Holds one CityItem per cityNames entry in the same order, so a grid position indexes
     * cityNames directly.
     */
    private List<CityItem> mList;
    private CityGridAdapter cityGridAdapter;
    private ArrayList<String> selectCities;
    /**
     * Index 0 is the location cell; onItemClick starts locating for it rather than adding it as a
     * city.
     */
    public final static String[] cityNames = {"定位", "北京", "上海", "广州", "深圳", "武汉", "南京", "杭州", "西安", "郑州", "成都", "东莞",
            "沈阳", "天津", "哈尔滨", "长沙", "福州", "石家庄", "苏州", "重庆", "无锡", "济南", "大连", "佛山", "厦门", "南昌", "太原", "长春", "合肥", "青岛", "汕头", "昆明"};
    private InputMethodManager mInputManager;

    /**
     * Shown while locating and dismissed in both the success and failure branches of
     * onChangeWeather.
     */
    private DialogLoading dialogLoading = new DialogLoading();

    private RelativeLayout rl_search;
    /**
     * Stays null until the first showSearchDialog call, which builds it; later calls only reshow
     * it.
     */
    private Dialog searchDialog;
    private AutoCompleteAdater cursorAdapter;
    private ClearEditText filter_edit;

    /**
     * Kept as a field so onDestroy can stop the request and detach this listener.
     */
    private NetworkLocation location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.city_add);
        mInputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // findView must run first, because initView and initListener use the views it looks up.
        findView();
        initView();
        initListener();
    }

    public void findView() {
        RelativeLayout title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        title_layout.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
        lay_back = (LinearLayout) findViewById(R.id.lay_back);
        cityGridView = (GridView) findViewById(R.id.cityGridView);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
    }

    public void initView() {

        // Nothing is stored on first use, so the null result is replaced by an empty list.
        selectCities = (ArrayList<String>) SPUtil.readObjectExt(this, "select_city");
        if (selectCities == null) {
            selectCities = new ArrayList<>();
        }

        mList = new ArrayList<>();
        CityItem cgi;
        for (String cityName : cityNames) {
            cgi = new CityItem();
            cgi.setCityName(cityName);
            mList.add(cgi);
        }
        try {
            // The adapter receives the stored selection along with the grid items.
            cityGridAdapter = new CityGridAdapter(mContext, mList, selectCities);
            cityGridView.setAdapter(cityGridAdapter);
            if (!StringUtil.isNullOrEmpty(SPUtil.getString(mContext, "user_location"))) {
                if (cityGridView != null) {
                    for (int i = 0; i < cityNames.length; i++) {
                        if (cityNames[i].equals(SPUtil.getString(mContext, "user_location")) && cityGridAdapter != null) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures here are printed and also written to the log file; the activity keeps
            // running with whatever was set up.
            e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
        }
    }

    public void initListener() {
        lay_back.setOnClickListener(this);
        cityGridView.setOnItemClickListener(this);
        rl_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_back:
                finish();
                break;
            case R.id.rl_search:
                showSearchDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position 0 is the location cell; every other position maps straight to
        // cityNames[position].
        if (position != 0) {

            groupPackStatis.buttonClickStatis(ModelButtonConstant.WEATHER_SEARCH, mContext);
            close(cityNames[position]);
        } else {
            dialogLoading.showLoading(this, "定位中...");
            // Listener registration happens before locationStart so the result can reach
            // onChangeWeather.
            location = NetworkLocation.getInstance(this);
            location.setOnChangeWeather(this);
            location.locationStart();
        }

    }

    public void close(String selectCityName) {
        boolean fromCF = getIntent().getBooleanExtra("is_from_calendarFragment", false);
        // Rereads storage instead of using the field, so the check sees the list as currently
        // saved.
        selectCities = (ArrayList<String>) SPUtil.readObjectExt(this, "select_city");
        if (selectCities == null) {
            selectCities = new ArrayList<>();
        }
        // A size of 11 still allows one more add, reaching 12; a size of 12 is refused. The cap
        // stays at twelve.
        if (selectCities.size() > 11) {
            ToastUtil.showToast(mContext, "最多添加12个城市!", Toast.LENGTH_SHORT);
        } else if (selectCities.contains(selectCityName)) {
            ToastUtil.showToast(mContext, selectCityName + "无需重复添加!", Toast.LENGTH_SHORT);
        } else {
            selectCities.add(selectCityName);
            SPUtil.saveObjectExt(mContext, "select_city", selectCities);
            // When opened from the calendar fragment, CityManagerActivity is started as well, with
            // the "to_mulit_city" flag.
            if (fromCF) {
                Intent intent = new Intent(this, CityManagerActivity.class);
                intent.putExtra("to_mulit_city", true);
                startActivity(intent);
            }
            Intent intent = new Intent();
            intent.putExtra("city", selectCityName);
            // The picked name goes back in the "city" extra under RESULT_CANCELED, so the caller
            // must read the extra whatever the result code is.
            setResult(RESULT_CANCELED,intent);
            finish();
        }
    }

    public void showSearchDialog() {
        if (searchDialog == null) {
            searchDialog = new Dialog(mContext);
            searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog is shown before its window is sized and placed, and before its content is
            // set further down.
            searchDialog.show();
            Window window = searchDialog.getWindow();
            window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.TOP); //此处可以设置dialog显示的位置

            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.common_search_xxl, null);

            filter_edit = (ClearEditText) layout.findViewById(R.id.filter_edit);
            Button btn_record_search_cancle = (Button) layout.findViewById(R.id.btn_record_search_cancle);

            // Starts with a null cursor; suggestions are built from the "AreaName" column.
            cursorAdapter = new AutoCompleteAdater(this, R.layout.updatecity_aotu_item, null, "AreaName", R.id.text1, R.id.text2);

            filter_edit.setDropDownWidth(LayoutParams.MATCH_PARENT);
            // 这里是出现在文本框的下方，如果有需要会出现在其他位置，那么就不用设置此处
            filter_edit.setDropDownHorizontalOffset(-ScreenUtil.dip2px(10.0f));
            filter_edit.setDropDownVerticalOffset((int) getResources().getDimension(R.dimen.auto_complete_textview_mtop));
            filter_edit.setDropDownBackgroundResource(R.drawable.chunbaise);
            // A threshold of 1 brings up suggestions after the first typed character.
            filter_edit.setThreshold(1);// 至少输入几个字符才会出现提示的数值
            filter_edit.setAdapter(cursorAdapter);//在此处设置cursorAdapter

            btn_record_search_cancle.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    searchDialog.dismiss();
                    // Dismissing here also fires the dismiss listener, which shows the search bar
                    // again.
                    mInputManager.hideSoftInputFromInputMethod(filter_edit.getWindowToken(), 3);
                }
            });

            filter_edit.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Reads the field's text rather than the item at position, relying on the
                    // picked suggestion having been written into the field.
                    String selectCityName = filter_edit.getText().toString();
                    if (!StringUtil.isEmpty(selectCityName)) {
                        close(selectCityName);
                    }
                }
            });
            searchDialog.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    rl_search.setVisibility(View.VISIBLE);
                }
            });

            searchDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            searchDialog.getWindow().setContentView(layout);
            // Touching outside does not close the dialog; the cancel button is the explicit way
            // out.
            searchDialog.setCanceledOnTouchOutside(false);
        } else {
            searchDialog.show();
        }
        // Runs on every call, first or reused, so the field regains focus each time the dialog
        // opens.
        filter_edit.setFocusable(true);
        filter_edit.setFocusableInTouchMode(true);
        filter_edit.requestFocus();
        // Hidden while the dialog is open; the dismiss listener makes it visible again.
        rl_search.setVisibility(View.GONE);
        // Asks for the keyboard 100 ms after the dialog is shown, through message 123.
        handler.sendEmptyMessageDelayed(123, 100);
    }

    /**
     * Handles only message 123, which shows the soft keyboard for the search field.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 123:
                    mInputManager.showSoftInput(filter_edit, InputMethodManager.SHOW_IMPLICIT);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Stops locating and removes this listener so a late result does not reach a destroyed
        // activity.
        if (location != null) {
            location.locationStop();
            location.setOnChangeWeather(null);
        }
        location = null;
        mInputManager = null;
        if (filter_edit != null) {
            // Detaches the cursor adapter from the search field before the activity is torn down.
            filter_edit.setAdapter(null);
        }
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back simply finishes this screen and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Last located city name, with its final character already removed once it passes the checks
     * below.
     */
    private String mLocationCity = "";

    @Override
    public void onChangeWeather(AMapLocation aMapLocation) {
        // An error code of 0 is AMap's success code; a null result or any other code falls through
        // to the failure toast.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {

            dialogLoading.dismissLoading();
            mLocationCity = aMapLocation.getCity();
            // Neither an empty name nor the literal "null" is used, but the toast shows only for
            // the empty case.
            if (StringUtil.isNullOrEmpty(mLocationCity) || mLocationCity.equals("null")) {
                if (StringUtil.isEmpty(mLocationCity)) {
                    ToastUtil.showToast(mContext, "  无法定位，定位失败  ", Toast.LENGTH_SHORT);
                }
                return;
            }
            LogUtil.i("info", "-------------------receive = " + StaticValue.WEATHER_LOCATE_ACTION_MANAGER);
            // Drops the last character of the reported name; a three-character name becomes two
            // characters.
            mLocationCity = mLocationCity.substring(0, mLocationCity.length() - 1);
            // This local list shadows the field and is read fresh from storage.
            ArrayList<String> selectCities = (ArrayList<String>) SPUtil.readObjectExt(mContext, "select_city");
            if (selectCities == null) {
                selectCities = new ArrayList<>();
            }

            // The previous located city must be read before it is overwritten, because the loop
            // below looks for it in the list.
            String old_locationCity = SPUtil.getString(mContext, "user_location");
            SPUtil.putString(mContext, "user_location", mLocationCity);

            // Example: given [A, Old, B] and a new location B, Old becomes B at index 1, giving
            // [A, B, B], and the second loop removes the B at index 2, leaving [A, B].
            int changePosition = -1; //旧定位城市在已选城市中的位置
            for (int i = 0; i < selectCities.size(); i++) {
                if (selectCities.get(i).equals(old_locationCity)) {
                    selectCities.remove(i);
                    selectCities.add(i, mLocationCity);
                    changePosition = i;
                    break;
                }
            }
            if (changePosition != -1) {
                for (int j = 0; j < selectCities.size(); j++) {
                    if (selectCities.get(j).equals(mLocationCity) && j != changePosition) {
                        selectCities.remove(j);
                        break;
                    }
                }
            } else {
                selectCities.add(0, mLocationCity);
                for (int j = 1; j < selectCities.size(); j++) {
                    if (selectCities.get(j).equals(mLocationCity)) {
                        selectCities.remove(j);
                        break;
                    }
                }
            }
            SPUtil.saveObjectExt(mContext, "select_city", selectCities);
            SPUtil.putBoolean(mContext, "fristLocation", false);
            // Sends the new location city to other components in the "location" extra.
            Intent intent = new Intent(StaticValue.WEATHER_LOCATE_ACTION_MANAGER);
            intent.putExtra("location", mLocationCity);
            mContext.sendBroadcast(intent);
            if (!StringUtil.isNullOrEmpty(mLocationCity)) {
                if (cityGridView != null) {
                    for (int i = 0; i < cityNames.length; i++) {
                        if (cityNames[i].equals(mLocationCity)) {
                            if (cityGridAdapter != null) {
                                // Only runs when the located name matches a grid entry; its grid
                                // position is passed to the adapter.
                                cityGridAdapter.resetUserLocationCity(i, cityGridView);
                            }
                            break;
                        }
                    }
                }
            }
            ToastUtil.showToast(mContext, "定位成功,已成功添加定位城市！");
            finish();

        } else {
            // Covers both a null location result and a non-zero error code.
            dialogLoading.dismissLoading();
            ToastUtil.showToast(mContext, "  定位失败，请检查网络后重试！  ", Toast.LENGTH_SHORT);
        }
    }
}
