package com.jalriza.calculation.consequence

import android.os.Bundle
import com.baidu.baselibrary.base.fragment.BaseFragment
import com.baidu.baselibrary.request.ApiException

/**
 * A tab page on [BaseFragment] whose presenter is reached as [mViewModel]; [isDarkMode] tells the
 * host the status bar colour and [isEventEnabled] whether it takes EventBus events.
 */
abstract class BaseMvvmFragment<VB, VM : Any> : BaseFragment<VB, VM>() {
    lateinit var mViewModel: VM

    open val isDarkMode: Boolean
        get() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With a null presenter mViewModel stays uninitialised, and reading it then throws.
        presenter?.let { mViewModel = it }
    }

    override fun isDarkFont(): Boolean = isDarkMode

    override fun isRegisterEventBus(): Boolean = isEventEnabled()

    /**
     * Subclasses return false to stay off EventBus.
     */
    protected open fun isEventEnabled(): Boolean = true

    /** A request of the page failed; pages that show it override this. */
    open fun onRequestError(e: ApiException?) {}

    /** Sets the page up again for the new login state, which its data setup reads. */
    fun refreshLoginState(isLogin: Boolean) {
        // Skipped until the view exists; isLogin itself is never read here.
        if (view != null) initData()
    }
}
