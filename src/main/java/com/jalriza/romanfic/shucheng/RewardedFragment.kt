/*
 * Drives a rewards screen with a daily sign-in grid and two task lists, novice and daily, fed by a
 * view model through the RewardSignCallback methods. initView builds the three lists over
 * fragment-owned mutable lists. initData and onResume ask mViewModel for sign and task data, and
 * the callbacks refill those lists, toggle section visibility and show coin dialogs. Login state
 * arrives through LoginManager and EventBus messages, and the cached isLoggedIn flag rewrites
 * novice task states before they are shown. Task taps either navigate to a target page, open
 * login, or report the task to the view model.
 */
package com.jalriza.romanfic.shucheng

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.util.EventBusUtils
import com.baidu.baselibrary.util.NetworkUtils
import com.baidu.baselibrary.util.ScreenUtils
import com.baidu.baselibrary.util.UserUtil
import com.baidu.baselibrary.util.setVisible
import com.benefit.novelverse.databinding.FragmentRewardsBinding
import com.benefit.novelverse.decoration.RewardSignItemDecoration
import com.benefit.viewmodel.SwitchPageViewModel
import com.jalriza.calculation.consequence.BaseMvvmFragment
import com.jalriza.exitCarpenterUniversalActual.legal.RewardPresenter
import com.jalriza.prisonerSequenceDestructive.prove.Resolution
import com.jalriza.reliefCaptive.EventTracker
import com.jalriza.romanfic.R
import com.jalriza.romanfic.adapter.RewardSignAdapter
import com.jalriza.romanfic.ui.main.MainActivity
import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.NoticeGrieve
import com.blankj.utilcode.util.ToastUtils
import com.github.bean.operation.RewardSignBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.tencent.common.util.TimeUtils
import event.RewardCoinEvent
import event.SelectTabEvent
import app.view.RewardSignCallback
import helper.PrefsHelper
import app.router.Router
import app.account.LoginManager
import log.Logger
import util.DrawableFactory
import event.EventMessage
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 签到，奖励任务页
 */
class RewardedFragment : BaseMvvmFragment<FragmentRewardsBinding, RewardPresenter>(), RewardSignCallback {

    /**
     * Created in initView, so these stay null until then; initListener reaches them only through
     * safe calls.
     */
    private var signAdapter: RewardSignAdapter? = null
    private var noviceTaskAdapter: RewardedTaskAdapter? = null
    private var dailyTaskAdapter: RewardedTaskAdapter? = null

    /**
     * Set just before a report or the sign-in dialog so that showTaskCoin tracks the coin under
     * the right source; it keeps the last value until the next set.
     */
    private var taskSource: String = "" //奖励来源，用于埋点
    /**
     * Read from the fragment arguments in initData; stays empty when the factory got no bookId,
     * and is then passed as is to the recharge page.
     */
    private var bookId: String = ""

    /**
     * Obtained from ViewModelProvider(mContext), so it is scoped to the host rather than to this
     * fragment; it is lateinit and only usable after initData.
     */
    private lateinit var model: SwitchPageViewModel
    /**
     * The sign list is handed to its adapter in initView, then cleared and refilled in place by
     * onSignDataLoaded before notifyDataSetChanged.
     */
    private val signList: MutableList<RewardSignBean.SignBean.SignListBean> = mutableListOf()
    private val noviceTaskList = mutableListOf<RewardSignBean.TaskBean.TaskItemBean>()
    private val dailyTaskList = mutableListOf<RewardSignBean.TaskBean.TaskItemBean>()
    /**
     * Becomes true on the first coin dialog and is never reset here, so every later onPause posts
     * RewardCoinEvent(false).
     */
    private var coinGranted = false
    /**
     * Set only in onSignDataLoaded; it gates the refetch in onResume, so a resume before any sign
     * data has arrived sends no extra requests.
     */
    private var signDataLoaded = false   //签到数据已加载

    override fun getLayoutId(): Int = R.layout.fragment_rewards

    /**
     * Dark mode comes from a boolean resource, so it can differ by resource qualifier.
     */
    override val isDarkMode: Boolean
        get() = resources.getBoolean(R.bool.main_tab_reward_dark)

