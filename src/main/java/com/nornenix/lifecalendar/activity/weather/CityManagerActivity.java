/*
 * Displays and edits the user's list of weather cities in a draggable grid and persists the names
 * in order under "select_city" through SPUtil. initData registers a broadcast receiver and loads
 * the saved names. getWeatherDataFromLocal builds the grid from cached weather files, then
 * requestWeather fetches each city in turn and redraws through handler message 123. The grid list
 * always ends with a "test" tile that opens CityAddActivity, and saveSelectCitys drops that tile
 * before writing the names back. A long press enters edit mode for deleting; saving or leaving
 * writes the list and sends broadcasts so other weather views reload.
 */
package com.nornenix.lifecalendar.activity.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.adapter.weather.CityManagerAdaper;
import com.nornenix.lifecalendar.constant.StaticValue;
import com.nornenix.lifecalendar.model.weather.CityItem;
import com.nornenix.lifecalendar.model.weatherNew.WeatherEverydayData;
import com.nornenix.lifecalendar.model.weatherNew.WeatherInfo;
import com.nornenix.lifecalendar.net.location.NetworkLocation;
import com.nornenix.lifecalendar.net.vo.IpArea;
import com.nornenix.lifecalendar.util.DBHelper;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.util.WeatherUtil;
import com.nornenix.lifecalendar.view.draggridview.DynamicGridView;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 管理天气城市列表的Activity
 */
