package xxm.utility.net;

import xxm.utility.pack.BasicPacket;
import xxm.utility.pack.BasicUdpPacket;

/**
 * 功能：
 * 		定义网络中实例命令名词，由于一般命令字可能通过id查找，只需要id定义即可。
 * 		如果使用自己的定义，可以自己实现自己的命令包头
 */
public class BasicCmdHeader implements BasicBufferUdpHelper {
	
	/**
	 * One byte of cmdId plus one byte of cmdVer.
	 */
	public static final int BASIC_CMD_HEADER_LEN = 2;
	/**命令ID*/
	private byte cmdId;
	/**版本号*/
	private byte cmdVer;
	
	/**
	 * 获取命名ID
	 * @return byte
	 */
	public byte getCmdId() {
		return cmdId;
	}
	
	/**
	 * 设置命令ID
	 * @param cmdId byte
	 */
	public void setCmdId(byte cmdId) {
		this.cmdId = cmdId;
	}
	
	/**
	 * 获取版本号
	 * @return byte
	 */
	public byte getCmdVer() {
		return cmdVer;
	}
	
	/**
	 * 设置版本号
	 * @param cmdVer byte
	 */
	public void setCmdVer(byte cmdVer) {
		this.cmdVer = cmdVer;
	}


	/**
	 * 格式化包数据
	 * @param pack BasicUdpPacket
	 * @return int
	 */
	public int formatBasicPacket(BasicUdpPacket pack) {
		return formatBasicPacket((BasicPacket)pack);
	}

	/**
	 * 解析包数据
	 * @param pack BasicUdpPacket
	 * @return int
	 */
	public int parserBasicPacket(BasicUdpPacket pack) {
		return parserBasicPacket((BasicPacket)pack);
	}

	/**
	 * 格式化包数据
	 * @param pack BasicPacket
	 * @return int
	 */
	public int formatBasicPacket(BasicPacket pack) {
		int nFormatSize = 0;
		// A null pack writes nothing and returns 0.
		if(pack != null) {
			pack.put(cmdId);
			pack.put(cmdVer);
			nFormatSize = BASIC_CMD_HEADER_LEN;
		}
			
		return nFormatSize;
	}

	/**
	 * 解析包数据
	 * @param pack BasicPacket
	 * @return int
	 */
	public int parserBasicPacket(BasicPacket pack) {
		int nParserSize = 0;
		if(pack != null) {
			// The fields are read in the order they were written: id first, then version. Swapping
			// this order would break parsing of existing packets.
			cmdId = pack.get();
			// If the packet has no bytes left, get() returns 0, so a short packet parses as zeros
			// and still reports 2.
			cmdVer = pack.get();
			nParserSize = BASIC_CMD_HEADER_LEN;
		}
		
		return nParserSize;
	}
}
