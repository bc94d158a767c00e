package cn.aigestudio.datepicker.bizs.languages;

/**
 * Working replacement for the AigeStudio DatePicker library (cn.aigestudio.datepicker): the texts
 * of the picker, in Chinese.
 */
public class DPLManager {

    private static final DPLManager INSTANCE = new DPLManager();

    private DPLManager() {
    }

    public static DPLManager getInstance() {
        return INSTANCE;
    }

    /** The week day titles, Sunday first. */
    public String[] titleWeek() {
        // This stub always returns the Chinese titles; the library's manager picks Chinese or
        // English texts by the default locale.
        return new String[]{"日", "一", "二", "三", "四", "五", "六"};
    }
}
