/*
 * Runs the app's main screen: a bottom bar of up to four ToolBar tabs, each backed by a
 * CustomFragment that is created on first use, cached in its TabFactory.TabItem and attached by
 * hand to fragmentLayout. The fragment manager does not drive these fragments, so the activity
 * itself forwards start, resume, pause, stop, destroy, activity results, multi-window changes and
 * back presses to them. Tab switches go through selectTab, which publishes a page number (tab
 * index plus one) to SwitchPageViewModel. Its observer copies that number into currentTab and uses
 * it to load marketing pop-ups from ActivityDataCache and to choose between the last-read pop-up
 * and the compact continue bar. TabConfig.currentIndex is shared state holding the index of the
 * attached tab, and it is reset to -1 when this screen is destroyed or recreated.
 */
package com.jalriza.romanfic.ui.main

import account.DeepLinkManager
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import cache.Cache
import callback.ApiCallback
import com.baidu.baselibrary.base.BaseActivity
import com.baidu.baselibrary.base.fragment.BaseDialogFragment
import com.baidu.baselibrary.base.fragment.CommonAlertFragment
import com.baidu.baselibrary.fragment.CustomFragment
import com.baidu.baselibrary.fragment.FragmentFactory
import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.request.HttpResult
import com.baidu.baselibrary.util.AppUtils
import com.baidu.baselibrary.util.HandlerUtil
import com.baidu.baselibrary.util.JsonUtils
import com.baidu.baselibrary.util.StatusBarUtil
import com.baidu.baselibrary.util.setVisible
import com.benefit.novelverse.databinding.ActivityMainBinding
import com.benefit.viewmodel.SwitchPageViewModel
import com.jalriza.reliefCaptive.EventTracker
import com.jalriza.exitCarpenterUniversalActual.legal.CommonConfigPresenter
import com.jalriza.exitCarpenterUniversalActual.legal.MainPresenter
import com.jalriza.paintComment.extinction.MemorialInsufficientAbsence
import com.jalriza.prisonerSequenceDestructive.prove.Resolution
import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.Benefit
import com.jalriza.romanfic.R
import com.jalriza.romanfic.shucheng.ActivityPopupFragment
import com.jalriza.romanfic.shucheng.RecommendBookDialog
import com.jalriza.possiblyUprightAccess.Signature
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.github.bean.database.DataBaseManager
import com.github.bean.database.table.BookInfo
import com.github.bean.database.table.ReadHistory
import com.github.bean.operation.ActivityDataBean
import com.github.bean.operation.CheckNoticeBean
import com.github.bean.operation.PushDataBean
import com.meta.ui.widget.ToolBar
import com.tencent.common.util.PreferencesUtil
import app.view.ActivityDataCallback
import event.LanguageChangeEvent
import event.SelectTabEvent
import app.core.AccountMergeHelper
import app.core.ActivityDataCache
import com.bumptech.glide.Glide
import image.ImageLoader
import layout.LayoutOptions
import log.Logger
import app.account.LoginManager
import manager.TaskManager
import org.greenrobot.eventbus.Subscribe
import event.ReaderExitEvent
import org.greenrobot.eventbus.ThreadMode
import push.PushManager
import state.AppState
import tab.TabFactory
import tabconfig.TabConfig
import helper.PrefsHelper
import util.ExposureTracker
import common.LanguageUtil

/**
 * The presenter reports back through the ActivityDataCallback overrides showActivityData,
 * showCheckNotice and showLoadError.
 */
@LayoutOptions(needPaddingTop = false)
class MainActivity : BaseActivity<ActivityMainBinding, MainPresenter>(), ActivityDataCallback {

