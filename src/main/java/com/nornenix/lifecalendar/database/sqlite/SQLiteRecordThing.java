/*
 * Stores RecordThing objects in the SQLite table recordThing and keeps their reminder rows
 * (through SQLiteRemind) and data-version rows (through SQLiteDataVer) in step with them. A row is
 * identified by the pair recordId and userId: getRecordIdById returns that row's id key or 0, and
 * most updates, inserts and deletes call it first to choose between updating, inserting or doing
 * nothing. Records are written through one of several ContentValues builders that differ in which
 * columns they cover. They are read back through findModel or findTitleModel as the base class
 * walks a cursor. The reminder helper sr is built in the constructor and rebuilt where a method
 * finds it null, while sqlDV is created only on first use; several insert and delete paths lock on
 * the Context given to the constructor.
 */
package com.nornenix.lifecalendar.database.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nornenix.lifecalendar.database.base.SQLiteDALBase;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.record.RecordThing;

import java.util.ArrayList;
import java.util.List;

public class SQLiteRecordThing extends SQLiteDALBase {
    /**
     * Used in every statement here and handed to the base class through getTableNameAndPK.
     */
    private String TABLE_NAME = "recordThing";
    /**
     * Kept to build the SQLiteRemind and SQLiteDataVer helpers; it is also the lock object for
     * insertOldCollect, insertCollectIfAbsent, insertChinaHolidayCollect and deleteChinaHolidays,
     * so those exclude each other only among instances built with the same Context.
     */
    private Context mContext;

    /**
     * Reminder table helper; a record's reMainId is the remindId looked up and written through it.
     */
    private SQLiteRemind sr = null;
    /**
     * Data-version helper, null until deleteChinaHolidays or deleteItem(int, long, long) first
     * needs it.
     */
    private SQLiteDataVer sqlDV = null;

    /**
     * The base constructor runs first so its database handling is set up before the reminder
     * helper is made from the same Context.
     */
    public SQLiteRecordThing(Context pContext) {
        super(pContext);
        mContext = pContext;
        sr = new SQLiteRemind(mContext);
    }

    /**
     * Returns at once when the table already exists; otherwise it appends one fragment per column,
     * each after the first starting with a comma, so the pieces join into a single bracket-quoted
     * column list that execSQL runs once.
     */
    private void createTable(SQLiteDatabase pDataBase) {
        if (this.isTableExist(pDataBase, this.TABLE_NAME))
            return;

        StringBuilder _CreateTabScript =new StringBuilder();

        _CreateTabScript.append("		Create TABLE "+this.TABLE_NAME+"(");
        // id is the AUTOINCREMENT key that getRecordIdById returns, while recordId is the separate
        // record number matched together with userId everywhere else.
        _CreateTabScript.append("				 [id] integer PRIMARY KEY AUTOINCREMENT NOT NULL");
        _CreateTabScript.append("				,[recordId] BIGINT");
        _CreateTabScript.append("				,[userId] integer");
        _CreateTabScript.append("				,[rtCreateDate] integer");
        _CreateTabScript.append("				,[rtCreateTime] integer");
        _CreateTabScript.append("				,[rtModifyDate] integer");
        _CreateTabScript.append("				,[rtModifyTime] integer");
        _CreateTabScript.append("				,[rtStartDate] integer");
        _CreateTabScript.append("				,[rtStartTime] integer");
        _CreateTabScript.append("				,[rtEndDate] integer");
        _CreateTabScript.append("				,[rtEndTime] integer");
        _CreateTabScript.append("				,[allDay] integer");
        _CreateTabScript.append("				,[recordType] integer");
        _CreateTabScript.append("				,[recordLocal] Varchar(256)");
        _CreateTabScript.append("				,[recoarTitle] TEXT");
        _CreateTabScript.append("				,[recoarContext] TEXT");
        _CreateTabScript.append("				,[comid] integer");
        _CreateTabScript.append("				,[associateId] BIGINT");
        _CreateTabScript.append("				,[affairsType] integer");
        _CreateTabScript.append("				,[itemStatus] integer");
        _CreateTabScript.append("				,[synSynStatus] integer");
        _CreateTabScript.append("				,[reMainId] BIGINT");
        _CreateTabScript.append("				,[aniversaryIconId] integer");
        _CreateTabScript.append("				,[imgUrlList] TEXT");
        _CreateTabScript.append("				,[nStructVer] integer");
        _CreateTabScript.append("				,[nPasswordType] integer");
        _CreateTabScript.append("				,[imgStatus] integer");
        _CreateTabScript.append("				,[smsTel] Varchar(50)");
        _CreateTabScript.append("				,[isSendSms] integer");
        _CreateTabScript.append("				,[isToFirst] integer");
        _CreateTabScript.append("				,[isFinish] integer");
        _CreateTabScript.append("				,[bgImgUrl] TEXT");
        _CreateTabScript.append("				)");
        if(!this.isTableExist(pDataBase, this.TABLE_NAME)){
            pDataBase.execSQL(_CreateTabScript.toString());
        }
    }

    /**
     * Creates the table only when it is missing, so running this on a database that already holds
     * the table keeps its rows.
     */
    @Override
    public void onCreate(SQLiteDatabase pSqLiteDatabase) {
        if(!isTableExist(pSqLiteDatabase,this.TABLE_NAME)){
            this.createTable(pSqLiteDatabase);
        }

    }

    /**
     * Does nothing, so an upgrade leaves the table and its columns as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase pSqLiteDatabase) {

    }

    /**
     * 将指定类型的记录改为类型2
     */
    public void updateWhenDeleteRecordType(int RecordType){
        // Every row of the given type, across all users, is moved to recordType 2 in one UPDATE
        // with the type bound as a ? argument; passing 2 leaves the table unchanged.
        ContentValues _ContentValues = new ContentValues();
        _ContentValues.put("recordType", 2);
        this.getDataBase().update(this.TABLE_NAME, _ContentValues, "recordType=?",
                new String[]{RecordType + ""});
    }

