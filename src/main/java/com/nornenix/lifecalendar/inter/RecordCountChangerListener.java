/*
 * Callback contract that hands one int id to an implementer through SetCount.
 */
package com.nornenix.lifecalendar.inter;

public interface RecordCountChangerListener {
    void SetCount(int id);
}