	/**
	 * Last value seen from the view model's continue state, which asks for the compact continue
	 * bar instead of the full last-read pop-up.
	 */
	private var popupPending = false
	/**
	 * Set once the user closes or acts on the last-read pop-up, so later tab switches do not show
	 * it again.
	 */
	private var popupDismissed = false
	/**
	 * Set once read history is found to be non-empty; both observers need it before showing either
	 * last-read view.
	 */
	private var hasLastRead = false
	private var tabItems: List<TabFactory.TabItem> = TabFactory.buildItems(TabConfig.tabs)
	/**
	 * Page number as published to SwitchPageViewModel, which is tab index plus one: 1 for tab 0
	 * and 2 for tab 1. It is not a tab index.
	 */
	private var currentTab = 1

	/**
	 * Saves and hides the tab being left. -1 means no tab is attached yet, so there is nothing to
	 * save.
	 */
	private fun deactivateTab(i: Int) {
		if (i == -1) return
		val tabItem: TabFactory.TabItem? = this.tabItems[i]
		if (tabItem == null) return
		val currentFragment: CustomFragment = tabItem.fragment
		// Pause and stop are sent only when the container is visible, matching showTabFragment,
		// which sends start and resume under the same condition.
		if (this.isTabContainerShown) {
			currentFragment.dispatchPause()
			currentFragment.dispatchStop()
		}
		// Reuses the tab's existing bundle after clearing it, so the saved state holds only the
		// latest snapshot. onSaveInstanceState later copies this bundle.
		val state = tabItem.bundle?.let { bundle ->
			bundle.clear()
			bundle
		} ?: Bundle()
		currentFragment.saveState(state)
		tabItem.bundle = state
		if (currentFragment.view != null) {
			currentFragment.view.visibility = View.GONE
		}
	}

	/**
	 * Returns the fragment cached in the tab item, or creates one through FragmentFactory and
	 * caches it. Both callers pass a null bundle.
	 */
	private fun getTabFragment(i: Int, bundle: Bundle?): CustomFragment {
		val tabItem: TabFactory.TabItem = this.tabItems[i]
		val fragment: CustomFragment? = when (i) {
			-1 -> null
			else -> tabItem.fragment
		}
		return fragment ?: FragmentFactory.create(this, TabConfig.getFragmentClass(i), this.binding.contentLayout, bundle).also {
			tabItem.fragment = it
		}
	}

	private fun selectTab(i: Int) {
		// The page number is published before the fragment swap, so view-model observers see the
		// new page as the tab changes.
		ViewModelProvider(this).get(SwitchPageViewModel::class.java).setCurrentPage(i + 1)
		showTabFragment(i)
		updateTabChecks(i)
	}

	/**
	 * An empty id does nothing. Otherwise the reader opens with a BookInfo that carries only the
	 * id, and the click is reported under the "push_book" source.
	 */
	private fun openPushBook(str: String) {
		if (str.isNotEmpty()) {
			val bookInfo = BookInfo()
			bookInfo.book_id = str
			bookInfo.title = " "
			MemorialInsufficientAbsence.startWithBook(this, bookInfo)
			EventTracker.reportBookClick(str, "", "push_book", "", -1)
			EventTracker.reportPageEnter("push_book", "", -1, "push_book")
		}
	}

	private fun updateTabChecks(i: Int) {
		// Runs on every tab switch, before the check marks are updated.
		LoginManager.getInstance().loginIfTokenMissing()
		val childCount = binding.tabBar.childCount
		var index = 0
		while (index < childCount) {
			(binding.tabBar.getChildAt(index) as ToolBar).setChecked(index == i)
			index++
		}
	}

