/*
 * Holds one UDP endpoint: an ip string, a port, an optional domain, two type bytes and the bNone
 * flag. When bNone is false, the sender and receiver resolve doMain into ip and port, then set the
 * flag so later calls skip the lookup.
 */
package xxm.utility.socket;

public class BasicAddress {
	
	/*
	 * 
	 * socket的类别
	 * 
	 * */
	protected byte ipType;
	
	/*
	 * 网络的类别
	 * 
	 * */
	protected byte netType;
	
	/*
	 * socket的端口
	 * */
	protected int 		port;
	
	/*
	 * ip地址
	 * 
	 * */
	protected String	ip;
	
	
	/*
	 * 域名
	 * 
	 * */
	protected String doMain;
	
	
	/*
	 * 域名是否已解析为ip
	 * */
	protected boolean	bNone	= false; 
	public BasicAddress()
	{
		port = 0;
		ipType = 0;
		netType = 0;
	}
	
	
	/**
	 * The short port is widened to int. bNone stays false here, so the first send or receive tries
	 * to resolve doMain unless InitUdp marks the address first.
	 */
	public BasicAddress(String ip , short port , byte type)
	{
		this.ip = ip;
		this.port = port;
		this.ipType = type;
		this.netType = 0;
	}
	
	/**
	 * Copies every field except bNone, so the copy starts unresolved.
	 */
	public BasicAddress(BasicAddress address){
		this.ipType = address.ipType;
		this.netType  = address.netType;
		this.port = address.port;
		this.ip  = address.ip;
		this.doMain= address.doMain;	
	}
	/*
	 * 
	 * 得到网络类型	
	 * 
	 * */
	public byte getNetType()
	{
		return netType;
	}
	
	/*
	 * 
	 * 设置网络类型
	 * 
	 * */
	public void setNetType(byte netType)
	{
		this.netType = netType;
	}
	
	/*
	 * 
	 * 得到ip地址的类型
	 * 
	 * */
	public byte getIpType()
	{
		return ipType;
	}
	
	/*
	 * 
	 * 设置ip地址类型
	 * 
	 * */
	public void setIpType(byte ipType)
	{
		this.ipType = ipType;
	}
	
	/*
	 * 得到端口号
	 * */
	public int getPort()
	{
		return port;
	}
	
	public void setPort(int port)
	{
		this.port = port;
	}
	
	/*
	 * 
	 * 得到ip
	 * */
	public String getIp()
	{
		
		return ip;
		
	}
	/*
	 * 设置ip
	 * */
	public void setIp(String ip)
	{
		this.ip = ip;
	}
	
	/*
	 * 取得域名
	 * 
	 * */
	public String getDoMain()
	{
		return doMain;
	}
	
	public void setDoMain(String doMain)
	{
		this.doMain = doMain;
	}


	public boolean isNone() {
		return bNone;
	}


	public void setNone(boolean bNone) {
		this.bNone = bNone;
	}
	
	
}
