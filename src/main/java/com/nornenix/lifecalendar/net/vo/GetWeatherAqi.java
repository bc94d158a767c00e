/*
 * Requests weather and air-quality text for a city and reads back two strings. The request carries
 * language, union, city code and parent city code. The response holds two length-prefixed UTF-8
 * strings that follow the 13 bytes of header and command. Decoding errors are logged rather than
 * thrown.
 */
package com.nornenix.lifecalendar.net.vo;

import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GetWeatherAqi implements INetWorkPacket, Serializable {
	private short languageId;
	private short unionId;
	private int cityCode;
	private int parentCityCode;
	private String weatherString;
	private String apiString;

	/**
	 * Writes two shorts and then two ints, in field order.
	 */
	@Override
	public int reqToBuffer(PacketData buffer) {
		buffer.putShort(getLanguageId());
		buffer.putShort(getUnionId());
		buffer.putInt(getCityCode());
		buffer.putInt(getParentCityCode());

		return 2;
	}

	public short getLanguageId() {
		return languageId;
	}

	public GetWeatherAqi(short languageId, short unionId, int cityCode,
			int parentCityCode) {
		super();
		this.languageId = languageId;
		this.unionId = unionId;
		this.cityCode = cityCode;
		this.parentCityCode = parentCityCode;
	}

	public GetWeatherAqi() {
		super();
	}

	public void setLanguageId(short languageId) {
		this.languageId = languageId;
	}

	public short getUnionId() {
		return unionId;
	}

	public void setUnionId(short unionId) {
		this.unionId = unionId;
	}

	public int getCityCode() {
		return cityCode;
	}

	public void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}

	public int getParentCityCode() {
		return parentCityCode;
	}

	public void setParentCityCode(int parentCityCode) {
		this.parentCityCode = parentCityCode;
	}

	public String getWeatherString() {
		return weatherString;
	}

	public void setWeatherString(String weatherString) {
		this.weatherString = weatherString;
	}

	public String getApiString() {
		return apiString;
	}

	public void setApiString(String apiString) {
		this.apiString = apiString;
	}

	@Override
	public void respFromBuffer(byte[] buffer) throws Exception {
		// Reads a little-endian short length at 13 and the weather text after it, then a second
		// length and the second text. With lengths 4 and 3, the weather text is bytes 15–18, the
		// second length is 19–20 and the second text is 21–23. A zero length leaves that string
		// unchanged. A negative or too-long length throws, which is caught and logged, keeping
		// whatever was already read.
		int sidlen = 0;
		try {
			ByteBuffer sidLentBbuffer = ByteBuffer.wrap(buffer, 13, 2);
			sidLentBbuffer.order(ByteOrder.LITTLE_ENDIAN);
			sidlen = sidLentBbuffer.getShort();
			int beginPos = 15;
			if (sidlen != 0) {

				weatherString = new String(buffer, beginPos, sidlen, "UTF-8");
			}
			beginPos = beginPos + sidlen;
			sidLentBbuffer = ByteBuffer
					.wrap(buffer, beginPos, 2);
			sidLentBbuffer.order(ByteOrder.LITTLE_ENDIAN);
			sidlen = sidLentBbuffer.getShort();
			beginPos = beginPos + 2;
			if (sidlen != 0) {
				apiString = new String(buffer, beginPos, sidlen, "UTF-8");
				beginPos = beginPos + sidlen;
			}

		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}

	}

}