    /**
     * 新增收藏
     * @param pData
     * @return
     */
    public long insertCollect(RecordThing pData){
        // Inserts with no check for an existing recordId and userId pair, so calling it twice with
        // the same record stores two rows; it returns the new row id, or -1 when
        // SQLiteDatabase.insert fails.
        long _NewID = 0;
        // Locks on the class object rather than on mContext, so it does not exclude a concurrent
        // insertCollectIfAbsent or insertOldCollect.
        synchronized (SQLiteRecordThing.class) {
            ContentValues _ContentValues = this.CreatParms(pData);
            _NewID = this.getDataBase().insert(this.TABLE_NAME, null,
                    _ContentValues);
        }
        return _NewID;
    }

    /**
     * True when the base class has no database or the one it returns is no longer open.
     */
    public boolean isClosed(){
        return (this.getDataBase()==null||(!this.getDataBase().isOpen()));
    }

    /**
     * 改变图片状态
     * @param recordThing
     */
    public void changeImgStatus(RecordThing recordThing){
        // Returns silently when the record is null or no row matches its recordId and userId; none
        // of the ContentValues builders here write imgStatus, so in this class only this method
        // sets it.
        if (recordThing ==null||(getRecordIdById(recordThing.getUserId(), recordThing.getRecordId())==0)) {
            return;
        }
        ContentValues _ContentValues = new ContentValues();
        _ContentValues.put("imgStatus", recordThing.getImgStatus());
        this.getDataBase().update(this.TABLE_NAME, _ContentValues,
                "recordId=? and  userId=?",
                new String[]{recordThing.getRecordId() + "",recordThing.getUserId() + ""});
    };

        /**
         * Writes one int into the column whose name is passed, for example ("isFinish", 1) marks
         * the matching row finished; name is used as the column key as given, so it must name a
         * column of this table for the update to succeed.
         */
        public void changeRecordThingStatus(RecordThing recordThing, String name, int value){
            if (recordThing ==null||(getRecordIdById(recordThing.getUserId(), recordThing.getRecordId())==0)) {
                return;
            }
            ContentValues _ContentValues = new ContentValues();
            _ContentValues.put(name, value);
            this.getDataBase().update(this.TABLE_NAME, _ContentValues,
                    "recordId=? and  userId=?", new String[] {
                            recordThing.getRecordId() + "", recordThing.getUserId() + "" });
        }

    /**
     * Same as changeRecordThingStatus but stores a String, for example ("bgImgUrl", path), and it
     * also returns silently when no row matches.
     */
    public void changeRecordThingValue(RecordThing recordThing, String name, String value){
        if (recordThing ==null||(getRecordIdById(recordThing.getUserId(), recordThing.getRecordId())==0)) {
            return;
        }
        ContentValues _ContentValues = new ContentValues();
        _ContentValues.put(name, value);
        this.getDataBase().update(this.TABLE_NAME, _ContentValues,
                "recordId=? and  userId=?", new String[] {
                        recordThing.getRecordId() + "", recordThing.getUserId() + "" });
    }

    /**
     * 更新记录 ---------首先检查数据库中是否有此条备忘记录，如果有，则更新，没有则新增到数据库中
     * @param pData
     */
    public void updateSynItemFile(RecordThing pData){
        // Sync path: the update uses updateCreatParmsFromSys, so the SMS, pin-to-top, finish and
        // background-image columns keep their local values.
        if(pData!=null){
            int _RecordId = getRecordIdById(pData.getUserId(),pData.getRecordId());
            if(_RecordId!=0){
                ContentValues _ContentValues = updateCreatParmsFromSys(pData);
                // The lookup needs an exact userId match, but the WHERE also hits rows of the same
                // recordId with userId 0; with recordId 7 and user 3, rows (7,3) and (7,0) are
                // both rewritten and both end with userId 3.
                this.getDataBase().update(TABLE_NAME, _ContentValues, "recordId=? and ( userId=? or userId = 0 )",
                        new String[]{pData.getRecordId()+"",pData.getUserId()+""});
                if (sr ==null) {
                    sr = new SQLiteRemind(mContext);
                }
                // The reminder is touched only when the record carries one; its existence is
                // checked by reMainId alone, then it is updated or added through insertCollect2.
                if (pData.getRemind()!=null) {
                    if(sr.getRemindIdById(pData.getReMainId())!=0){
                        sr.updateSynItemFile(pData.getRemind());
                    }else{
                        sr.insertCollect2(pData.getRemind());
                    }
                }
            }else{
                // A missing row is added through insertCollectIfAbsent, which skips records whose
                // title is null or empty.
                insertCollectIfAbsent(pData);
            }
        }
    }

    /**
     * 更新记录 ---------首先检查数据库中是否有此条备忘记录，如果有，则更新，没有则新增到数据库中
     * @param pData
     */
    public void updateItemFile(RecordThing pData){
        if(pData!=null){
            int _RecordId = getRecordIdById(pData.getUserId(),pData.getRecordId());
            if(_RecordId!=0){
                // Writes the full column set except recordId, and the WHERE again also matches
                // rows of this recordId stored with userId 0.
                ContentValues _ContentValues = updateCreatParms(pData);
                this.getDataBase().update(TABLE_NAME, _ContentValues, "recordId=? and ( userId=? or userId = 0)",
                        new String[]{pData.getRecordId()+"",pData.getUserId()+""});
                if (sr ==null) {
                    sr = new SQLiteRemind(mContext);
                }
                // Unlike updateSynItemFile, the reminder step runs even when getRemind() returns
                // null, and whatever it returns is passed to sr.
                if (sr.getRemindIdById(pData.getReMainId())!=0) {
                    sr.updateItemFile(pData.getRemind());
                }else{
                    sr.insertCollect(pData.getRemind());
                }
            }else{
                // A missing row goes through insertCollectIfAbsent, so a record with an empty or null
                // title is not stored at all.
                insertCollectIfAbsent(pData);
            }
        }
    }