	/**
	 * A bean takes one of three forms. tipsType 1 fills the floating view, jumpType 1 or 2 becomes
	 * an image dialog, and anything else becomes the recommended-books dialog.
	 */
	private fun showActivityPopup(bean: ActivityDataBean) {
		if (bean.tipsType == 1) {
			binding.floatView.setData(bean)
			// The float path removes and fetches the next bean with the flag false, while the
			// dialog paths remove with true. When the close listener reports closed as false, the
			// next floating bean is shown in its place.
			binding.floatView.setOnCloseListener { marketingId, closed ->
				ActivityDataCache.removeByMarketingId(
					currentTab,
					marketingId,
					false
				)
				if (!closed) {
					ActivityDataCache.nextBean(currentTab, false)?.let(::showActivityPopup)
				}
			}
			EventTracker.reportPopupShow(
				EventTracker.getPageName(currentTab),
				bean.marketingId,
				bean.copywritingTitle,
				getString(R.string.float_window_top_up)
			)
			return
		}
		val jumpType = bean.jumpType
		if (jumpType == 1 || jumpType == 2) {
			// The dialog opens only after Glide finishes loading the image. If the load fails,
			// nothing opens, because only onResourceReady is overridden.
			Glide.with(this).load(bean.imgUrl).dontAnimate().into(object : CustomTarget<Drawable>() {
				override fun onLoadCleared(placeholder: Drawable?) {}

				override fun onResourceReady(
					resource: Drawable,
					transition: Transition<in Drawable>?
				) {
					showActivityDialog(bean)
				}
			})
			return
		}
		val dialog = RecommendBookDialog.newInstance(
			this,
			bean.marketingId,
			bean.copywriting,
			bean.bookList as ArrayList<ActivityDataBean.ActivityBookBean>
		)
		if (dialog.isShowing()) {
			dialog.dismissDialog()
		}
		dialog.setOnCloseListener(object : RecommendBookDialog.OnCloseListener {
			override fun onClose(marketingId: String) {
				ActivityDataCache.removeByMarketingId(currentTab, marketingId, true)
			}
		})
		// Open dialog fragments are dismissed first, so only one pop-up is on screen at a time.
		dismissDialogFragments()
		dialog.showPopup("RecommendBookFragment")
		EventTracker.reportPopupShow(
			EventTracker.getPageName(currentTab),
			bean.marketingId,
			bean.copywritingTitle,
			getString(R.string.activity_recommend_books)
		)
	}

	private fun showActivityDialog(bean: ActivityDataBean) {
		// The image URL is passed only for jumpType 1 or 2. jumpType 1 gets an empty book list,
		// and any other type gets the bean's books.
		val dialog = ActivityPopupFragment.newInstance(
			bean.marketingId,
			bean.copywritingTitle,
			(if (bean.jumpType == 1 || bean.jumpType == 2) bean.imgUrl else "")!!,
			(if (bean.jumpType == 1) ArrayList<ActivityDataBean.ActivityBookBean>() else bean.bookList) as ArrayList<ActivityDataBean.ActivityBookBean>?,
			bean.jumpType,
			bean.uri
		)
		if (dialog.isAdded) {
			dialog.dismiss()
		}
		dialog.setOnCloseListener(object : ActivityPopupFragment.OnCloseListener {
			override fun onClose(marketingId: String, opened: Boolean) {
				ActivityDataCache.removeByMarketingId(currentTab, marketingId, true)
				// The opened flag decides whether a click event or a close event is reported.
				EventTracker.reportEvent(if (opened) "discover_window_top_up_click" else "discover_window_top_up_close")
			}
		})
		dismissDialogFragments()
		dialog.showDialog(this, "ActivityFragment")
		EventTracker.reportPopupShow(
			EventTracker.getPageName(currentTab),
			bean.marketingId,
			bean.copywritingTitle,
			getString(R.string.pop_top_up)
		)
	}

	/**
	 * The alert cannot be cancelled and has no cancel button, so the only way out is confirm,
	 * which finishes this activity.
	 */
	private fun showNoticeDialog(bean: CheckNoticeBean) {
		val alertFragment = CommonAlertFragment()
		alertFragment.setCancelOutside(false)
		alertFragment.setCancelable(false)
		alertFragment.setTitle(context.getString(R.string.common_warning))
		alertFragment.setMessage(bean.content)
		alertFragment.setCancelVisible(false)
		alertFragment.setOnViewClickListener { i, _ ->
			if (i == R.id.tv_confirm) {
				finish()
			}
		}
		if (alertFragment.isAdded) {
			alertFragment.dismiss()
		}
		alertFragment.showDialog(this, "ShowNoticeAlert")
	}

