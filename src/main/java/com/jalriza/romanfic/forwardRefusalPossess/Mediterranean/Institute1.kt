/*
 * Handles a tap on a push notification. It reads the JSON in the "pushData" extra as a
 * PushDataBean, picks a destination screen from pushType, starts that screen and records
 * analytics. Both onCreate and onNewIntent go through handlePushIntent, so a push that arrives
 * while this activity is alive is handled the same way. The activity shows no UI of its own. Every
 * path through handlePushIntent ends in finish().
 */
package com.jalriza.romanfic.forwardRefusalPossess.Mediterranean

import com.jalriza.romanfic.ui.main.MainActivity
import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.baidu.baselibrary.util.JsonUtils
import com.jalriza.paintComment.extinction.MemorialInsufficientAbsence
import com.jalriza.prisonerSequenceDestructive.prove.Resolution
import com.jalriza.reliefCaptive.EventTracker
import com.github.bean.database.table.BookInfo
import com.github.bean.operation.PushDataBean

/**
 * 推送点击拉起app
 */
class Institute1 : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handlePushIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handlePushIntent(intent)
    }

    /**
     * A null intent finishes at once and leaves the push flag untouched. A missing or empty
     * pushData extra, or JSON that fails to parse, launches nothing but still falls through to the
     * flag reset and finish().
     */
    private fun handlePushIntent(intent: Intent?) {
        if (intent == null) {
            finish()
            return
        }
        val pushData = intent.getStringExtra("pushData") ?: ""
        if (pushData.isNotEmpty()) {
            JsonUtils.fromJson(pushData, PushDataBean::class.java)?.let { pushBean ->
                var targetActivityClass: Class<out Activity> = Resolution::class.java
                when (pushBean.pushType ?: "") {
                    "0" -> targetActivityClass = Resolution::class.java
                    "1" -> targetActivityClass = MemorialInsufficientAbsence::class.java
                    "2" -> targetActivityClass = Benefit::class.java
                    "3" -> targetActivityClass = MainActivity::class.java
                }
                val targetIntent = Intent(this, targetActivityClass)
                // Only the MainActivity case ("3") gets a selectTab extra, with the value 0.
                if ("3" == pushBean.pushType) {
                    targetIntent.putExtra("selectTab", 0)
                }
                // The book and Resolution branches start through their own helpers and ignore
                // targetIntent, so the selectTab extra only matters for the plain startActivity
                // branch.
                if (targetActivityClass == MemorialInsufficientAbsence::class.java) {
                    val book = BookInfo()
                    book.book_id = pushBean.bookId
                    book.title = " "

                    MemorialInsufficientAbsence.startWithBook(this, book)
                    EventTracker.trackBookClick(
                        book.book_id,"","push_book","",-1)
                    EventTracker.trackReadEntry("push_book","",-1,"push_book")
                } else if (targetActivityClass == Resolution::class.java) {
                    Resolution.startWithPushId(this, pushBean.pushId)
                    EventTracker.trackPageFrom("push", pushBean.pushId, pushBean.title, "push_top_up")
                } else {
                    startActivity(targetIntent)
                }
                // Runs after whichever branch launched, so every parsed push is reported as
                // clicked once.
                EventTracker.reportPushClick(this, pushBean)
            }
        }
        // Runs even when no push data was parsed, so the from-push flag is cleared on every
        // non-null intent.
        EventTracker.setFromPush(false)
        finish()
    }
}