    /**
     * 新增收藏
     * @param pData
     * @return
     */
    public long insertOldCollect(RecordThing pData){
        long _NewID = 0;
        synchronized (this.mContext) {
            // Records with a null or empty title are not stored and give 0, for example a title of
            // "" returns 0 with nothing written; a null record also returns 0.
            if (pData==null||(pData.getRecoarTitle()!=null&&!"".equals(pData.getRecoarTitle()))) {
                if (pData==null) {
                    return _NewID;
                }else {
                    if (pData != null
                            && (getRecordIdById(pData.getUserId(), pData.getRecordId()) == 0)) {
                        ContentValues _ContentValues = this.CreatParms(pData);
                        _NewID = this.getDataBase().insert(this.TABLE_NAME, null,
                                _ContentValues);
                        // A reminder is inserted with the record only when reMainId is non-zero.
                        if (pData.getReMainId() != 0) {
                            if (sr == null) {
                                sr = new SQLiteRemind(mContext);
                            }
                            sr.insertCollect(pData.getRemind());
                        }
                    }
                    return _NewID;
                }
            } else {
                return _NewID;
            }
        }
    }

    /**
     * 新增收藏
     * @param pData
     * @return
     */
    public long insertCollectIfAbsent(RecordThing pData){
        // Same flow as insertOldCollect, and the insert fallback used by most update methods here:
        // null record or empty title gives 0, an existing pair gives 0, otherwise the new row id,
        // with the reminder added when reMainId is non-zero.
        long _NewID = 0;
        synchronized (mContext) {
            if ((pData == null)||(pData.getRecoarTitle()!=null&&!"".equals(pData.getRecoarTitle()))) {
                if (pData==null) {
                    return _NewID;
                }else {
                    if (pData != null
                            && (getRecordIdById(pData.getUserId(), pData.getRecordId()) == 0)) {
                        ContentValues _ContentValues = this.CreatParms(pData);
                        _NewID = this.getDataBase().insert(this.TABLE_NAME, null,
                                _ContentValues);
                        if (pData.getReMainId() != 0) {
                            if (sr == null) {
                                sr = new SQLiteRemind(mContext);
                            }
                            sr.insertCollect(pData.getRemind());
                        }
                    }
                    return _NewID;
                }
            } else {
                return _NewID;
            }
        }
    }

    /**
     * 新增收藏
     * @param pData
     * @return
     */
    public long insertChinaHolidayCollect(RecordThing pData){
        long _NewID = 0;
        synchronized (this.mContext) {
            // A record is only stored when it is non-null, has a non-empty title and the database
            // is open; otherwise 0 is returned with nothing written.
            if (pData==null||(pData.getRecoarTitle()!=null&&!"".equals(pData.getRecoarTitle()))){
                if(pData!=null&&this.getDataBase().isOpen()){
                    if (getRecordIdById(pData.getUserId(),
                            pData.getRecordId()) != 0) {
                        // Replaces rather than skips: the existing row is deleted by recordId
                        // alone, so rows of other users with the same recordId are removed too,
                        // and the following check then finds no row and inserts afresh.
                        this.getDataBase().delete(this.TABLE_NAME, "recordId =?",
                                new String[] { "" + pData.getRecordId() });
                    }
                    if ((getRecordIdById(pData.getUserId(),
                            pData.getRecordId()) == 0)) {
                        // updateChinaHolidayCreatParms leaves out imgUrlList, nStructVer and
                        // nPasswordType, so a re-inserted holiday row holds no stored values for
                        // them.
                        ContentValues _ContentValues = this.updateChinaHolidayCreatParms(pData);

                        _NewID = this.getDataBase().insert(this.TABLE_NAME, null,
                                _ContentValues);
                        if(pData.getReMainId()!=0){
                            if (sr ==null) {
                                sr = new SQLiteRemind(mContext);
                            }
                            sr.insertCollect(pData.getRemind());
                        }
                    }

                }
            }

        }
        return _NewID;
    }

    /**
     * Returns the id of the first row for the user whose comid is 2, whose start date equals date
     * and whose synSynStatus is not 2; gives 0 when nothing matches or the query throws, the
     * exception only being printed.
     */
    public int getRecordThingByDate(int nUserid, int date) {
        int _Id = 0;
        String _SqlTxt = "select id from " + this.TABLE_NAME
                + " Where synSynStatus <> 2 and comid = 2 and rtStartDate = " + date
                + " and userId=" + nUserid;
        Cursor _Cursor = this.execSql(_SqlTxt);
        if (_Cursor != null) {
            try {

                if (_Cursor.moveToFirst()) {
                    _Id = _Cursor.getInt(0);
                }
            } catch (Exception _Ex) {
                _Ex.printStackTrace();
            } finally {
                _Cursor.close();
            }
            return _Id;
        } else {
            return _Id;
        }
    }

    /**
     * Like getRecordIdById, but a row only matches when its create date is exactly 20131204 and
     * its create time exactly 180000; otherwise it gives 0.
     */
    public int getRecordIdByIdx(int nUserid, long Id) {
        int _Id = 0;
        String _SqlTxt = "select id from " + this.TABLE_NAME
                + " Where recordId = " + Id + " and rtCreateDate=20131204 and rtCreateTime=180000 "
                + "and userId=" + nUserid;
        Cursor _Cursor = this.execSql(_SqlTxt);
        if (_Cursor != null) {
            try {

                if (_Cursor.moveToFirst()) {
                    _Id = _Cursor.getInt(0);
                }
            } catch (Exception _Ex) {
                _Ex.printStackTrace();
            } finally {
                _Cursor.close();
            }
            return _Id;
        } else {
            return _Id;
        }
    }