	private fun continueReading(readHistory: ReadHistory) {
		val pageName = EventTracker.getPageName(currentTab)
		EventTracker.reportPageEnter(getString(R.string.last_read_popup), "", -1, pageName)
		EventTracker.reportClick(EventTracker.getCurrentPage(), getString(R.string.last_read_popup), "22")
		// The com_book_id is reported when present; otherwise book_id is used.
		EventTracker.reportBookClick(
			if (readHistory.bookInfo.com_book_id != null) readHistory.bookInfo.com_book_id else readHistory.bookInfo.book_id,
			EventTracker.getCurrentPage(),
			"Last_read_popup",
			"",
			-1
		)
		MemorialInsufficientAbsence.startWithBook(this, readHistory.bookInfo)
	}

	/**
	 * Returns early when the tab is already attached. Because of this, TabConfig.currentIndex must
	 * be reset to -1 before a fresh activity attaches its first tab.
	 */
	private fun showTabFragment(tabIndex: Int) {
		if (tabIndex == TabConfig.currentIndex) {
			return
		}
		deactivateTab(TabConfig.currentIndex)
		TabConfig.currentIndex = tabIndex
		getTabFragment(tabIndex, null).let { fragment ->
			fragment.view.let { view ->
				if (view.parent != null) {
					view.visibility = View.VISIBLE
				} else {
					if (view.layoutParams == null) {
						view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
					}
					// The view is inserted at index 0, below the other children of fragmentLayout.
					// A view that already has a parent is only made visible again.
					binding.fragmentLayout.addView(view, 0)
				}
			}
			if (isTabContainerShown) {
				fragment.dispatchStart()
				fragment.dispatchResume()
				StatusBarUtil.setStatusBar(this, fragment.isDarkFont())
				fragment
			} else fragment
		}
	}

	/**
	 * Falls back to opening the bookId extra when pushData is missing, parses to null, or names a
	 * language other than the app's. For example, language "en" while the app uses another
	 * language opens the book only.
	 */
	private fun handlePushIntent() {
		val safeBookId = intent?.getStringExtra("bookId") ?: ""
		val pushDataJson = intent?.getStringExtra("pushData") ?: ""
		val pushBean = if (pushDataJson.isNotEmpty()) JsonUtils.fromJson(pushDataJson, PushDataBean::class.java) else null
		if (!pushDataJson.isNotEmpty() || pushBean == null || (!pushBean.language.isNullOrEmpty()) && pushBean.language != LanguageUtil.getLanguage()) {
			openPushBook(safeBookId)
			return
		}
		// Type "0" opens Resolution with the push id, "1" opens the book, "2" opens Benefit, and
		// "3" switches to tab 0. Any other non-empty type does nothing here but is still reported
		// as opened.
		when (pushBean.pushType) {
			"0" -> {
				Resolution.startWithPushId(this, pushBean.pushId)
				EventTracker.reportPushClick("push", pushBean.pushId, pushBean.title, "push_top_up")
			}
			"1" -> openPushBook(safeBookId)
			"2" -> startActivity(Intent(this, Benefit::class.java))
			"3" -> selectTab(0)
		}
		if (!pushBean.pushType.isNullOrEmpty()) {
			EventTracker.reportPushOpen(this, pushBean)
		}
	}

	/**
	 * Queries the cache with true and then with false for the current page, and marks each bean as
	 * shown before displaying it. When the false query returns nothing, the floating view is
	 * hidden.
	 */
	private fun loadActivityData() {
		ActivityDataCache.nextBean(currentTab, true)?.let { bean ->
			PrefsHelper.markShown(bean.marketingId)
			showActivityPopup(bean)
		}
		ActivityDataCache.nextBean(currentTab, false)?.let { bean ->
			PrefsHelper.markShown(bean.marketingId)
			showActivityPopup(bean)
		} ?: this.binding.floatView.setVisible(false)
	}

