/*
 * Carries one string in a packet as a two-byte length prefix followed by its UTF-8 bytes.
 * Formatting writes strData at the packet's current position and parsing reads it back into
 * strData; each returns the number of bytes it used. The UDP overloads cast to BasicPacket and
 * delegate.
 */
package xxm.utility.net;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

import xxm.utility.exception.BasicException;
import xxm.utility.pack.BasicPacket;
import xxm.utility.pack.BasicUdpPacket;

/**
 * 功能：
 * 		定义网络中字符串类型的载体，在收发的网络缓冲都可以使用，省却每次都要定义
 */
public class BasicNetString implements BasicBufferUdpHelper {
	/**字符串数据*/
	protected String strData;
	
	/**
	 * 获取字符串数据
	 * @return String
	 */
	public String getStrData() {
		return strData;
	}
	
	/**
	 * 设置字符串数据
	 * @param strData String
	 */
	public void setStrData(String strData) {
		this.strData = strData;
	}


	/**
	 * 格式化包数据
	 * @param pack BasicUdpPacket
	 * @return int
	 */
	public int formatBasicPacket(BasicUdpPacket pack) throws BasicException {
		return formatBasicPacket((BasicPacket)pack);
	}

	/**
	 * 解析包数据
	 * @param pack BasicUdpPacket
	 * @return int
	 */
	public int parserBasicPacket(BasicUdpPacket pack) throws BasicException {
		return parserBasicPacket((BasicPacket)pack);
	}

	/**
	 * 格式化包数据
	 * @param pack BasicPacket
	 * @return int
	 */
	public int formatBasicPacket(BasicPacket pack) throws BasicException {
		int nFormatSize = 0;
		if(pack == null)
			return nFormatSize;
		
		try {
			byte[] buf = strData.getBytes("utf-8");
			
			pack.putShort((short)buf.length);
			pack.put(buf);
			
			// For example, "ab" encodes to 2 bytes, so the result is 4: two for the prefix and two
			// for the text.
			nFormatSize = buf.length + 2;
		} catch (UnsupportedEncodingException e) {
			throw new BasicException(e);
		}
		
		return nFormatSize;
	}

	/**
	 * 解析包数据
	 * @param pack BasicPacket
	 * @return int
	 */
	public int parserBasicPacket(BasicPacket pack) throws BasicException {
		int nParserSize = 0;
		if(pack == null)
			return nParserSize;
		
		try {
			// The mask reads the prefix as unsigned, so a stored 0xFFFF gives 65535 rather than
			// -1.
			int nLen = pack.getShort() & 0xFFFF;
			byte[] buf = new byte[nLen];
			// get returns 0 without reading when too few bytes remain, and this check turns that
			// into an EOFException; a zero length passes and leaves strData empty.
			if(pack.get(buf) != nLen)
				throw new BasicException(new EOFException("string length " + nLen + " exceeds packet data"));
			strData = new String(buf,"utf-8");
			
			nParserSize = nLen + 2;
		} catch (UnsupportedEncodingException e) {
			throw new BasicException(e);
		}
		
		return nParserSize;
	}
}
