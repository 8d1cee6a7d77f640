/*
 * Applies a successful common-config response to app state: one field goes into BookConfig and the
 * domain list goes to DomainStore.
 */
package com.jalriza.exitCarpenterUniversalActual.legal

import callback.ApiCallback
import com.baidu.baselibrary.request.HttpResult
import com.github.bean.model.CommonConfigBean
import config.BookConfig
import common.DomainStore

internal class ConfigCallback : ApiCallback<CommonConfigBean>() {
    override fun onSuccess(result: HttpResult<*>?, bean: CommonConfigBean?) {
        // A null bean leaves the earlier values untouched.
        if (bean != null) {
            BookConfig.userBooksViewMultiple = bean.userBooksViewMultiple
            DomainStore.saveDomains(bean.appDomains)
        }
    }

}
