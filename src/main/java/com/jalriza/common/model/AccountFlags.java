package com.jalriza.common.model;

import com.tencent.common.util.PreferencesUtil;

/** Flags of the signed-in account kept in the app's store. */
public class AccountFlags {

    /** "1" once the user agreed to switch accounts and merge the assets. */
    public static void setMergeFlag(String flag) {
        // Stored as a string, so compare it with "1", not as a boolean.
        PreferencesUtil.put("merge_flag", flag);
    }
}
