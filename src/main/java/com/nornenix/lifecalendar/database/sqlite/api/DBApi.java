/*
 * Wraps four SQLite helpers (record things, clocks, reminders and main versions), all built from
 * one Context in the constructor, and turns caller requests into SQL where-clause fragments that
 * those helpers run. Record-thing queries split rows by comid, with 2 for ordinary records and 3
 * for anniversaries. List queries leave out rows whose synSynStatus is 2, and most of them read
 * the current userId from shared preferences on every call, also matching rows stored with userId
 * 0. Anniversary lists then load each row's reminder through
 * queryRemindInRecordThingWithParseParams. closeDB closes the databases of all four helpers, so it
 * belongs after the last query made through the instance.
 */
package com.nornenix.lifecalendar.database.sqlite.api;

import android.content.Context;

import com.nornenix.lifecalendar.database.sqlite.SQLiteClock;
import com.nornenix.lifecalendar.database.sqlite.SQLiteMainVer;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordThing;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRemind;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.SyncStatusInfo;
import com.nornenix.lifecalendar.model.record.Clock;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.lifecalendar.util.AniversaryHandleUtil;
import com.nornenix.lifecalendar.util.SPUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DBApi
{
	private SQLiteRecordThing sqlRT;
	private SQLiteClock sqlC;
	private SQLiteRemind sqlR;
	private SQLiteMainVer sqlMainVer;
	/**
	 * Read once in the constructor and used only by the two clock queries, so a user switch after
	 * construction reaches the other methods, which reread the preference, but not those two.
	 */
	private int userId;
	private Context context;

	/**
	 * The helpers were set to null just above, so every null check passes and each DBApi builds
	 * its own four helpers; the stored userId falls back to 0 when none is saved.
	 */
	public DBApi(Context context)
	{
		sqlRT = null;
		sqlC = null;
		sqlR = null;
		sqlMainVer = null;
		userId = 0;
		this.context = context;
		userId = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, context,
				"userId", 0);
		if (sqlRT == null)
			sqlRT = new SQLiteRecordThing(context);
		if (sqlC == null)
			sqlC = new SQLiteClock(context);
		if (sqlR == null)
			sqlR = new SQLiteRemind(context);
		if (sqlMainVer == null)
			sqlMainVer = new SQLiteMainVer(context);
	}

	/**
	 * Each helper's database is closed through getDataBase(); the null checks only skip helpers
	 * that were never created.
	 */
	public void closeDB()
	{
		if (sqlRT != null)
			sqlRT.getDataBase().close();
		if (sqlC != null)
			sqlC.getDataBase().close();
		if (sqlR != null)
			sqlR.getDataBase().close();
		if (sqlMainVer != null)
			sqlMainVer.getDataBase().close();
	}

	/**
	 * 统计当前用户的记录数量
	 * 
	 * @param selectSql
	 */
	public int queryRecordthingCountWithUserID(String selectSql)
	{
		// The count matches only the exact stored user, not userId 0 rows, and does not exclude
		// synSynStatus 2 rows, unlike the list queries below.
		int count = 0;
		int userid = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, context,
				"userId", 0);
		StringBuilder sb = new StringBuilder();
		// The caller's fragment is appended after this one, so it should begin with "and"; for
		// user 5 and "and recordType = 1" the helper receives " and userId = 5 and comid = 2 and
		// recordType = 1".
		sb.append(" and userId = ").append(userid).append(" and comid = ")
				.append("2").append(" ");// 添加userId和comid的条件
		if (selectSql == null)
		{
			count = sqlRT.getCount(sb.toString());
		} else
		{
			sb.append(selectSql);
			count = sqlRT.getCount(sb.toString());
		}

		return count;
	}

	/**
	 * 统计当前用户的纪念日数量
	 * 
	 * @param selectSql
	 */
	public int queryAniversaryCountWithUserID(String selectSql)
	{
		int count = 0;
		int userid = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, context,
				"userId", 0);
		StringBuilder sb = new StringBuilder();
		// Same shape as the record count, but comid 3 selects anniversaries.
		sb.append(" and userId = ").append(userid).append(" and comid = ")
				.append("3").append(" ");// 添加userId和comid的条件
		if (selectSql == null)
		{
			count = sqlRT.getCount(sb.toString());
		} else
		{
			sb.append(selectSql);
			count = sqlRT.getCount(sb.toString());
		}

		return count;
	}

	/**
	 * 获取未被删除的记录，按开始时间降序
	 * 
	 * @param selectWhereSql
	 * @return
	 */
	public List<RecordThing> queryAllRecordThings(String selectWhereSql)
	{
		int userid = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, context,
				"userId", 0);
		// selectWhereSql is pasted between the comid filter and the user filter, so it must be a
		// complete "and ..." fragment or an empty string.
		List<RecordThing> records = sqlRT
				.getRecordThingByWhere(" and synSynStatus <> 2 and comid = 2 "
						+ selectWhereSql
						+ " and (userId = "
						+ userid
						+ " or userId = 0)  order by rtStartDate DESC,rtStartTime DESC");
		return records;
	}

	/**
	 * 按照排序方式查询
	 * 
	 * @param sort
	 * @return
	 */
	public List<RecordThing> querySortRecordThings(int sort, boolean checkdel,
			int nfind, int nFindway)
	{
		// 重置标记
		sqlRT.updateWhenDeleteRecordType(0);
		List<RecordThing> records = null;
		StringBuilder sb = new StringBuilder();
		String checkDelSql = "DESC";
		String checkdelid = "";
		String nFindSql = "";
		String nFindwaySql = "";
		int userid = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, context,
				"userId", 0);
		// A nonzero nfind limits the result to that recordType; zero keeps every type and adds
		// recordType ASC as a later sort key instead.
		if (0 != nfind)
			nFindSql = " and recordType = " + nfind;
		else
			nFindwaySql = ", recordType ASC";
		switch (sort)
		{
		case 0:
			// With nfind 0 the finished clause reads "order by rtStartDate desc,rtStartTime desc,
			// rtCreateDate DESC,rtCreateTime DESC, recordType ASC,rtModifyDate DESC,rtModifyTime
			// DESC".
			sb.append(" order by rtStartDate desc,rtStartTime desc, rtCreateDate ");
			checkdelid = checkDelSql;
			records = sqlRT
					.getRecordThingByWhere(" and synSynStatus <> 2 and comid = 2"
							+ nFindSql
							+ " and (userId = "
							+ userid
							+ " or userId = 0) "
							+ sb.toString()
							+ checkdelid
							+ ",rtCreateTime "
							+ checkdelid
							+ nFindwaySql
							+ ",rtModifyDate DESC,rtModifyTime DESC");
			break;
		case 1:
			sb.append(" order by rtEndDate ");
			// 按月份排序
			if (3 == nfind)
			{
				// The builder is cleared first so the month expression replaces " order by
				// rtEndDate " rather than following it.
				sb.setLength(0);
				sb.append("order by substr(rtEndDate,5,2)");
			}
			checkdelid = checkDelSql;
			records = sqlRT
					.getRecordThingByWhere(" and synSynStatus <> 2 and comid = 2"
							+ nFindSql
							+ " and (userId = "
							+ userid
							+ " or userId = 0) "
							+ sb.toString()
							+ checkdelid
							+ nFindwaySql
							+ ",rtModifyDate DESC,rtModifyTime DESC");
			break;
		// Orders by recordType descending, then by last modification, newest first.
		case 2:
			checkdelid = checkDelSql;
			records = sqlRT
					.getRecordThingByWhere(" and synSynStatus <> 2 and comid = 2"
							+ nFindSql
							+ " and (userId = "
							+ userid
							+ " or userId = 0)  order by recordType "
							+ checkdelid
							+ nFindwaySql
							+ ",rtModifyDate DESC,rtModifyTime DESC");
			break;
		// Any sort value other than 0, 1 or 2 runs no query and returns null.
		default:
			break;
		}

		return records;
	}

	/**
	 * 按照排序方式查询
	 * 
	 * @param sort
	 * @return
	 */
	public List<RecordThing> querySortRecordThingsByCreateDate(int sort, boolean checkdel,
			int nfind, int nFindway)
	{
		// 重置标记
		sqlRT.updateWhenDeleteRecordType(0);
		List<RecordThing> records = null;
		StringBuilder sb = new StringBuilder();
		String checkDelSql = "DESC";
		String checkdelid = "";
		String nFindSql = "";
		String nFindwaySql = "";
		int userid = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, context,
				"userId", 0);
		if (0 != nfind)
			nFindSql = " and recordType = " + nfind;
		else
			nFindwaySql = ", recordType ASC";
		switch (sort)
		{
		// Identical to querySortRecordThings except that sort 0 orders by creation date and time
		// only, without the start-date keys.
		case 0:
			sb.append(" order by rtCreateDate ");
			checkdelid = checkDelSql;
			records = sqlRT
					.getRecordThingByWhere(" and synSynStatus <> 2 and comid = 2"
							+ nFindSql
							+ " and (userId = "
							+ userid
							+ " or userId = 0) "
							+ sb.toString()
							+ checkdelid
							+ ",rtCreateTime "
							+ checkdelid
							+ nFindwaySql
							+ ",rtModifyDate DESC,rtModifyTime DESC");
			break;
		case 1:
			sb.append(" order by rtEndDate ");
			// 按月份排序
			if (3 == nfind)
			{
				sb.setLength(0);
				sb.append("order by substr(rtEndDate,5,2)");
			}
			checkdelid = checkDelSql;
			records = sqlRT
					.getRecordThingByWhere(" and synSynStatus <> 2 and comid = 2"
							+ nFindSql
							+ " and (userId = "
							+ userid
							+ " or userId = 0) "
							+ sb.toString()
							+ checkdelid
							+ nFindwaySql
							+ ",rtModifyDate DESC,rtModifyTime DESC");
			break;
		case 2:
			checkdelid = checkDelSql;
			records = sqlRT
					.getRecordThingByWhere(" and synSynStatus <> 2 and comid = 2"
							+ nFindSql
							+ " and (userId = "
							+ userid
							+ " or userId = 0)  order by recordType "
							+ checkdelid
							+ nFindwaySql
							+ ",rtModifyDate DESC,rtModifyTime DESC");
			break;
		default:
			break;
		}

		return records;
	}

	/**
	 * 按照创建时间降序返回纪念日
	 * 
	 * @param queryWhere
	 * @param isTradition
	 *            是否包含编号300000000至300000009的记录
	 * @return
	 */
	public List<RecordThing> queryAllAniversary(String queryWhere, boolean isTradition)
	{
		List<RecordThing> recordThings = null;
		int userid = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, context,
				"userId", 0);

		// When isTradition is false, rows with recordId from 300000000 to 300000009 inclusive are
		// left out.
		if (isTradition)
		{
			recordThings = sqlRT
					.getRecordThingByWhere(" and synSynStatus <> 2 and comid = 3 "
							+ queryWhere
							+ " and (userId = "
							+ userid
							+ " or userId = 0)  order by rtCreateDate DESC,rtCreateTime DESC");
		} else
		{
			recordThings = sqlRT
					.getRecordThingByWhere(" and synSynStatus <> 2 and comid = 3 "
							+ queryWhere
							+ " and (userId = "
							+ userid
							+ " or userId = 0) and (recordId<300000000 or recordId>300000009) order by rtCreateDate DESC,rtCreateTime DESC");
		}
		// Each returned row gets its reminder and, when one exists, its holiday icon index.
		if (null != recordThings)
		{
			// 添加提醒对象
			for (RecordThing recordThing : recordThings)
			{
				// 载入提醒并解析参数
				queryRemindInRecordThingWithParseParams(recordThing, true);
			}
		}
		return recordThings;
	}
	
	/**
	 * 分页获取未被删除的记录，按开始时间降序：跳过前 offset 条，取 limit 条
	 */
	public List<RecordThing> queryAllRecordThingsLimit(String selectWhereSql, int limit, int offset)
	{
		// An empty range and no range arguments give a plain page over all of the user's undeleted
		// records.
		return queryRecordThingsPage(selectWhereSql, "", new String[0], limit, offset);
	}

	/**
	 * 分页获取开始日期在 startDate 至 endDate（yyyyMMdd，含两端）之间的未删除记录
	 */
	public List<RecordThing> seleteDataRecordThingsByStartData(String selectWhereSql, int startDate,
			int endDate, int limit, int offset)
	{
		// Both bounds are bound as text parameters, in the same order as the two placeholders in
		// the range fragment.
		return queryRecordThingsPage(selectWhereSql, " and rtStartDate >= ? and rtStartDate <= ? ",
				new String[] { String.valueOf(startDate), String.valueOf(endDate) }, limit, offset);
	}

	/**
	 * 分页获取开始日期为 day（yyyyMMdd）的未删除记录
	 */
	public List<RecordThing> seleteDataRecordThingsByDay(String selectWhereSql, int day, int limit, int offset)
	{
		return queryRecordThingsPage(selectWhereSql, " and rtStartDate = ? ",
				new String[] { String.valueOf(day) }, limit, offset);
	}

	/**
	 * Builds the positional argument array in placeholder order: range values first, then userId,
	 * limit and offset. For a date range it has five entries, such as [start, end, userId, limit,
	 * offset], so selectWhereSql must not add its own placeholders or the bindings would shift.
	 */
	private List<RecordThing> queryRecordThingsPage(String selectWhereSql, String range,
			String[] rangeArgs, int limit, int offset)
	{
		int userid = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, context,
				"userId", 0);
		String[] args = new String[rangeArgs.length + 3];
		System.arraycopy(rangeArgs, 0, args, 0, rangeArgs.length);
		args[rangeArgs.length] = String.valueOf(userid);
		args[rangeArgs.length + 1] = String.valueOf(limit);
		args[rangeArgs.length + 2] = String.valueOf(offset);
		return sqlRT.getRecordThingByWhere(" and synSynStatus <> 2 and comid = 2 "
				+ selectWhereSql + range
				+ " and (userId = ? or userId = 0)  order by rtStartDate DESC,rtStartTime DESC limit ? offset ?",
				args);
	}

	/**
	 * 纪念日列表（见 queryAllAniversary(String, boolean)），无附加条件
	 */
	public List<RecordThing> queryAllAniversary(boolean isTradition)
	{
		return queryAllAniversary("", isTradition);
	}

	/**
	 * 把记录标为已删除（synSynStatus = 2），待同步后删除
	 */
	public void updateRecordData(int nUserid, long recordId)
	{
		sqlRT.updateItemFile(nUserid, recordId, SyncStatusInfo.DATA_SYNC_DELETE);
	}

	public List<RecordThing> seleteDataRecordThingsByUserid_0()
	{
		// Only the userId filter is applied, so deleted rows and both comid kinds come back as
		// well.
		List<RecordThing> listreturns = sqlRT.getRecordThingByWheres(" and userId = 0 ");
		return listreturns;
	}
	
	
	// 修改id
	public void updateRecordDataUserId(RecordThing rt, int nUserid)
	{
		// Assigns the given user id to this record through the helper.
		sqlRT.updateUserId(rt, nUserid);
	}

	/**
	 * 查询所有纪念日数据
	 * 
	 * @return
	 */
	public List<RecordThing> queryAllAniversary()
	{
		// Gives the same query as queryAllAniversary("", true): every undeleted anniversary of the
		// user or of userId 0, newest first, each with its reminder loaded.
		int userid = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, context,
				"userId", 0);
		userid = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, context,
				"userId", 0);
		List<RecordThing> records = sqlRT
				.getRecordThingByWhere(" and synSynStatus <> 2 and comid = 3  and (userId = "
						+ userid + " or userId = 0)  order by rtCreateDate DESC,rtCreateTime DESC");
		if (null != records)
		{
			// 添加提醒对象
			for (RecordThing recordThing : records)
			{
				// 载入提醒并解析参数
				queryRemindInRecordThingWithParseParams(recordThing, true);
			}
		}
		return records;
	}

	/**
	 * 查询所有记录
	 * 
	 * @return
	 */
	public List<RecordThing> queryAllRecord()
	{
		int userid = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, context,
				"userId", 0);
		userid = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, context,
				"userId", 0);
		// Has no comid filter, so records and anniversaries come back together, and no reminders
		// are attached.
		List<RecordThing> records = sqlRT
				.getRecordThingByWhere(" and synSynStatus <> 2  and (userId = "
						+ userid
						+ " or userId = 0)  order by rtCreateDate DESC,rtCreateTime DESC");
		return records;
	}

	/**
	 * 将提醒对象载入到记录对象中，需要时解析提醒参数
	 * 
	 * @param recordThing
	 * @param isParseParams
	 * @return
	 */
	private RecordThing queryRemindInRecordThingWithParseParams(
			RecordThing recordThing, boolean isParseParams)
	{
		// A null record gives null; otherwise the same object is filled in and returned.
		if (recordThing == null)
		{
			return null;
		} else
		{
			Remind remind = null;
			// A reMainId of 0 means the record has no reminder, so no lookup is made.
			if (recordThing.getReMainId() != 0)
			{
				remind = sqlR.getCollectById(" and remindId = "
						+ recordThing.getReMainId());
			}
			// 没有提醒时置为null
			recordThing.setRemind(remind);

			if (remind != null)
			{
				// 截取参数
				if (isParseParams)
				{
					String param = remind.getRemindParam();
					// 存放图标索引
					recordThing.setHolidayIconIndex(AniversaryHandleUtil
							.parseRemindParmas(param)[0]);

				}
			}
			return recordThing;
		}
	}

	/**
	 * 查询RecordThing表
	 * 
	 * @param queryWhere
	 * @return
	 */
	public List<RecordThing> selectRecordThingByWhere(String queryWhere)
	{
		// The fragment goes to the helper unchanged, with no user or deletion filter added.
		List<RecordThing> listReminds = sqlRT
				.getRecordThingByWheres(queryWhere);
		return listReminds;
	}

	/**
	 * 查询Clock表
	 * 
	 * @param queryWhere
	 * @return
	 */
	public List<Clock> selectCollectByWhere(String queryWhere)
	{
		// Uses the userId captured at construction rather than a fresh preference read.
		List<Clock> listCollects = sqlC.getCollectByWhere(queryWhere
				+ " and (userId = " + userId + " or userId = 0) ");
		return listCollects;

	}

	/**
	 * 查询Clock表
	 * 
	 * @param queryWhere
	 * @return
	 */
	public List<Clock> selectCollectByWhereOrder(String queryWhere)
	{
		// Same filter as selectCollectByWhere, sorted by typeValue ascending.
		List<Clock> listCollects = sqlC.getCollectByWhere(queryWhere
				+ " and (userId = " + userId
				+ " or userId = 0)  order by typeValue asc ");
		return listCollects;

	}

	public List<RecordThing> queryAllRemind()
	{
		int userid = SPUtil.getInt(SPUtil.DEFAULT_PREFERENCES_NAME, context,
				"userId", 0);
		StringBuilder sb = new StringBuilder();
		List<RecordThing> list = null;
		sb.append("");
		// With userId 0 no user filter is added, so active reminders of every user are read.
		if (userid != 0)
		{
			sb.append(" and (userId = ").append(userid)
					.append(" or userId = 0) ");
		}
		List<Remind> remindList = selectCollectByWhereRemind("and remindIs = 1"
				+ sb.toString() + " order by remindDateView DESC");
		// The result stays null, not an empty list, when no active reminder is found.
		if (remindList != null && remindList.size() > 0)
		{

			LogUtil.e("remindList", remindList.size() + "-------------");
			list = new ArrayList<RecordThing>();
			for (Remind remind : remindList)
			{
				// Records are matched only by reMainId, with no deletion or user filter, and each
				// match is given the reminder it was found through.
				List<RecordThing> temp = sqlRT
						.getRecordThingByWhere(" and reMainId ="
								+ remind.getRemindId());
				if (temp != null)
				{
					LogUtil.e("temp", temp.size() + "-------------");
					for (int i = 0; i < temp.size(); i++)
					{
						RecordThing rt = temp.get(i);
						rt.setRemind(remind);
					}
					list.addAll(temp);
				}

			}
		} else
		{
			LogUtil.e("remindList", "------game over-------");
		}

		return list;
	}

	public void updateItemClock(Clock _Collect)
	{
		sqlC.updateItemFile(_Collect);
	}

	/**
	 * 查询Remind表
	 * 
	 * @param queryWhere
	 * @return
	 */
	public List<Remind> selectCollectByWhereRemind(String queryWhere)
	{
		List<Remind> rs = sqlR.getCollectByWhere(queryWhere);
		return rs;
	}

	// 操作主版本SQL开始

	// 返回当前活跃的主版本
	public long GetMainVer(int nType, int uid)
	{
		// Returns 0 when the main-version helper is missing.
		long mv = 0;
		if (sqlMainVer != null)
		{
			mv = sqlMainVer.getMainVersion(uid, nType);
		}
		return mv;
	}

	// 返回当前历史的主版本
	public long GetOldMainVer(int nType, int uid)
	{
		long mv = 0;
		if (sqlMainVer != null)
		{
			mv = sqlMainVer.getOldMainVersion(uid, nType);
		}
		return mv;
	}

	// 保存主版本
	public void SaveMainVer(long nMainVer, int nUserid, int nType)
	{
		if (sqlMainVer != null)
		{
			// Versions of zero or below are ignored, so a stored version is never overwritten with
			// 0 or a negative value.
			if (nMainVer > 0)
			{
				sqlMainVer.updateMainVer(nUserid, nType, nMainVer);
			}
		}
	}

	// 保存老主版本
	public void SaveOldMainVer(long nMainVer, int nUserid, int nType)
	{
		if (sqlMainVer != null)
		{
			// Follows the same rule as SaveMainVer: only a positive version is written.
			if (nMainVer > 0)
			{
				sqlMainVer.updateOldMainVer(nUserid, nType, nMainVer);
			}
		}
	}

	// 操作主版本SQL结束

}
