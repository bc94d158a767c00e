package xxm.utility.pack;

import xxm.utility.exception.BasicException;
import xxm.utility.net.BasicBufferUdpHelper;

/**
 * 功能：
 * 		定义通过UDP方式传输数据时，包头数据，一般需要标定包索引位置，包总数据域位置，包自身索引区
 * 		标记位如果要采用，如果没有需要可以自行定制包头
 */
public class BasicUdpHeader implements BasicBufferUdpHelper {

	/**包头数据区长度*/
	public static final int BASIC_UDP_HEADER_LEN = 11;
	/**标记位，最低位为1时表示CRC校验*/
	protected byte sign = 0;
	/**包数据区唯一标示**/
	protected int packageId = 0;
	/**总包数*/
	protected byte packageTotal = 1;
	/**包索引号*/
	protected byte packageSerial = 0;
	/**CRC32校验码*/
	protected int crcValue = 0;
	
	/**
	 * 格式化包数据
	 * @param pack BasicPacket
	 * @return int 包格式化后的长度
	 * @throws BasicException
	 */
	public int formatBasicPacket(BasicPacket pack) throws BasicException {
		int nFormatSize = 0;
		if(pack == null)
			return nFormatSize;
		
		//未设置包ID时自动生成
		if(packageId == 0) {
			// Each packet with no id set gets a new id, and that id stays set for later formats.
			packageId = BasicPackageIDCreator.getInstance().createId();
		}
		
		// The field order here is the wire layout. It must match parserBasicPacket field for
		// field.
		pack.put(sign);
		pack.putInt(packageId);
		pack.put(packageTotal);
		pack.put(packageSerial);
		// The CRC is written as currently stored, so it must be set before formatting.
		pack.putInt(crcValue);
		
		nFormatSize = BASIC_UDP_HEADER_LEN;
		return nFormatSize;
	}

	/**
	 * 解析包数据
	 * @param pack BasicPacket
	 * @return int 包解析数据
	 * @throws BasicException
	 */
	public int parserBasicPacket(BasicPacket pack) throws BasicException {
		int nParserSize = 0;
		if(pack == null)
			return nParserSize;

		//解析包头
		sign = pack.get();
		packageId = pack.getInt();
		packageTotal = pack.get();
		packageSerial = pack.get();
		crcValue = pack.getInt();
	
		nParserSize = BASIC_UDP_HEADER_LEN;
		return nParserSize;
	}

	/**
	 * 格式化UDP包数据
	 * @param pack BasicUdpPacket
	 * @return int 包格式化后的长度
	 * @throws BasicException
	 */
	public int formatBasicPacket(BasicUdpPacket pack) throws BasicException {
		return formatBasicPacket((BasicPacket)pack);
	}

	/**
	 * 解析UDP包数据
	 * @param pack BasicUdpPacket
	 * @return int 包解析数据
	 * @throws BasicException
	 */
	public int parserBasicPacket(BasicUdpPacket pack) throws BasicException {
		return parserBasicPacket((BasicPacket)pack);
	}
	
	/**
	 * 获取标记位
	 * @return byte
	 */
	public byte getSign() {
		return sign;
	}
	
	/**
	 * 设置标记位
	 * @param sign byte
	 */
	public void setSign(byte sign) {
		this.sign = sign;
	}
	
	/**
	 * 获取包ID
	 * @return int
	 */
	public int getPackageId() {
		return packageId;
	}
	
	/**
	 * 设置包数ID
	 * @param packageId int
	 */
	public void setPackageId(int packageId) {
		this.packageId = packageId;
	}
	
	/**
	 * 获取总包数
	 * @return byte
	 */
	public byte getPackageTotal() {
		return packageTotal;
	}
	
	/**
	 * 设置总包数
	 * @param packageTotal byte
	 */
	public void setPackageTotal(byte packageTotal) {
		this.packageTotal = packageTotal;
	}
	
	/**
	 * 获取包索引
	 * @return byte
	 */
	public byte getPackageSerial() {
		return packageSerial;
	}
	
	/**
	 * 设置包索引
	 * @param packageSerial byte
	 */
	public void setPackageSerial(byte packageSerial) {
		this.packageSerial = packageSerial;
	}
	
	/**
	 * 获取CRC32校验
	 * @return int
	 */
	public int getCrcValue() {
		return crcValue;
	}
	
	/**
	 * 设置CRC32校验
	 * @param crcValue
	 */
	public void setCrcValue(int crcValue) {
		this.crcValue = crcValue;
	}
}