    /**
     * Central existence check for this class: 0 means absent, since AUTOINCREMENT ids start at 1.
     * When several rows share the pair, the first cursor row's id is returned. A query error is
     * printed and also yields 0, which callers read as absent and may answer with an insert.
     */
    public int getRecordIdById(int nUserid, long Id) {
        int _Id = 0;
        String _SqlTxt = "select id from " + this.TABLE_NAME
                + " Where recordId =" + Id + " and userId=" + nUserid;
        Cursor _Cursor = this.execSql(_SqlTxt);
        if (_Cursor != null) {
            try {

                if (_Cursor.moveToFirst()) {
                    _Id = _Cursor.getInt(0);
                }
            } catch (Exception _Ex) {
                _Ex.printStackTrace();
            } finally {
                _Cursor.close();
            }
            return _Id;
        } else {
            return _Id;
        }
    }

    /**
     * 删除
     * @param pData
     * @return
     */
    public Boolean deleteItem(String pData){
        // pData is a bare WHERE clause handed to the base delete, without the word WHERE; reminder
        // and data-version rows are left in place.
        return this.delete(this.TABLE_NAME, pData);
    }
    public Boolean deleteChinaHolidays(String pData){
        synchronized (this.mContext) {
            // Collects rows with comid 5 that are not in synSynStatus 2, across all users, before
            // anything is deleted, so their data-version rows can still be found.
            List<RecordThing> _SrList = getRecordThingByWhere(" and synSynStatus <> 2 and comid = 5");
            if (sqlDV ==null) {
                sqlDV = new SQLiteDataVer(mContext);
            }
            for (RecordThing rt:_SrList) {
                // Data-version rows are matched by remindId equal to the record's recordId, not
                // its reMainId.
                sqlDV.deleteItem(" remindId = "+rt.getRecordId()+" and userid ="+rt.getUserId());
            }
            // The table delete uses pData only, which is independent of the comid 5 filter used
            // above.
            Boolean _result =  this.delete(this.TABLE_NAME, pData);
            // VACUUM rebuilds the database file to give back the space freed by the delete; SQLite
            // refuses VACUUM inside an open transaction, so this must not be called from within
            // one.
            this.getDataBase().execSQL("VACUUM");
            return _result;
        }
    }

    /**
     * 删除所有信息
     */
    public Boolean deleteItem(){
        // Clears the whole reminder table first, then every row of this table; the result reflects
        // only the second delete.
        sr.deleteItem();
        return this.delete(this.TABLE_NAME);
    }

    /**
     * 删除一条数据
     * @param recordId
     */
    public boolean deleteItem(int nUserid, long recordId,long reMainId){
        // The result is true only when both the record row and a reminder row were deleted; with
        // recordId 10, user 1 and reMainId 0 the record is removed, no reminder is found, and
        // false is returned.
        boolean _result=false;
        boolean _result2=false;
        int _recordId = getRecordIdById(nUserid, recordId);
        if(_recordId!=0){
            _result = this.delete(this.TABLE_NAME, " recordId="+recordId+" and userId="+nUserid);
            if (sr==null) {
                sr = new SQLiteRemind(mContext);
            }

            // The reminder is found by remindId alone but deleted with the userId filter too, so a
            // reminder stored under another user is found here yet left undeleted.
            if (sr.getRemindIdById(reMainId)!=0) {
                _result2 = sr.deleteItem(" remindId="+reMainId+" and userId="+nUserid);
            }
            if (sqlDV ==null) {
                sqlDV = new SQLiteDataVer(mContext);
            }
            // Data-version rows are keyed on remindId equal to recordId and removed even when the
            // reminder step failed.
            if (sqlDV.getRemindIdById(nUserid,recordId)!=0) {
                sqlDV.deleteItem(" remindId="+recordId+" and userid="+nUserid);
            }
        }
        return _result&&_result2;
    }

    /**
     * 删除一条数据
     * @param recordId
     */
    public boolean deleteItemKeepingDataVer(int nUserid, long recordId,long reMainId){
        // Like deleteItem(int, long, long) but data-version rows are kept, and the reminder step
        // is skipped when the record delete failed or reMainId is 0; the same both-deleted rule
        // decides the result.
        boolean _result=false;
        boolean _result2=false;
        int _recordId = getRecordIdById(nUserid, recordId);
        if(_recordId!=0){
            _result = this.delete(this.TABLE_NAME, " recordId="+recordId+" and userId="+nUserid);
            if (_result) {
                if (reMainId != 0) {
                    if (sr == null) {
                        sr = new SQLiteRemind(mContext);
                    }
                    if (sr.getRemindIdById(reMainId)!=0) {
                        _result2 = sr.deleteItem(" remindId=" + reMainId + " and userId=" + nUserid);
                    }
                }
            }
        }
        return _result&&_result2;
    }

            /**
     * 更新记录 ---------首先检查数据库中是否有此条备忘记录，如果有，则更新，没有则新增到数据库中
     * @param pData
     */
    public void updateItemFileFromSys(RecordThing pData){
        if(pData!=null){
            // The UPDATE requires an exact userId match, unlike updateSynItemFile, so rows stored
            // with userId 0 are not rewritten here.
            int _RecordId = getRecordIdById(pData.getUserId(),pData.getRecordId());
            if(_RecordId!=0){
                ContentValues _ContentValues = this.updateCreatParmsFromSys(pData);
                this.getDataBase().update(this.TABLE_NAME, _ContentValues, "recordId=? and  userId=?",
                        new String[]{pData.getRecordId()+"",pData.getUserId()+""});
                if (sr ==null) {
                    sr = new SQLiteRemind(mContext);
                }
                // The reminder is updated or inserted whatever getRemind() returns, since there is
                // no null check on it here.
                if(sr.getRemindIdById(pData.getReMainId())!=0){
                    sr.updateItemFile(pData.getRemind());
                }else{
                    sr.insertCollect(pData.getRemind());
                }
            }else{
                insertCollectIfAbsent(pData);
            }
        }
    }

