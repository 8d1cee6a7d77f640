/*
 * Both calls post with true as the third argument and report to the TagView: loaded tags go to
 * onDataLoaded, and a save result goes to showState.
 */
package com.jalriza.exitCarpenterUniversalActual.legal

import app.api.ApiUrls
import app.view.TagView
import callback.ApiCallback
import com.baidu.baselibrary.base.BasePresenter
import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.request.HttpResult
import com.github.bean.app.StateBean
import com.github.bean.model.PreferenceTagBean

/** Reading-preference tags: the user's and the hot ones, and saving the user's choice. */
class PreferenceTagPresenter : BasePresenter<TagView>() {

    fun getUserTags() {
        post(ApiUrls.getUserTags, LinkedHashMap<String, Any>(), true, object : ApiCallback<PreferenceTagBean>() {
            override fun onSuccess(result: HttpResult<*>?, data: PreferenceTagBean?) {
                // A null body reaches no view method.
                data?.let { mView?.onDataLoaded(it) }
            }
        })
    }

    fun saveUserTags(tags: List<PreferenceTagBean.TagBean>) {
        val params = LinkedHashMap<String, Any>()
        // Ids are joined without spaces, so ids 3 and 7 give "3,7" and an empty list sends an
        // empty value.
        params["tag_ids"] = tags.joinToString(",") { it.tag_id.toString() }
        post(ApiUrls.saveUserTags, params, true, object : ApiCallback<StateBean>() {
            override fun onSuccess(result: HttpResult<*>?, data: StateBean?) {
                // A null state is replaced by a fresh StateBean so the view still hears that the
                // save finished, while an error only ends the refresh.
                mView?.showState(data ?: StateBean())
            }

            override fun onError(e: ApiException) {
                mView?.onRefreshComplete()
            }
        })
    }
}