    override fun initView() {
        super.initView()
        adjustTitleBar()
        mBinding.layoutContent.ivBg.setBackground(DrawableFactory.createTitleBackground(mContext, 10f, R.color.color_title_check_in))
        mBinding.layoutContent.rvCheck.setBackground(DrawableFactory.createListBackground(mContext, 10f, R.color.white))
        mBinding.layoutContent.tvNoviceTasks.setBackground(DrawableFactory.createTitleBackground(mContext, 10f, R.color.color_notice_title))
        mBinding.layoutContent.rvNoviceTask.setBackground(DrawableFactory.createListBackground(mContext, 10f, R.color.white))
        mBinding.layoutContent.tvDailyTasks.setBackground(DrawableFactory.createTitleBackground(mContext, 10f, R.color.color_daily_title))
        mBinding.layoutContent.rvDailyTask.setBackground(DrawableFactory.createListBackground(mContext, 10f, R.color.white))

        // Sign-in days are laid out four per row.
        val layoutManager = GridLayoutManager(mContext, 4)
        mBinding.layoutContent.rvCheck.setLayoutManager(layoutManager)
        signAdapter = RewardSignAdapter(mContext, signList)
        mBinding.layoutContent.rvCheck.addItemDecoration(RewardSignItemDecoration(4, 12, 18))
        mBinding.layoutContent.rvCheck.setAdapter(signAdapter)
        mBinding.layoutContent.rvNoviceTask.setLayoutManager(LinearLayoutManager(mContext))
        noviceTaskAdapter = RewardedTaskAdapter(R.layout.item_task_info, mContext, noviceTaskList)
        mBinding.layoutContent.rvNoviceTask.setAdapter(noviceTaskAdapter)
        mBinding.layoutContent.rvDailyTask.setLayoutManager(LinearLayoutManager(mContext))
        dailyTaskAdapter = RewardedTaskAdapter(R.layout.item_task_info, mContext, dailyTaskList)
        mBinding.layoutContent.rvDailyTask.setAdapter(dailyTaskAdapter)
    }

    /**
     * Sign data is requested only for a logged-in account; a visitor instead sees the login prompt
     * with the sign grid and its header hidden. Task data is requested in both cases.
     */
    override fun initData() {
        arguments?.let {
            bookId = it.getString(Factory.BOOK_ID, "")
        }
        if (LoginManager.getInstance().isAccountLogin) {
            mViewModel.getSignTaskData(true)
        } else {
            setVisible(mBinding.layoutContent.llCheckLogin, true)
            setVisible(mBinding.layoutContent.tvDailyCheck, false)
            setVisible(mBinding.layoutContent.rvCheck, false)
        }

        mViewModel.getTaskData(true)
        // Cached after the requests are issued; refreshTaskStates reads this value whenever task
        // data arrives.
        isLoggedIn = LoginManager.getInstance().isAccountLogin
        model = ViewModelProvider(mContext).get(SwitchPageViewModel::class.java)
    }


