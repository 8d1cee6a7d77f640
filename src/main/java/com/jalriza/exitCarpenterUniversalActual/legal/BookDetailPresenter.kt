/*
 * Sends the requests about one book: adding to and removing from the library, detail,
 * recommendations, chapter-status checks and view reports. Every request built here sends the
 * current user's account_id with the book id, except the two chapter-status checks. Of the methods
 * that post without a caller's callback, two push results into the BookInfoCallback view and three
 * use a nested callback that ignores success. For chapters, checkChapterListUpdate asks BookDao
 * for the stored list. ChapterCheckListener compares its size with the expected count, and when
 * short, getBookChapterList fetches the list through a new ChapterListPresenter and
 * ChapterListCallback saves it back to BookDao.
 */
package com.jalriza.exitCarpenterUniversalActual.legal

import app.api.ApiUrls
import app.view.BookInfoCallback
import com.baidu.baselibrary.base.BasePresenter
import com.baidu.baselibrary.request.ApiException
import com.baidu.baselibrary.request.DataEnum
import com.baidu.baselibrary.request.HttpResult
import com.baidu.baselibrary.util.UserUtil
import com.github.bean.book.BookStatusCheckBean
import com.github.bean.book.ChapterListBean
import com.github.bean.database.table.BookInfo
import callback.ApiCallback
import listener.DataListener
import dao.BookDao
import java.util.LinkedHashMap

/**
 * Each method builds a fresh parameter map, so one instance can serve any number of requests.
 */
class BookDetailPresenter : BasePresenter<BookInfoCallback>() {

    /**
     * 将书籍添加到用户图书馆。
     *
     * @param bookId 图书的唯一标识符。
     * @param addBookCallback 添加书籍结果的回调。
     *
     * 本函数通过 POST 请求将用户指定的书籍添加到其图书馆中。请求的 URL、参数等信息在内部构造，
     * 调用者只需提供图书 ID 和一个 ApiCallback 回调对象，以便接收添加操作的结果。
     * 图书 ID 为空时不发请求。
     */
    fun addBookToLibrary(bookId: String, addBookCallback: ApiCallback<out Any?>) {
        if (bookId.isEmpty()) return

        // 构造请求 URL 和参数
        val url: String = ApiUrls.addBook
        // LinkedHashMap keeps account_id before book_id, in the order they were put.
        val params: MutableMap<String, Any?> = LinkedHashMap()
        // The user id is read from UserUtil at call time, so a request goes out under whoever is
        // logged in when it is made.
        var accountId = UserUtil.getUserId()
        params["account_id"] = accountId
        params["book_id"] = bookId

        // 发送 POST 请求，将书籍添加到图书馆
        post(url, params, addBookCallback)
    }

    /**
     * 检查书籍章节更新状态。
     *
     * 该方法通过提供的书籍ID检查章节状态，结果交给 BookUpdateCallback 处理
     * 它使用@code{post}方法向服务器发起请求
     *
     * @param bookId 书籍的唯一标识符。
     */
    fun checkBookUpdate(bookId: String) {
        // 构造请求URL和参数
        val url: String = ApiUrls.chapterStatus
        val params: MutableMap<String, Any?> = LinkedHashMap()
        // Chapter status needs only the book id. The result goes to BookUpdateCallback, which
        // discards a success, so this call only fires the request.
        params["book_id"] = bookId

        // 发起POST请求，并传入处理回调
        post(url, params, BookUpdateCallback())
    }