	/**
	 * Hides both last-read views together and blocks them from coming back for the rest of this
	 * activity's life.
	 */
	private fun hideLastReadPopup() {
		this.binding.lastReadPopup.root.visibility = View.GONE
		this.binding.continueBar.visibility = View.GONE
		this.popupDismissed = true
	}

	/**
	 * There are always four slots. Slots beyond the number of tab items are hidden, and the rest
	 * take their title and icon from the config entry at the same index.
	 */
	private fun initTabBars() {
		val tabCount = tabItems.size
		val tabConfigs = TabConfig.getConfig()
		for (tabIndex in 0 until 4) {
			val toolBar = getTabBar(tabIndex)
			if (tabIndex < tabCount) {
				toolBar.visibility = View.VISIBLE
				val config = tabConfigs[tabIndex]
				toolBar.setTitle(config.title)
				toolBar.setImg(config.getIcon())
			} else {
				toolBar.visibility = View.GONE
			}
		}
	}

	/**
	 * dismissAllowingStateLoss lets this run even after state is saved, for example just before
	 * recreate on a language change. Any exception is printed and swallowed.
	 */
	private fun dismissDialogFragments() {
		try {
			val fragments = supportFragmentManager.fragments
			if (fragments.isNotEmpty()) {
				for (fragment in fragments) {
					if (fragment is BaseDialogFragment<*, *>) {
						fragment.dismissAllowingStateLoss()
					}
				}
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	private fun getTabBar(i: Int): ToolBar {
		// An index outside 0..3 falls back to the first tab bar.
		return when (i) {
			0 -> this.binding.mainTab0
			1 -> this.binding.mainTab1
			2 -> this.binding.mainTab2
			3 -> this.binding.mainTab3
			else -> this.binding.mainTab0
		}
	}

	fun hideTabBar() {
		this.binding.tabBar.visibility = View.GONE
	}

	fun showTabBar() {
		this.binding.tabBar.visibility = View.VISIBLE
	}

	@SuppressLint("SetTextI18n")
	private fun showLastReadPopup() {
		// Only the first history entry is used. An entry with an empty book id, or one on the
		// hidden-book list, is deleted and no pop-up is shown.
		val readHistory = DataBaseManager.getInstance().readHistory
		if (readHistory.isEmpty()) {
			return
		}
		this.hasLastRead = true
		val history = readHistory[0]
		val safeBookId = history.bookId ?: ""
		if (safeBookId.isEmpty() || PrefsHelper.isHiddenBook(safeBookId)) {
			history.delete()
			return
		}
		// The full pop-up is shown straight away. The page observer then switches between it and
		// the continue bar as tabs change.
		this.binding.lastReadPopup.root.visibility = View.VISIBLE
		val pageName = EventTracker.getPageName(this.currentTab)
		val pageId = EventTracker.getPageId(this.currentTab)
		EventTracker.reportPopupShow(pageName, pageId, "", getString(R.string.last_read_popup))
		ImageLoader.load(this.binding.lastReadPopup.coverImage, history.bookInfo.cover)
		this.binding.lastReadPopup.titleText.text = history.bookInfo.title
		this.binding.lastReadPopup.chapterText.text = getString(R.string.last_read_chapter, history.chapterPos)
		// The pop-up and the continue bar bind to the same history entry, and each hides both
		// views before opening the reader.
		this.binding.lastReadPopup.readButton.setOnClickListener { view ->
			hideLastReadPopup()
			continueReading(history)
		}
		this.binding.lastReadPopup.closeButton.setOnClickListener { view ->
			hideLastReadPopup()
		}
		this.binding.continueTitle.text = getString(R.string.pp_continue) + ": " + history.bookInfo.title
		this.binding.continueBar.setOnClickListener { view ->
			hideLastReadPopup()
			continueReading(history)
		}
		this.binding.continueClose.setOnClickListener { view -> hideLastReadPopup() }
		ExposureTracker.track(
			this.binding.lastReadPopup.root,
			"",
			"last_read_popup",
			"",
			if (history.bookInfo == null || history.bookInfo.com_book_id == null) (if (history.bookInfo != null) history.bookInfo.book_id else null) else history.bookInfo.com_book_id,
			0
		)
	}

	private fun observeViewModel() {
		val viewModel = ViewModelProvider(this).get(SwitchPageViewModel::class.java)
		val pageIndex = viewModel.getPageIndex()
		pageIndex.observe(this) { integer: Int? ->
			Logger.log("8888888>$integer")
			// Page numbers -1 and 1 hide both last-read views. Any other page updates currentTab
			// and reloads pop-ups. For example, page 2 (tab 1) shows the full pop-up, while page 3
			// shows only the continue bar, as long as history exists and was not dismissed.
			if ((
						integer == null ||
								-1 != integer
						) && (integer == null || 1 != integer)
			) {
				currentTab = integer!!
				loadActivityData()
				if (!popupDismissed && hasLastRead) {
					binding.continueBar.visibility = if (currentTab == 2) View.GONE else View.VISIBLE
					binding.lastReadPopup.root.visibility = if (currentTab == 2) View.VISIBLE else View.GONE
					val pageName = EventTracker.getPageName(currentTab)
					val pageId = EventTracker.getPageId(currentTab)
					EventTracker.reportPopupShow(pageName, pageId, "", getString(R.string.last_read_popup))
				}
			} else {
				binding.continueBar.visibility = View.GONE
				binding.lastReadPopup.root.visibility = View.GONE
			}
		}
		val continueState = viewModel.getContinueState()
		continueState.observe(this) { bool: Boolean? ->
			popupPending = bool!!
			// On page 2 a true continue state swaps the full pop-up for the compact bar.
			if (popupPending && this.currentTab == 2 && hasLastRead && !popupDismissed) {
				binding.continueBar.visibility = View.VISIBLE
				binding.lastReadPopup.root.visibility = View.GONE
			}
		}
	}

	/**
	 * View.isShown is true only when the content layout and all its ancestors are visible and
	 * attached to a window. It decides whether tab fragments get lifecycle calls.
	 */
	private val isTabContainerShown: Boolean
		get() = binding.contentLayout.isShown

	private fun selectLibraryTab() {
		selectTab(0)
	}

	fun selectDiscoverTab() {
		selectTab(1)
	}

	/**
	 * Returns null while the shared index is negative, for example -1 after onDestroy or a
	 * recreate intent.
	 */
	private fun getCurrentTabItem(): TabFactory.TabItem? =
		if (TabConfig.currentIndex < 0 || TabConfig.currentIndex > this.tabItems.size) null else this.tabItems[TabConfig.currentIndex]

	private fun fetchHiddenBooks() {
		// Stores the list as JSON, or an empty string when there are none, before showing the
		// last-read pop-up, because that pop-up filters against this list. Failures are not
		// handled here, so no pop-up follows them.
		CommonConfigPresenter().getHideBooks(object : ApiCallback<List<String>>() {
			override fun onSuccess(httpResult: HttpResult<*>?, list: List<String>?) {
				PrefsHelper.saveHiddenBooks(
					if (list != null && list.isNotEmpty()) JsonUtils.toJson(list) else ""
				)
				AppState.hideBooksLoaded = true
				showLastReadPopup()
			}
		})
	}

	override fun isToolbarBackEnabled(): Boolean = true
	override fun getLayoutId(): Int = R.layout.activity_main
	override fun initView(bundle: Bundle?) {
		baseBinding.titleBar.setVisible(false)
	}

	override fun showLoadError(apiException: ApiException) {}
	override fun showActivityData(list: List<ActivityDataBean>) {
		// The cache is given the list even when it is empty, but pop-ups load only for a non-empty
		// list.
		ActivityDataCache.loadBeans(list)
		if (list.isNotEmpty()) {
			loadActivityData()
		}
	}

	override fun showCheckNotice(bean: CheckNoticeBean) = showNoticeDialog(bean)
	override fun initData() {
		// The marketing request is skipped while a deep link is pending.
		if (DeepLinkManager.getInstance().findPendingLink() == null) {
			presenter.getActivityData()
		}
		presenter.checkVersionUpdate()
		PushManager.getInstance().register(this)
		var firstTab: Int
		// Returning users (first-run flag set, or not a new install) start on tab 0, which is page
		// 1. New installs start on tab 1, which is page 2.
		if (PreferencesUtil.get("CHECK_FIRST_RUN", false) || !AppUtils.isNewInstall(this)) {
			firstTab = 1
			selectLibraryTab()
		} else {
			firstTab = 2
			selectDiscoverTab()
		}
		// currentTab is set directly because the view-model observer is registered only later, in
		// observeViewModel.
		currentTab = firstTab
		val fragment = getTabFragment(TabConfig.currentIndex, null)
		// Needed because showTabFragment sets the status bar font only when the container is
		// already shown.
		StatusBarUtil.setStatusBar(this, fragment.isDarkFont())
		// Runs after the initial tab is chosen, so a push of type "3" can override it.
		handlePushIntent()
		Signature.enqueue(this)
		observeViewModel()
		// The hidden-book list is fetched once per process; later instances show the pop-up
		// straight away.
		if (AppState.hideBooksLoaded) {
			showLastReadPopup()
		} else {
			fetchHiddenBooks()
		}
		ActivityDataCache.clearAll()
	}

	override fun initListener() {
		this.binding.mainTab0.setOnClickListener { view ->
			this.selectTab(0)
			EventTracker.reportClick("lirary", "tab_library", "1")
		}
		this.binding.mainTab1.setOnClickListener { view ->
			this.selectTab(1)
			EventTracker.reportClick(EventTracker.getDiscoverPage(), "tab_discover", "2")
		}
		this.binding.mainTab2.setOnClickListener { view ->
			this.selectTab(2)
			EventTracker.reportClick("rewards", "tab_rewards", "4")
		}
		this.binding.mainTab3.setOnClickListener { view ->
			this.selectTab(3)
			EventTracker.reportClick("me", "tab_me", "5")
		}
	}

	/** The reader closed: the book read last shows in the last-read pop-up or the continue bar. */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onReaderExit(event: ReaderExitEvent) = showLastReadPopup()

	/**
	 * Pop-ups and caches are cleared before recreate, so the new instance loads data for the new
	 * language.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun changeLanguageEvent(event: LanguageChangeEvent) {
		dismissDialogFragments()
		ActivityDataCache.clearAll()
		Cache.clear()
		recreate()
	}

	override fun finish() {
		Logger.info("MainActivity.finish()")
		super.finish()
	}

	override fun handleMessage(message: Message): Boolean {
		var handled: Boolean
		when (message.what) {
			// 910041 switches to tab 1, 910031 is consumed with no action, and 910033 switches to
			// the tab in arg1, using 0 when arg1 is outside 0..3 (for example, 7 gives tab 0).
			// Other messages go to the base class.
			910041 -> {
				selectTab(1)
				handled = true
			}
			910031 -> {
				handled = true
			}
			910033 -> {
				selectTab(if (message.arg1 in 0..3) message.arg1 else 0)
				handled = true
			}
			else -> handled = false
		}
		return if (!handled) super.handleMessage(message) else handled
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		val tabCount = tabItems.size
		// Results go to every tab fragment already created, not only the visible one, and are
		// forwarded before the base class handles them.
		for (tabIndex in 0 until tabCount) {
			if (tabItems[tabIndex] != null && tabItems[tabIndex]?.fragment != null) {
				val fragment = tabItems[tabIndex]?.fragment
				fragment?.dispatchActivityResult(requestCode, resultCode, data)
			}
		}
		super.onActivityResult(requestCode, resultCode, data)
	}

	override fun onBackPressed() {
		val currentTabItem = getCurrentTabItem()
		// The current tab's fragment gets the first chance, and the default back action runs
		// unless handleBackPressed returns true.
		if (currentTabItem?.fragment == null || currentTabItem.fragment?.handleBackPressed() != true) {
			super.onBackPressed()
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		HandlerUtil.removeAll()
		// TabConfig outlives this activity. Without this reset, a new instance whose first tab
		// matches the stale index would skip attaching it.
		TabConfig.currentIndex = -1
		TaskManager.getInstance().release()
		val max = tabItems.size
		for (tabIndex in 0 until max) {
			if (tabItems[tabIndex] != null && tabItems[tabIndex]?.fragment != null) {
				val fragment = tabItems[tabIndex]?.fragment
				fragment?.dispatchDestroy()
			}
		}
	}

	override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
		val tabCount = tabItems.size
		for (tabIndex in 0 until tabCount) {
			if (tabItems[tabIndex] != null && tabItems[tabIndex]?.fragment != null) {
				val fragment = tabItems[tabIndex]?.fragment
				fragment?.dispatchMultiWindowModeChanged(isInMultiWindowMode)
			}
		}
		super.onMultiWindowModeChanged(isInMultiWindowMode)
	}

	override fun onNewIntent(intent: Intent?) {
		super.onNewIntent(intent)
		setIntent(intent)
		// A recreate request resets the shared index so the recreated screen attaches its tab
		// again. A selectTab extra of 0 switches to tab 0, and any other value is ignored.
		if (intent != null && intent.getBooleanExtra("recreate", false)) {
			TabConfig.currentIndex = -1
			recreate()
		}
		if (intent != null && intent.hasExtra("selectTab") && intent.getIntExtra(
				"selectTab",
				1
			) == 0
		) {
			selectLibraryTab()
		}
	}

	override fun onPause() {
		super.onPause()
		val currentTabItem = getCurrentTabItem()
		// Only the visible tab fragment is paused; hidden tabs were already paused by
		// deactivateTab when they were left.
		currentTabItem?.fragment?.dispatchPause()
	}

	override fun onResume() {
		super.onResume()
		val currentTabItem = getCurrentTabItem()
		currentTabItem?.fragment?.dispatchResume()
		DeepLinkManager.getInstance().refresh(this)
		// Account merging is posted to run 200 ms after each resume.
		HandlerUtil.postDelayed(
			{ AccountMergeHelper.handleMergeAccount(this) },
			200
		)
	}

	@SuppressLint("MissingSuperCall")
	override fun onSaveInstanceState(bundle: Bundle) {
		super.onSaveInstanceState(bundle)
		val max = tabItems.size
		// Each tab's non-empty saved bundle is stored under its index as a string key, such as
		// "0". These bundles exist only for tabs that deactivateTab has saved.
		for (tabIndex in 0 until max) {
			if (tabItems[tabIndex] != null && tabItems[tabIndex]?.bundle != null && tabItems[tabIndex]?.bundle?.isEmpty() == false) {
				bundle.putBundle(tabIndex.toString(), tabItems[tabIndex]?.bundle)
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onSelectTabEvent(event: SelectTabEvent) {
		// Only 0 and 1 are acted on; any other tab value is ignored.
		if (event.tab == 1) {
			selectDiscoverTab()
		} else if (event.tab == 0) {
			selectLibraryTab()
		}
	}

	override fun onStart() {
		super.onStart()
		val currentTabItem = getCurrentTabItem()
		currentTabItem?.fragment?.dispatchStart()
	}

	override fun onStop() {
		super.onStop()
		val currentTabItem = getCurrentTabItem()
		currentTabItem?.fragment?.dispatchStop()
	}

	override fun initWindow() {
		window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
		window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		window.decorView.background = null
		// The tab bars are set up here, together with the window flags.
		initTabBars()
	}
}
