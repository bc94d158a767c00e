/*
 * Sends usage statistics through ClientSendStatis in two steps. First it sends an address request
 * to a fixed host on port 3800 with a StatisNetConn, then it sends statistic packets to that
 * connection's address and ports. CStatisGetAddress runs the general path with server type 1 on
 * the caller's thread. buttonClickStatis queues ButtonClickRunnable on a thread pool for type-2
 * button-click packets. Both paths share one sncConn, so moving between them triggers a new
 * address request. hCmd and bool are static, so every instance overwrites them.
 */
package com.nornenix.lifecalendar.util.upgradestat;

import android.content.Context;

import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.net.vo.HeaderCmd;
import com.nornenix.lifecalendar.util.HostValidIpProtect;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.riliframwork.utils.LogUtil;

public class GroupPackStatis {

	/** 当前数据包的包头 */
	private static HeaderCmd hCmd=null;
	private Context context;
	private StatisNetConn sncConn;
	private int numStatis = 0;
	private int buttonID;
	
	private static boolean bool=false;
	
	private Runnable buttonClickRunnable = new ButtonClickRunnable();
	
	/**
	 * 获取行为统计数据包服务器地址并发送统计数据包
	 * 
	 */
	public void CStatisGetAddress(StatisNetConn snc) 
	{
		// An address is requested only when no usable connection is held: null, an empty address,
		// or either port zero. Afterwards the type is 1, so the next check cannot send a second
		// request in the same call.
		if (sncConn == null || sncConn.getAddress() == null || "".equals(sncConn.getAddress()) || sncConn.getDefaultPort() == 0 || sncConn.getStandbyPort() == 0) {
			sncConn = snc;
			sncConn.setServerType((byte) 1);
			sendStatisGetAddress(sncConn);
		}
		
		// A connection left by ButtonClickRunnable carries type 2, so it is replaced by snc and
		// the address is requested again with type 1.
		if (sncConn.getServerType() != 1) {
			sncConn = snc;
			sncConn.setServerType((byte) 1);
			sendStatisGetAddress(sncConn);
		}
		
		// 默认端口和备用端口轮流使用
		numStatis++;
		// numStatis is incremented before the test, so the first call (1) uses the standby port,
		// the second (2) the default port, and so on in turn.
		if (numStatis%2 == 0) {
			sendStatis(sncConn, sncConn.getAddress(), sncConn.getDefaultPort());
			LogUtil.e("json", "\u884c\u4e3a\u7edf\u8ba1:address->" + sncConn.getAddress() + "  port:" + sncConn.getDefaultPort());
		} else {
			sendStatis(sncConn, sncConn.getAddress(), sncConn.getStandbyPort());
			LogUtil.e("json", "\u884c\u4e3a\u7edf\u8ba1:address->" + sncConn.getAddress() + "  port:" + sncConn.getStandbyPort());
		}
	}
	
	public void buttonClickStatis(int buttonID, Context context) {
		this.context = context;
		this.buttonID = buttonID;
		if (TUtil.getNetType(context) != TUtil.NETWORK_NONE) {
			// The runnable reads context and buttonID when it runs, not when it is queued, so a
			// later call made before it runs changes what it sends. With no network the click is
			// dropped.
			AppContext.cachedThreadPool.execute(buttonClickRunnable);
		}
	}
	
	private class ButtonClickRunnable implements Runnable {

		@Override
		public void run() {
			if (sncConn == null || sncConn.getAddress() == null || "".equals(sncConn.getAddress()) || sncConn.getDefaultPort() == 0 || sncConn.getStandbyPort() == 0) {
				sncConn = new StatisNetConn(context);
				sncConn.setServerType((byte) 2);
				sendStatisGetAddress(sncConn);
			}
			
			if (sncConn.getServerType() != 2) {
				sncConn = new StatisNetConn(context);
				sncConn.setServerType((byte) 2);
				sendStatisGetAddress(sncConn);
			}
			
			ButtonClick buttonClick = new ButtonClick(context);
			buttonClick.setButtonId(buttonID);
			// Unlike the alternating general path, this one always prefers the default port. The
			// standby port is used only when the default is zero, and if both are zero nothing is
			// sent.
			if (sncConn.getDefaultPort() != 0) {
				sendButtonClickStatis(buttonClick, sncConn.getAddress(), sncConn.getDefaultPort());
				LogUtil.e("json", "\u6309\u94ae\u7edf\u8ba1:address->" + sncConn.getAddress() + "  port:" + sncConn.getDefaultPort());
			} else if (sncConn.getStandbyPort() != 0) {
				sendButtonClickStatis(buttonClick, sncConn.getAddress(), sncConn.getStandbyPort());
				LogUtil.e("json", "\u6309\u94ae\u7edf\u8ba1:address->" + sncConn.getAddress() + "  StandbyPort:" + sncConn.getStandbyPort());
			}
		}
		
	}

