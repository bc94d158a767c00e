/*
 * Keeps a cache of per-city weather, keyed by area name, that one background thread fills while
 * running this object as its Runnable. addCity queues an area and signals addEvent; the thread
 * wakes and takes at most one queued area per pass (or, when bResetData is set, reloads every
 * recorded city), fetches today's weather, air quality and the six-day forecast through GroupPack
 * with up to three tries, stores a WeatherDataEx and reports 0 or -1 to the attached
 * WeatherDataAction. InitWeather and CloseWeather share a reference counter that starts and stops
 * the thread, and getCityWeather reads the cache.
 */
package com.nornenix.lifecalendar.activity.weather;

import android.content.Context;
import android.util.Log;

import com.nornenix.lifecalendar.log.LogUtil;
import com.nornenix.lifecalendar.net.connection.GroupPack;
import com.nornenix.lifecalendar.net.vo.IpArea;
import com.nornenix.lifecalendar.util.BasicRefrenceCounter;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.xmlutil.Pm25;
import com.nornenix.lifecalendar.util.xmlutil.WeatherInfo;
import com.nornenix.lifecalendar.util.xmlutil.WeatherPm;
import com.nornenix.lifecalendar.util.xmlutil.XMLPullParserUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import xxm.utility.event.BasicEvent;

/**
 * 天气数据管理器
 */
public final class WeatherDataMgr implements Runnable
{

    /**
     * Held statically and replaced only by a non-null argument to getInstance; every fetch builds
     * its GroupPack from it, so a context must have been given before the thread fetches.
     */
    private static Context mContext;
    private static WeatherDataMgr mgr = null;
    /**
     * Replaced by a new GroupPack on every fetch in getServerWeather.
     */
    private GroupPack mGroupPack;
    /** 任务队列 */
    protected LinkedBlockingQueue<IpArea> taskQueue;
    /** 城市列表 */
    private Map<String, IpArea> listCity;
    /** 任务线程 */
    private Thread thread = null;
    /**
     * Loop flag of run; volatile because CloseWeather clears it from another thread while the
     * worker reads it in run and reloadServerData.
     */
    private volatile boolean bThreadRun = false;
    private BasicRefrenceCounter refrenceCounter = new BasicRefrenceCounter();

    /** 天气数据列表 */
    private volatile Map<String, WeatherDataEx> listWeather;
    /** 添加城市事件 */
    private BasicEvent addEvent;
    /** 语言版本 */
    private int nUnion;
    /** 是否需要重置数据 */
    private volatile boolean bResetData = false;
    /** 操作句柄 */
    private WeatherDataAction action = null;

    /** 天气数据结构 */
    public final class WeatherDataEx
    {
    	/**
    	 * True when both the air-quality and today responses were empty; weatherPm is then null.
    	 */
    	public boolean noData;
        /** 天气PM25信息 */
        public WeatherPm weatherPm;
        public String WeatherInfoXMLStr;
        /** 六日天气信息 */
        public Map<String, String> sixDayWeather;
        /**
         * The same string that sixDayWeather holds under its single key.
         */
        public String sixDayWeatherXMLStr;
        
        /**
         * Milliseconds from System.currentTimeMillis at store time, 0 only in a freshly built
         * object; getServerWeather refetches an area only when this is positive and at least two
         * hours old.
         */
        public long queryTime;
        
        public WeatherDataEx()
        {
        	weatherPm = null;
        	WeatherInfoXMLStr = "";
        	sixDayWeather= null;
        	sixDayWeatherXMLStr= "";
        	
        	queryTime = 0;
        }
    }

    /**
     * 操作方法
     */
    public interface WeatherDataAction
    {
        /**
         * Called on the worker thread, not the UI thread, after each pass: 0 when the pass
         * succeeded, -1 when it failed.
         */
        public void nodifyWeatherDataFinish(int iNewError);
    }

    public void attachAction(WeatherDataAction action)
    {
        this.action = action;
    }

    /**
     * 天气数据管理器
     */
    public WeatherDataMgr()
    {
        bThreadRun = false;
        taskQueue = new LinkedBlockingQueue<IpArea>();
        listCity = Collections.synchronizedMap(new HashMap<String, IpArea>());
        thread = null;
        refrenceCounter = new BasicRefrenceCounter();
        listWeather = Collections.synchronizedMap(new HashMap<String, WeatherDataEx>());
        addEvent = new BasicEvent();
        nUnion = 1111;
    }

    /**
     * 唯一实例
     */
    public static WeatherDataMgr getInstance(Context context)
    {
    	if (context != null){
    		mContext = context;
    	}
        // Lazily creates the one shared manager on first call; later calls return it whatever
        // context they pass.
        return (mgr != null) ? mgr : (mgr = new WeatherDataMgr());
    }

