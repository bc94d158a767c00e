/*
 * Builds the body of a weather request from the language, union, city and parent city codes, and
 * reads the UTF-8 weather text out of the reply. CMD and CMDVer are stored here but not written by
 * reqToBuffer.
 */
package com.nornenix.lifecalendar.activity.weather.detail;

import com.nornenix.lifecalendar.net.vo.INetWorkPacket;
import com.nornenix.lifecalendar.net.vo.PacketData;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Weather24SendData implements INetWorkPacket
{

    /** CMD命令码 **/
    public byte CMD;
    /** 版本号 **/
    public byte CMDVer;
    /** 语言ID **/
    public short LanguageID;
    /** 联合ID **/
    public short UnionID;
    /** 城市代码 **/
    public int CityCode;
    /** 父城市代码 **/
    public int ParentCityCode;

    /** 天气信息 **/
    private String weatherString;

    public Weather24SendData(byte CMD, byte CMDVer, short LanguageID,
        short UnionID, int CityCode, int ParentCityCode)
    {
        super();
        this.CMD = CMD;
        this.CMDVer = CMDVer;
        this.LanguageID = LanguageID;
        this.UnionID = UnionID;
        this.CityCode = CityCode;
        this.ParentCityCode = ParentCityCode;
    }

           

    @Override
    public int reqToBuffer(PacketData packet)
    {
        // 语言ID(2)、联合ID(2)、城市代码(4)、父城市代码(4)
        packet.putShort(LanguageID);
        packet.putShort(UnionID);
        packet.putInt(CityCode);
        packet.putInt(ParentCityCode);
        // Twelve bytes are written: two shorts and two ints.
        return 2;
    }

    @Override
    public void respFromBuffer(byte[] buf) throws Exception
    {
        // 偏移13处为小端的长度(2)，其后为UTF-8编码的天气信息
        int pos = 15;
        // Fifteen bytes, up to the end of the length field, must be present; shorter replies throw
        // IOException.
        if (buf == null || buf.length < pos)
        {
            throw new IOException("response too short");
        }
        ByteBuffer bufar = ByteBuffer.wrap(buf, pos - 2, 2);
        bufar.order(ByteOrder.LITTLE_ENDIAN);
        short len = bufar.getShort();
        // The length is a signed short, so values above 32767 read as negative and are rejected,
        // as is any length running past the buffer; a 40-byte buffer allows up to 25 bytes, and 26
        // throws.
        if (len < 0 || len > buf.length - pos)
        {
            throw new IOException("invalid weather data length: " + len);
        }
        // A zero length leaves weatherString as it was, null if never set.
        if (len != 0)
        {
            String str = new String(buf, pos, len, "UTF-8");
            setWeatherString(str);
        }
    }

    /**
     * @param weatherString
     *            the weatherString to set
     */
    public void setWeatherString(String weatherString)
    {
        this.weatherString = weatherString;
    }

    /**
     * @return the weatherString
     */
    public String getWeatherString()
    {
        return weatherString;
    }


}
