package com.baidu.baselibrary.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * The primary clip as text. Links and merge codes copied in other apps reach the app through it
 * (ParamsUtils.getPendingParams, OriginUriStore.getOriginUri); a handled merge code is replaced.
 */
public class ClipboardUtils {
    private static ClipboardManager manager() {
        return (ClipboardManager) AppUtils.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static void copy(String text) {
        // Replaces the current clip. "text" is only the clip's label.
        manager().setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static String getText() {
        ClipData clip = manager().getPrimaryClip();
        // Only the first item is read. No clip, no items, or a first item without text gives "".
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }
}
