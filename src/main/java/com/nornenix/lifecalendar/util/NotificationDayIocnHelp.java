/*
 * Maps a day of the month, 1 to 31, to a matching drawable resource, with R.drawable.logo as the
 * fallback.
 */
package com.nornenix.lifecalendar.util;

import com.nornenix.lifecalendar.R;

import java.util.HashMap;
import java.util.Map;

public class NotificationDayIocnHelp {

    /**
     * Keys are "day_" followed by the unpadded number, 1 through 31, and are filled once when the
     * class loads.
     */
    public static final Map<String,Integer> DAYICONMAP_MAP = new HashMap<String, Integer>();
    static {
        DAYICONMAP_MAP.put("day_1", R.drawable.day_1);
        DAYICONMAP_MAP.put("day_2", R.drawable.day_2);
        DAYICONMAP_MAP.put("day_3", R.drawable.day_3);
        DAYICONMAP_MAP.put("day_4", R.drawable.day_4);
        DAYICONMAP_MAP.put("day_5", R.drawable.day_5);
        DAYICONMAP_MAP.put("day_6", R.drawable.day_6);
        DAYICONMAP_MAP.put("day_7", R.drawable.day_7);
        DAYICONMAP_MAP.put("day_8", R.drawable.day_8);
        DAYICONMAP_MAP.put("day_9", R.drawable.day_9);

        DAYICONMAP_MAP.put("day_10", R.drawable.day_10);
        DAYICONMAP_MAP.put("day_11", R.drawable.day_11);
        DAYICONMAP_MAP.put("day_12", R.drawable.day_12);
        DAYICONMAP_MAP.put("day_13", R.drawable.day_13);
        DAYICONMAP_MAP.put("day_14", R.drawable.day_14);
        DAYICONMAP_MAP.put("day_15", R.drawable.day_15);
        DAYICONMAP_MAP.put("day_16", R.drawable.day_16);
        DAYICONMAP_MAP.put("day_17", R.drawable.day_17);
        DAYICONMAP_MAP.put("day_18", R.drawable.day_18);
        DAYICONMAP_MAP.put("day_19", R.drawable.day_19);

        DAYICONMAP_MAP.put("day_20", R.drawable.day_20);
        DAYICONMAP_MAP.put("day_21", R.drawable.day_21);
        DAYICONMAP_MAP.put("day_22", R.drawable.day_22);
        DAYICONMAP_MAP.put("day_23", R.drawable.day_23);
        DAYICONMAP_MAP.put("day_24", R.drawable.day_24);
        DAYICONMAP_MAP.put("day_25", R.drawable.day_25);
        DAYICONMAP_MAP.put("day_26", R.drawable.day_26);
        DAYICONMAP_MAP.put("day_27", R.drawable.day_27);
        DAYICONMAP_MAP.put("day_28", R.drawable.day_28);
        DAYICONMAP_MAP.put("day_29", R.drawable.day_29);

        DAYICONMAP_MAP.put("day_30", R.drawable.day_30);
        DAYICONMAP_MAP.put("day_31", R.drawable.day_31);
    }

    /**
     * Builds the key from dayNum, so 5 looks up "day_5". Numbers outside 1..31, such as 0 or 32,
     * have no entry and return the logo, as does a stored id of 0.
     */
    public static int getDayIconByDay(int dayNum){

        int iconId = R.drawable.logo;
        Integer id = DAYICONMAP_MAP.get("day_"+dayNum);
        if(id!=null&&id!=0){
            iconId = id;
        }

        return iconId;
    }

}
