package cn.aigestudio.datepicker.cons;

/**
 * Working replacement for the AigeStudio DatePicker library (cn.aigestudio.datepicker): how days
 * are picked (SINGLE: one day at a time).
 */
public enum DPMode {
    /**
     * This stub has only SINGLE; the library's enum also has MULTIPLE.
     */
    SINGLE
}
