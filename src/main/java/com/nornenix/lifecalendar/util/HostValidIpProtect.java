/*
 * Loads a host-to-address table once from the hostconfig.properties asset and serves lookups by
 * host name. instance() creates the singleton lazily and runs Init. Init reads hostcount, then for
 * each index i from 0 reads the keys hosti, dianxini and liantongi into one ValideIp keyed by its
 * host.
 */
package com.nornenix.lifecalendar.util;

import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.riliframwork.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class HostValidIpProtect {
	static HostValidIpProtect mInstance = null;

	Map<String,HostValidIpProtect.ValideIp> mapsPrm = new HashMap<>();

	/**
	 * Guards Init so the properties are parsed at most once per instance.
	 */
	boolean mbInit = false;
	protected HostValidIpProtect()
	{

	}
	public static HostValidIpProtect instance()
	{
		if(mInstance == null) {
			mInstance = new HostValidIpProtect();
			mInstance.Init();
		}
		return mInstance;
	}
	/**
	 * 获取网络设置项属性文件对象。
	 * @return
	 */
	public static Properties getNetConfigProperties(){
		Properties properties = new Properties();

		try {
			InputStream inputStream = AppContext.getInstance().getAssets()
					.open("hostconfig.properties");

			if(inputStream == null){
				properties = null;
			}else {
				properties.load(inputStream);
				inputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
			properties = null;
		}
		return properties;
	}

	void Init(){
		if(mbInit == false) {
			mbInit = true;
			Properties prop = HostValidIpProtect.getNetConfigProperties();
			if (prop != null) {
				String strCount = prop.getProperty("hostcount");
				if (strCount != null) {
					// A non-numeric hostcount makes Integer.valueOf throw NumberFormatException;
					// hostcount=2 reads the indexes 0 and 1.
					int nCount = Integer.valueOf(strCount);
					for (int i = 0; i < nCount; i++) {
						ValideIp ip = new ValideIp();
						String strHost = "host" + i;
						ip.mHost = prop.getProperty(strHost);

						String strDianXin = "dianxin" + i;
						ip.mDianXinIp = prop.getProperty(strDianXin);

						String strLianTong = "liantong" + i;
						ip.mLianTongIp = prop.getProperty(strLianTong);

						// A missing hostN key stores the entry under a null key, and a repeated
						// host keeps the last entry read.
						mapsPrm.put(ip.mHost,ip);
					}

				}

			}
		}
	}

	/**
	 * Returns null for a host that was not in the properties.
	 */
	public ValideIp GetHostValideIp(String strHost){
		return mapsPrm.get(strHost);
	}

	public class ValideIp  {
		public String mHost = "";
		/**
		 * Init does not set mValideIp, so it stays empty unless other code assigns it.
		 */
		public String mValideIp = "";

		public String mDianXinIp = "";
		public String mLianTongIp = "";
	}

}
