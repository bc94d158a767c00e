/*
 * Only writes; the library's class also reads values back and removes keys.
 */
package me.dozen.dpreference;

import android.content.ContentValues;
import android.content.Context;

/**
 * Working replacement for the DPreference library (me.dozen.dpreference): preferences that several
 * processes share, written through PreferenceProvider into the SharedPreferences file mName.
 */
public class DPreference {

    protected final Context mContext;
    protected final String mName;

    public DPreference(Context context, String name) {
        this.mContext = context;
        this.mName = name;
    }

    private void put(String key, int type, ContentValues values) {
        mContext.getContentResolver().update(PreferenceProvider.buildUri(mName, key, type), values, null, null);
    }

    public void setPrefBoolean(String key, boolean value) {
        ContentValues values = new ContentValues();
        values.put("value", value);
        put(key, 1, values);
    }

    public void setPrefString(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("value", value);
        put(key, 2, values);
    }

    public void setPrefInt(String key, int value) {
        ContentValues values = new ContentValues();
        values.put("value", value);
        put(key, 3, values);
    }

    public void setPrefLong(String key, long value) {
        ContentValues values = new ContentValues();
        values.put("value", value);
        put(key, 4, values);
    }
}
