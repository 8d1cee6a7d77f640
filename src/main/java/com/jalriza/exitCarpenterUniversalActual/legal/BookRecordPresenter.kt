package com.jalriza.exitCarpenterUniversalActual.legal

import com.baidu.baselibrary.base.BasePresenter
import com.baidu.baselibrary.base.DataView

/**
 * The view type is DataView<Any>, but no method here touches the view.
 */
class BookRecordPresenter : BasePresenter<DataView<Any>>() {
    /**
     * Does nothing; callers get no request or view update.
     */
    fun record(name: String?, count: Int) {
    }
}