public class CityManagerActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        CityManagerAdaper.DeleteCityListener,
        DynamicGridView.OnDragListener {


    private DynamicGridView gridView;
    /**
     * ll_save is only visible during edit mode: initView hides it, a long press shows it, and
     * leaving edit mode hides it again.
     */
    private LinearLayout ll_save, ll_back;
    /**
     * 城市列表Adaper
     */
    private CityManagerAdaper adaper;
    /**
     * 城市列表及待保存的城市列表
     */
    private ArrayList<CityItem> mList, saveList;


    /**
     * 处理刷新天气、搜索城市坐标和进入编辑模式的消息
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 234 carries the long-pressed position in its Bundle and starts edit mode on
            // a later pass of the message loop than the adapter change. Message 123 rebuilds the
            // grid from cache, so network callbacks redraw on this Handler's thread. Message 124
            // geocodes the city name passed in obj.
            switch (msg.what) {
                case 234:
                    int position = msg.getData().getInt("position");
                    gridView.startEditMode(position);
                    break;
                case 123:
                    getWeatherDataFromLocal();
                    break;
                case 124:
                    String name = (String) msg.obj;
                    searchCityPoint(name);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Ordered city names mirrored to "select_city"; this order decides both the grid order and the
     * fetch order.
     */
    private ArrayList<String> selectCities;

    /**
     * Position in selectCities of the next city requestWeather handles; runLoadAllData resets it
     * to 0.
     */
    private int index;
    private CityLocationBroadCastReceiver cityLocationBroadCastReceiver;
    private SPUtil spUtil = null;

    private RelativeLayout rl_title_layout;

    /**
     * Created lazily on the first connectivity broadcast that finds a network, and stopped in
     * onDestroy.
     */
    private NetworkLocation networkLoacation = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citymanager);
        // initView must run first because initListener and initData use the views it looks up.
        initView();
        initListener();
        initData();
    }

    private void initData() {
        // The receiver is registered once, on the first initData call (later calls come from the
        // receiver itself), and is unregistered in onDestroy.
        if (cityLocationBroadCastReceiver == null) {
            cityLocationBroadCastReceiver = new CityLocationBroadCastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StaticValue.WEATHER_LOCATE_ACTION);
            intentFilter.addAction(StaticValue.WEATHER_LOCATE_ACTION_MANAGER);
            intentFilter.addAction("com.nornenix.lifecalendar.netchange");
            registerReceiver(cityLocationBroadCastReceiver, intentFilter);
        }
        // Each call starts both lists afresh, because the receiver calls initData again whenever
        // another component changes the city list.
        mList = new ArrayList<CityItem>();
        saveList = new ArrayList<CityItem>();
        // If nothing has been stored yet the read yields null, which the next check replaces with
        // an empty list.
        selectCities = (ArrayList<String>) spUtil.readObjectExt(CityManagerActivity.this, "select_city");
        if (selectCities == null) {
            selectCities = new ArrayList<>();
        }
        // On the first run, while no user location is known, "定位中" is put at the front as the
        // user-location entry. fristLocation is then cleared, so this insertion happens only once.
        if (spUtil.getBoolean(CityManagerActivity.this,"fristLocation",true)) {
            if(spUtil.getString(CityManagerActivity.this,"user_location","").equals("")) {
                selectCities.add(0, "定位中");
                spUtil.putString(CityManagerActivity.this, "user_location", "定位中");
                spUtil.putBoolean(CityManagerActivity.this,"fristLocation",false);
                spUtil.saveObjectExt(CityManagerActivity.this,"select_city", selectCities);
            }
        }

        rl_title_layout.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
        // With an empty list, neither the grid nor any fetch is started here.
        if (selectCities != null && selectCities.size() != 0) {
            //先加载本地数据
            getWeatherDataFromLocal();
            // Cached data has already filled the grid; this fetches the cities that lack a cache
            // file and redraws once all of them are done.
            runLoadAllData();

        }

    }



    /**
     * 逐个城市加载天气数据
     */
    private void runLoadAllData() {
        index = 0;
        requestWeather();
    }

    /**
     * Walks selectCities one city at a time, so at most one server request is in flight. A cached
     * city advances at once; an uncached one advances in either the success or the fail callback,
     * so a failure never stops the chain. Example: for ["A","B"] with only A cached, index 0 finds
     * A, index 1 requests B, and the callback moves index to 2. Since 2 >= size, message 123
     * redraws the grid. Each cached city adds one stack frame.
     */
    private void requestWeather() {
        if (index < selectCities.size()) {
            String name = selectCities.get(index);
            LogUtil.e("request weather："+name);
            WeatherInfo weatherInfo = WeatherLoader.getInstance().getServerWea7dSkDataFromFile(this, name);
            if (weatherInfo != null) {
                //如果找到　则直接加载下一个
                index++;
                requestWeather();
            } else {
                // The area record looked up by name is what the server request needs.
                IpArea ipArea = new DBHelper(this).queryId(name,this);
                WeatherLoader.getInstance().getServerWea7dSkData(ipArea, getApplicationContext(), new WeatherCallback() {
                    @Override
                    public void success(WeatherInfo weatherInfo) {
                        index++;
                        requestWeather();
                    }

                    @Override
                    public void fail() {
                        index++;
                        requestWeather();
                    }
                });
            }

        } else {
            handler.sendEmptyMessage(123);
        }
    }


    private void initListener() {
        ll_save.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        gridView.setOnItemLongClickListener(this);
        gridView.setOnItemClickListener(this);
        gridView.setOnDragListener(this);
    }

    private void initView() {
        gridView = (DynamicGridView) findViewById(R.id.gridview);
        ll_save = (LinearLayout) findViewById(R.id.ll_save);
        ll_save.setVisibility(View.GONE);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        rl_title_layout = (RelativeLayout)findViewById(R.id.title_layout);
    }

    /**
     * In edit mode, back only leaves edit mode. It hides the delete marks, restores the trailing
     * "test" tile removed at the long press and hides save, without saving anything. Otherwise it
     * saves and broadcasts, then calls super.onBackPressed, which avoids re-entering the override
     * below.
     */
    private void saveandstartBroadCast() {
        if (gridView.isEditMode()) {
            adaper.setIsShowDetele(false);
            adaper.add(new CityItem("test"));
            gridView.stopEditMode();
            ll_save.setVisibility(View.GONE);
        } else {
            saveSelectCitys();
            // The "CityManagerActivity" extra lets this activity's own receiver ignore the
            // broadcast instead of reloading itself.
            sendBroadcast(new Intent(StaticValue.WEATHER_LOCATE_ACTION).putExtra("CityManagerActivity", "CityManagerActivity"));
            sendBroadcast(new Intent("android.action.configur.weather"));
            sendBroadcast(new Intent("android.action.widget.day.up.data"));
            super.onBackPressed();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                saveandstartBroadCast();
                break;
            case R.id.ll_save:
                // The "test" tile is re-added before saveSelectCitys because that method always
                // drops the last grid item. Without the tile, the last city would be lost. Unlike
                // back, this persists and broadcasts but keeps the activity open.
                if (gridView.isEditMode()) {
                    adaper.setIsShowDetele(false);
                    adaper.add(new CityItem("test"));
                    gridView.stopEditMode();
                    ll_save.setVisibility(View.GONE);
                    saveSelectCitys();
                    sendBroadcast(new Intent(StaticValue.WEATHER_LOCATE_ACTION).putExtra("CityManagerActivity", "CityManagerActivity"));
                    sendBroadcast(new Intent("android.action.configur.weather"));
                    sendBroadcast(new Intent("android.action.widget.day.up.data"));
                }
                break;

        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        // mList is refreshed from the adapter so that positions match what the grid shows.
        getmList();
        // A long press on the last item, the add tile, is ignored. Otherwise the tile is removed
        // so it is absent from the grid while editing. Returning true consumes the press so no
        // click follows.
        if (position != mList.size() - 1) {
            mList.remove(mList.size() - 1);
            adaper.set(mList);
            adaper.setIsShowDetele(true);
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            message.setData(bundle);
            message.what = 234;
            handler.sendMessageDelayed(message, 1);
            ll_save.setVisibility(View.VISIBLE);

        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 matches startActivityForResult in onItemClick; only that code and a
        // non-empty "city" extra are checked.
        if (requestCode == 10 && data != null) {
            if (!StringUtil.isEmpty(data.getStringExtra("city"))) {
                String cityName = data.getStringExtra("city");
                selectCities.add(cityName);
                CityItem cityItem = new CityItem(cityName);
                getmList();
                // The new city goes just before the add tile, keeping the tile last, and is saved
                // before its weather is fetched.
                adaper.add(adaper.getCount() - 1, cityItem);
                saveSelectCitys();

                IpArea ipArea = new DBHelper(this).queryId(cityName, this);
                WeatherLoader.getInstance().getServerWea7dSkData(ipArea, this, new WeatherCallback() {

                    @Override
                    public void success(WeatherInfo weatherInfo) {
                        // Only a successful fetch redraws; on failure the new tile stays without
                        // weather values until the next rebuild.
                        handler.sendEmptyMessage(123);
                    }

                    @Override
                    public void fail() {


                    }
                });
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 通过城市名称搜索位置坐标
     */
    private void searchCityPoint(final String name) {
        // The lookup is asynchronous through the AMap GeocodeSearch API, and the result arrives in
        // onGeocodeSearched below.
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int code) {
                if (geocodeResult == null || geocodeResult.getGeocodeAddressList() == null
                        || geocodeResult.getGeocodeAddressList().size() <= 0) {
                    ToastUtil.showToast("位置坐标获取失败");
                } else {
                    // Only the first geocode result is used.
                    double latitude=geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLatitude();
                    double longitude=geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLongitude();
                    //将本次定位的城市坐标更新到数据库中
                    IpArea ipArea = new DBHelper(CityManagerActivity.this).queryId(name,CityManagerActivity.this);
                    ipArea.setLatitude(latitude);
                    ipArea.setLongitude(longitude);
                    //先更新天气数据
                    WeatherLoader.getInstance().getServerWea7dSkData(ipArea, CityManagerActivity.this.getApplicationContext(), new WeatherCallback() {
                        @Override
                        public void success(WeatherInfo weatherInfo) {
                            handler.sendEmptyMessage(123);
                        }

                        @Override
                        public void fail() {
                            handler.sendEmptyMessage(123);
                        }
                    });

                    new DBHelper(CityManagerActivity.this).upDate(ipArea,CityManagerActivity.this);
                }
            }

        });

        // name表示地址，第二个参数表示查询城市
        GeocodeQuery query = new GeocodeQuery(name, "010");
        geocoderSearch.getFromLocationNameAsyn(query);//发起异步地理编码请求


    }

    /**
     * 获取grid的List
     */
    public void getmList() {
        // The same list instance is kept and refilled, so it reflects reordering and deletions
        // held by the adapter. With no adapter, it ends up empty.
        if (mList == null) {
            mList = new ArrayList<CityItem>();
        } else {
            mList.clear();
        }
        if (adaper != null) {
            for (int i = 0; i < adaper.getCount(); i++) {
                CityItem item = (CityItem) adaper.getItem(i);
                mList.add(item);
            }
        }
    }

    /**
     * 在后台按城市名称查询对应的区域信息
     *
     * @param cityName
     */
    public void removeWeatherCache(final String cityName) {
        // The lookup runs on AppContext.cachedThreadPool, so this method returns before the query
        // completes.
        AppContext.cachedThreadPool.execute(new Runnable() {
            IpArea ipArea = null;
            @Override
            public void run() {
                ipArea = new DBHelper(CityManagerActivity.this).queryId(cityName, CityManagerActivity.this);
                if (ipArea != null) {
                    String areaCode = String.valueOf(ipArea.getAreaCode());
                }
            }
        });
    }

    /**
     * 保存选择的城市到sp中
     */
    private void saveSelectCitys() {
        // Worked example: a grid of [Beijing, Shanghai, test] gives saveList [Beijing, Shanghai].
        // Beijing becomes the default "cityname", and select_city becomes [Beijing, Shanghai]. The
        // loop always skips the last grid item, which must therefore be the add tile.
        getmList();
        saveList.clear();
        for (int i = 0; i < mList.size() - 1; i++) {
            saveList.add(mList.get(i));
        }
        if (saveList != null) {
            if (saveList.size() > 0) {
                //保存第一个
                String defaultCityName = saveList.get(0).getCityName();
                // The first city is written to the default preferences as "cityname". With no
                // cities left, the previous value stays.
                spUtil.putString(SPUtil.DEFAULT_PREFERENCES_NAME, CityManagerActivity.this, "cityname", defaultCityName);
            }
            selectCities.clear();
            Iterator<CityItem> iterator = saveList.iterator();
            while (iterator.hasNext()) {
                CityItem item = iterator.next();
                String cityNamePosition = item.getCityName();
                // This second filter also drops any other "test" item that is not in the last
                // position.
                if (!cityNamePosition.equals("test")) {
                    selectCities.add(cityNamePosition);
                }
            }
            spUtil.saveObjectExt(this,"select_city", selectCities);
        }
    }

    /**
     * 从本地获取天气数据
     */
    private void getWeatherDataFromLocal() {
        // Rebuilds the grid from selectCities and installs a new adapter each time. It needs mList
        // to be non-null, which initData guarantees.
        mList.clear();
        String userCity = spUtil.getString(this, "user_location");
        //逐个城市读取本地缓存的天气
        for (int i = 0; i < selectCities.size(); i++) {
            CityItem cityItem = new CityItem();
            cityItem.setCityName(selectCities.get(i));
            // Only the entry whose name equals the stored user_location is flagged as the user's
            // location.
            if (userCity != null && userCity.equals(cityItem.getCityName())) {
                cityItem.setIsuserLocation(true);
            } else {
                cityItem.setIsuserLocation(false);
            }
            WeatherInfo weatherInfo = WeatherLoader.getInstance().getServerWea7dSkDataFromFile(this, cityItem.getCityName());
            // Weather fields are filled only when the cache holds current conditions and at least
            // one daily entry. The first daily entry supplies the day and night temperatures.
            if (weatherInfo != null && weatherInfo.getWeatherSkData() != null && weatherInfo.getWea7dData() != null && weatherInfo.getWea7dData().size() > 0) {
                WeatherEverydayData weatherEverydayData = weatherInfo.getWea7dData().get(0);
                cityItem.setWea(weatherInfo.getWeatherSkData().getWeather());
                cityItem.setTemD(weatherEverydayData.getTemD());
                cityItem.setTemN(weatherEverydayData.getTemN());
                cityItem.setWeather_icon(WeatherUtil.getWeaICon(weatherInfo.getWeatherSkData().getWeathercode(), 1));
            }
            mList.add(cityItem);
        }
        // Appends the add tile; every other method relies on it being the last item.
        mList.add(new CityItem("test"));
        adaper = new CityManagerAdaper(this, mList, 3);
        gridView.setAdapter(adaper);
    }

    @Override
    public void deleteCity(int position) {
        CityItem cityItem = (CityItem) adaper.getItem(position);
        String cityName = cityItem.getCityName();
        spUtil.getString(CityManagerActivity.this, "user_location");
        //如果列表只有一个则不允许删除
        if (selectCities.size() == 1) {
            Toast.makeText(this, "请至少保留一个城市！", Toast.LENGTH_SHORT).show();
        } else {
            // The city is removed by name, dropping its first occurrence, and the list is
            // persisted at once, without waiting for the save button.
            selectCities.remove(cityName);
            spUtil.saveObjectExt(this,"select_city", selectCities);
            removeWeatherCache(cityName);
            adaper.setIsShowDetele(false);
            adaper.remove(cityItem);
            adaper.add(new CityItem("test"));
            ll_save.setVisibility(View.GONE);
            // Deleting also ends edit mode, so each long press allows one deletion.
            gridView.stopEditMode();
            WeatherLoader.getInstance().deleteCity(cityName);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        getmList();
        // Positions index the adapter's current order, which matches select_city because
        // saveSelectCitys keeps that order with the tile last.
        CityItem cityNameItem = mList.get(position);
        if (cityNameItem.getCityName().equals("test")) {
            // The current order is saved before opening CityAddActivity, because onActivityResult
            // appends to the list saved here.
            saveSelectCitys();
            Intent intent = new Intent(CityManagerActivity.this, CityAddActivity.class);
            startActivityForResult(intent, 10);

        } else {
            saveSelectCitys();
            sendBroadcast(new Intent(StaticValue.WEATHER_LOCATE_ACTION).putExtra("CityManagerActivity", "CityManagerActivity"));
            sendBroadcast(new Intent("android.action.configur.weather"));
            String intofrom = getIntent().getStringExtra("from");
            // When started with from="monthfragment", the weather screen opens at the clicked
            // index. Otherwise the index is returned with result code 122 and this activity
            // closes.
            if (intofrom != null && intofrom.equals("monthfragment")) {
                Intent intent = new Intent(CityManagerActivity.this, WeatherNewActivity.class);
                intent.putExtra("index", position);
                startActivity(intent);
            }else {
                CityItem cityItem = mList.get(position);
                Intent intent = new Intent();
                intent.putExtra("index", position);
                setResult(122,intent);
                finish();
            }

        }

    }



    class CityLocationBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcasts tagged by this activity are skipped; any other locate broadcast, or the
            // manager action, reruns initData. The receiver is not registered twice because its
            // field is already set.
            if (intent.getAction().equals(StaticValue.WEATHER_LOCATE_ACTION)) {
                if (intent.getStringExtra("CityManagerActivity") != null && intent.getStringExtra("CityManagerActivity").equals("CityManagerActivity")) {
                    return;
                } else {
                    initData();
                }
            }
            if (intent.getAction().equals(StaticValue.WEATHER_LOCATE_ACTION_MANAGER)){
                initData();
            }
            // When the network comes back, location starts and all cities are fetched again.
            if (intent.getAction().equals("com.nornenix.lifecalendar.netchange")) {
                int netType = TUtil.getNetType(CityManagerActivity.this);
                if(netType!=TUtil.NETWORK_NONE){
                    if (networkLoacation == null) {
                        networkLoacation = NetworkLocation.getInstance(context);
                    }
                    networkLoacation.locationStart();

                    if (selectCities != null && selectCities.size() != 0) {
                        runLoadAllData();
                    }
                }


            }
        }
    }


    @Override
    protected void onDestroy() {
        if (cityLocationBroadCastReceiver != null) {
            unregisterReceiver(cityLocationBroadCastReceiver);
        }
        if (networkLoacation != null) {
            networkLoacation.locationStop();
            networkLoacation = null;
        }
        // Pending WeatherLoader work is cancelled so that chained requestWeather callbacks do not
        // continue after this activity is gone.
        WeatherLoader.getInstance().cancelRequest();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The hardware back key takes the same path as the back button, so in edit mode it only
        // leaves edit mode.
        saveandstartBroadCast();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Nothing is tracked during a drag; the saved order is read back from the adapter by getmList.
     */
    @Override
    public void onDragStarted(int position) {

    }

    @Override
    public void onDragPositionsChanged(int oldPosition, int newPosition) {

    }



}
