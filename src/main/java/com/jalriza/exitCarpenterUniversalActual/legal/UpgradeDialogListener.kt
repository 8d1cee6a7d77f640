/*
 * Handles both buttons of an upgrade tip dialog: confirming opens the given url from the current
 * top activity, and both confirming and cancelling report the same upgrade_popup event.
 */
package com.jalriza.exitCarpenterUniversalActual.legal

import com.baidu.baselibrary.widget.dialog.AppTipDialog
import com.baidu.baselibrary.util.AppContext
import stats.StatsManager
import helper.ViewUtils

class UpgradeDialogListener(private val url: String) : AppTipDialog.Listener {
    override fun onConfirm() {
        ViewUtils.openUrl(AppContext.getInstance().topActivity, url)
        StatsManager.getInstance().report("upgrade_popup", "upgrade_popup")
    }

    override fun onCancel() {
        StatsManager.getInstance().report("upgrade_popup", "upgrade_popup")
    }

}
