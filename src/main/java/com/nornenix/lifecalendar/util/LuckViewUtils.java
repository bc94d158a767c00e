/*
 * Picks a fixed-size set of cards to show each day from the list parsed out of the lucky.json
 * asset, and maps card keys to drawable resource ids. getLuckData parses the asset once into the
 * static LUCK_LIST cache. switchLuckData asks isNeedRandom whether the day has changed and reads
 * the previous pick from storage. It then either rebuilds the same cards from the stored indices
 * or draws new distinct random indices and saves them. The last pick date and the index list are
 * persisted through SPUtil, so the same cards come back all day, even after a restart.
 */
package com.nornenix.lifecalendar.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nornenix.lifecalendar.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class LuckViewUtils {

    /**
     * Asset read by getLuckData; Gson parses it as a JSON array of LuckyBean objects.
     */
    private static final String FILE_NAME = "lucky.json";
    /**
     * Storage keys for the date of the last random pick and for the picked indices, written and
     * read through SPUtil.
     */
    private static final String RANDOM_TIME_KEY = "RANDOM_TIME";
    private static final String RANDOM_INDEX_KEY = "RANDOM_INDEX";

    /**
     * In-memory copy of the last pick date; it stays empty until isNeedRandom fills it from
     * storage or from today's date.
     */
    private static String RANDOM_TIME = "";
    /**
     * Parsed asset cache. It is filled once and handed out as-is by switchLuckData when there are
     * no more cards than slots.
     */
    private static List<LuckyBean> LUCK_LIST = new ArrayList<>();
    /**
     * Maps key strings to drawables; any key not put in the static block falls back to
     * R.drawable.logo in getDrawableResIdByKey.
     */
    private static HashMap<String, Integer> DRAW_RES_ID = new HashMap<>();

    static {
        DRAW_RES_ID.put("advert_calendar_luck_year", R.drawable.advert_calendar_luck_year);
        DRAW_RES_ID.put("advert_calendar_lover", R.drawable.advert_calendar_lover);
        DRAW_RES_ID.put("advert_calendar_flower", R.drawable.advert_calendar_flower);
        DRAW_RES_ID.put("advert_calendar_rich", R.drawable.advert_calendar_rich);
        DRAW_RES_ID.put("advert_calendar_ten_years", R.drawable.advert_calendar_ten_years);
        DRAW_RES_ID.put("advert_calendar_marriage", R.drawable.advert_calendar_marriage);
        DRAW_RES_ID.put("advert_calendar_five", R.drawable.advert_calendar_five);
        DRAW_RES_ID.put("advert_calendar__love_astrolabe", R.drawable.advert_calendar__love_astrolabe);
        DRAW_RES_ID.put("advert_calendar_life_fate", R.drawable.advert_calendar_life_fate);
        DRAW_RES_ID.put("advert_calendar_love_elegant_new", R.drawable.advert_calendar_love_elegant_new);
        DRAW_RES_ID.put("advert_calendar_look_yourlover", R.drawable.advert_calendar_look_yourlover);
        DRAW_RES_ID.put("advert_calendar_love_clairvoyance", R.drawable.advert_calendar_love_clairvoyance);
        DRAW_RES_ID.put("advert_calendar_love_lucky", R.drawable.advert_calendar_love_lucky);
        DRAW_RES_ID.put("advert_calendar_precision_match", R.drawable.advert_calendar_precision_match);
        DRAW_RES_ID.put("advert_calendar_foresee_marriage_new", R.drawable.advert_calendar_foresee_marriage_new);
        DRAW_RES_ID.put("advert_calendar_career", R.drawable.advert_calendar_career);
        DRAW_RES_ID.put("advert_calendar_work_competition", R.drawable.advert_calendar_work_competition);
        DRAW_RES_ID.put("advert_calendar_career_luck", R.drawable.advert_calendar_career_luck);
        DRAW_RES_ID.put("advert_calendar_job_lucky", R.drawable.advert_calendar_job_lucky);
        DRAW_RES_ID.put("advert_calendar_schoolwork", R.drawable.advert_calendar_schoolwork);
        DRAW_RES_ID.put("advert_calendar_wealth_code", R.drawable.advert_calendar_wealth_code);
        DRAW_RES_ID.put("advert_calendar_purple", R.drawable.advert_calendar_purple);
        DRAW_RES_ID.put("advert_calendar_liu_month", R.drawable.advert_calendar_liu_month);
        DRAW_RES_ID.put("advert_calendar_opportunity_new", R.drawable.advert_calendar_opportunity_new);
        DRAW_RES_ID.put("advert_calendar_five_character", R.drawable.advert_calendar_five_character);
        DRAW_RES_ID.put("advert_calendar_children", R.drawable.advert_calendar_children);
        DRAW_RES_ID.put("advert_calendar_startup", R.drawable.advert_calendar_startup);
        DRAW_RES_ID.put("advert_calendar_working_ability", R.drawable.advert_calendar_working_ability);
        DRAW_RES_ID.put("advert_calendar_popular", R.drawable.advert_calendar_popular);
    }

    /**
     * 获取当前每天展示的缘运卡牌list
     *
     * @param num 卡牌的展示的个数
     */
    public static List<LuckyBean> switchLuckData(Context context, int num) {
        List<LuckyBean> luckBeanList = new ArrayList<>(num);
        List<LuckyBean> allData = getLuckData(context);
        //大于展示的个数，才需要切换
        if (allData.size() > num) {
            List<Integer> localIndexList = getLocalIndexList(context);
            // isNeedRandom is evaluated first and always stores today's date. Stored picks are
            // reused only on the same day and only when their count equals num, so a change of num
            // forces a new draw.
            if (!isNeedRandom(context) && localIndexList != null && localIndexList.size() == num) {
                for (Integer i : localIndexList) {
                    if (i < allData.size()) {
                        luckBeanList.add(allData.get(i));
                    } else {
                        saveLocalIndexList(context, null);
                        return switchLuckData(context, num);
                    }
                }
            } else {
                List<Integer> indexList = new ArrayList<>(num);
                int temp = 0;
                Random random = new Random();
                Integer value;
                // Draws until num distinct indices are collected; this ends because allData.size()
                // > num. Example with size 29 and num 3: draws 5, 5, 12, 0 keep 5, 12 and 0, and
                // the repeated 5 is skipped.
                while (temp != num) {
                    value = random.nextInt(allData.size());
                    if (!indexList.contains(value)) {
                        indexList.add(value);
                        temp++;
                        luckBeanList.add(allData.get(value));
                    }
                    if (indexList.size() == num) {
                        break;
                    }
                }
                // Saving the indices in pick order lets later calls on the same day return the
                // same cards in the same order.
                saveLocalIndexList(context, indexList);
            }
            return luckBeanList;
        }
        return allData;
    }

    public static int getDrawableResIdByKey(String key) {
        if (DRAW_RES_ID.containsKey(key)) {
            return DRAW_RES_ID.get(key);
        }
        return R.drawable.logo;
    }

    /**
     * Returns true only when the remembered date differs from today's. If nothing is stored, today
     * is taken as the remembered date, so the first ever call returns false. Because today's date
     * is always written back, a second call on the same day also returns false.
     */
    private static boolean isNeedRandom(Context context) {
        boolean needRandom = false;
        if (RANDOM_TIME == null || "".equals(RANDOM_TIME)) {
            RANDOM_TIME = SPUtil.getString(context, RANDOM_TIME_KEY);
            if (RANDOM_TIME == null || "".equals(RANDOM_TIME)) {
                RANDOM_TIME = DateUtil.getDateStr(DateUtil.getDateValue(Calendar.getInstance()));
            }
        }
        String current = DateUtil.getDateStr(DateUtil.getDateValue(Calendar.getInstance()));
        if (!RANDOM_TIME.equals(current)) {
            needRandom = true;
        }
        RANDOM_TIME = current;
        SPUtil.putString(context, RANDOM_TIME_KEY, current);
        return needRandom;
    }

    /**
     * Turns the stored string back into indices, each parsed by StringUtil.toInt. It returns null
     * when nothing is stored or the string has no comma.
     */
    private static List<Integer> getLocalIndexList(Context context) {
        List<Integer> intList = null;
        String str = SPUtil.getString(context, RANDOM_INDEX_KEY);
        if (str != null && !"".equals(str) && str.contains(",")) {
            intList = new ArrayList<>();
            String[] split = str.split(",");
            Integer intValue;
            for (String value : split) {
                intValue = StringUtil.toInt(value);
                intList.add(intValue);
            }
        }
        return intList;
    }

    private static void saveLocalIndexList(Context context, List<Integer> indexList) {
        String result = "";
        // Example: the list 3, 7, 1 prints as "[3, 7, 1]" and is stored as "3, 7, 1". A null or
        // empty list stores the empty string.
        if (indexList != null && indexList.size() > 0) {
            result = indexList.toString();
            result = result.replace("[", "");
            result = result.replace("]", "");
        }
        SPUtil.putString(context, RANDOM_INDEX_KEY, result);
    }

    private static List<LuckyBean> getLuckData(Context context) {
        // The asset is parsed only while the cache is empty. An IOException leaves the list empty,
        // so the next call tries again.
        if (LUCK_LIST == null || LUCK_LIST.size() == 0) {
            try {
                InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(FILE_NAME));
                Gson gson = new Gson();
                List<LuckyBean> list = gson.fromJson(inputReader, new TypeToken<List<LuckyBean>>() {
                }.getType());
                LUCK_LIST.addAll(list);
                inputReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return LUCK_LIST;
    }

    /**
     * Card record filled by Gson from the JSON fields name, url and key.
     */
    public static class LuckyBean {
        String name;
        String url;
        String key;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

}
