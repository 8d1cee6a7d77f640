/*
 * Runs the launch screen and decides where the app goes next. A launch that is not the task root,
 * has an intent and lacks a "tokenExpire" extra is handed on and finished. It is handed to
 * Institute1 when a push type is present and simply finished otherwise. Any other launch inflates
 * the layout, records the origin deep link and, except on the very first launch, fetches banners
 * and failed recharge orders before posting a delayed startRunnable. When that delay ends, the app
 * either leaves at once or, if a banner was shown, starts a countdown whose end, the skip button
 * or a login event leads to openNextPage. The state that decides navigation is shared by these
 * paths: adLoaded, extras, bookId, firstEnter and the one-shot jumped flag.
 */
package com.jalriza.romanfic.forwardRefusalPossess.Mediterranean

import com.jalriza.romanfic.ui.main.MainActivity
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView

import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.palette.graphics.Palette

import app.account.LoginManager
import app.router.Router
import app.startup.AppFlags

import com.baidu.baselibrary.request.HttpResult
import com.baidu.baselibrary.util.AppUtils
import com.baidu.baselibrary.util.JsonUtils
import com.baidu.baselibrary.util.OriginUriStore
import com.baidu.baselibrary.util.ScreenUtils
import com.baidu.baselibrary.util.UserUtil
import com.baidu.baselibrary.util.dp
import com.benefit.novelverse.databinding.ActivitySplashBinding
import com.benefit.novelverse.databinding.LayoutSplashAdBinding
import com.jalriza.device.DeviceManager
import com.jalriza.device.DeviceIdListener
import com.jalriza.exitCarpenterUniversalActual.legal.CommonConfigPresenter
import com.jalriza.exitCarpenterUniversalActual.legal.BannerPresenter
import com.jalriza.paintComment.extinction.MemorialInsufficientAbsence
import com.jalriza.possiblyUprightAccess.AttainMaximumAdministration4
import com.jalriza.prisonerSequenceDestructive.prove.Resolution
import com.jalriza.reliefCaptive.EventTracker
import com.jalriza.romanfic.R
import com.jalriza.romanfic.maintab.BaseSplashActivity
import com.github.bean.database.table.BookInfo
import com.github.bean.database.table.RechargeFailOrder
import com.github.bean.operation.BannerDataBean
import com.gyf.immersionbar.ImmersionBar
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.tencent.common.util.PreferencesUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

import callback.ApiCallback
import io.reactivex.schedulers.Schedulers
import image.ImageLoader
import helper.PrefsHelper
import util.ExposureTracker
import launcher.ActivityLauncher
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import event.EventMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import state.AppState
import account.DeepLinkManager
import log.Logger
import io.reactivex.ObservableEmitter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Splash screen: shows the startup banner, then opens the next page.
 */
class SaladDepartment3 : BaseSplashActivity() {

    /**
     * Assigned only on the task-root path of onCreate. A non-root launch finishes before this is
     * set.
     */
    private lateinit var binding: ActivitySplashBinding
    /**
     * Null until showSplashAd inflates the ad view stub, so every use goes through safe calls.
     */
    private var adBinding: LayoutSplashAdBinding? = null
    /**
     * Becomes true when a cached banner is shown or a book cover bitmap arrives. onDelayFinished
     * uses it to choose between the countdown and leaving at once.
     */
    private var adLoaded = false
    /**
     * Null until parsePushData runs. openNextPage and startTargets treat a non-empty "push_type"
     * entry as a push launch.
     */
    private var extras: MutableMap<String, String>? = null
    private var skipTimer: CountDownTimer? = null
    /**
     * Set just before navigating, so whichever of timer end, skip, delay or event comes first wins
     * and later calls to openNextPage return early.
     */
    private var jumped = false
    private var bookId = ""
    /**
     * A single instance, so scheduleSplash posts it and removeCallbacksAndMessages(null) in
     * onEvent can drop it.
     */
    private val startRunnable = Runnable { onDelayFinished() }
    /**
     * Read from preferences in init. It is true only until the first launch writes false, and it
     * is used to skip the preference page.
     */
    private var firstEnter = true

    companion object {
        /**
         * Emits the stored failed orders once on the subscribing thread and never completes the
         * stream.
         */
        private fun queryFailOrders(emitter: ObservableEmitter<ArrayList<RechargeFailOrder>>) {
            val list = RechargeFailOrder.getFailOrders()
            emitter.onNext(list as ArrayList<RechargeFailOrder>)
        }
    }

