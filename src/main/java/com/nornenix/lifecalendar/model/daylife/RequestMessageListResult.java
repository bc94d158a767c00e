/*
 * Holds the reply to a message-list request sending uid, lasttime, dtype and ut. Status, error
 * code and text are read by key index, and the messagearray key becomes an array of
 * RequestMessageResult built from that class's key list. getLastMessageTime then scans the parsed
 * messages for the largest time.
 */
package com.nornenix.lifecalendar.model.daylife;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestMessageListResult implements IRequestResultOperation {
    public static final String[] REQUEST_PARAMS_ARR = {"uid", "lasttime", "dtype", "ut"};
    public static final String[] RESPONSE_FILED_ARR = {"status", "errorcode", "errortext", "messagearray"};
    public int status;
    public int errorcode;
    public String errortext;
    public RequestMessageResult[] messagearray;

    /**
     * 获取最后一条消息列表时间
     * @return 最新消息时间，无消息列表时为 -1
     */
    public long getLastMessageTime(){
        // -1 is kept only when no array was ever parsed.
        long time = -1;
        if(messagearray != null){
            // Starting at 0 makes an empty array return 0, not -1. For times 100, 300 and 200 the
            // loop yields 300, and if every time is 0 or below the result is 0.
            time = 0;
            long tempTime;
            for (RequestMessageResult msg : messagearray) {
                tempTime = msg.time;
                if(tempTime > time){
                    time = tempTime;
                }
            }
        }
        return time;
    }

    @Override
    public void setAllFiledData(int indexNum, Object filedValue) throws Exception {
        switch (indexNum) {
            case 0:
                status = Integer.valueOf(filedValue.toString());
                break;
            case 1:
                errorcode = Integer.valueOf(filedValue.toString());
                break;
            case 2:
                errortext = filedValue.toString();
                break;
            case 3:
                // A non-array value throws ClassCastException to the caller, and a null value
                // leaves messagearray null.
                JSONArray jsonArr = (JSONArray) filedValue;
                if (jsonArr != null) {
                    // The array is sized to the JSON length, so slot i holds the i-th JSON object
                    // and the original order is kept.
                    messagearray = new RequestMessageResult[jsonArr.length()];
                    RequestMessageResult result = null;
                    JSONObject jsonObj;
                    for (int i = 0; i < jsonArr.length(); ++i) {
                        jsonObj = jsonArr.getJSONObject(i);
                        result = new RequestMessageResult();
                        for (int j = 0; j < RequestMessageResult.RESPONSE_FILED_ARR.length; ++j) {
                            // Each element must carry all eight keys, since get throws on a
                            // missing one.
                            result.setAllFiledData(j, jsonObj.get(RequestMessageResult.RESPONSE_FILED_ARR[j]));
                        }
                        messagearray[i] = result;
                    }
                }
                break;
        }
    }

    @Override
    public String[] getResponseFiledParams() {
        return RESPONSE_FILED_ARR;
    }
}