    /**
     * 根据书籍ID获取书籍详情。
     *
     * 该方法通过给定的书籍ID，以 DataEnum.CACHE_NET 方式获取书籍的详细信息，
     * 第一个回调的结果交给 showData，第二个回调的结果交给 onBookInfo，失败时显示错误
     *
     * @param bookId 书籍的唯一标识符
     */
    fun getBookDetail(bookId: String) {
        // 构建获取书籍详情的URL和参数
        val url: String = ApiUrls.bookDetail
        // This view-bound detail load uses get with DataEnum.CACHE_NET and the loading flag set,
        // unlike the overloads that post and take a caller's callback.
        val params: MutableMap<String, Any?> = LinkedHashMap()
        var accountId = UserUtil.getUserId()
        params["account_id"] = accountId
        params["book_id"] = bookId

        // 向服务器发送请求，并处理返回的书籍详情
        get(url, params, true, DataEnum.CACHE_NET,
            object : ApiCallback<BookInfo>() {
                // This first callback leaves errors to the base handling only, so the view hears
                // of a failure only through the second callback.
                override fun onError(apiException: ApiException?) {
                    super.onError(apiException)
                }

                    override fun onSuccess(
                        result: HttpResult<*>?,
                        data: BookInfo?
                    ) {
                        // Null data is skipped in both callbacks, without an error.
                        data?.let{
                            mView?.showData(it)
                        }
                    }
                }, object : ApiCallback<BookInfo>() {
                // Failures reach the view after the base handling has run.
                override fun onError(apiException: ApiException?) {
                    super.onError(apiException)
                    // 请求书籍详情失败，显示错误信息
                    mView?.onError(apiException)
                }

                override fun onSuccess(result: HttpResult<*>?, data: BookInfo?) {
                    data?.let{
                        mView?.onBookInfo(it)
                    }
                }
            })
    }

    /**
     * 根据书籍ID获取书籍详情。
     *
     * @param bookId 书籍的唯一标识符。
     * @param page 作为 title_page 参数提交的页码。
     * @param callback 回调，用于处理获取到的书籍详情。
     */
    fun getBookDetail(
        bookId: String,
        page: Int,
        callback: ApiCallback<out BookInfo?>
    ) {
        // 构造请求URL和参数
        val url: String = ApiUrls.bookDetail
        val params: MutableMap<String, Any?> = LinkedHashMap()
        var accountId = UserUtil.getUserId()
        params["account_id"] = accountId
        params["book_id"] = bookId
        // title_page is the only parameter that sets this overload apart from
        // getBookDetail(String, ApiCallback).
        params["title_page"] = page

        // 发起POST请求，并处理回调
        post(url, params, callback)
    }

    /**
     * 获取推荐书籍列表。
     *
     * 本方法通过发送POST请求到服务器，获取与指定书籍ID相关的推荐书籍列表。
     * 它需要用户的ID和书籍ID作为参数，并以异步方式处理请求结果。
     *
     * @param bookId 书籍的ID，用于获取推荐书籍列表。
     */
    fun getRecommendBooks(bookId: String) {
        // 构造请求URL
        val url: String = ApiUrls.bookTailRecommend
        // 准备请求参数
        val params: MutableMap<String, Any?> = LinkedHashMap()
        var accountId = UserUtil.getUserId()
        params["account_id"] = accountId
        params["book_id"] = bookId

        // 发起POST请求，并处理回调
        post(url, params, object : ApiCallback<List<BookInfo?>?>() {
            // 请求成功时的回调方法
            override fun onSuccess(result: HttpResult<*>?, data: List<BookInfo?>?) {
                // 如果返回结果不为空，则显示书籍信息
                data?.let{
                    // Null entries are dropped, so [a, null, b] shows as [a, b], and a null list
                    // shows nothing. Failures go to ApiCallback's own onError, since none is
                    // overridden here.
                    mView?.showBookInfos(it.filterNotNull())
                }
            }
        })
    }

    /**
     * 检查指定书籍的章节更新状态.
     *
     * @param bookId 图书的唯一标识符.
     * @param updateCallback 书籍章节更新检查的回调.
     */
    fun checkBookUpdate(bookId: String, updateCallback: ApiCallback<BookStatusCheckBean?>) {
        // 构造请求 URL 和参数
        val url: String = ApiUrls.chapterStatus
        val params: MutableMap<String, Any?> = LinkedHashMap()
        // Same request as checkBookUpdate(String), but the caller's callback receives the
        // BookStatusCheckBean.
        params["book_id"] = bookId

        // 发起网络请求，并处理回调
        post(url, params, updateCallback)
    }