    /**
     * Both task lists share one rule on tv_action: isFinish 0 sends the user to the task's target
     * page, 1 opens login when logged out or reports the task otherwise, and any other value, such
     * as 2, does nothing.
     */
    override fun initListener() {

        //新手任务列表点击事件
        noviceTaskAdapter?.setOnItemChildClickListener { holder, position, item, viewId -> //点击查看
            when (viewId) {
                R.id.tv_action ->
                    if (item.isFinish == 0) {
                        Logger.info("RewardFragment--> Click notice item-->switchToSpecPage()")
                        switchToSpecPage(item.specificType)
                    } else if (item.isFinish == 1) {
                        if (!LoginManager.getInstance().isAccountLogin) {
                            Logger.info("RewardFragment-->Click notice item-->login ")
                            EventTracker.setLoginSource("reward_novice_tasks")
                            Router.openString(
                                activity,
                                Factory.ROUTER_LOGIN
                            )
                            EventTracker.trackClick("rewards", "reward_novice_tasks_login_click", "36")
                        } else {
                            Logger.info("RewardFragment--> Click notice item-->reportTask()")
                            // Set before reportTask so a coin dialog that follows is tracked as a
                            // novice reward.
                            taskSource = "Novice task"
                            mViewModel.reportTask(item.taskId, item.taskType, item.specificType, item.prizeAmount)
                        }
                    }
            }
        }
        dailyTaskAdapter?.setOnItemChildClickListener { holder, position, item, viewId -> //点击查看
            when (viewId) {
                R.id.tv_action -> if (item.isFinish == 0) {
                    Logger.info("RewardFragment--> Click daily task item-->switchToDailySpecPage()")
                    switchToDailySpecPage(item.specificType, item.taskId)
                } else if (item.isFinish == 1) {
                    if (!LoginManager.getInstance().isAccountLogin) {
                        Logger.info("RewardFragment-->Click notice item-->login ")
                        EventTracker.setLoginSource("reward_daily_tasks")
                        Router.openString(
                            activity,
                            Factory.ROUTER_LOGIN
                        )
                        EventTracker.trackClick("rewards", "reward_daily_tasks_login_click", "37")
                    } else {
                        Logger.info("RewardFragment--> Click daily task item-->reportTask()")
                        // Set before reportTask so a coin dialog that follows is tracked as a
                        // daily task reward.
                        taskSource = "Daily Task"
                        mViewModel.reportTask(item.taskId, item.taskType, item.specificType, item.prizeAmount)
                    }
                }
            }
        }

        mBinding.layoutContent.ivBack.setOnClickListener { v: View ->
            Logger.info("RewardFragment--> Click button back.")
            // Finishes the host activity itself, not just this fragment; inside MainActivity the
            // button is invisible, so this path is not reachable there by tapping.
            mContext.finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        mBinding.layoutContent.tvRules.setOnClickListener { v: View ->
            Logger.info("RewardFragment--> Click rules.")
            showRewardRules()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        // Retry path. When online with no device id, the page is reset to logged-out and a visitor
        // login is attempted instead of refetching; with a device id the empty view is hidden and
        // both requests are sent again. Offline only shows a toast.
        mBinding.layoutContent.emptyView.setOnClickListener { v: View ->
            Logger.info("RewardFragment--> Click empty view.")
            if (NetworkUtils.isConnected(mContext)) {
                if (TextUtils.isEmpty(UserUtil.getDeviceId())) {
                    refreshLoginState(false)
                    LoginManager.getInstance().tryVisitorLogin()
                } else {
                    mBinding.layoutContent.emptyView.setVisibility(View.GONE)
                    mViewModel.getSignTaskData(true)
                    mViewModel.getTaskData(true)
                }
            } else {
                showToast(getString(R.string.net_connect_tip))
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        // Records reward_sign_in as the login source before opening the login route, then logs the
        // click.
        mBinding.layoutContent.llCheckLogin.setOnClickListener { v: View? ->       //待登录
            EventTracker.setLoginSource("reward_sign_in")
            Router.openString(activity, Factory.ROUTER_LOGIN)
            EventTracker.trackClick("rewards", "reward_sign_login_click", "33")
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * 标题栏避开状态栏，并按所在页面调整高度
     */
    private fun adjustTitleBar() {
        // The top margin equals the status bar height so the bar sits below it. Inside
        // MainActivity the back button is hidden as INVISIBLE, so it still takes its space, and
        // the bar uses dp_32 instead of the normal title bar height.
        val statusBarHeight = ScreenUtils.getStatusBarHeight(mContext)
        val params = mBinding.layoutContent.titleBar.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = statusBarHeight
        //在主页中隐藏返回按钮，调整title bar高度
        if (mContext is MainActivity) {
            mBinding.layoutContent.ivBack.setVisibility(View.INVISIBLE)
            params.height = resources.getDimensionPixelOffset(R.dimen.dp_32)
        } else {
            params.height = resources.getDimensionPixelOffset(R.dimen.height_title_bar)
        }
        mBinding.layoutContent.titleBar.setLayoutParams(params)
    }

    /**
     * 点击查看规则
     */
    private fun showRewardRules() {
        val dialogFragment = RewardGuizeFragment()
        if (dialogFragment.isAdded) {
            dialogFragment.dismiss()
        }
        dialogFragment.showDialog(mContext, "rewardRules")
    }

    /**
     * 根据当前日期找到今日签到项，并展示其奖励
     */
    private fun showTodaySignReward() {
        // Finds the first entry whose date string equals today's string exactly; with no match, no
        // dialog is shown and taskSource is left unchanged.
        var todaySign: RewardSignBean.SignBean.SignListBean? = null
        for (signListBean in signList) {
            if (TextUtils.equals(signListBean.date, TimeUtils.getTodayString())) {
                todaySign = signListBean
                break
            }
        }
        if (todaySign != null) {
            taskSource = "Daily Check"
            // The prize amount goes on as a string, unparsed, to the coin dialog.
            val coinAmount = todaySign.signPrizeAmount
            showTaskCoin(coinAmount)
        }
    }

    /**
     * 点击新手任务跳转到指定页面
     *
     * @param specificType 目标页面
     */
    private fun switchToSpecPage(specificType: Int?) {
        // Novice targets: 0 and 2 open NoticeGrieve (0 also records a login source), 1 selects the
        // discover tab, and 3 routes to email login; null or any other value does nothing.
        if (specificType == null) return
        if (specificType == 0) {
            EventTracker.setLoginSource("reward_novice_tasks")
            startActivity(Intent(mContext, NoticeGrieve::class.java))
        } else if (specificType == 1) {
            // Inside MainActivity the tab is switched directly and the activity stays open;
            // elsewhere SelectTabEvent(1) is posted to subscribers and the host activity is
            // finished.
            if (mContext is MainActivity) {
                (mContext as MainActivity).selectDiscoverTab()
                return
            }
            EventBusUtils.post(SelectTabEvent(1))
            mContext.finish()
        } else if (specificType == 2) {
            startActivity(Intent(mContext, NoticeGrieve::class.java))
        } else if (specificType == 3) {
            Router.openString(activity, "/app/emLogin/EmailLoginActivity")
        }
    }

    /**
     * 点击每日任务跳转到指定页面
     *
     * @param specificType 目标页面
     */
    private fun switchToDailySpecPage(specificType: Int?, taskId: String?) {
        // Daily targets: 0 posts SelectTabEvent(0) and finishes the host unless it is
        // MainActivity; 1 opens the Resolution recharge flow with taskId and bookId, which is
        // empty when the factory had none. Other values do nothing.
        if (specificType == null) return
        if (specificType == 0) {
            EventBusUtils.post(SelectTabEvent(0))
            if (mContext !is MainActivity) {
                mContext.finish()
            }
        } else if (specificType == 1) { //充值
            Resolution.startWithTaskId(mContext, taskId, bookId)
            EventTracker.trackRecharge("", "", "", "Daily_recharge")
        }
    }

    private var isLoggedIn = false

    /**
     * Refills the sign grid and shows its header, background and list only when the list is
     * non-null and non-empty; a null list becomes an empty one through orEmpty, so the clear still
     * takes effect.
     */
    override fun onSignDataLoaded(data: RewardSignBean) {
        signDataLoaded = true
        signList.clear()
        signList.addAll(data.sign.signList.orEmpty())
        signAdapter?.notifyDataSetChanged()
        setVisible(mBinding.layoutContent.tvDailyCheck, !data.sign.signList.isNullOrEmpty())
        setVisible(mBinding.layoutContent.ivBg, !data.sign.signList.isNullOrEmpty())
        setVisible(mBinding.layoutContent.rvCheck, !data.sign.signList.isNullOrEmpty())  //当前签到项数据非空后，才显示
        // Only when autoSignShow is 1 is today's reward dialog shown and the shared sign list
        // pushed to PrefsHelper.
        if (data.sign.autoSignShow == 1) {
            Logger.info("Reward, showSignSuccessDialog")
            showTodaySignReward()
            PrefsHelper.updateSignList(data.sign.signList)
        }
    }

    /**
     * The novice list is refilled first and its states rewritten from isLoggedIn before visibility
     * is decided. A section shows only when its list is non-empty and its show flag is 1; for
     * example, three novice tasks with noviceTaskIsShow 0 stay hidden and the adapter is not
     * updated.
     */
    override fun showRewardSign(data: RewardSignBean) {
        mBinding.layoutContent.emptyView.setVisibility(View.GONE)
        noviceTaskList.clear()
        noviceTaskList.addAll(data.task.noviceTaskList)
        refreshTaskStates()
        val showNoviceTask = noviceTaskList.isNotEmpty() && data.task.noviceTaskIsShow == 1
        setVisible(mBinding.layoutContent.tvNoviceTasks, showNoviceTask)
        setVisible(mBinding.layoutContent.line1, showNoviceTask)
        setVisible(mBinding.layoutContent.rvNoviceTask, showNoviceTask)
        if (showNoviceTask) {
            noviceTaskAdapter?.setData(noviceTaskList)
        }
        val showDailyTask =!data.task.dailyTaskList.isNullOrEmpty() && data.task.dailyTaskIsShow == 1
        setVisible(mBinding.layoutContent.tvDailyTasks, showDailyTask)
        setVisible(mBinding.layoutContent.line2, showDailyTask)
        setVisible(mBinding.layoutContent.rvDailyTask, showDailyTask)
        if (showDailyTask) {
            dailyTaskAdapter?.setData(data.task.dailyTaskList)
        }
    }
    /**
     * specificType为2且isFinish不为2的新手任务，按isLoggedIn更新isFinish（1或0）
     */
    private fun refreshTaskStates() {
        // Example: a specificType 2 task with isFinish 0 becomes 1 for a logged-in user, so a tap
        // reports it instead of opening NoticeGrieve; logged out it goes back to 0. A task already
        // at 2 keeps that value.
        if (noviceTaskList.isNotEmpty()) {
            for (item in noviceTaskList) {
                if (item.specificType == 2) {
                    if (item.isFinish != 2) {
                        item.isFinish = if (isLoggedIn) 1 else 0
                    }
                }
            }
        }
    }

    /**
     * @param coin 奖励金额
     */
    override fun showTaskCoin(coin: String) {
        // Called locally by showTodaySignReward and also as a callback. It shows the coin dialog,
        // sets coinGranted, posts RewardCoinEvent(true) and tracks the coin under the current
        // taskSource.
        Logger.info("RewardFragment--> getCoinSuccess, coin:$coin")
        val coinDialog = GetTaskCoinDialogFragment.newInstance(coin)
        if (coinDialog.isAdded) {
            coinDialog.dismiss()
        }
        coinDialog.showDialog(mContext, "GetTaskCoin")
        coinGranted = true
        EventBusUtils.post(RewardCoinEvent(true))
        EventTracker.trackTaskCoin(taskSource, coin)
    }

    override fun showClaimFailed() {
        ToastUtils.showShort(getString(R.string.pp_claim_failed))
    }

    override fun isEventEnabled(): Boolean {
        return true
    }

    /**
     * Inside MainActivity the shared model's page is set again to its own current value.
     */
    override fun onResume() {
        super.onResume()
        Logger.log("RewardFragment onResume-------")
        if(mContext is MainActivity){
            model.setCurrentPage(model.getCurrentPage())
        }
        // Refreshes isLoggedIn first so refreshTaskStates sees the current account, then refetches
        // both with false, unlike the true used on first load, retry and login.
        if (signDataLoaded) {   //签到数据加载过后，再次显示时刷新
            isLoggedIn = LoginManager.getInstance().isAccountLogin
            mViewModel.getSignTaskData(false)
            mViewModel.getTaskData(false)
        }
    }

    override fun onPause() {
        super.onPause()
        // Only after a coin has been granted does pausing post RewardCoinEvent(false).
        if (coinGranted) EventBusUtils.post(RewardCoinEvent(false))
    }

    /**
     * Keep stops code shrinking from removing or renaming this method, which EventBus finds by its
     * Subscribe annotation at runtime; MAIN delivers it on the UI thread, where the views can be
     * touched.
     */
    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Boolean?>?) {
        if (event == null) {
            return
        }
        // Code 1 carries login state: true hides the login prompt, shows the sign grid, refreshes
        // isLoggedIn and refetches both with true; false or null data both take the logout path.
        when (event.code) {
            1 -> if (event.data == true) {
                setVisible(mBinding.layoutContent.llCheckLogin, false)
                setVisible(mBinding.layoutContent.tvDailyCheck, true)
                setVisible(mBinding.layoutContent.rvCheck, true)
                isLoggedIn = LoginManager.getInstance().isAccountLogin
                mViewModel.getSignTaskData(true)  //登录成功后刷新
                mViewModel.getTaskData(true)
            } else {    //登出
                refreshLoginState(false)
            }
        }
    }
    /**
     * The ApiException itself is not inspected; only connectivity picks the message and icon.
     */
    override fun onRequestError(e: ApiException?) {
        // When offline, the empty view shows the network message; otherwise the load failure
        // state. showState makes the view visible either way.
        if (!NetworkUtils.isConnected(mContext)) {
            mBinding.layoutContent.emptyView.setVisibility(View.VISIBLE)
            mBinding.layoutContent.emptyView.showState(R.string.error_net_tip, R.drawable.default_no_net)
        } else {
            mBinding.layoutContent.emptyView.showState(R.string.error_data_tip, R.drawable.default_load_fail)
        }
    }

    /**
     * 签到任务Fragment 工厂类
     */
    companion object Factory {
        private const val BOOK_ID = "bookId"
        private const val MAINTAB = "isMainTab"
        private const val ROUTER_LOGIN = "/app/login/LoginActivity"

        /**
         * Arguments are attached only for a non-empty bookId; with null or an empty string the
         * fragment gets none, and initData leaves bookId empty.
         */
        fun createFragment(
            bookId: String?,
            isMainTab: Boolean
        ): RewardedFragment {
            val fragment = RewardedFragment()
            if (!bookId.isNullOrEmpty()) {
                val params = Bundle().apply {
                    putString(BOOK_ID, bookId)
                    putBoolean(MAINTAB, isMainTab)
                }
                fragment.arguments = params
            }
            return fragment
        }

        /**
         * Always passes isMainTab as true.
         */
        fun newInstance(bookId: String?): RewardedFragment {
            return createFragment(bookId, true)
        }
    }
}
