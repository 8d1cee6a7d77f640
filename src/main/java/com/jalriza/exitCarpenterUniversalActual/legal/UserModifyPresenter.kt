/*
 * Sends a user's profile edits to the server and passes the outcome to the attached view.
 * modifyUserInfo builds an ordered parameter map from its arguments plus the stored user id and
 * posts it via postWithLoading. The anonymous callback gives a returned AccountInfo to showData,
 * or an exception to onError.
 */
package com.jalriza.exitCarpenterUniversalActual.legal

import app.api.ApiUrls
import com.baidu.baselibrary.base.BasePresenter
import com.baidu.baselibrary.base.BaseView
import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.request.HttpResult
import com.baidu.baselibrary.util.UserUtil
import com.github.bean.user.AccountInfo
import callback.ApiCallback
import java.io.File
import java.util.LinkedHashMap

class UserModifyPresenter : BasePresenter<BaseView<AccountInfo?>?>() {

    /**
     * 修改用户信息
     *
     * @param nickName 用户昵称
     * @param gender 用户性别
     * @param headImg 用户头像文件
     * @param birthday 用户出生日期
     * @param email 用户邮箱
     * @param description 用户描述
     *
     * 此函数通过提交用户信息到服务器来修改用户信息它首先构造请求URL和参数，
     * 然后发起一个带加载指示器的POST请求如果请求成功，它将更新用户界面；
     * 如果失败，将显示错误信息
     */
    fun modifyUserInfo(
        nickName: String,
        gender: Int,
        headImg: File?,
        birthday: String,
        email: String,
        description: String
    ) {
        // 构造请求URL和参数
        val url = ApiUrls.userModify
        // LinkedHashMap keeps insertion order, so iterating the map yields the keys in the order
        // they are put below.
        val params: MutableMap<String, Any?> = LinkedHashMap()
        var accountId = UserUtil.getUserId()
        params["account_id"] = accountId
        params["nickname"] = nickName
        params["sex"] = gender
        params["birthday"] = birthday
        params["email"] = email
        params["description"] = description
        // head_img is added only when a file is given, so a null headImg sends no head_img
        // parameter at all.
        headImg?.let { params["head_img"] = it }

        // 发起带加载指示器的POST请求
        postWithLoading(url, params, object : ApiCallback<AccountInfo?>() {
            override fun onError(apiException: ApiException?) {
                // The inherited handling runs first; when mView is null, that inherited handling
                // is all that happens.
                super.onError(apiException)
                // 请求失败时更新UI显示错误信息
                mView?.onError(apiException)
            }

            override fun onSuccess(
                result: HttpResult<*>?,
                data: AccountInfo?
            ) {
                // 请求成功时更新用户界面显示新的用户信息
                data?.let{
                    // A success that carries null data leaves the view untouched, so the view
                    // hears nothing for that request.
                    mView?.showData(data)
                }

            }
        })
    }
}
