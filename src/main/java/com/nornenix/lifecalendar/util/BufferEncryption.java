/*
 * Scrambles a byte buffer in place with a chained XOR keyed by the chain id, and reverses it. The
 * scheme is chosen by version number: versions below 100 fail, 101 runs the XOR pair, and any
 * other version returns true with the buffer untouched.
 */
package com.nornenix.lifecalendar.util;

/**
 * 加解密类
 */
public class BufferEncryption {
	private byte cVersion; // 加密版本
	private byte cXORKey;

	/**
	 * 构造函数
	 */
	public BufferEncryption(int chainid) {
		cVersion = 101;
		// Only ids 4 and 5 assign a key; any other id keeps the field's default value.
		switch (chainid) {
		case 4:
			cXORKey = -108;
			break;
		case 5:
			cXORKey = -92;
			break;
		default:
			break;
		}

	}

	/**
	 * 功能描述： 设置加密版本号
	 */
	public void SetVersion(byte ver) {
		cVersion = ver;
	}

	/**
	 * 功能描述： 加密
	 */
	public boolean Encryption(byte[] szbuf, int nbufSize) {
		boolean result = true;
		if (cVersion < 100) {
			result = false;
		} else {
			switch (cVersion) {
			case 101:
				XOREncryption(szbuf, nbufSize, cXORKey);
				break;
			default:
				break;
			}
		}
		return result;
	}

	/**
	 * 功能描述：解密
	 */
	public boolean Decryption(byte[] szbuf, int nbufSize) {
		boolean result = true;
		if (cVersion < 100) {
			result = false;
		} else {
			switch (cVersion) {
			case 101:
				XORDecryption(szbuf, nbufSize, cXORKey);
				break;
			default:
				break;
			}
		}
		return result;
	}

	/**
	 * 功能描述：快异或加密
	 */
	private void XOREncryption(byte[] szbuf, int nbufSize, byte ckey) {
		if (szbuf.length == 0 || nbufSize < 1) {
			return;
		}
		szbuf[0] ^= ckey;
		for (int i = 1; i < nbufSize; i++) {
			// Each byte is XORed with the already transformed previous byte, so [a, b] becomes
			// [a^k, b^a^k].
			szbuf[i] ^= szbuf[i - 1];
		}
	}

	/**
	 * 功能描述：快异或解密
	 */
	private void XORDecryption(byte[] szbuf, int nbufSize, byte ckey) {
		if (szbuf.length == 0 || nbufSize < 1) {
			return;
		}
		// Runs backwards so that each byte is XORed with its still-scrambled predecessor before
		// that predecessor is restored.
		for (int i = nbufSize - 1; i > 0; i--) {
			szbuf[i] ^= szbuf[i - 1];
		}
		szbuf[0] ^= ckey;
	}

}
