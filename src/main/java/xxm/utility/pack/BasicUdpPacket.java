package xxm.utility.pack;

import java.util.Arrays;

import xxm.utility.socket.BasicAddress;

/**
 * 功能：
 * 		定义网络收发数据原始数据缓冲包
 * 		收发的数据以byte流的形式转换成包，通过此包可以直接取出整数、浮点、double、字符串类型  
 */
public class BasicUdpPacket extends BasicPacket {
	/**数据包长度默认值*/
	public static final int DEFAULT_PACKAGE_BUF_SIZE = 1500;
	
	/**缓冲区增长量复核一般网路传输大小*/
	public static final int DEFAULT_PACKAGE_BUF_GROW = 1289;
	
	/**UDP包头*/
	protected BasicUdpHeader udpHeader = null;
	/**网络地址*/
	protected BasicAddress address = null;
	/**当前包数据区数据长度*/
	protected int bufferLength = 0;
	
	
	public BasicUdpPacket(int capacity) {
		super(capacity);
		// Every packet gets its own header, so setUdpHeader is needed only to share or replace it.
		udpHeader = new BasicUdpHeader();
	}

	
	/**
	 * 获取网络地址
	 * @return BasicAddress
	 */
	public BasicAddress getAddress() {
		return address;
	}
	
	/**
	 * 设置网络地址
	 * @param address BasicAddress
	 */
	public void setAddress(BasicAddress address) {
		this.address = address;
	}
	
	/**
	 * 附加网络地址，仅在尚未设置地址时生效
	 * @param addr BasicAddress
	 */
	public void attachAddress(BasicAddress addr) {
		if(address == null)
			address = addr;
	}
	
	/**
	 * 解析包头数据
	 * @param buf byte[]
	 * @return int 包头数据区长度
	 */
	private int makeHeaderBuffer(byte[] buf) {
		// The first 11 bytes are copied into a temporary pack, so parsing does not move this
		// packet's own position.
		if(buf == null || buf.length < BasicUdpHeader.BASIC_UDP_HEADER_LEN)
			return 0;
		
		BasicPacket pack = new BasicPacket(BasicUdpHeader.BASIC_UDP_HEADER_LEN);
		pack.put(buf, 0, BasicUdpHeader.BASIC_UDP_HEADER_LEN);
		pack.setPosition(0);
		udpHeader.parserBasicPacket(pack);
		
		return BasicUdpHeader.BASIC_UDP_HEADER_LEN;
	}
	
	/**
	 * 装入接收数据
	 * @param buf byte[]
	 * @param nLen int
	 * @return void
	 */
	@Override
	public void putRecvBuffer(byte[] buf, int nLen) {
		// Shorter input is dropped silently, and the header and data stay unchanged.
		if(buf == null || nLen < BasicUdpHeader.BASIC_UDP_HEADER_LEN)
			return;
		
		makeHeaderBuffer(buf);
		int nHeadrLen = BasicUdpHeader.BASIC_UDP_HEADER_LEN;
		//是否做了CRC校验
		if((udpHeader.getSign() & 0x01) > 0  && udpHeader.getCrcValue() != 0) {
			BasicCRC32 crc32 = new BasicCRC32();
			// The data bytes from 11 up to nLen are changed in place in the caller's array before
			// the CRC is computed over them.
			crc32.DecryptData(buf, nHeadrLen, nLen);
			long val = 0xFFFFFFFFL;
			val = crc32.CalcCRC32(buf, nHeadrLen, nLen) & val;
			// On a CRC mismatch the data is discarded, but the parsed header fields have already
			// been overwritten.
			if(val !=  (udpHeader.getCrcValue() & val))
				return;
		}
			
		// Only the data part after the header is stored in the buffer.
		put(buf, nHeadrLen, nLen - nHeadrLen);
		bufferLength = this.getPosition();
	}
	
	/**
	 * 格式化UDP包头
	 * @param buf byte[]
	 * @return void
	 */
	private void formatHeaderBuffer(byte[] buf) {
		BasicPacket pack = new BasicPacket(BasicUdpHeader.BASIC_UDP_HEADER_LEN );
		udpHeader.formatBasicPacket(pack);
		byte[] headerdata = pack.getSendBuffer();
		System.arraycopy(headerdata, 0, buf, 0, BasicUdpHeader.BASIC_UDP_HEADER_LEN);
	}
	
	/**
	 * 获取发送缓存
	 * @return byte[]
	 */
	@Override
	public byte[] getSendBuffer() {
		byte[] buf = null;
		if(buffer == null)
			return buf;
		
		int nLen = buffer.position();
		// The output is the 11-byte header followed by the data up to the position.
		buf = new byte[nLen + BasicUdpHeader.BASIC_UDP_HEADER_LEN ];
		byte[] dataBuf = buffer.array();
		
		//是否做了CRC校验
		if((udpHeader.getSign() & 0x01) > 0) {
			BasicCRC32 crc32 = new BasicCRC32();
			long val = 0xFFFFFFFF;
			// The CRC is computed over the plain data and stored in the header before the data is
			// encrypted, which is the reverse of the receive side.
			val = crc32.CalcCRC32(dataBuf, 0, nLen) & val;
			crc32.setCrcValue((int)val);
			udpHeader.setCrcValue((int)val);
			// A copy of the internal buffer is encrypted, so the stored data stays plain.
			dataBuf = Arrays.copyOf(dataBuf, nLen);
			crc32.EncryptData(dataBuf, 0, nLen);
		}
		
		// The header must be formatted after the CRC is set so that the new CRC goes out with it.
		formatHeaderBuffer(buf);
		System.arraycopy(dataBuf, 0, buf, BasicUdpHeader.BASIC_UDP_HEADER_LEN, nLen);
		bufferLength = this.getPosition();
		return buf;
	}
	
	
	/**
	 * 获取包缓冲区数据长度
	 * @return int
	 */
	public int getBufferLength() {
		if(buffer != null)
			return buffer.position();
		
		return 0;
	}
	
	/**
	 * 获取包头
	 * @return BasicUdpHeader
	 */
	public BasicUdpHeader getUdpHeader() {
		return udpHeader;
	}
	
	/**
	 * 设置包头
	 * @param header BasicUdpHeader
	 */
	public void setUdpHeader(BasicUdpHeader header) {
		if(header != null)
			udpHeader = header;
	}
	
	/**
	 * 获取当前包数据缓冲长度
	 * @return int
	 */
	public int getBufferDataLength() {
		return bufferLength;
	}
	
	/**
	 * 设置缓存时时长度，在数据解析时有用
	 * @param length
	 * @return void
	 */
	public void setBufferDataLength(int length) {
		bufferLength = length;
	}
}
