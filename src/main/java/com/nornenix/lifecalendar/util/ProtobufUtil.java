/*
 * Converts between the synced protobuf envelope UserData.UserSynData and the app's RecordThing
 * model, in both directions. USDtoRecordThing decodes an envelope. One reserved id pair carries
 * the user's note categories, which it writes straight into the SQLite classification table. Any
 * other payload is a NotepadData, whose nested remind, extend-param and date messages are
 * flattened into RecordThing and Remind fields. RTtoUserSynData does the reverse, first filling in
 * a default remind through initialRemind. Both directions share one date convention: a positive
 * int is a solid date, and a lunar date is kept as its negation.
 */
package com.nornenix.lifecalendar.util;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nornenix.lifecalendar.activity.AppContext;
import com.nornenix.lifecalendar.database.sqlite.SQLiteRecordClassify;
import com.nornenix.lifecalendar.model.Remind;
import com.nornenix.lifecalendar.model.UserConfig;
import com.nornenix.lifecalendar.model.UserData;
import com.nornenix.lifecalendar.model.record.RecordClassify;
import com.nornenix.lifecalendar.model.record.RecordThing;
import com.nornenix.riliframwork.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ProtobufUtil {

    /**
     * Key of the config entry whose byte value holds the note category list; reading and writing
     * both use it, so the two directions match.
     */
    private static final String NOTECATEGORY = "notecategory";

    /**
     * Decodes one synced envelope for user useId into a RecordThing, or returns null when any
     * nested protobuf parse fails. For the config pair it also replaces that user's rows in the
     * classification table, and the returned record then holds only the id, component id and
     * version.
     */
    public static RecordThing USDtoRecordThing(UserData.UserSynData userSynData,int useId){
        RecordThing recordThing = null;
        try {
            recordThing = new RecordThing();
            recordThing.setRecordId(userSynData.getNAffairsId());
            recordThing.setnStructVer(userSynData.getNStructVer());
            recordThing.setComid(userSynData.getNComId());
            // Only this exact pair of affairs id and component id is read as category config;
            // every other envelope is parsed as a note.
            if(userSynData.getNAffairsId()==1000000000L && userSynData.getNComId()==10000){
                UserData.UserConfigData configData = UserData.UserConfigData.parseFrom(userSynData.getStrDatabuf());

                List<UserData.KeyByteValueItem> keyValueItems = configData.getUserConfigListList();
                for (UserData.KeyByteValueItem keyValueItem : keyValueItems){
                    // Entries under other keys are skipped.
                    if(keyValueItem.getStrKey().equals(NOTECATEGORY)){
                        UserConfig.NoteLabelData noteLabelData = UserConfig.NoteLabelData.parseFrom(keyValueItem.getStrByteValue());
                        List<UserConfig.NoteLabelData.labelItem> labelItems = noteLabelData.getLbitemsList();
                        List<RecordClassify> recordClassifies = new ArrayList<RecordClassify>();
                        RecordClassify recordClassify = new RecordClassify();
                        SQLiteRecordClassify sqLiteRecordClassify = new SQLiteRecordClassify(AppContext.getInstance());
                        // The user's existing categories are cleared before the incoming list is
                        // inserted, so rows absent from the synced list do not survive.
                        sqLiteRecordClassify.clearTable(useId);
                        for(UserConfig.NoteLabelData.labelItem item :labelItems){
                            recordClassify.setRecordCategoryId(item.getNCategoryId());
                            recordClassify.setRecordClassifyIcon(item.getNIconId());
                            recordClassify.setRecordClassifyName(item.getStrName());
                            recordClassify.setUserId(useId);
                            recordClassifies.add(recordClassify);

                            sqLiteRecordClassify.insertCollect(recordClassify);
                        }
                    }
                }

            }else{
                UserData.NotepadData notepadData = UserData.NotepadData.parseFrom(userSynData.getStrDatabuf());

                // The extend params arrive as a serialized message nested inside the note. Only
                // param items of expType 1 are read. Example: pairs (a, b) and (c, d) give
                // "a,b|c,d|", which RTtoUserSynData splits back on '|' and ','.
                UserData.ExtendParam extendParam = UserData.ExtendParam.parseFrom(notepadData.getStrexpParam());
                //image list as "key,value|" entries
                String extparam = "";
                String verticalLine = "|";
                if(extendParam!=null){
                    List<UserData.ExtendParam.ParamItem> paramItems = extendParam.getParamsList();
                    if(paramItems!=null && paramItems.size()!=0){
                        for (UserData.ExtendParam.ParamItem paramItem : paramItems){
                            if(paramItem.getNExpType()==1){
                                List<UserData.KeyValueItem> keyValueItems = paramItem.getItemListList();
                                for (UserData.KeyValueItem item : keyValueItems){
                                    extparam += item.getStrKey()+","+item.getStrValue()+verticalLine;
                                }
                            }
                        }
                    }
                }
                recordThing.setImgUrlList(extparam);


                recordThing.setRecordType(notepadData.getNCategoryId());
                recordThing.setRtCreateDate(notepadData.getNCreateDate());
                recordThing.setRtCreateTime(notepadData.getNCreateTime());

                recordThing.setRtModifyDate(notepadData.getNModifyDate());
                recordThing.setRtModifyTime(notepadData.getNModifyTime());

                // Start defaults to the plain event date, and a SolidToLunar event date overrides
                // it. Type 1 puts the solid date in both start and end. Type 2 stores the negated
                // lunar date as start and the solid date as end, e.g. lunar 512 with solid 600
                // gives start -512 and end 600.
                UserData.SolidToLunar eventDate = notepadData.getNEventSLDate();
                recordThing.setRtStartDate(notepadData.getNEventDate());
                if(eventDate!=null){
                    if(eventDate.getTypeId()==1){
                        recordThing.setRtStartDate(eventDate.getNSolid());
                        recordThing.setRtEndDate(eventDate.getNSolid());
                    }else if(eventDate.getTypeId()==2){
                        recordThing.setRtStartDate(-eventDate.getNLunar());
                        recordThing.setRtEndDate(eventDate.getNSolid());
                    }else{
                        recordThing.setRtStartDate(notepadData.getNEventDate());
                    }
                }

                recordThing.setnPasswordType(notepadData.getNPasswordType());

                recordThing.setRecoarTitle(notepadData.getStrTitle());
                recordThing.setRecoarContext(notepadData.getStrContext());

                // The remind block is another nested serialized message; its fields are copied
                // into a new Remind whose id is the record id.
                UserData.RemindData remindData = UserData.RemindData.parseFrom(notepadData.getStrRemindData());
                List<UserData.SolidToLunar> solidToLunars = remindData.getNMoredaysList();
                Remind remind = new Remind();
                remind.setRemindId(recordThing.getRecordId());
                remind.setRemindDateType(remindData.getNTypeId());
                remind.setnStartDate(remindData.getNStartDate());
                remind.setnEndDate(remindData.getNEndDate());
                remind.setRemindTime(remindData.getNRemindTime());
                remind.setnSomeDayInWeek(remindData.getNSomeDayInWeek());
                remind.setnSomeDayInMonth(remindData.getNSomeDayInMonth());
                // Any nonzero nUserRemind counts as on.
                remind.setRemindIs(remindData.getNUserRemind()==0?false:true);
                remind.setNschStartTime(remindData.getNschStartTime());
                remind.setNschEndTime(remindData.getNschEndTime());
                remind.setnSelectId(remindData.getNSelectId());
                // Schedule start and end use the same sign convention: typeId 2 stores the negated
                // lunar value, while typeId 1 and any other typeId keep the solid value.
                UserData.SolidToLunar solidToLunar = remindData.getSchStaratDate();
                if(solidToLunar.getTypeId()==1){
                    remind.setSchStaratDate(solidToLunar.getNSolid());
                }else if(solidToLunar.getTypeId()==2){
                    remind.setSchStaratDate(-solidToLunar.getNLunar());
                }else{
                    remind.setSchStaratDate(solidToLunar.getNSolid());
                }

                solidToLunar = remindData.getSchEndDate();
                if(solidToLunar.getTypeId()==1){
                    remind.setSchEndDate(solidToLunar.getNSolid());
                }else if(solidToLunar.getTypeId()==2){
                    remind.setSchEndDate(-solidToLunar.getNLunar());
                }else{
                    remind.setSchEndDate(solidToLunar.getNSolid());
                }

                solidToLunar = remindData.getRemindDate();

                // The remind date type decides which source fills remindDateView, the single int
                // that holds the date, weekday or day of month.
                switch (remind.getRemindDateType()){
                    // Type 0 returns at once with reMainId set to the record id and no Remind
                    // attached, which also skips the recordType adjustments below. initialRemind
                    // later supplies a default when this record is encoded again.
                    case 0:
                        recordThing.setReMainId(recordThing.getRecordId());
                        return recordThing;

                    case 1://stype
                    case 7:
                        if(solidToLunar.getTypeId()==1){
                            remind.setRemindDateView(solidToLunar.getNSolid());
                        }else if(solidToLunar.getTypeId()==2){
                            remind.setRemindDateView(-solidToLunar.getNLunar());
                        }else{
                            remind.setRemindDateView(solidToLunar.getNSolid());
                        }
                        break;
                    case 3://每周幾
                        remind.setRemindDateView(remindData.getNSomeDayInWeek());
                        break;
                    case 4://每月中哪一天
                        remind.setRemindDateView(remindData.getNSomeDayInMonth());
                        break;
                    // Unlike cases 1 and 7, any typeId other than 1 is treated as lunar here.
                    case 5://按農歷，每年
                        if(solidToLunar.getTypeId()==1){
                            remind.setRemindDateView(solidToLunar.getNSolid());
                        }else {
                            remind.setRemindDateView(-solidToLunar.getNLunar());
                        }
                        break;
                    case 6://自定義提醒日(多天提醒)
                        // Each extra day becomes "solid=-lunar|", e.g. solid 600 and lunar 512
                        // give "600=-512|"; RTtoUserSynData splits on '|' and then on "=-".
                        String moreDayParam = "";
                        if(solidToLunars!=null && solidToLunars.size()!=0){
                            for(int i=0;i<solidToLunars.size();i++){
                                UserData.SolidToLunar moreDay = solidToLunars.get(i);
                                moreDayParam +=moreDay.getNSolid()+"=-"+moreDay.getNLunar()+verticalLine;
                            }
                        }
                        remind.setMoreDayParam(moreDayParam);
                        break;
                }
                // Runs after the switch, so recordType 3 overrides the date type the remind data
                // carried, while the view already set for the old type is kept.
                if(recordThing.getRecordType()==3){
                    //按農歷，每年
                    remind.setRemindDateType(5);
                }

                // The reset needs both values; selectId 4 on any other record type is kept.
                if(recordThing.getRecordType()==4 && remind.getnSelectId()==4){
                    remind.setnSelectId(0);
                }
                recordThing.setReMainId(remind.getRemindId());
                recordThing.setRemind(remind);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e),false);
            recordThing = null;
        }

        return recordThing;
    }

    /**
     * Gives a record with no Remind a default one and returns the same record; an existing Remind
     * is left untouched. The default is off, date type 1, set at the creation date and time. Its
     * range runs from create date minus 1 to create date plus 10000, e.g. create date 100 gives 99
     * and 10100.
     */
    public static RecordThing initialRemind(RecordThing recordThing){
        Remind remindData = recordThing.getRemind();
        if(remindData==null){
            remindData = new Remind();
            remindData.setRemindId(recordThing.getRecordId());
            remindData.setRemindType(2);
            remindData.setRemindDateType(1);//stype
            remindData.setRemindDateView(recordThing.getRtCreateDate());
            remindData.setRemindTime(recordThing.getRtCreateTime());
            remindData.setRemindIs(false);
            remindData.setRemindParam("STYPE\r0\n");
            remindData.setnStartDate(recordThing.getRtCreateDate()-1);
            remindData.setnEndDate(recordThing.getRtCreateDate()+10000);
            //日程安排数据
            remindData.setnSelectId(1);
            remindData.setNschEndTime(recordThing.getRtCreateTime());
            remindData.setNschStartTime(recordThing.getRtCreateTime());

            remindData.setSchStaratDate(recordThing.getRtCreateDate()-1);
            remindData.setSchEndDate(recordThing.getRtCreateDate()+10000);
            recordThing.setRemind(remindData);
        }

        return recordThing;
    }

    /**
     * Encodes a RecordThing as a sync envelope with struct version 2. Component id 10000 produces
     * a category config payload built from the SQLite rows of the record's user. Any other id
     * produces a NotepadData payload, after initialRemind has made sure a Remind exists.
     */
    public static UserData.UserSynData RTtoUserSynData(RecordThing recordThing){
        UserData.UserSynData userSynData;
        if(recordThing.getComid()==10000){

            UserData.UserConfigData.Builder userBuilder = UserData.UserConfigData.newBuilder();
            UserData.KeyByteValueItem.Builder kBuilder = UserData.KeyByteValueItem.newBuilder();

            UserConfig.NoteLabelData.Builder noteBuilder = UserConfig.NoteLabelData.newBuilder();
            UserConfig.NoteLabelData.labelItem.Builder labBuilder = UserConfig.NoteLabelData.labelItem.newBuilder();
            SQLiteRecordClassify sqLiteRecordClassify = new SQLiteRecordClassify(AppContext.getInstance());
            // labBuilder is reused for every row, but all three fields are set on each pass, so
            // nothing carries over between label items.
            for(RecordClassify recordClassify : sqLiteRecordClassify.getRecordClassifysByWhere(" and userId ="+recordThing.getUserId())){
                labBuilder.setNCategoryId(recordClassify.getRecordCategoryId())
                        .setNIconId(recordClassify.getRecordClassifyIcon())
                        .setStrName(recordClassify.getRecordClassifyName());
                noteBuilder.addLbitems(labBuilder.build());
            }

            kBuilder.setStrKey(NOTECATEGORY);
            // The labels are serialized into the bytes of one KeyByteValueItem under NOTECATEGORY,
            // which is the key USDtoRecordThing looks for.
            kBuilder.setStrByteValue(noteBuilder.build().toByteString());
            userBuilder.addUserConfigList(kBuilder.build());

            userSynData = UserData.UserSynData.newBuilder().setNAffairsId(recordThing.getRecordId())
                    .setNComId(recordThing.getComid()).setNStructVer(2)
                    .setStrDatabuf(userBuilder.build().toByteString())
                    .build();

        }else{
            // initialRemind may attach a new Remind to the caller's record, so the record passed
            // in is changed as a side effect.
            recordThing = initialRemind(recordThing);
            Remind remind = recordThing.getRemind();
            UserData.RemindData.Builder remindDatabuilder = UserData.RemindData.newBuilder().setNTypeId(remind.getRemindDateType())
                    .setNStartDate(remind.getnStartDate())
                    .setNEndDate(remind.getnEndDate())
                    .setNUserRemind(remind.getRemindIs()?1:0)
                    .setNRemindTime(remind.getRemindTime())
                    .setNschStartTime(remind.getNschStartTime())
                    .setNschEndTime(remind.getNschEndTime())
                    .setNSelectId(remind.getnSelectId());

            // This builder is shared by the start and end dates; each branch sets solid, lunar and
            // typeId, so the end date inherits nothing from the start.
            UserData.SolidToLunar.Builder solidToLunarbuilder = UserData.SolidToLunar.newBuilder();

            // A positive schedule date is solid and gets its lunar counterpart from DateUtil. Zero
            // or negative is read as a negated lunar date, so -512 is sent as nLunar 512 with
            // typeId 2, and DateUtil.lunarToSolid receives the stored value unchanged.
            if(remind.getSchStaratDate()>0){
                int lunar = DateUtil.solidToLunar(remind.getSchStaratDate());
                remindDatabuilder.setSchStaratDate(solidToLunarbuilder.setNSolid(remind.getSchStaratDate())
                        .setNLunar(lunar)
                        .setTypeId(1).build());
            }else{
                int solid = DateUtil.lunarToSolid(remind.getSchStaratDate());
                remindDatabuilder.setSchStaratDate(solidToLunarbuilder.setNLunar(-remind.getSchStaratDate())
                        .setNSolid(solid)
                        .setTypeId(2).build());
            }
            if(remind.getSchEndDate()>0){
                int lunar = DateUtil.solidToLunar(remind.getSchEndDate());
                remindDatabuilder.setSchEndDate(solidToLunarbuilder.setNSolid(remind.getSchEndDate())
                        .setNLunar(lunar)
                        .setTypeId(1).build());
            }else{
                int solid = DateUtil.lunarToSolid(remind.getSchEndDate());
                remindDatabuilder.setSchEndDate(solidToLunarbuilder.setNLunar(-remind.getSchEndDate())
                        .setNSolid(solid)
                        .setTypeId(2).build());
            }
            // A fresh builder matters for case 6, which sets only solid and lunar; reusing the
            // schedule builder would copy its typeId into every extra day.
            solidToLunarbuilder = UserData.SolidToLunar.newBuilder();
            // Mirrors the decode switch. Case 0 sends no remind date. Cases 1, 7 and 5 apply the
            // sign convention to remindDateView, and cases 3 and 4 put the view back into the
            // weekday or day-of-month field it came from.
            switch (remind.getRemindDateType()){
                case 0:
                    break;
                case 1://stype
                case 7:
                    if(remind.getRemindDateView()>0){
                        int lunar = DateUtil.solidToLunar(remind.getRemindDateView());
                        remindDatabuilder.setRemindDate(solidToLunarbuilder.setNSolid(remind.getRemindDateView())
                                .setNLunar(lunar)
                                .setTypeId(1).build());
                    }else{
                        int solid = DateUtil.lunarToSolid(remind.getRemindDateView());
                        remindDatabuilder.setRemindDate(solidToLunarbuilder.setNLunar(-remind.getRemindDateView())
                                .setNSolid(solid)
                                .setTypeId(2).build());
                    }
                    break;
                case 3://每周幾
                    remindDatabuilder.setNSomeDayInWeek(remind.getRemindDateView());
                    break;
                case 4://每月中哪一天
                    remindDatabuilder.setNSomeDayInMonth(remind.getRemindDateView());
                    break;
                case 5://按農歷，每年
                    if(remind.getRemindDateView()>0){
                        int lunar = DateUtil.solidToLunar(remind.getRemindDateView());
                        remindDatabuilder.setRemindDate(solidToLunarbuilder.setNSolid(remind.getRemindDateView())
                                .setNLunar(lunar)
                                .setTypeId(1).build());
                    }else{
                        int solid = DateUtil.lunarToSolid(remind.getRemindDateView());
                        remindDatabuilder.setRemindDate(solidToLunarbuilder.setNLunar(-remind.getRemindDateView())
                                .setNSolid(solid)
                                .setTypeId(2).build());
                    }
                    break;
                case 6://自定義提醒日(多天提醒)
                    String moreDayParam = remind.getMoreDayParam();
                    if(!StringUtil.isNullOrEmpty(moreDayParam)){
                        // Each piece has to hold "=-", as in "600=-512", or indexing [1] throws.
                        // The trailing '|' leaves no empty last piece because String.split drops
                        // trailing empty strings.
                        String[] str = moreDayParam.split("\\|");
                        for(int j=0;j<str.length;j++){
                            String remind_date = str[j].split("=-")[0];
                            String lunar_date = str[j].split("=-")[1];
                            // The lunar half goes out positive, as it arrived before the decode
                            // added the minus sign.
                            solidToLunarbuilder.setNSolid(StringUtil.toInt(remind_date));
                            solidToLunarbuilder.setNLunar(StringUtil.toInt(lunar_date));
                            remindDatabuilder.addNMoredays(solidToLunarbuilder.build());
                        }
                    }
                    break;
            }

            UserData.RemindData remindData = remindDatabuilder.build();

            UserData.KeyValueItem.Builder keyValueItembuilder = UserData.KeyValueItem.newBuilder();
            // All image pairs go into one param item of expType 1, the only type USDtoRecordThing
            // reads back. The ExtendParam still carries this item when the string is empty.
            UserData.ExtendParam.ParamItem.Builder paramItembuilder = UserData.ExtendParam.ParamItem.newBuilder().setNExpType(1);
            String extparam = recordThing.getImgUrlList();
            if(!StringUtil.isNullOrEmpty(extparam)){
                String[] items = extparam.split("\\|");

                if(items!=null && items.length!=0){
                    for(String str :items){
                        // Key and value are reset for every piece, so a piece that does not split
                        // into exactly two parts, such as "a" or "a,b,c", is still added, with
                        // empty strings.
                        keyValueItembuilder.setStrKey("");
                        keyValueItembuilder.setStrValue("");
                        if( str.split(",").length==2 ){
                            keyValueItembuilder.setStrKey(str.split(",")[0]!=null?str.split(",")[0]:"");
                            keyValueItembuilder.setStrValue(str.split(",")[1]!=null?str.split(",")[1]:"");
                        }
                        paramItembuilder.addItemList(keyValueItembuilder.build());
                    }
                }
            }
            UserData.ExtendParam extendParam = UserData.ExtendParam.newBuilder().addParams(paramItembuilder.build()).build();

            UserData.SolidToLunar.Builder eventDateBuilder = UserData.SolidToLunar.newBuilder();
            // Reverses the event-date decode. A positive start is solid with typeId 1, and the end
            // date is not sent. Otherwise the negated start becomes nLunar and the end date
            // supplies nSolid.
            if(recordThing.getRtStartDate()>0){
                eventDateBuilder.setNSolid(recordThing.getRtStartDate()).setTypeId(1);
            }else{
                eventDateBuilder.setNLunar(-recordThing.getRtStartDate()).setNSolid(recordThing.getRtEndDate()).setTypeId(2);
            }

            // The context is sent as an empty string when null, because generated protobuf setters
            // reject null.
            UserData.NotepadData notepadData = UserData.NotepadData.newBuilder()
                    .setStrexpParam(extendParam.toByteString())
                    .setNCategoryId(recordThing.getRecordType())
                    .setNCreateDate(recordThing.getRtCreateDate())
                    .setNCreateTime(recordThing.getRtCreateTime())
                    .setNModifyDate(recordThing.getRtModifyDate())
                    .setNModifyTime(recordThing.getRtModifyTime())
                    .setNEventSLDate(eventDateBuilder.build())
                    .setNPasswordType(recordThing.getnPasswordType())
                    .setStrTitle(recordThing.getRecoarTitle())
                    .setStrContext(recordThing.getRecoarContext()==null?"":recordThing.getRecoarContext())
                    .setStrRemindData(remindData.toByteString())
                    .build();
            userSynData = UserData.UserSynData.newBuilder().setNAffairsId(recordThing.getRecordId())
                    .setNComId(recordThing.getComid()).setNStructVer(2)
                    .setStrDatabuf(notepadData.toByteString())
                    .build();
        }
        return userSynData;
    }
}