    /**
     * 从用户的图书馆中移除一本书
     * @param bookId 要移除的书的ID
     * @param removeBookCallback 移除书籍后的回调，用于处理API调用的结果
     */
    fun removeBookFromLibrary(bookId: String, removeBookCallback: ApiCallback<Any?>) {
        // 构造请求URL和参数
        val url: String = ApiUrls.delBook
        // Removal sends the same account_id and book_id pair as adding, only to ApiUrls.delBook.
        val params: MutableMap<String, Any?> = LinkedHashMap()
        var accountId = UserUtil.getUserId()
        params["account_id"] = accountId
        params["book_id"] = bookId

        // 发起POST请求，并处理结果
        post(url, params, removeBookCallback)
    }


    /**
     * 批量删除指定的书籍。
     *
     * @param bookId 要删除的书籍的ID，作为 book_ids 参数提交。
     * @param removeBooksCallback 删除操作的回调，用于处理删除结果。
     */
    fun removeBooksFromLibrary(bookId: String, removeBooksCallback: ApiCallback<Any?>) {
        // 构造请求的URL和参数
        val url: String = ApiUrls.delBooks
        val params: MutableMap<String, Any> = LinkedHashMap()
        var accountId = UserUtil.getUserId()
        params["account_id"] = accountId
        // The string goes out as book_ids unchanged; no splitting or joining happens here.
        params["book_ids"] = bookId

        // 发送POST请求，执行删除操作
        post(url, params, removeBooksCallback)
    }


    /**
     * 上传查看书籍事件的方法。
     * 此方法的主要作用是向服务器报告用户查看了某本书籍详情的事件。
     *
     * @param bookId 书籍的唯一标识符。
     */
    fun uploadViewBookEvent(bookId: String) {
        // 构造请求URL
        val url: String = ApiUrls.visitBookDetail
        // 构造请求参数
        val params: MutableMap<String, Any?> = LinkedHashMap()
        var accountId = UserUtil.getUserId()
        params["account_id"] = accountId
        // ViewEventCallback ignores both outcomes, so the report's result never reaches the caller
        // or the view.
        params["book_id"] = bookId

        // 发起POST请求，并处理回调
        post(url, params, ViewEventCallback())
    }


    /**
     * 检查书籍章节更新状态的回调类。
     * 该类继承自ApiCallback，失败时只交给父类处理，成功时不做处理。
     */
    class BookUpdateCallback : ApiCallback<BookStatusCheckBean?>() {
        override fun onError(apiException: ApiException?) {
            // Only the base class sees a failure; the view is not told.
            super.onError(apiException)
        }

        override fun onSuccess(result: HttpResult<*>?, data: BookStatusCheckBean?) {
        }
    }

    /**
     * 书籍查看事件的回调类
     * 成功和失败都不做处理
     */
    class ViewEventCallback : ApiCallback<BookInfo?>() {
        /**
         * There is no super call, so a failure here skips even the base class's handling.
         */
        override fun onError(apiException: ApiException?) {
        }

        override fun onSuccess(result: HttpResult<*>?, data: BookInfo?) {}
    }

    /**
     * 添加书籍的回调类
     * 该类继承自ApiCallback，成功时不做处理
     */
    class AddBookCallback : ApiCallback<Any?>() {
        /**
         * onError isn't overridden, so failures get ApiCallback's default handling.
         */
        override fun onSuccess(result: HttpResult<*>?, data: Any?) {
        }
    }

    /**
     * 添加书籍的方法。
     *
     * @param bookId 书籍的唯一标识符，为空时不发请求。
     */
    fun addBookToLibrary(bookId: String) {
        if (bookId.isEmpty()) return

        // 构造请求URL和参数
        val url: String = ApiUrls.addBook
        val params: MutableMap<String, Any> = LinkedHashMap()
        var accountId = UserUtil.getUserId()
        params.put("account_id",accountId )
        params.put("book_id",bookId)

        // 发送POST请求，并处理回调
        post(url, params,AddBookCallback())
    }