    /**
     * 设置languageid
     */
    public void setUnion(int union)
    {
        nUnion = union;
    }

    /**
     * 添加城市
     */
    public void addCity(IpArea area)
    {
        if (area != null)
        {
            try
            {
                // An unbounded LinkedBlockingQueue never blocks put, so the area is queued and the
                // worker woken; an interrupt drops the area without notice.
                taskQueue.put(area);
                addEvent.SetEvent();
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    /**
     * 取得城市天气
     */
    public WeatherDataEx getCityWeather(String strCity)
    {
        // Returns null until a fetch for that area name has been stored; an entry can be older
        // than two hours until the next fetch replaces it.
        return listWeather.get(strCity);
    }

    public void InitWeather()
    {

        // 如果是第一次有效的引用
        if (refrenceCounter.AddRefrence() == 0)
        {
            // The flag is set before start so the new thread's loop does not exit at once.
            bThreadRun = true;
            // 启动线程
            thread = new Thread(this);
            thread.start();
        }
    }

    public void CloseWeather()
    {

        if (refrenceCounter.ReleaseRefrence() == 0)
        {

            action = null;
            // With action already null, SetEvent wakes the waiting worker; it finishes the pass it
            // was woken into, one doWork call, before its loop test sees the cleared flag. thread
            // is dropped without a join, so this returns at once.
            bThreadRun = false;

            // 停止线程
            addEvent.SetEvent();
            thread = null;
        }
    }

    /**
     * 尝试取得指定的城市天气
     */
	
    private boolean getServerWeather(IpArea ipArea)
    {     
    	// Returns false for a null area or when the fetch throws, so tryGetServerWeather retries;
    	// a skipped (still fresh) area returns true.
    	if (ipArea == null)
        {
            return false;
        }
        boolean bFetchOk = true;
        if (!"".equals(ipArea.getAreaName()))
        {
            String strArea = ipArea.getAreaName();
            // Example: queryTime 1,000,000 and now 7,201,000 give an age of 7,200,000 ms, exactly
            // 1000*60*120, so the area is fetched again; one millisecond earlier it is skipped and
            // true is returned.
            long mCurrentTime=System.currentTimeMillis();
            // 如果第一次取或者已经过2小时....
            if (listWeather.get(strArea) == null || (listWeather.get(strArea).queryTime > 0 && 
            		mCurrentTime - listWeather.get(strArea).queryTime >= 1000*60*120))
            {
            	
            	mGroupPack = new GroupPack(mContext);

            	
            	try {
            		boolean nodata = false;
            		//取得今日天气
            		String todayWeatherXmlStr = mGroupPack.getWeatherInfo(ipArea.getAreaCode()+"", 1 , ipArea.getParentAreaCode()+"");
					WeatherInfo weatherInfo = XMLPullParserUtil.parseTodayWeather(todayWeatherXmlStr);
        			
        			//取得PM25
        			WeatherPm weatherPm = null;
        			// The air-quality reply is read as JSON whose pm25 and aqi are numeric
        			// strings; a non-numeric value throws NumberFormatException and fails the
        			// whole fetch.
        			String weatherQualtityStr = mGroupPack.getWeatherInfo(ipArea.getAreaCode()+"", 3 , ipArea.getParentAreaCode()+"");
       			if(!StringUtil.isEmpty(weatherQualtityStr))
       					{
        				JSONObject jsonObject = new JSONObject(weatherQualtityStr);

        				Pm25 pm25 = new Pm25();
        				pm25.setCity(ipArea.getAreaName());
        				pm25.setPm25(Integer.parseInt(jsonObject.getString("pm25")));
        				pm25.setAqi(Integer.parseInt(jsonObject.getString("aqi")));

        				weatherPm = new WeatherPm(pm25, weatherInfo);
       					}
       			else if(!StringUtil.isEmpty(todayWeatherXmlStr))
       			{
       				// Without air-quality data but with a today response, PM2.5 and AQI are stored
       				// as 0.
       				Pm25 pm25 = new Pm25();
       				pm25.setCity(ipArea.getAreaName());
       				pm25.setPm25(0);
       				pm25.setAqi(0);

       				weatherPm = new WeatherPm(pm25, weatherInfo);
       			}
       			else
       			{
       				// Neither response had content: the entry is still built, with weatherPm null.
       				nodata = true;
       			}
        			
        			
        				//取得六天天气
        				String sixDaysWeatherXmlStr = mGroupPack.getWeatherInfo(ipArea.getAreaCode()+"", 2 , ipArea.getParentAreaCode()+"");
        				Map<String, String> sixDaysMap = new HashMap<String, String>();
        				// The map holds exactly one entry, under the key sixDaysMap: the raw
        				// six-day string.
        				sixDaysMap.put("sixDaysMap", sixDaysWeatherXmlStr);
        				Log.v("WeatherDataMgr", "<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<Map长度="+sixDaysMap.size()+">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        				//存放结果
        				WeatherDataEx weatherExData = new WeatherDataEx();
        				weatherExData.weatherPm = weatherPm;
        				weatherExData.sixDayWeather = sixDaysMap;
        				weatherExData.noData = nodata;
        				// Stamped after all three requests, so the two-hour window counts from the
        				// end of this fetch.
        				weatherExData.queryTime = System.currentTimeMillis();
        				weatherExData.WeatherInfoXMLStr = todayWeatherXmlStr;
        				weatherExData.sixDayWeatherXMLStr = sixDaysWeatherXmlStr;
        				// Stored under the area name, the key checked above and read by
        				// getCityWeather; an exception thrown before this line leaves any older
        				// entry in place.
        				listWeather.put(ipArea.getAreaName(), weatherExData);
        				if(sixDaysMap != null)
        				{
        					System.out.println("xxm:  "+weatherExData.weatherPm.getWeatherInfo().getCityName());
        				}
        		

        		} catch (NumberFormatException e) {
    				e.printStackTrace();
    				bFetchOk = false;
    			} catch (JSONException e) {
    				e.printStackTrace();
    				bFetchOk = false;
    			}catch (Exception e) {
    				e.printStackTrace();
    				bFetchOk = false;
    			}
    			
    		}
        }

		return bFetchOk;
    		
    	
    }

    private boolean tryGetServerWeather(IpArea ipArea)
    {
        // Up to three back-to-back calls with no pause: after three failures the count goes 2, 1,
        // 0 and false is returned, while a still-fresh area counts as success at once.
        int nAgainCount = 3;
        // 尝试连接3次
        while (true)
        {
            if (getServerWeather(ipArea))
            {
                return true;
            }

            nAgainCount--;
            if (nAgainCount <= 0)
            {
                return false;
            }
        }
    }

    private boolean reloadServerData()
    {
        // Stays true when the loop ends early because bThreadRun was cleared.
        boolean bResult = true;
        int isCount = 0; // 多少次获取到数据
        Iterator<Map.Entry<String, IpArea>> it = listCity.entrySet().iterator();
        while (it.hasNext())
        {
            if (bThreadRun == false)
            {
                break;
            }
            Map.Entry<String, IpArea> entry = it.next();
            // 如果城市已经存在，则跳过
            if (listWeather.containsKey(entry.getKey()))
            {
                // Cached cities are skipped even when stale, so a reload only fills in cities that
                // have no entry yet.
                continue;
            }
            // 尝试3次取服务器天气
            if (tryGetServerWeather(entry.getValue()) == false)
            {
                bResult = false;
                // The first city that fails three tries ends the reload; later cities wait for
                // another pass.
                break;
            }
            else
            {
                LogUtil.e("xs", "WeatherDataMgr---获取多少个城市数据次数：" + (++isCount));

            }
        }
        return bResult;
    }

    /**
     * 处理指定的消息事件
     */
    protected boolean doWork(boolean bRelease)
    {
        boolean bResult = true;

        // 重新加载全部城市的数据
        if (bRelease)
        {
            bResult = reloadServerData();
        }
        else
        {
            // 从任务队列中取出城市
            try
            {
                // Waits at most 1 ms, so a pass woken with an empty queue ends at once with true.
                IpArea ipArea = (IpArea)taskQueue.poll(1, TimeUnit.MILLISECONDS);
                // The city is recorded in listCity before fetching, so a reload can retry one
                // whose fetch failed.
                if (ipArea != null)
                {
                    // 记录城市
                    listCity.put(ipArea.getAreaName(), ipArea);

                    // 尝试3次去获取服务器天气
                    if (tryGetServerWeather(ipArea) == false)
                    {
                        bResult = false;
                    }
                }
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        return bResult;
    }

    public void run()
    {
        int nExceptCount = 0;
        while (bThreadRun)
        {
            // Timeout 0 waits with no time limit, until the event is set.
            addEvent.WaitForSingleObject(0);
            // 处理任务
            boolean bResult = doWork(bResetData);
            int iNewError = 0;
            if (!bResult)
            {
                iNewError = -1;
            }
            if (action != null)
            {
                action.nodifyWeatherDataFinish(iNewError);
            }

            // After more than 3 passes the counter is decremented once per further pass; the
            // release that brings it to zero stops the thread, as CloseWeather does.
            if (++nExceptCount > 3)
            {
                // release the refrence count
                if (refrenceCounter.ReleaseRefrence() == 0)
                {
                    bThreadRun = false;
                }
            }

        }
    }
}