    /**
     * 更新记录 ---------首先检查数据库中是否有此条备忘记录，如果有，则更新，没有则新增到数据库中
     * @param pData
     */
    public void upOlddateItemFile(RecordThing pData){
        if(pData!=null){
            int _RecordId = getRecordIdById(pData.getUserId(),pData.getRecordId());
            if(_RecordId!=0){
                // CreatParms also writes recordId, which equals the value matched in the WHERE, so
                // the key stays unchanged.
                ContentValues _ContentValues = this.CreatParms(pData);
                this.getDataBase().update(this.TABLE_NAME, _ContentValues, "recordId=? and  userId=?",
                        new String[]{pData.getRecordId()+"",pData.getUserId()+""});
                if (sr ==null) {
                    sr = new SQLiteRemind(mContext);
                }
                if(sr.getRemindIdById(pData.getReMainId())!=0){
                    sr.updateItemFile(pData.getRemind());
                }else{
                    sr.insertCollect(pData.getRemind());
                }
            }else{
                // Falls back to insertOldCollect, which drops records with a null or empty title.
                insertOldCollect(pData);
            }
        }
    }

    public void updateAllData(RecordThing pData){
        if(pData!=null){
            int _nUserid= pData.getUserId();
            int _RecordId = getRecordIdById(_nUserid,pData.getRecordId());
            if(_RecordId!=0){
                // Writes the full column set, then leaves the record's own reminder object
                // unsaved.
                ContentValues _ContentValues = this.updateCreatParms(pData);
                this.getDataBase().update(this.TABLE_NAME, _ContentValues,
                                "recordId=? and  userId=?",new String[] { pData.getRecordId() +
                                "", pData.getUserId() + ""});
                if (sr ==null) {
                    sr = new SQLiteRemind(mContext);
                }
                // Loads the stored reminder for this reMainId and user and blanks its text, so
                // after the call the reminder keeps its row but its context is an empty string.
                Remind _Re = sr.getCollectById(" and remindId= " + pData.getReMainId() + " and  userId=" + _nUserid);
                if (_Re != null) {
                    _Re.setRemindContext("");
                    sr.updateItemFile(_Re);
                }
            }else{
                insertCollectIfAbsent(pData);
            }
        }
    }

    /**
     * 更新同步状态 synSynStatus
     * @param nUserid
     * @param rid
     * @param status
     */
    public void updateItemFile(int nUserid, long rid, int status){
        // Sets only synSynStatus, and only when the row exists; all three values are ints,
        // concatenated into the statement as literals.
        int _RecordId = getRecordIdById(nUserid, rid);
        if(_RecordId!=0){
            this.getDataBase().execSQL("update "+this.TABLE_NAME+
                    " set  synSynStatus= "+status+" where recordId= "+rid+" and  userId="+nUserid);
        }
    }

    /**
     * 更新reminId
     * @param pData
     */
    public void updateRemainId(RecordThing pData){
        // pData is used without a null check, so callers must pass a record; only title, context
        // and reMainId are rewritten.
        if ((getRecordIdById(pData.getUserId(), pData.getRecordId()) != 0)) {
            ContentValues _ContentValues = this.updateCreatParmsRemainId(pData);
            this.getDataBase().update(this.TABLE_NAME, _ContentValues,
                    "recordId=?  and  userId=?", new String[] {
                            pData.getRecordId() + "", pData.getUserId() + "" });
            if (pData.getReMainId()!=0) {
                // The reminder is pushed only for a non-zero reMainId, and sr is used as is,
                // relying on the instance made in the constructor.
                sr.updateItemFile(pData.getRemind());
            }
        }
    }
    /**
     * 更新userId
     * @param pData
     */
    public void updateUserId(RecordThing pData,int nUserid){
        // The WHERE uses the userId still held in pData, so pData must carry the old owner when
        // this is called; the row then moves to nUserid.
        if ((pData != null)&&(getRecordIdById(pData.getUserId(), pData.getRecordId()) != 0)) {
            ContentValues _ContentValues = this.updateCreatParmsUserId(nUserid);
            this.getDataBase().update(this.TABLE_NAME, _ContentValues,
                    " recordId=? and userId=?", new String[] {
                            pData.getRecordId() + "", pData.getUserId() + "" });

            if (sr ==null) {
                sr = new SQLiteRemind(mContext);
            }
            // The reminder is re-owned through the helper, with the remind object passed as the
            // only argument.
            sr.updateUserId(pData.getRemind());
        }
    }

    public void updateChinaHoliday(RecordThing pData){
        // Runs without an existence check, so a missing row means the update changes nothing;
        // recordId is rewritten with the same value it was matched on.
        ContentValues _ContentValues = this.updateChinaHolidayCreatParms(pData);
        this.getDataBase().update(this.TABLE_NAME, _ContentValues,
                "recordId=? and userId=?", new String[] {
                        "" + pData.getRecordId(), "" + pData.getUserId() });
    }

    /**
     * 更新userId时创建对象
     * @param nUserid
     * @return
     */
    public  ContentValues updateCreatParmsUserId(int nUserid) {
        // Single-column set so updateUserId changes the owner and nothing else.
        ContentValues _ContentValues = new ContentValues();
        _ContentValues.put("userId", nUserid);
        return _ContentValues;
    }

    /**
     * 更新时创建对象
     * @param pData
     * @return
     */
    public  ContentValues updateCreatParmsRemainId(RecordThing pData) {
        // Used by updateRemainId, which rewrites these three columns only.
        ContentValues _ContentValues = new ContentValues();
        _ContentValues.put("recoarTitle",pData.getRecoarTitle());
        _ContentValues.put("recoarContext",pData.getRecoarContext());
        _ContentValues.put("reMainId",pData.getReMainId());
        return _ContentValues;
    }



