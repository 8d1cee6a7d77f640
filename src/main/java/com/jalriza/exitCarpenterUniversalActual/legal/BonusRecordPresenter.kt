/*
 * Requests one page of the current user's bonus records of a given type and shows that page in the
 * view, or shows the error if the request fails.
 */
package com.jalriza.exitCarpenterUniversalActual.legal

import app.api.ApiUrls
import com.baidu.baselibrary.base.BasePresenter
import com.baidu.baselibrary.base.BaseView
import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.request.HttpResult
import com.baidu.baselibrary.util.UserUtil
import com.github.bean.qianbao.BonusBean
import callback.ApiCallback

/**
 * 奖励金
 */
class BonusRecordPresenter : BasePresenter<BaseView<List<BonusBean>>>() {

    fun getBonusData(page: Int, type: Int) {
        val url = ApiUrls.bonusList

        val params = LinkedHashMap<String, Any>().apply {
            // With 20 per page, page 1 sends offset 0 and limit 20, and page 3 sends offset 40 and
            // limit 60.
            put("offset", (page - 1) * 20)
            put("limit", page * 20)
            put("account_id", UserUtil.getUserId())
            put("bonus_type", type)
        }

        // Only page 1 passes true for the loading display.
        post(url, params, page == 1, object : ApiCallback<List<BonusBean>>() {
            override fun onError(error: ApiException) {
                super.onError(error)
                mView?.onError(error)
            }

            override fun onSuccess(result: HttpResult<*>?, data: List<BonusBean>?) {

                if (data != null) {
                    mView?.showData(data)
                } else {
                    // A null list is shown as an empty one, so the view still gets showData.
                    mView?.showData(arrayListOf())
                }
            }
        })
    }
}
