/*
 * Wraps ringtone handling for alarms. playMedia hands a URI to the shared RingToneUtil player and
 * reports 1 on success, or 0 after stopping the player on failure; closeMedia stops the player.
 * Two lookups build MyRingtone lists: one from the system RingtoneManager cursor and one from the
 * external audio table in MediaStore. setClockDateType turns an alarm's repeat-type integer into
 * the label shown to the user.
 */
package com.nornenix.lifecalendar.activity.clock.vo;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.nornenix.lifecalendar.util.NumberHelper;
import com.nornenix.lifecalendar.util.RingToneUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 这是所有用到的关于 铃声播放的工具类；
 */
public class ClockUtil {
	
	/**
	 * Any exception from parsing url or from setting the source ends with the player stopped and 0
	 * returned.
	 */
	public int playMedia(int type, String url, Context context) {
		int back=1;
		try {
			RingToneUtil.getInstance(context).setCustomRingTonePlayerSource(Uri.parse(url));
		} catch (Exception e) {
			back=0;
			RingToneUtil.getInstance(context).stopCustomRingTonePlayer();
		}
		return back;
	}

	public int playMedia(int type, Uri url, Context context) {
		int back=1;
		try {
			RingToneUtil.getInstance(context).setCustomRingTonePlayerSource(url);
		} catch (Exception e) {
			back=0;
			RingToneUtil.getInstance(context).stopCustomRingTonePlayer();
		}
		return back;
	}

	public void closeMedia(Context context){
		RingToneUtil.getInstance(context).stopCustomRingTonePlayer();
	}
	
	/**
	 *  RingtoneManager 类型：1表示铃声，2表示通知，4表示闹钟
	 * @param type 
	 * @param mContext
	 * @return
	 */
	public List<MyRingtone> getRingtoneTitleList(int type,
			Context mContext) {
		// type is passed straight to RingtoneManager.setType. Any exception is printed and the
		// rows gathered so far are returned, with the cursor closed in finally.
		List<MyRingtone> myRingtoneList = new ArrayList<MyRingtone>();
		RingtoneManager ringtoneManager = new RingtoneManager(mContext);
		ringtoneManager.setType(type);
		Cursor cursor = null;
		try {
			cursor = ringtoneManager.getCursor();
			if (cursor != null && cursor.moveToFirst()) {
				do {
					MyRingtone myRingtone = new MyRingtone();
					// Columns 0, 1 and 2 of the RingtoneManager cursor hold the id, title and URI.
					// The URI column may hold only the collection, so "/id" is appended unless it
					// is already the suffix: a base ending in /media with id 42 becomes /media/42.
					myRingtone.setTitle(cursor.getString(1));
					String url_ci=cursor.getString(2);
					String url_id="/"+cursor.getInt(0);
					if(url_ci.endsWith(url_id)){
						myRingtone.setUrl(url_ci);
					}else
					myRingtone.setUrl(url_ci + url_id);
					myRingtoneList.add(myRingtone);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return myRingtoneList;
	}

	public MyRingtone getMyRingtone(Context mContext) {
		List<MyRingtone> list = getRingtoneTitleList(RingtoneManager.TYPE_RINGTONE, mContext);
		// Returns null when the system lists no ringtones, so callers must check before using the
		// result.
		if (list.size() == 0) {
			return null;
		}
		return list.get(0);
	}

	// 搜索mp3文件
	public List<MyRingtone> getSdCardMP3(Context context) {
		// list是把所有mp3文件扫描出来后存放进去的集合
		List<MyRingtone> list = new ArrayList<MyRingtone>();
		Cursor cursor =null;
		try {
			// No selection is passed, so every row of the external audio table is returned,
			// ordered by title_key. The loop runs getCount times and advances with moveToNext
			// after each row.
			cursor = context.getContentResolver().query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { "_id", "title", "_data", "duration" }, null,
					null, "title_key");
			if (cursor != null && cursor.moveToFirst() && cursor.getCount() != 0) {
				int counter = cursor.getCount();
				for (int i = 0; i < counter; i++) {
					MyRingtone mp3Info = new MyRingtone();
					mp3Info.setId(cursor.getInt(cursor.getColumnIndex("_id")));
					mp3Info.setTitle(cursor.getString(cursor
							.getColumnIndex("title")));
					mp3Info.setUrl(cursor.getString(cursor
							.getColumnIndex("_data")));
					mp3Info.setDuration(cursor.getInt(cursor
							.getColumnIndex("duration")));
					list.add(mp3Info);
					cursor.moveToNext();
				}
			}
		}catch(Exception pE){
			pE.printStackTrace();
		}finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	
	// 对周天的定义
	public static String[] weekArray = new String[] { "周一", "周二", "周三", "周四",
			"周五", "周六", "周日" };

	/**
	 * 根据重复类型返回对应的名称；
	 * 
	 * @param repeatType
	 * @return
	 */
	public static String setClockDateType(int repeatType) {
		String typeString = "";
		if (repeatType == -2) {
			typeString = "每天提醒";
		} else if (repeatType == -3) {
			typeString = "法定工作日";
		} else if (repeatType == -4) {
			typeString = "周一到周五";
		} else if (repeatType > 0 && repeatType < 1000) {
			// Values 1 to 999 are a weekday mask in which bit i selects weekArray[i], Monday
			// first, so 0x41 (65) gives "周一 周日 " with a trailing space.
			for (int i = 0; i < weekArray.length; i++) {
				if ((repeatType & (1 << i)) != 0) {
					typeString += weekArray[i] + " ";
				}
			}
		}else if (repeatType > 10000000) {
			// Values above 10000000 are split as year = v/10000, month = (v%10000)/100 and day =
			// v%100, with month and day passed through NumberHelper.LeftPad_Tow_Zero. Other
			// values, such as 0 or anything from 1000 to 10000000, give an empty string.
			typeString="仅一次 "+(repeatType/10000)+"-"+NumberHelper.LeftPad_Tow_Zero((repeatType%10000)/100)+
					"-"+NumberHelper.LeftPad_Tow_Zero(repeatType%100);
		}
		return typeString;
	}
}
