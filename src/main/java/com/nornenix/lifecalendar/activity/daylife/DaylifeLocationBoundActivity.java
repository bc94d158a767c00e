/*
 * Shows a list of places around a point so the user can pick one and return it to the caller. Row
 * 0 is a "my location" row built by setCurrentLocaiton; doSearchBound runs an AMap POI search
 * within 1000 metres of the point, and onPoiSearched appends each page of up to 20 results after
 * that row. The point comes from intent extras and is searched at once when locationStatus is
 * true; otherwise a single device fix arrives in onLocationChanged, which refreshes row 0 and
 * starts the search. Pull-up asks for the next page only after a first page has arrived, and a tap
 * returns the chosen PoiItem.
 */
package com.nornenix.lifecalendar.activity.daylife;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.activity.BaseActivity;
import com.nornenix.lifecalendar.activity.syssetting.SkinManage;
import com.nornenix.lifecalendar.adapter.daylife.DaylifeLocationBoundAdapter;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.ToastUtil;
import com.nornenix.lifecalendar.view.pulltorefresh.PullToRefreshBase;
import com.nornenix.lifecalendar.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class DaylifeLocationBoundActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AMapLocationListener, PoiSearch.OnPoiSearchListener {

	/**
	 * Center of the search. Bundle.getDouble yields 0.0 for a missing key, and with no extras both
	 * values stay 0.0 until onLocationChanged sets them.
	 */
	private double mLongitude;
	private double mLatitude;// 获取定位地点的经纬度
	private String mLocatinoCountry;// 定位地点所处的（国外哪个地方）
	private String mLocationProvince;// 定位地点所处的（省份）
	private String mLocationDescription;
	private Context mContext;
	private String mLocationCity;
	private String mLocationDistrict;
	// Title
	private LinearLayout lin_back;
	// 列表
	private PullToRefreshListView lv_bound_place;
	private ListView mLocationBoundLV;
	// Data
	private PoiSearch.Query mPoiQuery;// 搜索时进行的查询条件
	/**
	 * Query and search object of the current paging run. They are built only when doSearchBound is
	 * called with isCreateNewQuery true and are reused for every later page.
	 */
	private PoiSearch mPoiSearch;
	private PoiResult mPoiResult; // poi返回的结果
	private int mCurrentPage; // 第几页异步返回
	/**
	 * Set once a page with results arrives; it gates pull-up paging, so a next-page call never
	 * runs before mPoiQuery and mPoiSearch exist.
	 */
	private boolean mIsRequestQuery = false; // 是否是加载更多按钮点击出来的搜索
	// Adapter
	private DaylifeLocationBoundAdapter mLocationBoundAdapter = null;
	/**
	 * Backing list shared with the adapter: index 0 holds the "my location" row, and search
	 * results are appended after it page by page.
	 */
	private List<PoiItem> mPoiItemsList = null;
	// 定位
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	// Handle
	private Handler mHandle;
	private RelativeLayout rl_daylife_location_bound_title = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_daylife_location_bound);
		mContext = this;
		mPoiItemsList = new ArrayList<PoiItem>();
		mLocationBoundAdapter = new DaylifeLocationBoundAdapter(mContext, mPoiItemsList);
		mHandle = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int what = msg.what;
				super.handleMessage(msg);
			}
		};
		initialView();
		initialListener();
		initialData();
	}

	private void initialView() {
		rl_daylife_location_bound_title = (RelativeLayout) findViewById(R.id.rl_daylife_location_bound_title);
		rl_daylife_location_bound_title.setBackgroundResource(SkinManage.getInstance().getSelectColor(this));
		lin_back = (LinearLayout) findViewById(R.id.lin_daylife_location_bound_back);
		lv_bound_place = (PullToRefreshListView) findViewById(R.id.lv_daylife_location_bound);
		mLocationBoundLV = lv_bound_place.getRefreshableView();
		// Only pull-up is enabled, and it is used to load further pages of the same search.
		lv_bound_place.setCanPullDown(false);
	}

	private void initialListener() {
		lin_back.setOnClickListener(this);
		lv_bound_place.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh(int curentMode) {
				switch (curentMode) {
					// 上拉加载下一页
					case PullToRefreshBase.MODE_PULL_UP_TO_REFRESH:
						if (mIsRequestQuery) {
							// Asks for the page after mCurrentPage on the existing query; the
							// empty keyword and type are ignored because isCreateNewQuery is
							// false.
							doSearchBound(false, mCurrentPage + 1, "", "", mLocationCity, mLongitude, mLatitude);
						}
						break;
					default:
						break;
				}
			}
			
		});
		mLocationBoundLV.setOnItemClickListener(this);
	}
	
	// 初始化数据
	private void initialData() {
		Intent parentIntent = getIntent();
		Bundle data = parentIntent.getExtras();
		boolean isLocation = false;
		if (data != null) {
			mLongitude = data.getDouble("longitude");// 获取定位地点的经度
			mLatitude = data.getDouble("latitude");// 获取定位地点的纬度
			mLocatinoCountry = data.getString("locationCountry");// 定位地点所处的（国外哪个地方）
			mLocationProvince = data.getString("locationProvince");// 定位地点所处的（省份）
			mLocationCity = data.getString("locationCity");
			mLocationDistrict = data.getString("district");
			isLocation = data.getBoolean("locationStatus");
		} else {
			// Without extras, city and district come from stored preferences while the coordinates
			// stay 0.0, so row 0 shows the stored city until the device fix replaces it.
			mLocationCity = SPUtil.getString(DaylifeLocationBoundActivity.this, "currentCity");
			mLocationDistrict = SPUtil.getString(DaylifeLocationBoundActivity.this, "district");
		}
		setCurrentLocaiton(mLongitude, mLatitude, null, mLocationCity, mLocationDistrict);
		// With locationStatus true the passed coordinates are searched at once; otherwise the
		// device is located first and the search starts from onLocationChanged.
		if (isLocation) {
			//搜索餐厅
			doSearchBound(true, 0, "", "050000", mLocationCity, mLongitude, mLatitude);
		} else {
			//定位获取附近
			locationClient = new AMapLocationClient(mContext.getApplicationContext());
		    locationOption = new AMapLocationClientOption();
		    // One-shot mode delivers a single fix, so the search in onLocationChanged starts once
		    // rather than on every update.
		    locationOption.setOnceLocation(true);
		    locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		    locationClient.setLocationListener(this);
		    locationClient.setLocationOption(locationOption);
		    locationClient.startLocation();
		}
	}
	
	//设置当前位置
	private void setCurrentLocaiton(double longitude, double latitude, String locationProvince, String locationCity, String district) {
		// LatLonPoint takes latitude first, the reverse of this method's parameter order.
		PoiItem item = new PoiItem("0", new LatLonPoint(latitude, longitude), locationCity, null);
		if (locationCity != null && district != null ) {	
			// Example: city "X" and district "Y" give the label 我的位置:XY; if either is null,
			// cityName is left unset.
			item.setCityName("我的位置:" + locationCity + district);
		}
		item.setProvinceName(locationProvince);
		item.setAdName(district);
		// The row replaces any earlier "my location" row at index 0. setCurrentLocaiton runs again
		// after a device fix, so that path keeps a single "my location" row in the list.
		if (mPoiItemsList.isEmpty()) {
			mPoiItemsList.add(item);
		} else {
			mPoiItemsList.set(0, item);
		}
		mLocationBoundAdapter.resetDataList(mPoiItemsList);
		// The adapter is bound again on every call, and the first call runs before any search, so
		// the list shows row 0 right away.
		mLocationBoundLV.setAdapter(mLocationBoundAdapter);
	}
	
	/**
	 * 搜索中心点周边的地标。
	 * @param isCreateNewQuery 是否需要创建一个新的搜索条件，如果是第一页需要创建，否则不需要。
	 * @param searchPage 第几页数据。
	 */
	
	public void doSearchBound(boolean isCreateNewQuery, int searchPage,String keyWord, String searchType, String city, double longitude, double latitude) {
		// Recorded when the request is sent, so a later pull-up asks for the page after this one.
		mCurrentPage = searchPage;
		 //是第一页需要创建搜索条件，否则只设置需要查询的页面						
		if (!isCreateNewQuery) {
			// Precondition: an earlier call with isCreateNewQuery true created mPoiQuery and
			// mPoiSearch. Only the page number changes; the type, city and bound stay.
			mPoiQuery.setPageNum(searchPage);
		} else {
			mPoiQuery = new PoiSearch.Query(keyWord, searchType, city);
			// Pages of 20 results, searched in a circle of 1000 metres around the point;
			// LatLonPoint again takes latitude first.
			mPoiQuery.setPageSize(20);
			mPoiQuery.setPageNum(searchPage);
			mPoiQuery.setLimitDiscount(false);
			mPoiQuery.setLimitGroupbuy(false);
			mPoiSearch = new PoiSearch(this, mPoiQuery);
			mPoiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 1000));
			mPoiSearch.setOnPoiSearchListener(this);
		}
		// Asynchronous; the result is delivered to onPoiSearched.
		mPoiSearch.searchPOIAsyn();
	}

	private void showSuggestCity(List<SuggestionCity> cities) {
		// Builds one toast text that lists each suggested city's name, city code and ad code, one
		// city per line.
		String infomation = "推荐城市\n";
		for (int i = 0; i < cities.size(); i++) {
			infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
					+ cities.get(i).getCityCode() + "城市编码:"
					+ cities.get(i).getAdCode() + "\n";
		}
		ToastUtil.showToast(this, infomation, Toast.LENGTH_SHORT);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lin_daylife_location_bound_back:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Only rCode 0 counts as success; any other code shows the no-result toast.
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// A result whose query differs from the current mPoiQuery is dropped, so a reply
				// to a replaced query cannot append rows.
				if (result.getQuery().equals(mPoiQuery)) {// 是否是同一条
					mPoiResult = result;
					@SuppressWarnings("unused")
					int pageCount = mPoiResult.getPageCount();
					List<PoiItem> poiItems = mPoiResult.getPois();
					List<SuggestionCity> suggestionCities = mPoiResult.getSearchSuggestionCitys();
					if (poiItems != null && poiItems.size() > 0) {
						// New POIs go after the rows already shown, never replacing them, and the
						// first such page enables pull-up paging.
						mPoiItemsList.addAll(poiItems);
						mIsRequestQuery = true;
						if (mIsRequestQuery) {
							mLocationBoundAdapter.resetDataList(mPoiItemsList);
						} else {
							doSearchBound(false, mCurrentPage + 1, "", "餐厅", mLocationCity, mLongitude, mLatitude);
							mHandle.sendEmptyMessageDelayed(0, 50000);
						}
					} else if (suggestionCities != null && suggestionCities.size() > 0) {
						showSuggestCity(suggestionCities);
					} else {
						ToastUtil.showToast(this, " 搜索不到结果 ", Toast.LENGTH_SHORT);
						mHandle.sendEmptyMessage(0);
					}
				}
			} else {
				ToastUtil.showToast(this, " 搜索不到结果 ", Toast.LENGTH_SHORT);
				mHandle.sendEmptyMessage(0);
			}
		} else {
			ToastUtil.showToast(this, " 搜索不到结果 ", Toast.LENGTH_SHORT);
			mHandle.sendEmptyMessage(0);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one ahead of list indices: position 1 selects index 0, the "my
		// location" row, and position 0 is ignored. Example: with 21 rows, position 21 picks index
		// 20 and position 22 fails the size check.
		if (mPoiItemsList != null && position >= 1 && mPoiItemsList.size() >= position) {
			PoiItem item = mPoiItemsList.get(position - 1);
			Intent resultIntent = new Intent();
			resultIntent.putExtra("poiitem", item);
			// The chosen PoiItem goes back to the caller under the key "poiitem" with result code
			// 2.
			setResult(2, resultIntent);
			finish();
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Error code 0 marks a valid fix; any other result ends with the failure toast and no
		// search.
		if (location != null && location.getErrorCode() == 0) {
			mLongitude = location.getLongitude();
			mLatitude = location.getLatitude();
			mLocationCity = location.getCity();
			mLocationDistrict = location.getDistrict();
			mLocationDescription = location.getAddress();
			// When the fix carries an empty city or the literal text "null", Android's Geocoder
			// looks up one address for the coordinates, and its locality is used as the city.
			if (StringUtil.isNullOrEmpty(mLocationCity) || mLocationCity.equals("null")) {// 没找到市的时候
				Geocoder gc = new Geocoder(mContext);
				List<Address> addrsList = null;
				try {
					addrsList = gc.getFromLocation(mLatitude, mLongitude, 1);
				} catch (Exception ex) {
					ex.printStackTrace();
					ToastUtil.showToast(mContext, "  无法定位，定位失败  ", Toast.LENGTH_SHORT);
				}
				if (addrsList != null && addrsList.size() > 0) {
					mLocationCity = addrsList.get(0).getLocality();
				}
			}
			if (!StringUtil.isNullOrEmpty(mLocationCity)) {
				// Row 0 is refreshed with the fixed coordinates before a new query starts at page
				// 0 for this city.
				setCurrentLocaiton(mLongitude, mLatitude, mLocationProvince, mLocationCity, mLocationDistrict);
				doSearchBound(true, 0, "", "050000", mLocationCity, mLongitude, mLatitude);
			} else {
				ToastUtil.showToast(mContext, "  定位超时，定位失败  ", Toast.LENGTH_SHORT);
			}
		} else {
			ToastUtil.showToast(mContext, "  定位超时，定位失败  ", Toast.LENGTH_SHORT);
		}
	}
}
