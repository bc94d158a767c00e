package me.dozen.dpreference;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.List;

/**
 * Working replacement for the DPreference library (me.dozen.dpreference): a content provider over
 * SharedPreferences, so processes share one set of values. A uri names the value type
 * (1 boolean, 2 string, 3 int, 4 long), the preference file and the key; a query gives one row
 * with column "value" (booleans as 1/0) or no cursor when the key is unset; update stores
 * values' "value".
 */
public class PreferenceProvider extends ContentProvider {

    public static final String AUTHORITY = "me.dozen.dpreference.PreferenceProvider";

    private static final int PREF_BOOLEAN = 1;
    private static final int PREF_STRING = 2;
    private static final int PREF_INT = 3;
    private static final int PREF_LONG = 4;
    private static final String[] TYPES = {null, "boolean", "string", "integer", "long"};
    private static final String VALUE = "value";

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (int type = PREF_BOOLEAN; type <= PREF_LONG; type++) {
            MATCHER.addURI(AUTHORITY, TYPES[type] + "/*/*", type);
        }
    }

    public static Uri buildUri(String name, String key, int type) {
        return Uri.parse("content://" + AUTHORITY + "/" + TYPES[type] + "/" + Uri.encode(name) + "/" + Uri.encode(key));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private SharedPreferences prefs(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return getContext().getSharedPreferences(segments.get(1), Context.MODE_PRIVATE);
    }

    private static String key(Uri uri) {
        return uri.getPathSegments().get(2);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int type = MATCHER.match(uri);
        SharedPreferences prefs = prefs(uri);
        String key = key(uri);
        if (type == UriMatcher.NO_MATCH || !prefs.contains(key)) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{VALUE}, 1);
        Object value;
        switch (type) {
            case PREF_BOOLEAN:
                value = prefs.getBoolean(key, false) ? 1 : 0;
                break;
            case PREF_STRING:
                value = prefs.getString(key, null);
                break;
            case PREF_INT:
                value = prefs.getInt(key, 0);
                break;
            default:
                value = prefs.getLong(key, 0L);
                break;
        }
        cursor.addRow(new Object[]{value});
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int type = MATCHER.match(uri);
        if (type == UriMatcher.NO_MATCH || values == null) {
            return 0;
        }
        SharedPreferences.Editor editor = prefs(uri).edit();
        String key = key(uri);
        switch (type) {
            case PREF_BOOLEAN:
                editor.putBoolean(key, values.getAsBoolean(VALUE));
                break;
            case PREF_STRING:
                editor.putString(key, values.getAsString(VALUE));
                break;
            case PREF_INT:
                editor.putInt(key, values.getAsInteger(VALUE));
                break;
            default:
                editor.putLong(key, values.getAsLong(VALUE));
                break;
        }
        editor.apply();
        return 1;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        update(uri, values, null, null);
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (MATCHER.match(uri) == UriMatcher.NO_MATCH) {
            return 0;
        }
        prefs(uri).edit().remove(key(uri)).apply();
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
