/*
 * Declares the calls made on the reader screen: catalog loading and selection, chapter readiness
 * and load errors, loading indicators, recommendations and the auto-buy setting, plus lifecycle
 * events exposed as an RxJava Subject.
 */
package contract

import androidx.lifecycle.Lifecycle
import com.baidu.baselibrary.request.ApiException
import com.github.bean.database.table.BookChapter
import com.github.bean.database.table.BookInfo
import io.reactivex.subjects.Subject

/** The reader screen as its chapter presenter and catalog drive it. */
interface ReadView {
    fun toggleMenu(hideStatusBar: Boolean)

    fun updateNightModeIcon()

    fun onChaptersLoaded(bookChapterList: List<BookChapter>)

    fun onChapterSelected(bookChapter: BookChapter)

    /**
     * Selects a chapter by its id rather than by the chapter object.
     */
    fun onChapterSelected(cid: String)

    fun onChapterJump(targetChapter: BookChapter)

    fun showLoadError(e: ApiException?)

    fun onSpecialError(e: ApiException?)

    fun onRecommendBooks(list: List<BookInfo>)

    fun onChapterListUpdated(chapters: List<BookChapter>?)

    /**
     * Overload that also says whether the list holds only free chapters.
     */
    fun onChapterListLoaded(bookChapterList: List<BookChapter>, isFreeChapterList: Boolean)

    fun onChapterListLoaded(bookChapterList: List<BookChapter>)

    fun onChapterLoadError()

    fun fetchBookDetail()

    fun showLoadingView(show: Boolean)

    /** The screen's loading indicator (the activity's own). */
    fun showLoading(show: Boolean)

    fun onChapterReady(bookChapter: BookChapter)

    fun onAutoBuyChanged(autoBuy: Int?)

    fun onLoadFinished()

    fun onExtraEvent(uri: Any?)

    fun isBookInfoReady(): Boolean

    fun provideLifecycle(): Subject<Lifecycle.Event>

    fun registerListeners()
}
