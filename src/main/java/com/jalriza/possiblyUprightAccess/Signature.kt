/*
 * Runs ReaderManager's execute step off the main thread as background work.
 */
package com.jalriza.possiblyUprightAccess

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import app.reader.ReaderManager

/**
 * 后台执行ReaderManager任务的服务
 */
class Signature : JobIntentService() {

    companion object {
        fun enqueue(context: Context) {
            val intent = Intent()
            // Job id 3 keeps this work apart from the other services' job ids.
            enqueueWork(context, Signature::class.java, 3 /*jobId*/, intent)
        }
    }

    override fun onHandleWork(intent: Intent) {
        ReaderManager.getInstance().execute()
    }

}
