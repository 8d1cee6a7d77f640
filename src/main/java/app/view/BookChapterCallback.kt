/*
 * View contract receiving book chapter lists, both as content and through showBookChapters.
 */
package app.view

import com.baidu.baselibrary.base.BaseContentView
import com.github.bean.database.table.BookChapter

interface BookChapterCallback : BaseContentView<List<BookChapter>>{
    fun showBookChapters(chapters : List<BookChapter>)
}
