package com.jalriza.ui.launcher;

import android.content.Context;

import com.jalriza.support.feedback.SendFeedbackActivity;

/** Opens other screens from the reader page. */
public class ActivityLauncher {

    public static void startFeedbackWithBook(Context context, int fromType, String bookId) {
        SendFeedbackActivity.startFeedbackWithBook(context, fromType, bookId);
    }
}
