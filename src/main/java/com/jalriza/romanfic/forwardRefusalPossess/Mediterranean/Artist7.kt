/*
 * Shows one startup banner from a list passed in the intent, then moves on to MainActivity.
 * showBanner picks the banner at the stored index and renders it as a full image or a book card.
 * It then starts a six-second countdown on the skip label and stores the following index and image
 * in PrefsHelper for the next launch. The screen is left when the countdown ends, through the skip
 * button, or by tapping the banner or card. Tap paths go through launchWithIntent, which opens
 * MainActivity with the target screen on top. Every exit sets AppState.status to 1.
 */
package com.jalriza.romanfic.forwardRefusalPossess.Mediterranean

import com.jalriza.romanfic.ui.main.MainActivity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.palette.graphics.Palette
import helper.PrefsHelper
import com.baidu.baselibrary.base.BaseActivity
import com.baidu.baselibrary.request.EmptyPresenter
import com.baidu.baselibrary.util.ScreenUtils
import com.baidu.baselibrary.util.dp
import com.benefit.novelverse.databinding.ActivityAdBinding
import com.jalriza.paintComment.extinction.MemorialInsufficientAbsence
import com.jalriza.prisonerSequenceDestructive.prove.Resolution
import com.jalriza.reliefCaptive.EventTracker
import com.jalriza.romanfic.R
import com.bumptech.glide.request.RequestOptions
import com.github.bean.database.table.BookInfo
import com.github.bean.operation.BannerDataBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import image.ImageLoader
import com.bumptech.glide.Glide
import launcher.ActivityLauncher
import layout.LayoutOptions
import state.AppState
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.transition.Transition

@LayoutOptions(needPaddingTop = false)
class Artist7 : BaseActivity<ActivityAdBinding, EmptyPresenter>() {

