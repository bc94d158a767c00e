package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush client SDK: told the result of JPushInterface.setAlias.
 */
public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
