/*
 * Computes a CRC32 over buf[nStart, nEnd) with a fresh CRC32 each call, and scrambles that same
 * range in place by chained XORs that DecryptData undoes. A null buffer or empty range yields CRC
 * 0 and leaves the data unchanged.
 */
package xxm.utility.pack;

import java.util.zip.CRC32;

/**
 * 功能：
 * 		包数据区的CRC32校验与加解密，区间为[nStart, nEnd)
 */
public class BasicCRC32 {

	/**加解密密钥*/
	private static final byte XOR_KEY = (byte) 0x5A;

	/**CRC32校验码*/
	private int crcValue = 0;

	/**
	 * 计算CRC32
	 * @return long
	 */
	public long CalcCRC32(byte[] buf, int nStart, int nEnd) {
		CRC32 crc = new CRC32();
		if (buf != null && nEnd > nStart) {
			crc.update(buf, nStart, nEnd - nStart);
		}
		return crc.getValue();
	}

	/**
	 * 就地加密：每字节与前一密文字节异或，首字节与密钥异或
	 */
	public void EncryptData(byte[] buf, int nStart, int nEnd) {
		if (buf == null || nEnd <= nStart) {
			return;
		}
		buf[nStart] ^= XOR_KEY;
		for (int i = nStart + 1; i < nEnd; i++) {
			buf[i] ^= buf[i - 1];
		}
	}

	/**
	 * 就地解密，EncryptData的逆运算
	 */
	public void DecryptData(byte[] buf, int nStart, int nEnd) {
		if (buf == null || nEnd <= nStart) {
			return;
		}
		// Runs from the end so that buf[i-1] still holds ciphertext when byte i is undone: with c0
		// = p0^K and c1 = p1^c0, c1^c0 gives p1, then c0^K gives p0.
		for (int i = nEnd - 1; i > nStart; i--) {
			buf[i] ^= buf[i - 1];
		}
		buf[nStart] ^= XOR_KEY;
	}

	public void setCrcValue(int crcValue) {
		this.crcValue = crcValue;
	}
}
