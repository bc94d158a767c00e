/*
 * Holds parsed air-quality data for several cities in one process-wide list indexed by city
 * number. getWeatherJsonPara turns a JSON reply into a Main_data with summary fields, station
 * readings and hourly AQI points. set_main_data puts it at a city's index, padding with empty
 * entries, and get_main_data reads it back.
 */
package com.nornenix.lifecalendar.activity.weather.detail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Weather24Data {

    public List<Main_data> main_data_list = new ArrayList<Main_data>();
	private static Weather24Data instance;

	private Weather24Data(){
	}
	public static Weather24Data getInstance(){
		if(instance==null)
			instance = new Weather24Data();
		return instance;
	}

	public Main_data get_main_data(int city){
		// Returns null for an index at or past the end of the list.
		return main_data_list.size()>city?main_data_list.get(city):null;
	}

	public synchronized void set_main_data(Main_data tMain_data, int city){
		if (main_data_list.size()>city) {
			Main_data tData = main_data_list.get(city);
			// The replaced object's lists are emptied, so any holder of the old Main_data or its
			// lists sees no stations or points afterwards.
			tData.stations.clear();
			tData.aqi24h.clear();
			main_data_list.set(city, tMain_data);
		} else if (city > 0 && main_data_list.size() == 0) {
			for (int i = 0; i < city; i += 1) {
				Main_data mainData = new Main_data();
				main_data_list.add(mainData);
			}
			main_data_list.add(tMain_data);
		} else {
			// Pads with empty Main_data so the new entry lands at index city: with size 1 and city
			// 3, two blanks are added and the data goes in at index 3.
			while (main_data_list.size() < city) {
				main_data_list.add(new Main_data());
			}
			main_data_list.add(tMain_data);
		}
	}

	/**
	 * 解析PM25/AQI数据
	 */
	public Main_data getWeatherJsonPara(String data) {
		Main_data tMain_data = new Main_data();
		try {
			//解析第一层
			JSONObject jsonObj;
			if (data != null) {
				jsonObj = new JSONObject(data);
			} else {
				// A null reply gives an empty Main_data whose string fields are null.
				return tMain_data;
			}
			// optString yields an empty string for a missing key, so these lines do not throw.
			tMain_data.code = jsonObj.optString("code");
			tMain_data.area = jsonObj.optString("area");
			tMain_data.rank = jsonObj.optString("rank");
			tMain_data.rankperc = jsonObj.optString("rankperc");
			tMain_data.aqi = jsonObj.optString("aqi");
			tMain_data.pripoll = jsonObj.optString("pripoll");
			tMain_data.pm25 = jsonObj.optString("pm25");
			tMain_data.datatime = jsonObj.optString("datatime");

			//解析stations
			JSONArray tJsonArray = jsonObj.getJSONArray("stations");
			// getJSONArray and getString throw on a missing key; the catch below then returns the
			// object as filled so far, for example summary fields and stations with no aqi24h
			// points.
			tMain_data.stations.clear();
			tMain_data.aqi24h.clear();
			JSONObject jsonInfo = null;
			for (int i = 0; i < tJsonArray.length(); i += 1) {
				Stations tStations = new Stations();
				jsonInfo = tJsonArray.getJSONObject(i);
				tStations.name = jsonInfo.getString("name");
				tStations.aqi = jsonInfo.getString("aqi");
				tStations.qual = jsonInfo.getString("qual");
				tStations.pripoll = jsonInfo.getString("pripoll");
				tStations.pm25 = jsonInfo.getString("pm25");
				tStations.pm10 = jsonInfo.getString("pm10");
				tMain_data.stations.add(tStations);
			}

			//Aqi24h解析
			tJsonArray = jsonObj.getJSONArray("aqi24h");
			for (int j = 0; j < tJsonArray.length(); j += 1) {
				jsonInfo = tJsonArray.getJSONObject(j);
				Aqi24h tAqi24h = new Aqi24h();
				tAqi24h.t = jsonInfo.getString("t");
				tAqi24h.aqi = jsonInfo.getString("aqi");
				// A non-numeric "aqi" leaves aqi_int at its default value.
				try {
					tAqi24h.aqi_int = Integer.parseInt(tAqi24h.aqi);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				tMain_data.aqi24h.add(tAqi24h);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tMain_data;
	}

	public class Stations {
		public String name;
		public String aqi;
		public String qual;
		public String pripoll;
		public String pm25;
		public String pm10;
	}

	public class Aqi24h {
		public String t;
		public String aqi;
		/**
		 * Numeric form of aqi, which TrendView uses to place points; stays 0 when aqi does not
		 * parse.
		 */
		public int aqi_int;
	}

	public class Main_data{
		public String code;
		public String area;
		public String rank;
		public String rankperc;
		public String aqi;
		public String pripoll;
		public String pm25;
		public String datatime;
		public List<Stations> stations = new ArrayList<Stations>();
		public List<Aqi24h> aqi24h = new ArrayList<Aqi24h>();
	}
}
