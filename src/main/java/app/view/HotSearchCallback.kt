/*
 * View contract that takes a HotSearch payload plus separate solution and language lists, and
 * reports search errors as ApiException.
 */
package app.view

import com.baidu.baselibrary.base.BaseView
import com.baidu.baselibrary.request.ApiException
import com.github.bean.model.HotSearch

interface HotSearchCallback : BaseView<HotSearch>{
    fun showSolutions(solutions : List<com.github.bean.model.SolutionBean>)
    fun showLanguages(languages : List<com.github.bean.app.LanguageItemBean>)
    fun onSearchError(e: ApiException)
}