    /**
     * 同 getRecordThingByWhere，条件中的值以 ? 占位，依次由 pArgs 给出
     */
    public List<RecordThing> getRecordThingByWhere(String pWhere, String[] pArgs){
        // Values written as ? in pWhere are bound from pArgs in order, for example (" and comid =
        // ?", {"5"}); cursorToList from the base class turns the rows into models.
        final String _SqlTxt = "Select * From " + this.TABLE_NAME
                + " Where  1=1 " + pWhere;
        return this.cursorToList(this.getDataBase().rawQuery(_SqlTxt, pArgs));
    }

    public List<RecordThing> getRecordThingByWhere(String pWhere){
        // pWhere is appended after "1=1", so it must start with " and"; an empty string selects
        // every row, and " and comid = 5" selects holiday-type rows of all users.
        final String _SqlTxt = "Select * From " + this.TABLE_NAME
                + " Where  1=1 " + pWhere;
        return  this.getList(_SqlTxt);
    }

    /**
     * Selects only recoarTitle, comid and rtStartDate, which is why rows are read with findTitleModel
     * and not findModel.
     */
    public List<RecordThing> getRecordThingTitlesByWhere(String pWhere){
        final String _SqlTxt = "Select recoarTitle,comid,rtStartDate From " + this.TABLE_NAME
                + " Where  1=1 " + pWhere;

        Cursor _Cursor = null;
        // Returns an empty list when execSql gives no cursor; an exception part way through is
        // printed and the rows read so far are still returned.
        List _List = new ArrayList();
        try {
            _Cursor = this.execSql(_SqlTxt);
            if (_Cursor == null) {
                return _List;
            }
            while (_Cursor.moveToNext()) {
                Object _Object = this.findTitleModel(_Cursor);
                _List.add(_Object);
            }
        } catch (Exception E) {
            E.printStackTrace();
        } finally {
            if (_Cursor != null) {
                _Cursor.close();
            }
        }
        return _List;
    }

    public List<RecordThing> getRecordThingByWheres(String pWhere){
        // Each row gets its reminder by remindId alone, one query per row, and rows with reMainId
        // 0 still query for remindId 0.
        final String _SqlTxt = "Select * From " + this.TABLE_NAME
                + " Where  1=1 " + pWhere;
        List<RecordThing> _Lrt=this.getList(_SqlTxt);
        for (RecordThing rt : _Lrt) {
            rt.setRemind(sr.getCollectById(" and remindId = " + rt.getReMainId()));
        }
        return  _Lrt;
    }

    /**
     * Same query as getRecordThingByWheres but with no reminder attached, so getRemind() stays at
     * its default for each row.
     */
    public List<RecordThing> getRecordThingByWheresNoRemindData(String pWhere){
        String _SqlTxt = "Select * From " + this.TABLE_NAME
                + " Where  1=1 " + pWhere;
        List<RecordThing> _Lrt=this.getList(_SqlTxt);
        return  _Lrt;
    }

    /**
     * Returns the first row matching pWhere, or null when nothing matches; the query runs up to
     * three times through getList, and a reminder is attached only when reMainId is non-zero.
     */
    public RecordThing getRecordThingById(String pWhere){
        final String _SqlTxt = "Select * From " + this.TABLE_NAME
                + " Where  1=1 " + pWhere;
        RecordThing rt = null;
        if ((this.getList(_SqlTxt) != null)
                && (this.getList(_SqlTxt).size() != 0)) {
            rt = (RecordThing) this.getList(_SqlTxt).get(0);
            if (rt.getReMainId() != 0) {
                rt.setRemind(sr.getCollectById(" and remindId = "
                        + rt.getReMainId()));
            }
        }
        return rt;
    }

    /**
     * Table name and key column handed to the base class for its generic list and delete
     * operations.
     */
    @Override
    protected String[] getTableNameAndPK() {
        return new String[] { this.TABLE_NAME, "id" };
    }