	/**
	 * Tries the cached valid IP if it is not empty, then the host name, then the DianXin IP, then
	 * the LianTong IP, and stops at the first success. An IP that succeeds becomes the cached
	 * valid IP, so later calls try it first. With no IP record, only the host name is tried.
	 */
	private void sendStatisGetAddress(StatisNetConn snc) {
		hCmd=new HeaderCmd((byte) 2, (byte) 0);	
		boolean bret = false;
		String strHost = "statshub.example"; 
		HostValidIpProtect.ValideIp hostIps = HostValidIpProtect.instance().GetHostValideIp(strHost);
			
			if(hostIps != null){ 
						
				if(hostIps.mValideIp.equalsIgnoreCase("") == false){
					bret =ClientSendStatis.sendData(hCmd,hostIps.mValideIp,3800,snc);
				} 
		 
				if(!bret){
					bret =ClientSendStatis.sendData(hCmd,strHost,3800,snc);
					// A success by host name records the result and returns early, leaving the
					// cached IP unchanged.
					if(bret){
						bool =bret;
						return;	
					}	
					
					bret =ClientSendStatis.sendData(hCmd,hostIps.mDianXinIp,3800,snc);
					if(bret == false){
						bret =ClientSendStatis.sendData(hCmd,hostIps.mLianTongIp,3800,snc);
						if(bret){
							hostIps.mValideIp = hostIps.mLianTongIp;
						}
					}
					else{
						hostIps.mValideIp = hostIps.mDianXinIp;
					}
				} 
		 
			} 
			else{
				bret =ClientSendStatis.sendData(hCmd,strHost,3800,snc);
			} 
		
		bool =bret;
	}
	
	public void sendStatis(StatisNetConn snc, String address, int port) {
		hCmd=new HeaderCmd((byte) 4, (byte) 0);	
		bool = SendStatisProtected(hCmd, address, port, snc);
	}
	
	public void sendButtonClickStatis(ButtonClick cuttonClick, String address, int port) {
		// Header (6, 1) differs from (4, 0) for general statistics and (2, 0) for the address
		// request.
		hCmd=new HeaderCmd((byte) 6, (byte) 1);
		bool = SendStatisProtected(hCmd, address, port, cuttonClick);
	}
	
	/**  发送统计数据包，依次尝试缓存的有效IP、域名、电信IP和联通IP
	 */
	public boolean SendStatisProtected(HeaderCmd hCmd,String host,int port,Object obj){
		
		boolean bret = false; 
		
			// Uses the same fallback order as sendStatisGetAddress, but with sendDataNoReply on
			// the given port and no early return. A host-name success still leaves the cached IP
			// untouched. The return value says whether any attempt succeeded.
			HostValidIpProtect.ValideIp hostIps = HostValidIpProtect.instance().GetHostValideIp(host);
			
			if(hostIps != null){ 
						
				if(hostIps.mValideIp.equalsIgnoreCase("") == false){
					bret =ClientSendStatis.sendDataNoReply(hCmd,hostIps.mValideIp,port,obj);
				} 
		 
	
				if(!bret){
					bret =ClientSendStatis.sendDataNoReply(hCmd,host,port,obj);
					if(bret == false){ 
						bret =ClientSendStatis.sendDataNoReply(hCmd,hostIps.mDianXinIp,port,obj);
						if(bret == false){
							bret =ClientSendStatis.sendDataNoReply(hCmd,hostIps.mLianTongIp,port,obj);
							if(bret){
								hostIps.mValideIp = hostIps.mLianTongIp;
							} 
						}
						else{
							hostIps.mValideIp = hostIps.mDianXinIp;
						}
						 
					}
				} 
		 
			} 
			else{
				bret =ClientSendStatis.sendDataNoReply(hCmd,host,port,obj);
			}
			  
			  
			return bret;
		
		
	}
	
}
