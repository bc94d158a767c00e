/*
 * Fetches horoscope data for a date, sign and request type and hands it to one listener, trying an
 * in-memory map, then the SQLite table, then an HTTP request; a database hit is copied into the
 * map and a network hit into both. Lookups run on a thread pool while each answer is posted to the
 * main looper, delivered only if its key still equals the pending key, and then clears that key
 * and the listener. Static helpers map the twelve sign names to display data, a month and day to a
 * sign, and a sign to its one-based number.
 */
package com.nornenix.lifecalendar.manager;

import android.os.Handler;
import android.os.Looper;

import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.database.sqlite.SQLiteConstellation;
import com.nornenix.lifecalendar.model.ConstellationsBean;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.riliframwork.utils.HttpUtil;
import com.nornenix.riliframwork.utils.JSONDecoder;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConstellationDataManager {

	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built instance.
	 */
	private static volatile ConstellationDataManager instance = null;

	private InternalHandler handler = new InternalHandler();
	/**
	 * Keyed by date, sign and type concatenated; filled from database and network results and
	 * never cleared in this class.
	 */
	public static HashMap<String, ConstellationsBean> constellationsMap = new HashMap<String, ConstellationsBean>();
	private static HashMap<String, String[]> constellationMap = new HashMap<String, String[]>();

	/**
	 * The order fixes each sign's number in getConstellationIndex (baiyang is 1) and the indices
	 * used by getConstellation and getConstellationMap.
	 */
	private final static String[] CONSTELLATION_ARR = { "baiyang", "jinniu", "shuangzi", "juxie", "shizi", "chunv",
			"tiancheng", "tianxie", "sheshou", "mojie", "shuiping", "shuangyu" };
	/**
	 * Listener and key of the one pending request; a newer request with a different key replaces
	 * both.
	 */
	private ConstellationResult mConstellationResult;
	private String mKey;
	/**
	 * Up to three lookups run at once; each task hands its own result to its posted callback, which
	 * only answers if its key is still the pending one.
	 */
	private ExecutorService mExcutor = Executors.newFixedThreadPool(3);

	public static ConstellationDataManager getInstance() {
		if (instance == null) {
			synchronized (ConstellationDataManager.class) {
				if (instance == null) {
					instance = new ConstellationDataManager();
				}
			}
		}
		return instance;
	}

	private ConstellationDataManager() {

	}

	/**
	 * Clears only the listener: a callback still posted for the pending key then skips delivery,
	 * and the next call with the same key is not treated as a repeat.
	 */
	public void removerSyncListener() {
		mConstellationResult = null;
	}

	public void getConstellationDataSync(final String date, final String current, final String type, ConstellationResult constellationResult) {
		LogUtil.e("星座requestType:" + type);

		// A repeat of the pending key is dropped while a listener is set, so the second listener
		// is never called; any other key takes over.
		if (mConstellationResult != null && (date + current + type).equals(mKey)) {
			LogUtil.e("星座重复请求:" + date + "  " + current + "  " + type + "  && mKey:" + mKey);
			return;
		} else {
			mKey = (date + current + type);
			mConstellationResult = constellationResult;
		}

		final String key = date + current + type;
		mExcutor.execute(new Runnable() {

			@Override
			public void run() {
				if (constellationsMap.containsKey(date + current + type)) {
					final ConstellationsBean bean = constellationsMap.get(date + current + type);
					LogUtil.e("------星座  resFromMap  ------");
					handler.post(new Runnable() {

						@Override
						public void run() {
							if (!key.equals(mKey)) return;
							if (mConstellationResult != null) {
								mConstellationResult.ConstellationResult(bean, type);
							}
							mConstellationResult = null;
							mKey = null;
						}
					});

				} else {

					// On a cache miss the table is queried by date and sign plus type; a stored
					// JSON string is decoded and put in the map so the next request is served from
					// memory.
					SQLiteConstellation sqLiteConstellation = new SQLiteConstellation(AppContext.getInstance());
					String resFromDb = sqLiteConstellation.getIdBydateAndname(date, current + type);
					if (!StringUtil.isNullOrEmpty(resFromDb)) {
						LogUtil.e("------星座  resFromDb  ------");
						final ConstellationsBean bean = JSONDecoder.jsonToObject(resFromDb, ConstellationsBean.class);
						constellationsMap.put(date + current + type, bean);
						handler.post(new Runnable() {

							@Override
							public void run() {
								if (!key.equals(mKey)) return;
								if (mConstellationResult != null) {
									mConstellationResult.ConstellationResult(bean, type);
								}
								mConstellationResult = null;
								mKey = null;
							}
						});

					} else {

						// Without a connection the request fails with the no-network message and
						// no HTTP call is made.
						if (TUtil.getNetType(AppContext.getInstance()) != TUtil.NETWORK_NONE) {

							String res = null;
							String url = null;
							// "day1" is sent to the server as cmd=day, but the map and database
							// still store it under "day1", apart from a plain "day" request.
							if (type.equals("day1"))
								url = String.format("http://api.fortune-service.example/json/fortune?cmd=%s&horoscope=%s&date=%s", "day", getConstellationIndex(current), date);
							else
								url = String.format("http://api.fortune-service.example/json/fortune?cmd=%s&horoscope=%s&date=%s", type, getConstellationIndex(current), date);
							LogUtil.e("------星座--------------" + url);
							res = HttpUtil.getDataByGet(url);
							LogUtil.e("星座数据返回：：" + res);
							// A response counts only if it mentions "data" and decodes to a bean
							// with status 1 and non-null data; a null body, a body without "data"
							// or a bad status all give the same failure message.
							if (res != null && res.contains("data")) {
								final ConstellationsBean bean = JSONDecoder.jsonToObject(res, ConstellationsBean.class);

								if (bean != null && bean.getStatus() == 1 && bean.getData() != null) {
									constellationsMap.put(date + current + type, bean);
									sqLiteConstellation.insertConstellation(date, current + type, bean);
									handler.post(new Runnable() {

										@Override
										public void run() {
											if (!key.equals(mKey)) return;
											if (mConstellationResult != null) {
												mConstellationResult.ConstellationResult(bean, type);
											}

											mConstellationResult = null;
											mKey = null;
										}
									});
								} else {
									handler.post(new Runnable() {

										@Override
										public void run() {
											if (!key.equals(mKey)) return;
											if (mConstellationResult != null) {
												mConstellationResult.FailResult("网络数据获取失败");
											}

											mConstellationResult = null;
											mKey = null;
										}
									});
								}
							} else {
								handler.post(new Runnable() {

									@Override
									public void run() {
										if (!key.equals(mKey)) return;
										if (mConstellationResult != null) {
											mConstellationResult.FailResult("网络数据获取失败");
										}

										mConstellationResult = null;
										mKey = null;
									}
								});
							}
						} else {
							handler.post(new Runnable() {

								@Override
								public void run() {
									if (!key.equals(mKey)) return;
									if (mConstellationResult != null) {
										mConstellationResult.FailResult("当前无网络，请稍后再试");
									}

									mConstellationResult = null;
									mKey = null;
								}
							});

						}

					}
				}

			}
		});

	}

	/**
	 * Fills the table lazily and returns the same map once it holds 12 keys; each value lists, in
	 * order, a numeric string, the Chinese name, the date range, two more numeric strings and the
	 * English name.
	 */
	public static HashMap<String, String[]> getConstellationMap() {
		if (constellationMap == null) {
			constellationMap = new HashMap<String, String[]>();
		}
		if (constellationMap.keySet().size() == 12) {
			return constellationMap;
		}

		String[] juxie_imgid = { "2130837985", "巨蟹座", "6月22日-7月22日", "2130838004",
				"2130838008", "CANCER"

		};
		String[] jinniu_imgid = { "2130838078", "金牛座", "4月20日-5月20日", "2130838024",
				"2130838016", "TAURUS"

		};
		String[] chunv_imgid = { "2130838085", "处女座", "8月23日-9月22日", "2130838025",
				"2130838017", "VIRGO"

		};
		String[] tianxie_imgid = { "2130838050", "天蝎座", "10月24日-11月22日",
				"2130838023", "2130838015", "SCORPIO"

		};
		String[] shuangyu_imgid = { "2130838032", "双鱼座", "2月19日-3月20日", "2130838021",
				"2130838013", "PISCES"

		};
		String[] mojie_imgid = { "2130837988", "摩羯座", "12月22日-1月19日", "2130838005",
				"2130838009", "CAPRICORN"

		};
		String[] tiancheng_imgid = { "2130838027", "天秤座", "9月23日-10月23日",
				"2130838020", "2130838012", "LIBRA"

		};
		String[] shuangzi_imgid = { "2130837996", "双子座", "5月21日-6月21日", "2130838018",
				"2130838010", "GEMINI"

		};
		String[] sheshou_imgid = { "2130838049", "射手座", "11月23日-12月21日",
				"2130838022", "2130838014", "SAGITTARIUS"

		};
		String[] baiyang_imgid = { "2130837982", "白羊座", "3月21日-4月19日", "2130838003",
				"2130838007", "ARIES"

		};
		String[] shuiping_imgid = { "2130837981", "水瓶座", "1月20日-2月18日", "2130838002",
				"2130838006", "AQUARIUS"

		};
		String[] shizi_imgid = { "2130838026", "狮子座", "7月23日-8月22日", "2130838019",
				"2130838011", "LEO"

		};

		constellationMap.put(CONSTELLATION_ARR[0], baiyang_imgid);
		constellationMap.put(CONSTELLATION_ARR[1], jinniu_imgid);
		constellationMap.put(CONSTELLATION_ARR[2], shuangzi_imgid);
		constellationMap.put(CONSTELLATION_ARR[3], juxie_imgid);
		constellationMap.put(CONSTELLATION_ARR[4], shizi_imgid);
		constellationMap.put(CONSTELLATION_ARR[5], chunv_imgid);

		constellationMap.put(CONSTELLATION_ARR[6], tiancheng_imgid);
		constellationMap.put(CONSTELLATION_ARR[7], tianxie_imgid);
		constellationMap.put(CONSTELLATION_ARR[8], sheshou_imgid);
		constellationMap.put(CONSTELLATION_ARR[9], mojie_imgid);
		constellationMap.put(CONSTELLATION_ARR[10], shuiping_imgid);
		constellationMap.put(CONSTELLATION_ARR[11], shuangyu_imgid);

		return constellationMap;
	}

	/**
	 * 根据月、日判断星座
	 * 
	 * @param month
	 * @param day
	 * @return
	 */
	public static String getConstellation(int month, int day) {
		// 返回的星座类型
		String[] starArr = { CONSTELLATION_ARR[9], CONSTELLATION_ARR[10], CONSTELLATION_ARR[11], CONSTELLATION_ARR[0], CONSTELLATION_ARR[1], CONSTELLATION_ARR[2], CONSTELLATION_ARR[3],
		                     CONSTELLATION_ARR[4], CONSTELLATION_ARR[5], CONSTELLATION_ARR[6], CONSTELLATION_ARR[7], CONSTELLATION_ARR[8], CONSTELLATION_ARR[9] };
		// 区间分割点，单位：一个月中的第几天
		int[] sArr = { 20, 18, 20, 20, 20, 21, 22, 22, 22, 22, 21, 21 };

		// Month must be 1 to 12 or sArr[index - 1] throws. A day on or before the cutoff picks the
		// previous entry: month 1 day 15 gives index 0 (mojie), day 25 keeps index 1 (shuiping),
		// and month 12 day 25 gives index 12, the mojie entry that closes the year.
		int index = month;
		// 所查询日期在分割日之前，索引-1，否则不变
		if (day <= sArr[index - 1]) {
			index = index - 1;
		}
		// 返回索引指向的星座string
		if (index >= 0) {
			return starArr[index];
		} else {
			return starArr[0];
		}
	}

	public static String getConstellationIndex(String name) {
		int index = 0;
		List<String> list = Arrays.asList(CONSTELLATION_ARR);
		if (!StringUtil.isNullOrEmpty(name) && list.contains(name)) {
			index = list.indexOf(name);
		}

		// Unknown, null or empty names give "1"; "juxie" gives "4", since the int sum is done
		// before the string concatenation, so index 3 becomes "4", not "31".
		return index + 1 + "";
	}

	/**
	 * True only for the twelve pinyin keys of CONSTELLATION_ARR; null or empty gives false.
	 */
	public static boolean isContainConstellation(String name) {
		boolean isContain = false;
		List<String> list = Arrays.asList(CONSTELLATION_ARR);
		if (!StringUtil.isNullOrEmpty(name) && list.contains(name)) {
			isContain = true;
		}

		return isContain;
	}

	/**
	 * Both callbacks run on the main thread, because answers are posted through the main-looper
	 * handler.
	 */
	public interface ConstellationResult {

		public void ConstellationResult(ConstellationsBean constellationsBean, String type);

		public void FailResult(String message);
	}

	/**
	 * Bound to the main looper, so posts from pool threads run on the UI thread no matter which
	 * thread created the manager.
	 */
	private static class InternalHandler extends Handler {
		private InternalHandler() {
			super(Looper.getMainLooper());
		}

	}

}
