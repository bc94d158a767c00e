package cn.aigestudio.datepicker.utils;

import android.content.Context;

/**
 * Working replacement for the AigeStudio DatePicker library (cn.aigestudio.datepicker): sizes.
 */
public final class MeasureUtil {

    private MeasureUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
