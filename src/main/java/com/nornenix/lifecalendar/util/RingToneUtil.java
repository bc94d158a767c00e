/*
 * Plays reminder sounds through one shared MediaPlayer, and lists system ringtones and device
 * audio files for picking one. Each public setter resets the player, loads a Uri or a raw
 * resource, prepares it synchronously and hands off to a private playCustomRingTone. That method
 * saves the music volume, mutes the music stream when the ring volume is 0, and vibrates and
 * starts playback according to the "remind_vibrate" and "remind_sound" preferences. The
 * mIsPrepareMusic flag blocks new setter calls until it is cleared by stopCustomRingTonePlayer, a
 * player error, a failed load or, for the listener variant, playback completion.
 */
package com.nornenix.lifecalendar.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore.Audio.Media;

import com.nornenix.lifecalendar.manager.VibrateManager;
import com.nornenix.lifecalendar.model.MyRingtone;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class RingToneUtil {
	/**
	 * Created by getInstance; the player and audio manager live as long as this instance.
	 */
	private static RingToneUtil mInstance = null;
	private static MediaPlayer mCustomMediaPlayer = null;

	/**
	 * Static and set by the constructor, so it keeps the context from the first getInstance call.
	 */
	private static Context mContext = null;

	// 标识当前是否已在准备或播放媒体资源，防止重复准备
	private boolean mIsPrepareMusic = false;
	/**
	 * Music stream volume saved when playback starts; -1 means nothing is saved, and stop restores
	 * it only when it is above 0.
	 */
	private int mVolume = -1;
	private AudioManager mAudioManager = null;

	private RingToneUtil(Context context) {
		mContext = context;
		if (mCustomMediaPlayer == null) {
			mCustomMediaPlayer = new MediaPlayer();
		}
		if (mAudioManager == null) {
			mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		}
	}

	/**
	 * Later calls return the existing instance and ignore the context they pass.
	 */
	public static RingToneUtil getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new RingToneUtil(context);
		}
		return mInstance;
	}

	public boolean setCustomRingTonePlayerSource(Uri playData) {
		// Returns false without touching the player while a sound is prepared or playing; any
		// exception clears the flag so a later call can try again.
		boolean ret = false;
		if (!mIsPrepareMusic) {
			try {
				// Set before preparing because playCustomRingTone only starts playback while this
				// flag is true.
				mIsPrepareMusic = true;
				mCustomMediaPlayer.reset();
				mCustomMediaPlayer.setDataSource(mContext, playData);
				mCustomMediaPlayer.prepare();
				LogUtil.e("meidaplayer", "prepare media ");
				// The -1 is passed on but not read by the int overload.
				playCustomRingTone(-1);
				ret = true;
			} catch (Exception ex) {
				mIsPrepareMusic = false;
			}
		}
		return ret;
	}
	
	//播放音乐，播放完后停止
	public boolean setCustomRingTonePlayerSource(Uri playData, OnCompletionListener listener) {
		// Unlike the Uri-only overload, the completion listener installed here clears the flag
		// when playback ends, so a new sound can be set without calling stop first.
		boolean ret = false;
		if (!mIsPrepareMusic) {
			try {
				mIsPrepareMusic = true;
				mCustomMediaPlayer.reset();
				mCustomMediaPlayer.setDataSource(mContext, playData);
				mCustomMediaPlayer.prepare();
				LogUtil.e("meidaplayer", "prepare media ");
				playCustomRingTone(listener);
				ret = true;
			} catch (Exception ex) {
				mIsPrepareMusic = false;
				ex.printStackTrace();
			}
		}
		return ret;
	}

	public boolean setSystemRingTonePlayerResourceID(int resID) {
		// -1 is passed as the volume, which playCustomRingTone does not use.
		return setSystemRingTonePlayerResourceID(resID, -1);
	}

	public boolean setSystemRingTonePlayerResourceID(int resID, int volume) {
		boolean ret = false;
		if (mIsPrepareMusic) {
			ret = false;
		} else {
			AssetFileDescriptor afd = mContext.getResources().openRawResourceFd(resID);
			if (afd == null) {
				mIsPrepareMusic = false;
				ret = false;
			} else {
				try {
					mIsPrepareMusic = true;
					mCustomMediaPlayer.reset();
					mCustomMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
							afd.getLength());
					// MediaPlayer allows the caller to close the descriptor once setDataSource
					// returns, so closing it before prepare is permitted.
					afd.close();
					mCustomMediaPlayer.prepare();
					// Loops, so this sound keeps playing until stopCustomRingTonePlayer is called.
					mCustomMediaPlayer.setLooping(true);
					playCustomRingTone(volume);
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
					mIsPrepareMusic = false;
				}
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * 
	 * @param volume
	 *            音量（当前未使用）
	 * @return
	 */
	private boolean playCustomRingTone(int volume) {
		boolean ret = true;
		if (mIsPrepareMusic) {
			// Saved so stopCustomRingTonePlayer can restore the music volume afterwards.
			mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			int ringVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
			// A ring volume of 0 means the phone is silenced, so the music stream, which
			// MediaPlayer uses by default, is also set to 0.
			if (ringVolume == 0) {
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
			}
			/**
			 * 震动
			 */
			if (SPUtil.getBoolean(mContext, "remind_vibrate", true)) {
				VibrateManager vibrate = new VibrateManager();
				vibrate.Vibrate(mContext, 1000);
			}

			// Clearing the flag on error lets the next setter call prepare again; returning false
			// makes MediaPlayer go on to call any completion listener.
			mCustomMediaPlayer.setOnErrorListener(new OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					mIsPrepareMusic = false;
					return false;
				}
			});
			/**
			 * 声音
			 */
			if (SPUtil.getBoolean(mContext, "remind_sound", true))
				mCustomMediaPlayer.start();
			// Logged even when the sound preference is off; only vibration happens then, and the
			// flag stays set until stop is called.
			LogUtil.e("meidaplayer", "start media");
			ret = true;
		} else {
			ret = false;
		}
		return ret;
	}
	/**
	 * 播放音乐，播放完后回调
	 * @param oldListener 回调
	 * @return
	 */
	private boolean playCustomRingTone(OnCompletionListener oldListener) {
		boolean ret = true;
		// A final copy so the anonymous completion listener can capture it.
		final OnCompletionListener listener = oldListener;
		if (mIsPrepareMusic) {
			mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			int ringVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
			if (ringVolume == 0) {
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
			}
			/**
			 * 震动
			 */
			if (SPUtil.getBoolean(mContext, "remind_vibrate", true)) {
				VibrateManager vibrate = new VibrateManager();
				vibrate.Vibrate(mContext, 1000);
			}
			mCustomMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Mutes music again if the ring stream is still silent, then clears the flag
					// and forwards to the caller's listener, if any; the saved volume is only
					// restored by stop.
					if(mAudioManager.getStreamVolume(AudioManager.STREAM_RING)==0){
						mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
					}
					mIsPrepareMusic = false;
					if(listener != null){
						listener.onCompletion(mp);
					}
					
				}
			});
			mCustomMediaPlayer.setOnErrorListener(new OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					mIsPrepareMusic = false;
					return false;
				}
			});
			/**
			 * 声音
			 */
			if (SPUtil.getBoolean(mContext, "remind_sound", true))
				mCustomMediaPlayer.start();
			LogUtil.e("meidaplayer", "start media");
			ret = true;
		} else {
			ret = false;
		}
		return ret;
	}

	/**
	 * 停止提醒铃声
	 * 
	 * @return
	 */
	public boolean stopCustomRingTonePlayer() {
		// If stop or reset throws, the exception is logged, false is returned and mIsPrepareMusic
		// stays set.
		boolean ret = false;
		try {
			if (mCustomMediaPlayer != null) {
				if (mVolume > 0) {
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mVolume, 0);// 恢复音量
				}
				// Cleared even when no volume was restored, so a second stop cannot reapply an old
				// value.
				mVolume = -1;
				mCustomMediaPlayer.stop();
				mCustomMediaPlayer.reset();
				LogUtil.e("meidaplayer", "stop media ");
				mIsPrepareMusic = false;
				ret = true;
			} else {
				ret = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		}
		return ret;
	}

	/**
	 * @param type
	 *            三种类型: RingtoneManager.TYPE_RINGTONE,
	 *            RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION
	 * @return
	 */
	public List<MyRingtone> getRingtoneTitleList(int type) {
		// Reads RingtoneManager's cursor columns by index (0 id, 1 title, 2 uri); the list is
		// empty when the cursor is null, has no rows, or a read fails.
		List<MyRingtone> list = new ArrayList<MyRingtone>();
		RingtoneManager ringtoneMgr = new RingtoneManager(mContext);
		ringtoneMgr.setType(type);
		Cursor alarmsCursor = null;
		try {
			alarmsCursor = ringtoneMgr.getCursor();
			if (null != alarmsCursor && alarmsCursor.moveToFirst()) {
				do {
					MyRingtone mr = new MyRingtone();
					mr.setTitle(alarmsCursor.getString(1));
					String uri = alarmsCursor.getString(2);
					// For example, id 5 gives "/5": a uri ending in ".../media" becomes
					// ".../media/5", while one already ending in "/5" is kept as is.
					String urlId = "/" + alarmsCursor.getInt(0);
					if (uri.endsWith(urlId)) {
						mr.setUrl(uri);
					} else {
						mr.setUrl(uri + urlId);
					}
					list.add(mr);
				} while (alarmsCursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		} finally {
			// Closed in finally so the cursor is released even after an exception.
			if(alarmsCursor != null){
				alarmsCursor.close();
			}
		}
		return list;
	}

	/**
	 * Returns the first system ringtone, or null when none are listed.
	 */
	public MyRingtone getMyRingtone() {
		List<MyRingtone> ringtones = getRingtoneTitleList(RingtoneManager.TYPE_RINGTONE);
		return ringtones.size() == 0 ? null : ringtones.get(0);
	}

	public List<MyRingtone> getSdCardMP3() {
		// Collects every row of the external audio query, sorted by TITLE_KEY, with id, title,
		// file path and duration.
		List<MyRingtone> list = new ArrayList<MyRingtone>();
		Cursor c = null;
		try {
			c = mContext.getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
					new String[] { Media._ID, Media.TITLE, Media.DATA, Media.DURATION },
					null, null, Media.TITLE_KEY);
			// moveToFirst is false on an empty cursor, so the count check only adds a guard.
			if (c != null && c.moveToFirst() && c.getCount() != 0) {
				int num = c.getCount();
				// Advances the cursor by hand exactly getCount times, starting from the first row.
				for (int i = 0; i < num; i++) {
					MyRingtone mr = new MyRingtone();
					mr.setId(c.getInt(c.getColumnIndex(Media._ID)));
					mr.setTitle(c.getString(c.getColumnIndex(Media.TITLE)));
					mr.setUrl(c.getString(c.getColumnIndex(Media.DATA)));
					mr.setDuration(c.getInt(c.getColumnIndex(Media.DURATION)));
					list.add(mr);
					c.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
		} finally {
			if(c != null){
				c.close();
			}
		}
		return list;
	}

}
