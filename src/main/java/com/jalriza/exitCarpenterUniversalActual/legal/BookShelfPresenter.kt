/*
 * Drives the bookshelf from two sources: the server's shelf list and the user's shelf rows in the
 * local database. getAllShelfBooks shows the server list and then, whether it succeeds or fails,
 * loads the bottom list and the shelf recommendations. updateLocalBooks reconciles a server list
 * into the database against mLocalDbList and then reloads. loadBookListFromDB refills mLocalDbList
 * asynchronously and passes it to the view. It also runs, debounced on the main thread, whenever a
 * BookInfo row changes, through a listener registered at construction that only onDestroy removes.
 */
package com.jalriza.exitCarpenterUniversalActual.legal

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.api.ApiUrls
import com.baidu.baselibrary.base.BasePresenter
import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.request.HttpResult
import com.baidu.baselibrary.util.UserUtil
import com.jalriza.paintComment.extinction.MemorialInsufficientAbsence
import com.jalriza.prisonerSequenceDestructive.prove.Resolution
import com.jalriza.reliefCaptive.EventTracker
import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.Lay
import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.ProvePractical
import com.github.bean.database.table.BookInfo
import com.github.bean.database.table.BookInfo_Table
import com.github.bean.operation.BannerDataBean
import com.github.bean.operation.BookShelfRecommendBookBean
import com.raizlabs.android.dbflow.runtime.DirectModelNotifier
import com.raizlabs.android.dbflow.structure.BaseModel
import com.tencent.common.util.TimeUtils
import callback.ApiCallback
import app.view.BookListCallback
import helper.PrefsHelper
import app.reader.BookShelfCache
import com.raizlabs.android.dbflow.sql.language.SQLite
import app.account.LoginManager
import java.util.Date

/**
 * 书架
 */
class BookShelfPresenter : BasePresenter<BookListCallback>() {

    //本地数据库的书
    var mLocalDbList: MutableList<BookInfo> = ArrayList()

    /**
     * The handler is bound to the main looper, so loadTask runs on the main thread whichever
     * thread reports the change.
     */
    private var mHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * This single shared Runnable is what lets removeCallbacks cancel a reload that is still
     * pending.
     */
    private val loadTask = Runnable {
        loadBookListFromDB()
    }

    /**
     * 加载数据库中的书架数据
     */
    fun loadBookListFromDB() {
        // Reads only the current user's rows, most recently updated first, off the calling thread.
        // The callback empties mLocalDbList before refilling it, and the view gets the result even
        // when it is empty.
        SQLite.select()
            .from<BookInfo>(BookInfo::class.java)
            .where(BookInfo_Table.user_id.eq(UserUtil.getUserId()))
            .orderBy(BookInfo_Table.updated, false)
            .async()
            .queryListResultCallback { _, result ->
                mLocalDbList.clear()
                if (result.isNotEmpty()) {
                    mLocalDbList.addAll(result)
                }
                mView?.showRecommendBooks(result)
            }
            .execute()
    }

    /**
     *  监听本地收藏的变化
     */
    private var bookDbListener = object : DirectModelNotifier.ModelChangedListener<BookInfo> {
        override fun onModelChanged(model: BookInfo, action: BaseModel.Action) {
            // Each change drops the pending reload and schedules a new one 30 ms out, so five row
            // changes 10 ms apart cause one reload, 30 ms after the last.
            mHandler.removeCallbacks(loadTask)
            mHandler.postDelayed(loadTask, 30)
        }

        override fun onTableChanged(table: Class<*>?, action: BaseModel.Action) {
        }
    }