    private var bannerList: ArrayList<BannerDataBean>? = null
    /**
     * Stays null when the list is missing or empty, because the timer is only created after that
     * check.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun getLayoutId(): Int = R.layout.activity_ad

    override fun bindListeners() {
    }

    override fun initToolbar(savedInstanceState: Bundle?) {
        baseBinding.titleBar.setVisibility(View.GONE)
    }

    override fun readIntentExtras() {
        if (intent != null) {
            // 提取 Parcelable 中的 ArrayList<BannerDataBean>
            bannerList = intent.getParcelableArrayListExtra<BannerDataBean>("bannerData")
            showBanner(bannerList)
        }
    }

    private fun skipToMain() {
        AppState.status = 1
        ActivityLauncher.start(this@Artist7, MainActivity::class.java)
        finish()
    }

    private fun showBanner(bannerDataList: ArrayList<BannerDataBean>?) {
        // With no banners there is no timer and no stored-index update; the app goes straight to
        // MainActivity.
        if (bannerDataList == null || bannerDataList.isEmpty()) {
            skipToMain()
            return
        }
        // 跳过按钮下移到状态栏下方
        (binding.tvSkip.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
            (ScreenUtils.getStatusBarHeight(this) + dp(10)).toInt()
        val total = bannerDataList.size
        // Clamps a stale stored index when the list has shrunk; for example, stored 4 with 3
        // banners shows index 2.
        val currentIndex = PrefsHelper.getBannerIndex().coerceAtMost(total - 1)
        val currentBanner = bannerDataList[currentIndex]
        // banner_type 为 0 或 2 时显示整图，否则显示书籍卡片
        if (currentBanner.banner_type == 0 || currentBanner.banner_type == 2) {
            binding.ivBanner.setVisibility(View.VISIBLE)
            ImageLoader.load(binding.ivBanner, currentBanner.img)
        } else {
            showBookBanner(currentBanner)
        }
        // Starts at 5 to match the first tick of the countdown below.
        binding.tvSkip.text = getString(R.string.pp_skip, 5)
        binding.tvSkip.setOnClickListener(this::onSkipClick)

        // With 6000 ms and a 1000 ms interval, ticks arrive at about 5999, 4999, ..., 999 ms left.
        // Integer division gives 5, 4, 3, 2, 1, 0, and 0 is skipped, so the label stays at 1 until
        // onFinish opens MainActivity.
        countDownTimer = object : CountDownTimer(6000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val second = millisUntilFinished / 1000
                if (second > 0) {
                    binding.tvSkip.text = getString(R.string.pp_skip, second)
                }
            }

            override fun onFinish() {
                skipToMain()
            }
        }.start()

        // 记录下一次展示的 banner 下标，到末尾后从头循环
        val nextIndex = when (currentIndex) {
            in 0..<total - 1 -> currentIndex + 1
            // With 3 banners, index 0 gives 1, 1 gives 2, and 2 (the last) wraps to 0.
            total - 1 -> 0
            else -> 0
        }

        val nextBanner = bannerDataList[nextIndex]
        // The cached image depends on the current banner's show_type, not the next banner's: 0
        // stores the next banner's img, and any other value stores its book_cover.
        val bannerImg = if (currentBanner.show_type == 0) nextBanner.img else nextBanner.book_cover

        // The stored index and image are used on the next launch, since this screen reads
        // PrefsHelper at start.
        PrefsHelper.cacheBanner(nextIndex, bannerImg)
        // Only the full-image view gets this handler; the book card gets its own in
        // showBookBanner.
        binding.ivBanner.setOnClickListener { onBannerClick(currentBanner, it) }
    }

    private fun showBookBanner(bannerDataBean: BannerDataBean) {
        binding.layoutBook.setVisibility(View.VISIBLE)
        binding.tvBookTitle.text = bannerDataBean.book_title
        binding.tvBookDes.text = bannerDataBean.book_des
        // The 8 dp corner radius is converted to pixels before being applied to the cover.
        val options = RequestOptions.bitmapTransform(
            RoundedCorners(
                ScreenUtils.dp2px(
                    this,
                    8f
                )
            )
        )
        // The cover is loaded as a Bitmap so Palette can sample its pixels once it is ready.
        Glide.with(this)
            .asBitmap()
            .load(bannerDataBean.book_cover)
            .dontAnimate()
            .placeholder(R.drawable.default_bg_banner)
            .apply(options)
            .into(object : ViewTarget<ImageView, Bitmap>(binding.ivBookCover) {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    binding.ivBookCover.setImageBitmap(resource)
                    // Palette runs asynchronously; the card background takes the cover's dominant
                    // colour, or colorAccent when there is no dominant swatch or no palette.
                    Palette.from(resource).generate {p->
                        val color = p?.getDominantColor(ContextCompat.getColor(this@Artist7, R.color.colorAccent))
                            ?: ContextCompat.getColor(this@Artist7, R.color.colorAccent)
                        binding.viewBookBg.setBackgroundColor(color)
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })

        binding.layoutBook.setOnClickListener { onBookBannerClick(bannerDataBean, it) }
    }

    private fun launchWithIntent(intent: Intent) {
        // Cancelling first keeps onFinish from also starting MainActivity after this launch.
        countDownTimer?.cancel()
        AppState.status = 1
        val intents = arrayOf(
            Intent(this@Artist7, MainActivity::class.java),
            intent
        )
        // MainActivity sits below the target in the back stack, so leaving the target lands on the
        // main screen.
        startActivities(intents)
        finish()
    }

    override fun onDestroy() {
        // Stops a pending countdown so onFinish cannot open MainActivity after this screen is
        // gone.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    @SensorsDataInstrumented
    private fun onSkipClick(view: View) {
        countDownTimer?.cancel()
        skipToMain()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onBannerClick(bannerDataBean: BannerDataBean, view: View) {
        // Type 0 opens Resolution and type 2 opens Lay with the category id and name; other types
        // open nothing, but the click is still tracked.
        if (bannerDataBean.banner_type == 0) {
            EventTracker.trackPageClick("", "", "", "startup_page")
            launchWithIntent(
                Intent(this@Artist7, Resolution::class.java)
            )
        } else if (bannerDataBean.banner_type == 2) {
            // 2 类型页(跳转对应类型页）
            val intent = Intent(this@Artist7, Lay::class.java)
            intent.putExtra(
                "id",
                bannerDataBean.book_category
            )
            intent.putExtra(
                "name",
                bannerDataBean.book_category_name
            )

            launchWithIntent(intent)
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onBookBannerClick(bannerDataBean: BannerDataBean, view: View) {
        // jump_page "0" opens ProvePractical for the book id with from set to Splash. Any other
        // value tracks the book click and opens MemorialInsufficientAbsence with the open flag set
        // and a BookInfo built from the banner's ids and title.
        if (bannerDataBean.jump_page == "0") {
            val intent =
                Intent(this@Artist7, ProvePractical::class.java)
            intent.putExtra("book_id", bannerDataBean.book_id)
            intent.putExtra("from", "Splash")
            launchWithIntent(intent)
        } else {
            EventTracker.trackBookClick("", "", 0, "startup_page")
            EventTracker.trackBookEvent(
                bannerDataBean.com_book_id, "login_page", "startup_page", "", 0
            )
            val bookInfo = BookInfo().apply {
                book_id = bannerDataBean.book_id
                com_book_id = bannerDataBean.com_book_id
                title = bannerDataBean.book_title
            }
            val intent = Intent(
                this@Artist7,
                MemorialInsufficientAbsence::class.java
            )
            intent.putExtra(
                MemorialInsufficientAbsence.keyBookInfo,
                bookInfo
            )
            intent.putExtra(MemorialInsufficientAbsence.keyOpenFlag, true)
            launchWithIntent(intent)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