    /**
     * 获取图书详情的方法。
     *
     * @param bookId 图书的唯一标识符。
     * @param bookInfoCallback 用于处理图书详情的回调。
     *
     * 说明：
     * 该方法通过发起POST请求来获取图书的详细信息，并通过回调返回结果。
     * 请求的URL和参数是根据传入的图书ID构造的。
     */
    fun getBookDetail(bookId: String, bookInfoCallback: ApiCallback<BookInfo?>) {
        // 构造请求URL和参数
        val url: String = ApiUrls.bookDetail
        // This overload posts without a title_page and leaves both success and failure to the
        // caller.
        val params: MutableMap<String, Any?> = LinkedHashMap()
        var accountId = UserUtil.getUserId()
        params["account_id"] = accountId
        params["book_id"] = bookId

        // 发起POST请求并传递给回调处理
        post(url, params, bookInfoCallback)
    }

    /**
     * 检查书籍章节更新
     *
     * @param bookId 书籍ID，用于标识要检查的书籍
     * @param count 章节数量，本地章节少于此数时重新获取章节列表
     */
    fun checkChapterListUpdate(bookId: String, count: Int) {
        // 使用BookDao检查章节列表，传入书籍ID和自定义的检查监听器
        BookDao.getInstance()
            .queryChapters(
                false,
                bookId,
                ChapterCheckListener(
                    count,
                    this@BookDetailPresenter,
                    bookId
                )
            )
    }
    /**
     * 根据给定的书籍ID获取书籍章节列表。
     * 此方法内部创建了一个Officer实例，用于获取章节列表，并传入书籍ID、0
     * 以及一个ChapterListCallback实例，用于接收章节列表。
     * @param bookId 书籍的唯一标识符，用于指定获取章节列表的书籍。
     */
    fun getBookChapterList(bookId: String) {
        // 使用Officer类来获取章节列表，传入书籍ID、0和一个回调
        ChapterListPresenter().getChapterList(
            bookId,
            0,
            ChapterListCallback(bookId) // 用于处理章节列表结果的回调
        )
    }

    /**
     * 获取章节列表的回调类
     * 继承自ApiCallback，成功时把章节保存到BookDao
     */
    class ChapterListCallback(private val bookId: String) :
        ApiCallback<ChapterListBean?>() {
        /**
         * Null data saves nothing. The chapters go to BookDao under the bookId given at
         * construction, and the view is not updated.
         */
        override fun onSuccess(result: HttpResult<*>?, data: ChapterListBean?) {
            data?.let {bean->
                BookDao.getInstance()
                    .saveChapters(bookId, bean.getChapters())
            }
        }
    }

    /**
     * 检查本地章节列表的监听类。
     * 本地章节不足或没有数据时重新获取书籍章节列表。
     */
    class ChapterCheckListener(
        private val count: Int,
        private val presenter: BookDetailPresenter,
        private val bookId: String
    ):
        DataListener {
        /**
         * 收到本地章节数据时调用此方法
         * @param data 书籍章节
         */
        override fun onData(data: Any) {
            // Anything other than a List counts as zero chapters.
            val chapters = ArrayList<Any>()
            if (data is List<*>) {
                // 如果数据是列表类型，将其添加到章节列表中
                chapters.addAll((data as List<Any>))
            }
            // With a count of 120, 100 stored chapters trigger a fresh fetch, while 120 or more do
            // not. A count of 0 or less never triggers one from here.
            if (chapters.size < count) {
                // 本地章节少于预期数量，重新获取书籍章节
                presenter.getBookChapterList(bookId)
            }
        }

        /**
         * 没有本地章节数据时调用此方法，重新获取书籍章节
         */
        override fun onEmpty() {
            // Having no stored chapters at all triggers a fetch whatever the count is.
            presenter.getBookChapterList(bookId)
        }
    }

}