    init {
        // The notifier is global, so this registration outlives the presenter until onDestroy
        // removes it.
        DirectModelNotifier.get().registerForModelChanges(BookInfo::class.java, bookDbListener)
    }


    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        DirectModelNotifier.get().unregisterForModelChanges(BookInfo::class.java, bookDbListener)
    }


    /**
     * 获取所有书架书籍
     */
    fun getAllShelfBooks() {
        val url = ApiUrls.subscribeBooks

        val params = LinkedHashMap<String, Any>().apply {
            put("offset", 0)
            // This is a single request for up to 1000 shelf books from offset 0; books past the
            // first 1000 are not asked for.
            put("limit", 1000)
            put("account_id", UserUtil.getUserId())
        }

        post(url, params, object : ApiCallback<List<BookInfo>>() {

            override fun onError(error: ApiException) {
                super.onError(error)
                mView?.onError(error)
                // 书架数据接口挂掉时，仍调用底部数据接口
                getInitBooks()
                getRecommendBooks()
            }

            override fun onSuccess(result: HttpResult<*>?, data: List<BookInfo>?) {
                // Null data shows nothing, yet the two bottom requests below still go out.
                data?.let { mView?.showData(it) }
                // 请求底部数据
                getInitBooks()
                getRecommendBooks()
            }
        })

    }

    /**
     * 书架底部
     */
    fun getInitBooks() {
        val url = ApiUrls.initBooks

        val params = LinkedHashMap<String, Any>()
        params.put("account_id", LoginManager.getInstance().getUserId())

        post(url, params, object : ApiCallback<List<BookInfo>>() {

            override fun onError(error: ApiException) {
                super.onError(error)
                mView?.onBookListError(error)
            }

            override fun onSuccess(result: HttpResult<*>?, data: List<BookInfo>?) {
                data?.let { mView?.showBooks(it) }
            }
        })
    }


    /**
     * 请求书架推荐数据
     */
    private fun getRecommendBooks() {
        // The cache is cleared before the request is sent, so it stays empty if the request fails.
        BookShelfCache.clearBookShelf()
        // 书架推荐
        val url = ApiUrls.bookShelfRecommend
        val params = LinkedHashMap<String, Any>()
        params.put("account_id", LoginManager.getInstance().getUserId())

        post(url, params, object : ApiCallback<List<BookShelfRecommendBookBean>>() {

            // Only the base handling sees this failure; the view is not told.
            override fun onError(error: ApiException) {
                super.onError(error)
            }

            override fun onSuccess(result: HttpResult<*>?,
                                   data: List<BookShelfRecommendBookBean>?) {
                data?.let {
                    mView?.showShelfRecommend(it)
                }
            }
        })
    }

    /**
     * 获取书架的书籍
     */
    fun getSubscribeBooks(callback: ApiCallback<List<BookInfo>>) {

        val url = ApiUrls.subscribeBooks

        val params = LinkedHashMap<String, Any>()
        params["offset"] = 0
        params["limit"] = 1000
        params["account_id"] = UserUtil.getUserId()

        post(url, params, callback)
    }


    /**
     * 更新本地数据库的数据
     */
    fun updateLocalBooks(list: List<BookInfo>) {
        // serverBookMap indexes the server list by id, skipping null or empty ids.
        // noRemoveBooksMap collects the local rows that survive the deletion pass.
        val serverBookMap: MutableMap<String, BookInfo> =
            LinkedHashMap()
        val noRemoveBooksMap: MutableMap<String, BookInfo> =
            LinkedHashMap()
        for (book in list) {
            val id = book.book_id
            if (id.isNullOrEmpty()) continue
            serverBookMap[id] = book
        }
        // 删除不存在的书籍
        for (localBook in mLocalDbList) {
            val bookId = localBook.book_id
            // A local row is deleted when its id is empty, when it is absent from the server and
            // has no updated value, or when the server marks it shelves_status 2 (&& binds tighter
            // than ||). Example: local A is on the server, B is absent with updated empty, and C
            // is absent with updated set; B is deleted, while A and C are kept.
            val needRemove = if (bookId.isNullOrEmpty()) {
                true
            } else {
                (!serverBookMap.containsKey(bookId) && localBook.updated.isNullOrEmpty()
                        || serverBookMap[bookId]?.shelves_status == 2)
            }
            when {
                needRemove -> {
                    localBook.delete()
                    continue
                }
                (PrefsHelper.isRemovedBook(bookId)) -> {
                    // Books recorded in PrefsHelper as removed are deleted locally even when the
                    // server still lists them.
                    localBook.delete()
                    continue
                }
                else -> {
                    noRemoveBooksMap[bookId!!] = localBook
                }
            }
        }
        // 不存在就插入
        val readOnlyBooks = PrefsHelper.getHiddenBooks()
        for (book in list) {
            val serverBookId = book.book_id

            if (serverBookId.isNullOrEmpty()) {
                continue
            }
            // A server book is saved, tagged with the current user's id, only when no kept local
            // row has its id, it isn't recorded as removed, and it isn't in the hidden set. A null
            // or empty hidden set hides nothing. In the example, a new server book D is saved.
            val needPutInLocal =
                (!noRemoveBooksMap.containsKey(serverBookId) && !PrefsHelper.isRemovedBook(
                    serverBookId) && (readOnlyBooks.isNullOrEmpty() || !readOnlyBooks.contains(
                    serverBookId)))
            if (needPutInLocal) {
                book.userId = UserUtil.getUserId()
                book.save()
            }
            if (noRemoveBooksMap.containsKey(serverBookId)) {
                val localBook: BookInfo? = noRemoveBooksMap[serverBookId]
                val localBookUpdate: Date? =
                    TimeUtils.string2Date(localBook?.updated)
                val serverBookUpdate: Date? =
                    TimeUtils
                        .string2Date(book.latest_book_updated)

                // The update flag is set only when both dates parse: a server latest_book_updated
                // later than the local updated gives 1, and an equal or earlier one gives 0. If
                // either date is missing, the row is left as it is.
                if (localBookUpdate != null && serverBookUpdate != null) {
                    val isUpdate = serverBookUpdate.compareTo(localBookUpdate) > 0
                    noRemoveBooksMap[serverBookId]?.setIsUpdate(if (isUpdate) 1 else 0)
                    noRemoveBooksMap[serverBookId]?.update()
                }
            }
        }
        // Reloads right away; the row listener may schedule a further reload for the same changes.
        loadBookListFromDB()
    }


    /**
     *  Banner
     */
    fun getBanner() {

        // Null data or a failure leaves the view's banners untouched.
        BannerPresenter().getBanner(0, object : ApiCallback<List<BannerDataBean>>() {
            override fun onSuccess(result: HttpResult<*>?, data: List<BannerDataBean>?) {
                data?.let { mView?.showBanners(it) }
            }
        })
    }


    /**
     * Banner 点击事件
     */
    fun onBannerClick(context: Activity, banner: BannerDataBean?) {
        banner?.let {

            // The click is reported for every non-null banner before the type switch, so a
            // banner_type other than 0, 1 or 2 is reported and then ignored.
            EventTracker.reportClick("library", "library_banner", "23")

            when (it.banner_type) {
                0 -> {  //跳转金刚区活动页
                    EventTracker.reportActivityEntry("", "",
                                              "", "library_banner")
                    Resolution.start(context)
                }
                1 -> {  //书籍跳转
                    //需要跳转到阅读器
                    if (banner.jump_page == "0") {
                        // A jump_page of "0" opens the reader directly with the banner's book_id;
                        // any other value, null included, goes to the detail screen.
                        val intent = Intent(context, ProvePractical::class.java)
                        intent.putExtra("book_id", banner.book_id)
                        intent.putExtra("from", "Splash")
                        context.startActivity(intent)
                    } else {     //跳转到书籍详情
                        EventTracker.reportBookDetailEntry("", "", 0,
                            "library_banner")
                        EventTracker.reportBookClick(banner.com_book_id, "library",
                            "library_banner",
                            "", 0)
                        // The detail screen gets a BookInfo holding only book_id, com_book_id and
                        // title, taken from the banner.
                        val book = BookInfo()
                        book.book_id = banner.book_id
                        book.com_book_id = banner.com_book_id
                        book.title = banner.book_title
                        MemorialInsufficientAbsence.startWithBook(context, book)
                    }
                }
                2 -> { //跳转到书籍列表
                    if (!banner.book_category.isNullOrEmpty()) {
                        Lay.start(context,
                            banner.book_category!!,
                            banner.book_category_name)
                    }
                }
            }
        }

    }


    /**
     * 添加书籍
     */
    fun addToLibrary(bookId: String?, callback: ApiCallback<Any>) {
        // A null or empty id sends nothing, and the callback is never called.
        if (!bookId.isNullOrEmpty()) {
            BookDetailPresenter().addBookToLibrary(bookId, callback)
        }
    }


}
