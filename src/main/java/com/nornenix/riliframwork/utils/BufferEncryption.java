/*
 * Scrambles a byte buffer in place with a chained XOR that can be reversed. The first byte is
 * XORed with a one-byte key, and each later byte is XORed with the already-encoded byte before it.
 * Below version 100 both calls do nothing and return false. Version 101 selects the XOR scheme.
 * Any other version of 100 or more returns true and leaves the buffer unchanged. Decryption
 * restores the data only with the same constructor number and version.
 */
package com.nornenix.riliframwork.utils;

public class BufferEncryption {
	/**
	 *  加解密版本号，小于100时不进行加解密
	 */
	private byte cVersion;
	private byte cXORKey;
	
	public BufferEncryption(int number) {
		cVersion =101;
		switch(number){
		case 5:
			cXORKey = -92;
			break;
		case 4:
			cXORKey = -108;
			break;
		}
	}

	/**
	 *  设置加解密版本函数
	 *  @param ver
	 */
	public void SetVersion(byte ver)
	{
		cVersion = ver;
	}

	/**
	 *  数据缓冲区加密函数
	 *  @param szbuf 要加密的数据缓冲区
	 *  @param nbufSize 要加密的数据缓冲区大小
	 *  @return 是否加密成功
	 */
	public boolean Encryption(byte []szbuf, int nbufSize)
	{
		if(cVersion < 100)
		{
			return false;
		}

		switch(cVersion)
		{
		case 101: XOREncryption(szbuf,nbufSize,cXORKey);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 *  数据缓冲区解密函数
	 *  @param szbuf 要解密的数据缓冲区
	 *  @param nbufSize 要解密的数据缓冲区大小
	 *  @return 是否解密成功
	 */
	public boolean Decryption(byte []szbuf, int nbufSize)
	{
		if(cVersion < 100)
		{
			return false;
		}

		switch(cVersion)
		{
		case 101: XORDecryption(szbuf,nbufSize,cXORKey);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 *XOR加密方式101
	 *@param szbuf 加密数据缓冲区
	 *@param nbufSize 加密数据缓冲区大小，大于0
	 *@param ckey 加密密钥
	 */
	private void XOREncryption(byte []szbuf, int nbufSize, byte ckey)
	{
		if(szbuf.length==0 || nbufSize<1)
		{
			return;
		}

		szbuf[0] = (byte) (szbuf[0] ^ ckey);
		for(int i = 1; i < nbufSize; i++)
		{
			szbuf[i] = (byte) (szbuf[i] ^ szbuf[i-1]);
		}
	}

	/**
	 * XOR解密方式101
	 * @param szbuf 解密数据缓冲区
	 * @param nbufSize 解密数据缓冲区大小，大于0
	 * @param ckey 解密密钥，需与加密密钥一致
	 */
	private void XORDecryption(byte []szbuf, int nbufSize, byte ckey)
	{
		if(szbuf.length==0 || nbufSize<1)
		{
			return;
		}
		// This loop runs from the end, so each byte is XORed with its predecessor while that
		// predecessor is still encoded. For example, with key k, plain bytes 1 and 2 encode to 1^k
		// and 1^k^2. Decoding restores 2 first, then 1.
		for(int i = nbufSize-1; i > 0; i--)
		{
			szbuf[i] = (byte) (szbuf[i] ^ szbuf[i-1]);
		}
		szbuf[0] = (byte) (szbuf[0] ^ ckey);
	}
}