    /**
     * The returned Disposable is dropped, which is why the lint check is suppressed.
     */
    @SuppressLint("CheckResult")
    private fun loadFailOrders() {
        // The query runs on the IO scheduler and the result is delivered on the main thread.
        // AttainMaximumAdministration4 is started only when the list has entries.
        Observable.create<ArrayList<RechargeFailOrder>> { queryFailOrders(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { list ->
                if (!list.isNullOrEmpty()) AttainMaximumAdministration4.start(this, list)
            }
    }

    private fun loadBannersAndOrders() {
        loadBanner(false)
        loadFailOrders()
    }

    /**
     * Makes no request when there is no user id. With refresh false and a cached banner, the
     * banner is shown on this screen. Otherwise the first banner's image is only preloaded for a
     * later launch.
     */
    private fun loadBanner(refresh: Boolean) {
        val userId = UserUtil.getUserId()
        if (userId.isNullOrEmpty()) return

        BannerPresenter().getBanner(1, object : ApiCallback<List<BannerDataBean>?>() {
            override fun onSuccess(httpResult: HttpResult<*>?, bannerDataBeans: List<BannerDataBean>?) {
                if (bannerDataBeans.isNullOrEmpty()) return

                if (!refresh && PrefsHelper.isBannerCached()) {
                    // Only showing needs the splash; a refresh caches for the next start after it has gone.
                    if (isFinishing) return
                    if (isDestroyed) return
                    showSplashAd(bannerDataBeans)
                    adLoaded = true
                } else {
                    // Banner types 0 and 2 use the plain image and any other type uses the book
                    // cover. For example, type 1 preloads getBook_cover().
                    ImageLoader.preloadImage(AppUtils.getContext(), if (bannerDataBeans[0].getBanner_type() == 0
                        || bannerDataBeans[0].getBanner_type() == 2) bannerDataBeans[0].getImg()
                        else bannerDataBeans[0].getBook_cover())
                    PrefsHelper.markBannerShown()
                }
            }
        })
    }

    /**
     * Rebuilds extras on every call, writing "" for any missing extra. bookId is replaced only if
     * a "book_id" extra exists. For example, book_id "42" with no push_type gives a push_type of
     * "", so pushTypeEmpty becomes true.
     */
    private fun parsePushData() {
        extras = LinkedHashMap()
        bookId = intent?.getStringExtra("book_id") ?: bookId
        val pushType = intent?.getStringExtra("push_type") ?: ""
        val language = intent?.getStringExtra("language") ?: ""
        val pushId = intent?.getStringExtra("push_id") ?: ""
        extras!!["book_id"] = bookId
        extras!!["push_type"] = pushType
        extras!!["language"] = language
        extras!!["push_id"] = pushId

        EventTracker.pushTypeEmpty = extras?.get("push_type").isNullOrEmpty()
    }

    /**
     * Without a user id, a device id is requested so its listener can log in, and the wait grows
     * from 2000 ms to 3000 ms.
     */
    override fun scheduleSplash() {
        super.scheduleSplash()
        if (TextUtils.isEmpty(UserUtil.getUserId())) {
            DeviceManager.requestDeviceId(this, DeviceIdLoginListener())
            handler.postDelayed(startRunnable, 3000L)
        } else handler.postDelayed(startRunnable, 2000L)
    }

    /**
     * Only request code 123 reruns the startup steps.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsGranted(requestCode, perms)
        if (requestCode == 123) init()
    }

    /**
     * The first-enter flag is written back as false straight away, so only the very first launch
     * skips banner and failed-order loading.
     */
    private fun init() {
        val uri = intent?.getStringExtra("originUri") ?: ""
        Logger.info("SplashActivity->uri, ", uri)
        saveOriginUri(uri)

        firstEnter = PreferencesUtil.get("first_enter", true)
        if (firstEnter) {
            PreferencesUtil.put("first_enter", false)
        } else {
            loadBannersAndOrders()
        }
        scheduleSplash()
    }

    /**
     * pushTypeEmpty is reset to true first, so a launch without push data reports it as empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EventTracker.pushTypeEmpty = true

        AppFlags.enabled = true
        if (!isTaskRoot) {
            if (intent != null && !intent.hasExtra("tokenExpire")) {
                parsePushData()

                val type = extras?.get("push_type")
                if (!type.isNullOrEmpty()) {
                    AppState.status = 1
                    // Institute1 receives the whole extras map as one JSON string under
                    // "pushData".
                    val pushIntent = Intent(this@SaladDepartment3, Institute1::class.java)
                    pushIntent.putExtra("pushData", JsonUtils.toJson(extras))
                    startActivity(pushIntent)
                }

                // Finishes on this path whether or not a push was forwarded, without inflating the
                // splash layout.
                finish()
                return
            }
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash)
        // Registration pairs with the unregister call in onDestroy.
        EventBus.getDefault().register(this)

        AppState.launched = true

        // This reads the "bookId" extra. parsePushData below may then replace it with a "book_id"
        // extra.
        bookId = intent?.getStringExtra("bookId") ?: ""

        // Runs before parsePushData. openNextPage only reads extras later, from callbacks that
        // init and the banner load set up.
        init()

        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .init()

        parsePushData()
        EventTracker.startTracking()
        CommonConfigPresenter().getCommonConfig()
        CommonConfigPresenter().getLanguageList()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Cancelling stops a pending onFinish from calling openNextPage on a destroyed screen.
        skipTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Priority 100 with POSTING runs this on the poster's thread ahead of lower-priority
     * subscribers. Code 1 clears every pending handler callback, including startRunnable. Only
     * when the data is true does it refresh the banner cache and leave this screen.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.POSTING)
    @Keep
    fun onEvent(msg: EventMessage<Boolean>?) {
        if (null == msg) return
        if (msg.code == 1) {
            handler.removeCallbacksAndMessages(null)
            if (msg.data) {
                loadBanner(true)
                openNextPage("")
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Disable Back Key
        return if (keyCode == KeyEvent.KEYCODE_BACK) true
        else super.onKeyDown(keyCode, event)
    }

    /**
     * Runs when the posted delay ends. With no banner shown it leaves at once; otherwise it
     * reveals the countdown and starts the timer created in showSplashAd.
     */
    private fun onDelayFinished() {
        if (!adLoaded) {
            openNextPage("")
            return
        }

        // countdown to close
        adBinding?.layoutCountdown?.setVisibility(View.VISIBLE)
        skipTimer?.start()
    }

    /**
     * The bundle carries "openUrl" when a uri is given. It carries "bookId" and, for a push,
     * "pushData" when a book id or push exists. For example, bookId "7" with push_type "" gives
     * just bookId "7". The preference screen is chosen only when no banner is cached, the user is
     * logged in, this is not the first launch and the preference step is not marked done.
     * Otherwise MainActivity opens.
     */
    private fun openNextPage(uri: String) {
        val extra = Bundle()
        val pushed = !extras?.get("push_type").isNullOrEmpty()
        if (bookId.isEmpty() && !pushed) {
            if (uri.isNotEmpty()) extra.putString("openUrl", uri)
        } else {
            extra.putString("bookId", bookId)
            if (pushed) extra.putString("pushData", JsonUtils.toJson(extras))
            if (uri.isNotEmpty()) extra.putString("openUrl", uri)
        }
        // The bundle is built first, but nothing is started once the screen is closing or a jump
        // already happened.
        if (isFinishing || isDestroyed) return
        if (jumped) return
        val preferenceCompleted = PreferencesUtil.get("preference_tag_skip", false)
        if (!PrefsHelper.isBannerCached() && !UserUtil.getUserId().isNullOrEmpty() &&
            !firstEnter && !preferenceCompleted) {
            AppState.status = 1
            jumped = true
            Router.openStringWithBundle(this, "/app/preference/PreferenceSettingActivity", extra)
            finish()
            return
        }

        AppState.status = 1
        jumped = true
        ActivityLauncher.start(this, MainActivity::class.java, extra)
        finish()
    }

    /**
     * A given book link is stored as pending straight away. Otherwise the stored origin uri is
     * checked on the first window focus gain, and pendingLink is set to it or to "". The listener
     * then removes itself so this happens once.
     */
    private fun saveOriginUri(uri: String?) {
        if (!uri.isNullOrEmpty() && DeepLinkManager.getInstance().isBookLink(uri)) {
            DeepLinkManager.getInstance().pendingLink = uri
            return
        }

        // No valid uri given: take the stored one once the window gains focus
        window?.decorView?.viewTreeObserver?.addOnWindowFocusChangeListener(
            object : ViewTreeObserver.OnWindowFocusChangeListener {
                override fun onWindowFocusChanged(hasFocus: Boolean) {
                    if (hasFocus) {
                        val originUri = OriginUriStore.getOriginUri()
                        val validToken = if ((!originUri.isNullOrEmpty()
                                    && DeepLinkManager.getInstance().isBookLink(originUri)))
                            originUri else ""
                        DeepLinkManager.getInstance().pendingLink = validToken
                        this@SaladDepartment3.window?.decorView?.viewTreeObserver
                            ?.removeOnWindowFocusChangeListener(this)
                    }
                }
            })
    }

    /**
     * The stub's viewStub is null after its first inflate, so a repeat call keeps the earlier
     * adBinding. The skip button is placed 10 dp below the status bar.
     */
    private fun showSplashAd(bannerDataBeans: List<BannerDataBean>) {
        val view = binding.viewStubAd.viewStub?.inflate()
        if (null != view) {
            adBinding = DataBindingUtil.getBinding(view)
        }

        adBinding?.let {
            val params = it.tvSkip.layoutParams
            if (params is ViewGroup.MarginLayoutParams) {
                params.topMargin = (ScreenUtils.getStatusBarHeight(this)
                    + dp(10)).toInt()
            }
        }

        // A stored index past the end is clamped to the last banner. For example, index 5 with 3
        // banners shows banner 2.
        var bannerIndex = PrefsHelper.getBannerIndex()
        if (bannerIndex >= bannerDataBeans.size) bannerIndex = bannerDataBeans.size - 1
        val bannerData = bannerDataBeans[bannerIndex]
        if (bannerData.getBanner_type() == 0 || bannerData.getBanner_type() == 2) {
            adBinding?.ivBanner?.setVisibility(View.VISIBLE)
            ImageLoader.load(adBinding?.ivBanner, bannerData.getImg())
        } else showBookAd(bannerData)

        adBinding?.tvSkip?.text = getString(R.string.pp_skip, 5)
        adBinding?.tvSkip?.setOnClickListener { onSkipClick(it) }
        // Six seconds with one-second ticks. The label shows whole seconds left, for example 5400
        // ms shows 5. A zero is never written, and onFinish leaves the screen.
        skipTimer = object : CountDownTimer(6000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (isFinishing || isDestroyed) return
                val time = millisUntilFinished / 1000
                if (time > 0L) adBinding?.tvSkip?.text = getString(R.string.pp_skip, time)
            }

            override fun onFinish() {
                openNextPage("")
            }
        }

        // next
        var nextPos = bannerIndex + 1
        if (nextPos >= bannerDataBeans.size) nextPos = 0
        PrefsHelper.cacheBanner(nextPos, if (bannerDataBeans[nextPos].getBanner_type() == 0
            || bannerDataBeans[nextPos].getBanner_type() == 2) bannerDataBeans[nextPos].getImg()
            else bannerDataBeans[nextPos].getBook_cover())

        adBinding?.ivBanner?.setOnClickListener { it: View -> onAdClick(bannerData, it) }
    }

    /**
     * The cover is loaded through Glide with 8 dp rounded corners into SplashAdTarget, which sets
     * adLoaded once the bitmap arrives. The exposure event uses com_book_id and falls back to
     * getBook_id() when it is null.
     */
    private fun showBookAd(bannerData: BannerDataBean) {
        adBinding?.layoutBook?.setVisibility(View.VISIBLE)
        adBinding?.tvBookTitle?.text = bannerData.getBook_title()
        adBinding?.tvBookDes?.text = bannerData.getBook_des()
        adBinding?.ivBookCover?.let {
            Glide.with(this).asBitmap().load(bannerData.getBook_cover())
                .apply(RequestOptions.bitmapTransform(RoundedCorners(
                    ScreenUtils.dp2px(this, 8f)
                ))).into(SplashAdTarget(it, this))
        }

        adBinding?.layoutBook?.setOnClickListener { it -> onBookAdClick(bannerData, it) }
        ExposureTracker.track(adBinding?.layoutBook, "startup_page",
            "startup_page", "", bannerData.com_book_id
            ?: bannerData.getBook_id(), 0)
    }

    /**
     * Type 0 opens Resolution and type 2 opens Lay with the category id and name. Any other type
     * only records the click.
     */
    private fun onAdClick(bannerData: BannerDataBean, v: View) {
        EventTracker.trackBannerClick("startup_page",
            "startup_page", "24")
        if (bannerData.getBanner_type() == 0) {
            EventTracker.trackAdClick("", "",
                "", "startup_page")
            val intent = Intent(this, Resolution::class.java)
            startTargets(intent)
        } else if (bannerData.getBanner_type() == 2) {
            val intent = Intent(this, Lay::class.java)
            intent.putExtra("id", bannerData.getBook_category())
            intent.putExtra("name", bannerData.getBook_category_name())
            startTargets(intent)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * A jump_page of "0" opens ProvePractical with the book id. Any other value opens
     * MemorialInsufficientAbsence with a BookInfo built from the banner and the shelf flag set.
     */
    private fun onBookAdClick(bannerData: BannerDataBean, v: View) {
        EventTracker.trackBannerClick("startup_page",
            "startup_page", "24")
        if (bannerData.getJump_page() == "0") {
            val intent = Intent(this, ProvePractical::class.java)
            intent.putExtra("book_id", bannerData.getBook_id())
            intent.putExtra("from", "Splash")
            startTargets(intent)
        } else {
            EventTracker.trackBookAdClick("",
                "", 0, "startup_page")
            EventTracker.trackBookClick(bannerData.com_book_id,
                "startup_page", "startup_page",
                "", 0)
            val bookInfo = BookInfo()
            bookInfo.book_id=bannerData.getBook_id()
            bookInfo.com_book_id=bannerData.com_book_id
            bookInfo.title=bannerData.getBook_title()
            val intent = Intent(this, MemorialInsufficientAbsence::class.java)
            intent.putExtra(MemorialInsufficientAbsence.keyBookInfo, bookInfo)
            intent.putExtra(MemorialInsufficientAbsence.getKeyFromShelf(), true)
            startTargets(intent)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Cancels the timer first so onFinish cannot navigate too. It then starts MainActivity with
     * the target stacked above it and carries bookId and push data the same way openNextPage does.
     */
    private fun startTargets(intent: Intent) {
        skipTimer?.cancel()
        AppState.status = 1
        val splashIntent = Intent(this, MainActivity::class.java)
        val pushed = !extras?.get("push_type").isNullOrEmpty()
        if (bookId.isNotEmpty() || pushed) {
            val extra = Bundle()
            extra.putString("bookId", bookId)
            if (pushed) extra.putString("pushData", JsonUtils.toJson(extras))
            splashIntent.putExtras(extra)
        }
        startActivities(arrayOf(splashIntent, intent))
        finish()
    }

    /**
     * Cancelling before navigating keeps the timer from calling openNextPage a second time.
     */
    private fun onSkipClick(v: View) {
        skipTimer?.cancel()
        openNextPage("")
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Starts a login once a device id is available. It is used only when the screen launched
     * without a user id.
     */
    class DeviceIdLoginListener : DeviceIdListener {
        override fun onDeviceIdReady(deviceId: String) {
            LoginManager.getInstance().performLogin(8, null)
        }
    }

    /**
     * Load failures and clears are ignored, so adLoaded stays unchanged and onDelayFinished then
     * leaves without a countdown. A ready bitmap is dropped if the screen is closing or the bitmap
     * is recycled.
     */
    private class SplashAdTarget(private val imageView: ImageView, private val activity: SaladDepartment3) :
        CustomViewTarget<ImageView, Bitmap>(imageView) {
        override fun onLoadFailed(errorDrawable: Drawable?) {
        }

        override fun onResourceCleared(placeholder: Drawable?) {
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            if (activity.isFinishing || activity.isDestroyed) return
            if (resource.isRecycled) return

            imageView.setImageBitmap(resource)
            activity.adLoaded = true
            // The palette is computed asynchronously and tints viewBookBg with the dominant
            // colour. The fixed pp_color_FF6979 colour is used when no colour is found or the
            // palette is null.
            Palette.from(resource).generate { palette ->
                applyPaletteBackground(activity, palette)
            }
        }

        private fun applyPaletteBackground(activity: SaladDepartment3, palette: Palette?) {
            val dominantColor = palette?.getDominantColor(ContextCompat.getColor(activity,
                R.color.pp_color_FF6979))
            activity.adBinding?.viewBookBg?.setBackgroundColor(dominantColor ?:
            ContextCompat.getColor(activity, R.color.pp_color_FF6979))
        }
    }
}
