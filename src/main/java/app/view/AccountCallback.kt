/*
 * View contract receiving AccountInfo content and an integer account status type.
 */
package app.view

import com.baidu.baselibrary.base.BaseContentView
import com.github.bean.user.AccountInfo

interface AccountCallback : BaseContentView<AccountInfo> {
    fun onAccountStatus(type : Int)
}
