/*
 * Serves the ranking page from a stored cache and falls back to the server's default ranking when
 * the cache is incomplete. The dynamic request refreshes that cache in the background without
 * touching the view, so its data appears on a later default load.
 */
package com.jalriza.exitCarpenterUniversalActual.legal

import app.api.ApiUrls
import app.view.RankListView
import com.baidu.baselibrary.base.BasePresenter
import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.request.HttpResult
import com.baidu.baselibrary.util.AppExecutors
import com.baidu.baselibrary.util.CollectionUtils
import com.baidu.baselibrary.util.JsonUtils
import com.baidu.baselibrary.util.UserUtil
import com.github.bean.operation.RankListBean
import callback.ApiCallback
import helper.PrefsHelper
import java.util.LinkedHashMap

class RankListPresenter : BasePresenter<RankListView>() {

    /**
     * 获取排行页面的缓存数据，如果无缓存数据会访问网络获取默认数据信息。
     *
     * @param rankingsType 排行榜的类型。
     * @param rankingsTitle 排行榜的标题，用于进一步细化排行榜的类别。
     */
    fun getDefaultData(rankingsType: String?, rankingsTitle: String?) {
        // 尝试从缓存中获取排行榜数据.
        val cached = PrefsHelper.getRankListCache()
        // Both the title list and the book list must be non-empty, and a cache missing either one
        // goes to the network.
        if (cached != null && CollectionUtils.isNotEmpty(cached.rankingTitle) && CollectionUtils.isNotEmpty(
                cached.rankingBooksList
            )
        ) {
            // 缓存数据可用，显示缓存数据并返回.
            mView?.showRankList(cached)
            mView?.hideLoading()
            return
        }
        // 缓存数据不可用，发起网络请求获取默认排行榜数据.
        val url: String = ApiUrls.pageRankingDefault
        val params: MutableMap<String, Any> = LinkedHashMap<String, Any>()
        // Null type and title default to rankings_best and all.
        params["rankings_type"] = rankingsType ?: "rankings_best"
        params["rankings_title"] = rankingsTitle ?: "all"
        params["account_id"] = UserUtil.getUserId()

        postWithLoading(url,
            params,
            object : ApiCallback<RankListBean>() {
                override fun onError(e: ApiException?) {
                    super.onError(e)
                    mView?.hideLoading()
                    mView?.onError(e)
                }

                override fun onSuccess(result: HttpResult<*>?, data: RankListBean?) {
                    data?.let {
                        // A null body leaves loading on and shows nothing.
                        mView?.showData(it)
                        mView?.hideLoading()
                        // The default response is shown and its cache time stamped, but it is not
                        // written to the cache; only getDynamicData saves one.
                        PrefsHelper.updateCacheTime("ranking")
                    }
                }
            })
    }
    /**
     * 获取动态排行数据的方法
     *
     * 此方法的主要作用是通过网络请求获取最新的排行数据，并进行相应的处理和保存
     */
    fun getDynamicData() {
        // 构造请求的URL和参数
        val url: String = ApiUrls.pageRankingDynamic
        val params: MutableMap<String, Any> = LinkedHashMap()
        var accountId: String = UserUtil.getUserId()
        params["account_id"] = accountId

        // 发起POST请求，使用ApiCallback处理不同的回调情况
        post(url, params, object : ApiCallback<RankListBean>() {
            override fun onError(apiException: ApiException?) {
                super.onError(apiException)
                // On failure only the loading state ends, and unlike the default load the view
                // gets no error.
                mView?.hideLoading()
            }

            override fun onSuccess(httpResult: HttpResult<*>?, rankListBean: RankListBean?) {
                rankListBean?.let{
                    // The cache time is stamped before the background save has run.
                    PrefsHelper.updateCacheTime("ranking")
                    saveDynamicData(it)
                }
            }
        })
    }
    /**
     * 异步保存动态数据.
     *
     * 此方法在后台线程池中将数据转为 JSON 并写入缓存，不阻塞调用线程
     *
     * @param bean 需要保存的动态数据对象，类型为RankListBean
     */
    private fun saveDynamicData(bean: RankListBean) {
        AppExecutors.getInstance().getBackground()
            .getExecutor()
            .execute(Runnable {
                val json = JsonUtils.toJson(bean)
                PrefsHelper.saveRankListCache(json)
            })
    }
}
