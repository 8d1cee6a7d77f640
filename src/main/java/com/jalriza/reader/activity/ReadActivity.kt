package com.jalriza.reader.activity

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.request.HttpResult
import com.baidu.baselibrary.util.WifiUtils
import com.baidu.baselibrary.util.setVisible
import com.benefit.novelverse.databinding.ActivityReadBinding
import com.benefit.novelverse.view.base.BaseActivity
import com.jalriza.data.helper.BookJoinHelper
import com.jalriza.data.helper.ChapterJoinHelper
import com.jalriza.readview.widget.ReadAdapter
import com.jalriza.readview.widget.ReadLayoutManager
import com.jalriza.romanfic.R
import com.github.bean.database.table.BookChapter
import com.github.bean.database.table.BookInfo
import com.gyf.immersionbar.ImmersionBar
import config.AppConfig
import contract.ReadView
import crypto.CryptoConfig
import listener.ChapterListener
import log.Logger
import callback.ApiCallback
import page.PageController
import app.reader.settings.ReaderSettings
import analytics.PageTracker as ReadTracker
import theme.PageStyle

class ReadActivity : BaseActivity(), ReadView,
    View.OnClickListener, ChapterListener {
    private var isNightMode = false
    private val logTag = ReadActivity::class.java.simpleName
    private lateinit var mBinding: ActivityReadBinding
    private var bookInfo: BookInfo? = null
    private var bookShelfAdded = false
    private var chapterJoinHelper = ChapterJoinHelper(this)
    private var speaker: ReadAdapter? = null
    private var chapterAdapter: PageController? = null
    private var isFullScreenMode = false
    private var freeChapterEnabled = false
    private var loadBookDetail = false
    private var loadCount = 0
    private var pageAnimation: Animation? = null
    private var currentChapterId: String? = null
    companion object {
        private val EXTRA_COM_BOOK_ID = "com_book_id"
    }
    @SuppressLint("ResourceType")
    private fun applyTheme(night: Boolean) {
        // The alpha value dims the icons and buttons below at night; 0.4 leaves them at 40%
        // opacity.
        val alphaValue = if (night) 0.4f else 1.0f  // 夜间 0.4f 日间 1.0f
        val toolbarBgRes =
            if (night) R.color.pp_color_090909 else R.color.pp_color_FFFFFF  // 深/浅背景色
        val toolbarBg = ContextCompat.getColor(this, toolbarBgRes)
        val textColorRes = if (night) R.color.pp_color_666666 else R.color.pp_color_333333  // 深/浅文字色
        val textColor = ContextCompat.getColor(this, textColorRes)
        mBinding.readBottom.tvNightMode.text =
            resources.getString(if (night) R.string.nb_mode_morning else R.string.nb_mode_night)

        // 顶部状态栏
        ImmersionBar.with((this))
            .statusBarColor(toolbarBgRes)
            .statusBarDarkFont(!night)
            .init()
        // 顶部Toolbar背景
        mBinding.toolbar.setBackgroundColor(toolbarBg)
        // 底部面板背景
        mBinding.readBottom.bottomPanel.setBackgroundColor(toolbarBg)

        // 设置面板背景
        mBinding.readBottom.readSetting.root.setBackgroundResource(
            if (night) R.drawable.radius_090909_top_right_12 else R.drawable.radius_background_top_right_12
        )

        // 批注按钮透明度
        mBinding.commentButton.alpha = alphaValue
        // 顶部标题返回键
        mBinding.toolbar.navigationIcon = ContextCompat.getDrawable(
            this,
            if (night) R.drawable.icon_read_back_night else R.drawable.ic_back
        )
        // 右上角"更多按钮"图标
        mBinding.ivMore.setImageResource(if (night) R.drawable.icon_read_more_night else R.mipmap.read_setting_more)
        // 批注按钮文字颜色
        mBinding.tvComment.setTextColor(textColor)
        // 目录按钮背景
        mBinding.readBottom.ivCatalog.setBackgroundResource(if (night) R.drawable.ic_setup_catalog_night else R.drawable.ic_setup_catalog)
        // 目录按钮文字颜色
        mBinding.readBottom.tvCatalog.setTextColor(textColor)
        // 夜间模式背景&文字颜色
        mBinding.readBottom.ivNightMode.setBackgroundResource(if (night) R.drawable.ic_setup_sunmode_pressed else R.drawable.ic_setup_nightmode_pressed)
        mBinding.readBottom.tvNightMode.setTextColor(textColor)
        // 更多设置背景&文字颜色
        mBinding.readBottom.ivMoreSetting.setBackgroundResource(if (night) R.drawable.ic_setup_more_night else R.drawable.ic_setup_text)
        mBinding.readBottom.tvMoreSetting.setTextColor(textColor)

        // ----- 亮度区 -----
        // 日间/夜间亮度进度条显隐
        setVisible(mBinding.readBottom.readSetting.readSettingLightProgress, !night)
        setVisible(mBinding.readBottom.readSetting.readSettingLightProgressNight, night)
        // 亮度滑块进度
        mBinding.readBottom.readSetting.readSettingLightProgress.progress = ReaderSettings.getInstance().brightness
        mBinding.readBottom.readSetting.readSettingLightProgressNight.progress = ReaderSettings.getInstance().brightness
        // 手动调节亮度左右按钮背景
        mBinding.readBottom.readSetting.ivLightMin.setBackgroundResource(if (night) R.drawable.ic_light_min_night else R.drawable.ic_light_min)
        mBinding.readBottom.readSetting.ivLightMax.setBackgroundResource(if (night) R.drawable.ic_light_max_night else R.drawable.ic_light_max)
        // 设置按钮透明度
        mBinding.readBottom.readSetting.tvPageDirection.alpha = alphaValue  // 页面走向的字体透明度
        mBinding.readBottom.readSetting.ivPageFixed.alpha = alphaValue  // 固定图标的透明度
        mBinding.readBottom.readSetting.ivPageVertical.alpha = alphaValue  // 垂直方向
        mBinding.readBottom.readSetting.ivPageHorizontal.alpha = alphaValue  // 水平方向
        mBinding.readBottom.readSetting.ivPageSimulation.alpha = alphaValue  // 仿真图标的透明度
        mBinding.readBottom.readSetting.tvBrightness.setTextColor(textColor)  // 界面亮度文字颜色
        // 更新按钮圆角背景&状态
        updateButtonBackground()
        // 更新选中状态背景
        updateSelectedBackground()

    }
    // 设置页面背景
    private fun applyReadBackground(isNight: Boolean) {
        if (isNight) {
            // 夜间
            mBinding.rvList.setBackgroundResource(R.color.nb_read_bg_night)
            speaker?.refreshTheme()
        } else {
            // 日间
            val preBackground = ReaderSettings.getInstance().preReadTheme
            applyThemeBackground(preBackground)
        }
    }

    private fun initBook() {
        val bookId = intent.getStringExtra(EXTRA_COM_BOOK_ID)
        // Without a bookInfo the screen finishes at once. Tracking below still runs, with a null
        // book id and the intent's id.
        if (bookInfo != null) {
            loadBookData()
        } else {
            Logger.log("READ, mBook is null. -->finish")
            finish()
        }
        ReadTracker.getInstance().trackRead(this, bookInfo?.com_book_id, bookId)
    }
    // 设置页面背景
    private fun applyThemeBackground(pageStyle: PageStyle) {
        when (pageStyle) {
            PageStyle.beige() -> {  // 米黄色
                mBinding.rvList.setBackgroundResource(R.color.nb_read_bg_4)
                speaker?.refreshTheme()
            }

            PageStyle.green() -> {  // 豆沙绿
                mBinding.rvList.setBackgroundResource(R.color.nb_read_bg_2)
                speaker?.refreshTheme()
            }

            PageStyle.white() -> {  // 白色
                mBinding.rvList.setBackgroundResource(R.color.nb_read_bg_1)
                speaker?.refreshTheme()
            }

            PageStyle.pureWhite() -> {  // 纯白
                mBinding.rvList.setBackgroundResource(R.color.nb_read_bg_5)
                speaker?.refreshTheme()
            }

            // Night style goes through applyReadBackground(true). That path refreshes the adapter
            // itself, just like the colour branches do.
            PageStyle.night() -> {
                applyReadBackground(true)  // 夜间
            }

            else -> {}
        }
    }
    private fun loadData() {
        // When the detail is not loaded, free chapters are requested only for a non-empty book_id.
        // If free chapters are enabled, the loading view is cancelled straight after being shown.
        if (!loadBookDetail) {
            if (!bookInfo?.book_id.isNullOrEmpty()) {
                // 加载免费章节
                showLoading(true)
                if (freeChapterEnabled) {
                    cancelLoading()
                }
                chapterJoinHelper.getFreeChapters(bookInfo?.book_id, freeChapterEnabled.not())
            }
        } else {
            // 初始化书籍基本信息
            initBook()
            // 在加载数据之前显示加载页
            if (loadCount == 0) {
                showLoading(true)
            }
            val bookJoinHelper = BookJoinHelper()
            bookJoinHelper.getBookDetail(
                bookInfo?.book_id ?: "", 1, object : ApiCallback<BookInfo>() {
                    override fun onFailure(apiException: ApiException) {
                        super.onFailure(apiException)
                        showLoadError(apiException)
                        showLoading(false)
                    }

                    override fun onSuccess(resultBase: HttpResult<*>?, book: BookInfo) {
                        // A result that arrives after the screen is finishing or destroyed is
                        // dropped. This avoids touching views that are being torn down.
                        if (!isDestroyed && !isFinishing) {
                            onBookInfoLoaded(book)
                            showLoading(false)
                        }
                    }
                })
        }
    }

    private fun initToolbar() {
        // 不使用系统默认标题
        mBinding.toolbar.title = ""
        // 初始化toolbar
        setSupportActionBar(mBinding.toolbar)

        mBinding.toolbar.setNavigationOnClickListener { v: View? ->
            Logger.log("READ, click navigation back.")
            // 退出阅读器
            exitReader()
        }
    }

    private fun checkRecord() {
        // The lookup runs only while the book is not known to be on the shelf; once added, it is
        // not queried again.
        if (!bookShelfAdded) {
            BookInfo.hasRecord(
                bookInfo?.book_id,
                WifiUtils.getMacAddress()
            ) { _, info: BookInfo? ->
                if (isDestroyed) return@hasRecord
                // 是否在书架中有记录
                bookShelfAdded = info != null
                updateShelfState()
            }
        }
    }

    //初始化列表适配器
    private fun initRecycler() {
        val mLayoutManager = ReadLayoutManager(this) {
            it.printStackTrace()
        }
        mBinding.rvList.setLayoutManager(mLayoutManager)
        speaker = ReadAdapter(this, null, chapterJoinHelper)
        mBinding.rvList.setAdapter(speaker)
        mBinding.rvList.setVisibility(View.VISIBLE)
        val itemAnimator = mBinding.rvList.getItemAnimator()
        if (itemAnimator is SimpleItemAnimator) {
            // Change animations are off so that refreshing an item in place redraws without a
            // cross-fade.
            itemAnimator.supportsChangeAnimations = false
        }
        // Only one off-screen item view is kept cached beyond the default pool.
        mBinding.rvList.setItemViewCacheSize(1)
        //一开始进入默认的背景
        val preReadBackground = ReaderSettings.getInstance().readTheme
        applyThemeBackground(preReadBackground) // 设置页面背景
        // Any scroll while the toolbar is showing closes the whole menu. This keeps the menu from
        // staying open over text that has moved.
        mBinding.rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //菜单显示时隐藏菜单
                if (mBinding.toolbar.visibility == View.VISIBLE) {
                    hideStatusBar()
                    //隐藏设置面板
                    mBinding.readBottom.readSetting.root.visibility = View.GONE
                    //关闭动画
                    closeAnimation()
                    //开始动画
                    mBinding.toolbar.startAnimation(slideInAnim)
                    mBinding.readBottom.root.startAnimation(slideOutAnim)
                    mBinding.toolbar.visibility = View.GONE
                    mBinding.readBottom.root.visibility = View.GONE
                    mBinding.commentButton.visibility = View.GONE
                }
            }
        })
        //触摸监听
        speaker?.setOnReadTouchListener { v: View?, event: MotionEvent? ->
            //获取点击位置--》中间显示菜单 --》左边的话是上一页 --》右边的话是下一页
            val x = event?.x ?: 0f
            val y = event?.y ?: 0f
            //中间区域的起始位置
            val centerStartWidth = this.resources.displayMetrics.widthPixels.div(3)
            val centerStartHeight =
                this.resources.displayMetrics.heightPixels.div(3)
            // The middle third of the screen in both directions opens the menu. On a 1080x1920
            // screen that is x between 360 and 720 and y between 640 and 1280, with the bounds
            // themselves excluded.
            val isCenter =
                (x > centerStartWidth && x < centerStartWidth.times(2)) && (y > centerStartHeight && y < centerStartHeight.times(
                    2
                ))
            // Left and right use only x, so a tap in the left or right third turns the page at any
            // height. A tap in the middle column above or below the centre matches none of the
            // three regions.
            val isLeft = x < centerStartWidth
            val isRight = x > centerStartWidth.times(2)
            if (isCenter) {
                //中间显示菜单
                mBinding.readBottom.readSetting.root.visibility = View.GONE
                mBinding.toolbar.visibility = View.VISIBLE
                mBinding.readBottom.root.visibility = View.VISIBLE
                mBinding.commentButton.visibility = View.VISIBLE
                return@setOnReadTouchListener true
            } else {
                //菜单未显示时翻页，菜单显示时隐藏菜单
                if (mBinding.toolbar.visibility != View.VISIBLE) {
                    if (isLeft) {
                        // 上一页
                        mBinding.rvList.smoothScrollBy(0, -mBinding.rvList.height)
                        return@setOnReadTouchListener false
                    }
                    if (isRight) {
                        // 下一页
                        mBinding.rvList.smoothScrollBy(0, mBinding.rvList.height)
                        return@setOnReadTouchListener false
                    }
                } else {
                    hideStatusBar()
                    //隐藏设置面板
                    mBinding.readBottom.readSetting.root.visibility = View.GONE
                    //关闭动画
                    closeAnimation()
                    //开始动画
                    mBinding.toolbar.startAnimation(slideInAnim)
                    mBinding.readBottom.root.startAnimation(slideOutAnim)
                    mBinding.toolbar.visibility = View.GONE
                    mBinding.readBottom.root.visibility = View.GONE
                    mBinding.commentButton.visibility = View.GONE
                }
            }
            false
        }
        //触摸边缘事件
        speaker?.setOnEdgeTouchListener {
            if (mBinding.toolbar.visibility == View.VISIBLE) {
                closeAnimation()
                mBinding.toolbar.startAnimation(slideInAnim)
                mBinding.readBottom.root.startAnimation(slideOutAnim)
                mBinding.toolbar.visibility = View.GONE
                mBinding.readBottom.root.visibility = View.GONE
                mBinding.commentButton.visibility = View.GONE
            } else {
                mBinding.readBottom.readSetting.root.visibility = View.GONE
                mBinding.toolbar.visibility = View.VISIBLE
                mBinding.readBottom.root.visibility = View.VISIBLE
                mBinding.commentButton.visibility = View.VISIBLE
            }
        }
        onRecyclerReady()
    }

    // 检查是否需要再加载章节
    private fun checkNeedRequestChapter2(currentPageIndex: Int) {
        val chapterListSize = chapterAdapter?.chapterList()?.size ?: 0  // 章节总数，章节适配器
        if (chapterListSize == 0) return

        // Clamps the requested page to the chapter list, so a page beyond the end maps to the last
        // chapter; with 10 chapters, index 12 becomes 9. The empty list was already rejected
        // above, so size - 1 is never negative here.
        val index = if (currentPageIndex >= chapterListSize) chapterListSize - 1 else currentPageIndex
        // A negative page index falls back to the first chapter, so the get() calls below stay
        // within bounds.
        val index2 = if (index < 0) 0 else index
        val bookId = bookInfo?.book_id  // 书的id
        val chapterId = chapterAdapter?.chapterList()?.get(index2)?.chapter_id  // 章节id
        val updateTime = chapterAdapter?.chapterList()?.get(index2)?.update_time  // 章节更新时间
        val isFileExists = CryptoConfig.hasChapterFile(bookId, chapterId, updateTime)  // 判断该章节本地文件是否已缓存

        if (AppConfig.payEnabled) {
            // 验证渲染的目标章节
            val needPay = chapterAdapter?.chapterList()?.get(index2)?.need_pay == 1  // 是否需要付费
            // The check only counts as true when introBean exists and notEnough is exactly false;
            // a null introBean or a null notEnough makes it false, so no load is issued.
            val verifyFailed = chapterAdapter?.chapterList()?.get(index2)?.introBean?.notEnough == false  // 章节介绍存在且余额充足
            // A chapter is fetched only when payment is enabled, it is marked need_pay == 1, the
            // balance check above passed and no cached file matches this book, chapter and update
            // time. A newer update_time therefore does not count as cached.
            if (needPay && verifyFailed && !isFileExists) {
                val list = mutableListOf<BookChapter>()
                val chapter = chapterAdapter?.chapterList()?.get(index2)
                if (chapter != null) {
                    list.add(chapter)
                    Logger.log(logTag, "checkNeedRequestChapter()-->loadChapter()")
                    chapterJoinHelper.loadChapter(bookInfo, list, 0)
                }
            }
        }
    }
}