    /**
     * Every column is read by name, so the column order of a Select * does not matter, but any
     * query read with this method must return all these columns.
     */
    @Override
    protected Object findModel(Cursor pCursor) {
        RecordThing _Collect = new RecordThing();
        _Collect.setId(pCursor.getInt(pCursor.getColumnIndex("id")));
        _Collect.setRecordId(pCursor.getLong(pCursor.getColumnIndex("recordId")));
        _Collect.setUserId(pCursor.getInt(pCursor.getColumnIndex("userId")));
        _Collect.setRtCreateDate(pCursor.getInt(pCursor.getColumnIndex("rtCreateDate")));
        _Collect.setRtCreateTime(pCursor.getInt(pCursor.getColumnIndex("rtCreateTime")));
        _Collect.setRtModifyDate(pCursor.getInt(pCursor.getColumnIndex("rtModifyDate")));
        _Collect.setRtModifyTime(pCursor.getInt(pCursor.getColumnIndex("rtModifyTime")));
        _Collect.setRtStartDate(pCursor.getInt(pCursor.getColumnIndex("rtStartDate")));
        _Collect.setRtStartTime(pCursor.getInt(pCursor.getColumnIndex("rtStartTime")));
        _Collect.setRtEndDate(pCursor.getInt(pCursor.getColumnIndex("rtEndDate")));
        _Collect.setRtEndTime(pCursor.getInt(pCursor.getColumnIndex("rtEndTime")));
        _Collect.setAllDay(pCursor.getInt(pCursor.getColumnIndex("allDay")));
        _Collect.setRecordType(pCursor.getInt(pCursor.getColumnIndex("recordType")));
        _Collect.setRecordLocal(pCursor.getString(pCursor.getColumnIndex("recordLocal")));
        // The title is trimmed when present; a null recoarTitle is kept as null.
        String _Title = pCursor.getString(pCursor.getColumnIndex("recoarTitle"));
        _Collect.setRecoarTitle(_Title == null ? null : _Title.trim());
        _Collect.setRecoarContext(pCursor.getString(pCursor.getColumnIndex("recoarContext")));
        _Collect.setComid(pCursor.getInt(pCursor.getColumnIndex("comid")));
        _Collect.setAssociateId(pCursor.getLong(pCursor.getColumnIndex("associateId")));
        _Collect.setAffairsType(pCursor.getInt(pCursor.getColumnIndex("affairsType")));
        _Collect.setItemStatus(pCursor.getInt(pCursor.getColumnIndex("itemStatus")));
        _Collect.setSynSynStatus(pCursor.getInt(pCursor.getColumnIndex("synSynStatus")));
        _Collect.setReMainId(pCursor.getLong(pCursor.getColumnIndex("reMainId")));
        // The aniversaryIconId column feeds the model's holiday icon index.
        _Collect.setHolidayIconIndex(pCursor.getInt(pCursor.getColumnIndex("aniversaryIconId")));
        _Collect.setImgUrlList(pCursor.getString(pCursor.getColumnIndex("imgUrlList")));
        _Collect.setnStructVer(pCursor.getInt(pCursor.getColumnIndex("nStructVer")));
        _Collect.setnPasswordType(pCursor.getInt(pCursor.getColumnIndex("nPasswordType")));
        _Collect.setImgStatus(pCursor.getInt(pCursor.getColumnIndex("imgStatus")));
        _Collect.setSmsTel(pCursor.getString(pCursor.getColumnIndex("smsTel")));
        // The three flags are stored as integers, and only 1 reads back as true, so any other
        // value, including 0, reads as false.
        _Collect.setSendSms(pCursor.getInt(pCursor.getColumnIndex("isSendSms"))==1);
        _Collect.setToFirst(pCursor.getInt(pCursor.getColumnIndex("isToFirst"))==1);
        _Collect.setFinish(pCursor.getInt(pCursor.getColumnIndex("isFinish"))==1);
        _Collect.setBgImgUrl(pCursor.getString(pCursor.getColumnIndex("bgImgUrl")));
        return _Collect;
    }
    /**
     * Only title, comid and start date are set, leaving the other fields of the model at their
     * defaults; unlike findModel, the title is not trimmed.
     */
    protected Object findTitleModel(Cursor pCursor) {
        RecordThing _Collect = new RecordThing();
        _Collect.setRecoarTitle(pCursor.getString(pCursor.getColumnIndex("recoarTitle")));
        _Collect.setComid(pCursor.getInt(pCursor.getColumnIndex("comid")));
        _Collect.setRtStartDate(pCursor.getInt(pCursor.getColumnIndex("rtStartDate")));
        return _Collect;
    }

    /**
     * 新增时创建对象
     * @param pData
     * @return
     */
    public ContentValues CreatParms(RecordThing pData) {
        // Full insert set, including recordId; imgStatus is not written, so a new row holds no
        // stored value for it until changeImgStatus sets one.
        ContentValues _ContentValues = new ContentValues();
        _ContentValues.put("recordId", pData.getRecordId());
        _ContentValues.put("userId", pData.getUserId());
        _ContentValues.put("rtCreateDate", pData.getRtCreateDate());
        _ContentValues.put("rtCreateTime", pData.getRtCreateTime());
        _ContentValues.put("rtModifyDate", pData.getRtModifyDate());
        _ContentValues.put("rtModifyTime", pData.getRtModifyTime());
        _ContentValues.put("rtStartDate", pData.getRtStartDate());
        _ContentValues.put("rtStartTime", pData.getRtStartTime());
        _ContentValues.put("rtEndDate", pData.getRtEndDate());
        _ContentValues.put("rtEndTime", pData.getRtEndTime());
        _ContentValues.put("allDay", pData.getAllDay());
        _ContentValues.put("recordType", pData.getRecordType());
        _ContentValues.put("recordLocal", pData.getRecordLocal());
        _ContentValues.put("recoarTitle", pData.getRecoarTitle());
        _ContentValues.put("recoarContext", pData.getRecoarContext());
        _ContentValues.put("comid", pData.getComid());
        _ContentValues.put("associateId", pData.getAssociateId());
        _ContentValues.put("affairsType", pData.getAffairsType());
        _ContentValues.put("itemStatus", pData.getItemStatus());
        _ContentValues.put("synSynStatus", pData.getSynSynStatus());
        _ContentValues.put("reMainId", pData.getReMainId());
        _ContentValues.put("aniversaryIconId", pData.getHolidayIconIndex());
        _ContentValues.put("imgUrlList", pData.getImgUrlList());
        _ContentValues.put("nStructVer", pData.getnStructVer());
        _ContentValues.put("nPasswordType", pData.getnPasswordType());
        _ContentValues.put("smsTel", pData.getSmsTel());
        // Boolean flags are put as Boolean values, which ContentValues stores in SQLite as 1 or 0,
        // matching the ==1 reads in findModel.
        _ContentValues.put("isSendSms", pData.isSendSms());
        _ContentValues.put("isToFirst", pData.isToFirst());
        _ContentValues.put("isFinish", pData.isFinish());
        _ContentValues.put("bgImgUrl", pData.getBgImgUrl());
        return _ContentValues;
    }

