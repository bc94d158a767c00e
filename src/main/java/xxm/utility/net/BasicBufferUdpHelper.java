package xxm.utility.net;

import xxm.utility.exception.BasicException;
import xxm.utility.pack.BasicUdpPacket;

/**
 * 功能：
 * 		定义网络底层间的缓冲调度接口，可以实现自己的接口
 */
public interface BasicBufferUdpHelper extends BasicBufferHelper {
	
	/**
	 * 将包格式化成网路传输格式
	 * @param pack BasicUdpPacket
	 * @return int 返回每个包格式化之后真实全部的包的有效长度
	 * @throws BasicException
	 */
	public int formatBasicPacket(BasicUdpPacket pack) throws BasicException;
	
	/**
	 * 将包解析成内部传输格式
	 * @param pack BasicUdpPacket
	 * @return int 返回解析的有效长度
	 * @throws BasicException
	 */
	public int parserBasicPacket(BasicUdpPacket pack) throws BasicException;
}