    /**
     * 更新时创建对象
     * @param pData
     * @return
     */
    public  ContentValues updateCreatParms(RecordThing pData) {
        // Same columns as CreatParms minus recordId, so an update never changes the recordId it
        // matched on; userId is still written from pData.
        ContentValues _ContentValues = new ContentValues();
        _ContentValues.put("userId", pData.getUserId());
        _ContentValues.put("rtCreateDate", pData.getRtCreateDate());
        _ContentValues.put("rtCreateTime", pData.getRtCreateTime());
        _ContentValues.put("rtModifyDate", pData.getRtModifyDate());
        _ContentValues.put("rtModifyTime", pData.getRtModifyTime());
        _ContentValues.put("rtStartDate", pData.getRtStartDate());
        _ContentValues.put("rtStartTime", pData.getRtStartTime());
        _ContentValues.put("rtEndDate", pData.getRtEndDate());
        _ContentValues.put("rtEndTime", pData.getRtEndTime());
        _ContentValues.put("allDay", pData.getAllDay());
        _ContentValues.put("recordType", pData.getRecordType());
        _ContentValues.put("recordLocal", pData.getRecordLocal());
        _ContentValues.put("recoarTitle", pData.getRecoarTitle());
        _ContentValues.put("recoarContext", pData.getRecoarContext());
        _ContentValues.put("comid", pData.getComid());
        _ContentValues.put("associateId", pData.getAssociateId());
        _ContentValues.put("affairsType", pData.getAffairsType());
        _ContentValues.put("itemStatus", pData.getItemStatus());
        _ContentValues.put("synSynStatus", pData.getSynSynStatus());
        _ContentValues.put("reMainId", pData.getReMainId());
        _ContentValues.put("aniversaryIconId", pData.getHolidayIconIndex());
        _ContentValues.put("imgUrlList", pData.getImgUrlList());
        _ContentValues.put("nStructVer", pData.getnStructVer());
        _ContentValues.put("nPasswordType", pData.getnPasswordType());
        _ContentValues.put("smsTel", pData.getSmsTel());
        _ContentValues.put("isSendSms", pData.isSendSms());
        _ContentValues.put("isToFirst", pData.isToFirst());
        _ContentValues.put("isFinish", pData.isFinish());
        _ContentValues.put("bgImgUrl", pData.getBgImgUrl());
        return _ContentValues;
    }



    /**
     * 同步更新时创建对象（不含短信、置顶、完成及背景图字段）
     * @param pData
     * @return
     */
    public  ContentValues updateCreatParmsFromSys(RecordThing pData) {
        // Besides the columns named in its comment, it also leaves recordId and imgStatus as
        // stored.
        ContentValues _ContentValues = new ContentValues();
        _ContentValues.put("userId", pData.getUserId());
        _ContentValues.put("rtCreateDate", pData.getRtCreateDate());
        _ContentValues.put("rtCreateTime", pData.getRtCreateTime());
        _ContentValues.put("rtModifyDate", pData.getRtModifyDate());
        _ContentValues.put("rtModifyTime", pData.getRtModifyTime());
        _ContentValues.put("rtStartDate", pData.getRtStartDate());
        _ContentValues.put("rtStartTime", pData.getRtStartTime());
        _ContentValues.put("rtEndDate", pData.getRtEndDate());
        _ContentValues.put("rtEndTime", pData.getRtEndTime());
        _ContentValues.put("allDay", pData.getAllDay());
        _ContentValues.put("recordType", pData.getRecordType());
        _ContentValues.put("recordLocal", pData.getRecordLocal());
        _ContentValues.put("recoarTitle", pData.getRecoarTitle());
        _ContentValues.put("recoarContext", pData.getRecoarContext());
        _ContentValues.put("comid", pData.getComid());
        _ContentValues.put("associateId", pData.getAssociateId());
        _ContentValues.put("affairsType", pData.getAffairsType());
        _ContentValues.put("itemStatus", pData.getItemStatus());
        _ContentValues.put("synSynStatus", pData.getSynSynStatus());
        _ContentValues.put("reMainId", pData.getReMainId());
        _ContentValues.put("aniversaryIconId", pData.getHolidayIconIndex());
        _ContentValues.put("imgUrlList", pData.getImgUrlList());
        _ContentValues.put("nStructVer", pData.getnStructVer());
        _ContentValues.put("nPasswordType", pData.getnPasswordType());
        return _ContentValues;
    }

    /**
     * 更新中国节假日  时创建对象
     * @param pData
     * @return
     */
    public  ContentValues updateChinaHolidayCreatParms(RecordThing pData) {
        // Writes recordId and the SMS, pin-to-top, finish and background-image columns, but not
        // imgUrlList, nStructVer, nPasswordType or imgStatus.
        ContentValues _ContentValues = new ContentValues();
        _ContentValues.put("recordId", pData.getRecordId());
        _ContentValues.put("userId", pData.getUserId());
        _ContentValues.put("rtCreateDate", pData.getRtCreateDate());
        _ContentValues.put("rtCreateTime", pData.getRtCreateTime());
        _ContentValues.put("rtModifyDate", pData.getRtModifyDate());
        _ContentValues.put("rtModifyTime", pData.getRtModifyTime());
        _ContentValues.put("rtStartDate", pData.getRtStartDate());
        _ContentValues.put("rtStartTime", pData.getRtStartTime());
        _ContentValues.put("rtEndDate", pData.getRtEndDate());
        _ContentValues.put("rtEndTime", pData.getRtEndTime());
        _ContentValues.put("allDay", pData.getAllDay());
        _ContentValues.put("recordType", pData.getRecordType());
        _ContentValues.put("recordLocal", pData.getRecordLocal());
        _ContentValues.put("recoarTitle", pData.getRecoarTitle());
        _ContentValues.put("recoarContext", pData.getRecoarContext());
        _ContentValues.put("comid", pData.getComid());
        _ContentValues.put("associateId", pData.getAssociateId());
        _ContentValues.put("affairsType", pData.getAffairsType());
        _ContentValues.put("itemStatus", pData.getItemStatus());
        _ContentValues.put("synSynStatus", pData.getSynSynStatus());
        _ContentValues.put("reMainId", pData.getReMainId());
        _ContentValues.put("aniversaryIconId", pData.getHolidayIconIndex());
        _ContentValues.put("smsTel", pData.getSmsTel());
        _ContentValues.put("isSendSms", pData.isSendSms());
        _ContentValues.put("isToFirst", pData.isToFirst());
        _ContentValues.put("isFinish", pData.isFinish());
        _ContentValues.put("bgImgUrl", pData.getBgImgUrl());
        return _ContentValues;
    }

}
