/*
 * Keeps the reader's entry context in mutable fields and writes each call as one log line. The
 * many track and report entry points take one of three paths: logging alone, trackBookClick, which
 * also fills the book entry fields through resetSource, or trackEntrance, which also keeps its
 * last argument as topUpSource. The getters read those fields back. The read-time getters count
 * elapsed seconds from readStart and sessionStart, which initialize, refreshSession and
 * resetReadTime restart.
 */
package com.jalriza.reliefCaptive

import android.content.Context
import android.os.SystemClock
import log.Logger
import org.json.JSONObject

/**
 * The app's tracking facade. It sends nothing anywhere: each event is written to the app log, and
 * the entry context (where a book or a top-up was opened from) is kept here for the requests that
 * send it with an order or a read report.
 */
object EventTracker {
    /**
     * Last argument of the latest trackEntrance call; clear sets it back to empty.
     */
    var topUpSource: String? = ""
    var bookModule: String? = ""
    var bookModuleId: String? = ""
    /**
     * -1 means no position; trackBookClick falls back to it when the position argument is not a
     * Number.
     */
    var bookPosition: Int = -1
    var source: String? = ""
    /**
     * These three private fields are read only by log, which appends them to every line.
     */
    private var bookId: String? = ""
    private var loginSource: String? = ""
    private var sourcePage: String? = ""
    /**
     * Set by setFromPush or by a reportPushClick call without four arguments, and read by
     * getDeeplink; clear leaves it as it is.
     */
    private var fromPush = false
    var pushTypeEmpty = true
    /**
     * Empty until startTracking makes a random UUID; later calls keep that first one.
     */
    var trackingId: String = ""
    private var currentPage = ""
    /**
     * elapsedRealtime counts milliseconds since boot, sleep included, and wall-clock changes don't
     * move it, so the differences taken below stay valid; sessionStart starts at the same instant.
     */
    private var readStart = SystemClock.elapsedRealtime()
    private var sessionStart = readStart

    /**
     * Builds one line: the event name, the arguments in brackets, then the three context fields;
     * trackClick("a", 2) with nothing set gives "trackClick[a, 2] book= login= page=".
     */
    private fun log(event: String, args: Array<out Any?>) = Logger.log("EventTracker", event + args.contentToString() + " book=$bookId login=$loginSource page=$sourcePage")

    /**
     * The context is not used; both clocks restart here, so read and session time count from this
     * call.
     */
    @JvmStatic fun initialize(context: Context?) {
        sessionStart = SystemClock.elapsedRealtime()
        readStart = sessionStart
    }

    @JvmStatic fun startTracking() {
        if (trackingId.isEmpty()) trackingId = java.util.UUID.randomUUID().toString()
        log("startTracking", arrayOf(trackingId))
    }

    @JvmStatic fun refreshSession() { sessionStart = SystemClock.elapsedRealtime() }

    /** The entry a book is read or bought from: module, module id, position and page. */
    @JvmStatic fun resetSource(module: String?, moduleId: String?, position: Int, page: String?) {
        // Overwrites all four entry fields together; clear passes empty strings and -1 to wipe
        // them.
        bookModule = module; bookModuleId = moduleId; bookPosition = position; source = page
    }

    /**
     * Five arguments, e.g. ("b1", "discover", "Hot", 7, 3), set bookId to b1 and the entry to
     * module Hot, module id "7", position 3, page discover. Four, ("Hot", 7, 3, "discover"), set
     * the same entry but keep bookId. Any other count only logs. The log line comes first, so it
     * shows the previous bookId.
     */
    @JvmStatic fun trackBookClick(vararg a: Any?) {
        log("trackBookClick", a)
        // (bookId, page, module, moduleId, position) or (module, moduleId, position, page)
        val s = a.map { it?.toString() }
        if (a.size == 5) { bookId = s[0]; resetSource(s[2], s[3], (a[4] as? Number)?.toInt() ?: -1, s[1]) }
        else if (a.size == 4) resetSource(s[0], s[1], (a[2] as? Number)?.toInt() ?: -1, s[3])
    }

    /** Entries into the top-up screen: (module, module id, position, page). */
    @JvmStatic fun trackEntrance(vararg a: Any?) { log("trackEntrance", a); topUpSource = a.last() as String? }
    /**
     * These aliases differ only in name; each logs under trackEntrance, not its own name.
     */
    @JvmStatic fun trackEntryClick(vararg a: Any?) = trackEntrance(*a)
    @JvmStatic fun trackPageClick(vararg a: Any?) = trackEntrance(*a)
    @JvmStatic fun trackAdClick(vararg a: Any?) = trackEntrance(*a)
    @JvmStatic fun trackPageFrom(vararg a: Any?) = trackEntrance(*a)
    /**
     * Aliases of trackBookClick; each logs as trackBookClick and takes the same four- or
     * five-argument forms.
     */
    @JvmStatic fun trackBookAdClick(vararg a: Any?) = trackBookClick(*a)
    @JvmStatic fun trackReadEntry(vararg a: Any?) = trackBookClick(*a)
    @JvmStatic fun trackModuleClick(vararg a: Any?) = trackBookClick(*a)
    @JvmStatic fun trackRecommendClick(vararg a: Any?) = trackBookClick(*a)
    @JvmStatic fun reportBookClick(vararg a: Any?) = trackBookClick(*a)
    @JvmStatic fun reportBookAction(vararg a: Any?) = trackBookClick(*a)
    @JvmStatic fun reportBookDetailEntry(vararg a: Any?) = trackBookClick(*a)
    @JvmStatic fun trackItemClick(vararg a: Any?) = trackBookClick(*a)

    @JvmStatic fun setBookId(id: String?) { bookId = id }
    @JvmStatic fun setLoginSource(s: String?) { loginSource = s }
    @JvmStatic fun setSourcePage(s: String?) { sourcePage = s }
    @JvmStatic fun setFromPush(b: Boolean) { fromPush = b }
    /**
     * Wipes the entry fields, the top-up source and the book id, but leaves fromPush, loginSource,
     * sourcePage, currentPage and trackingId.
     */
    @JvmStatic fun clear() { resetSource("", "", -1, ""); topUpSource = ""; bookId = "" }

    /**
     * A null field reads back as an empty string; getChannelName below returns the same value.
     */
    @JvmStatic fun getEntrySource(): String = source ?: ""
    @JvmStatic fun getEntryModule(): String = bookModule ?: ""
    @JvmStatic fun getEntryPosition(): Int = bookPosition
    /**
     * Gives "push" from the first push click on, until setFromPush(false).
     */
    @JvmStatic fun getDeeplink(): String = if (fromPush) "push" else ""
    @JvmStatic fun getChannelName(): String = source ?: ""
    @JvmStatic fun getCurrentPage(): String = currentPage
    /**
     * Numbered from 1; any other value, 0 included, gives an empty string.
     */
    @JvmStatic fun pageType(type: Int): String = when (type) { 1 -> "library"; 2 -> "discover"; 3 -> "rewards"; 4 -> "me"; else -> "" }
    /** The main screen's tab pages by index (0 library ... 3 me). */
    @JvmStatic fun getPageName(tab: Int): String = pageType(tab + 1)
    /**
     * One-based, as text, so tab 0 gives "1", the same offset getPageName uses.
     */
    @JvmStatic fun getPageId(tab: Int): String = (tab + 1).toString()
    /**
     * Keeps the current page while its name starts with discover, else gives plain "discover".
     */
    @JvmStatic fun getDiscoverPage(): String = if (currentPage.startsWith("discover")) currentPage else pageType(2)

    /** Read time in seconds since the last report; offline time is not told apart here. */
    @JvmStatic fun getOnlineReadTime(): Long = (SystemClock.elapsedRealtime() - readStart) / 1000
    @JvmStatic fun getOfflineReadTime(): Long = 0
    /**
     * Seconds since initialize or the last refreshSession, cut down by integer division: 1999 ms
     * gives 1.
     */
    @JvmStatic fun getSessionReadTime(): Long = (SystemClock.elapsedRealtime() - sessionStart) / 1000
    /**
     * Restarts the count that getOnlineReadTime measures.
     */
    @JvmStatic fun resetReadTime() { readStart = SystemClock.elapsedRealtime() }

    /**
     * The only place currentPage changes; getCurrentPage and getDiscoverPage read it.
     */
    @JvmStatic fun trackPageView(page: String) { currentPage = page; log("trackPageView", arrayOf(page)) }
    @JvmStatic fun reportPageView(page: String) = trackPageView(page)
    @JvmStatic fun trackPageShow(vararg a: Any?) = log("trackPageShow", a)
    /**
     * A new object on each call, holding only the page name, e.g. {"page":"me"}; the two builders
     * that delegate here return the same.
     */
    @JvmStatic fun getPageProperties(page: String): JSONObject = JSONObject().put("page", page)
    @JvmStatic fun buildTrackProperties(page: String): JSONObject = getPageProperties(page)

    @JvmStatic fun trackClick(vararg a: Any?) = log("trackClick", a)
    @JvmStatic fun trackGenreClick(vararg a: Any?) = log("trackGenreClick", a)
    @JvmStatic fun trackGenreExposure(vararg a: Any?) = log("trackGenreExposure", a)
    @JvmStatic fun trackLoginDialogClick(vararg a: Any?) = log("trackLoginDialogClick", a)
    @JvmStatic fun getTrackProperties(page: String): JSONObject = getPageProperties(page)
    @JvmStatic fun trackButtonClick(vararg a: Any?) = log("trackButtonClick", a)
    @JvmStatic fun trackBookEvent(vararg a: Any?) = log("trackBookEvent", a)
    @JvmStatic fun trackModuleShow(vararg a: Any?) = log("trackModuleShow", a)
    @JvmStatic fun trackModuleExposure(vararg a: Any?) = log("trackModuleExposure", a)
    @JvmStatic fun trackExposure(vararg a: Any?) = log("trackExposure", a)
    @JvmStatic fun trackAddToShelf(vararg a: Any?) = log("trackAddToShelf", a)
    @JvmStatic fun trackBannerClick(vararg a: Any?) = log("trackBannerClick", a)
    @JvmStatic fun trackSearchShow() = log("trackSearchShow", arrayOf())
    @JvmStatic fun trackEvent(vararg a: Any?) = log("trackEvent", a)
    @JvmStatic fun trackRechargeResult(vararg a: Any?) = log("trackRechargeResult", a)
    @JvmStatic fun trackOrderCreated(vararg a: Any?) = log("trackOrderCreated", a)
    @JvmStatic fun trackPushReceived(vararg a: Any?) = log("trackPushReceived", a)
    /** (context, push) when a push is opened; (source, push id, title, page) when it leads to a top-up. */
    @JvmStatic fun reportPushClick(vararg a: Any?) = if (a.size == 4) trackEntrance(*a) else { fromPush = true; log("reportPushClick", a) }
    /**
     * Same dispatch as reportPushClick: four arguments go to trackEntrance, any other count sets
     * fromPush and logs.
     */
    @JvmStatic fun reportPushOpen(vararg a: Any?) = reportPushClick(*a)
    /**
     * Logs as trackBookClick and updates the entry fields like it.
     */
    @JvmStatic fun reportPageEnter(vararg a: Any?) = trackBookClick(*a)
    @JvmStatic fun reportPopupShow(vararg a: Any?) = log("reportPopupShow", a)
    @JvmStatic fun reportEvent(vararg a: Any?) = log("reportEvent", a)
    @JvmStatic fun trackRecharge(vararg a: Any?) = log("trackRecharge", a)
    @JvmStatic fun trackTaskCoin(vararg a: Any?) = log("trackTaskCoin", a)
    @JvmStatic fun trackBookRead(vararg a: Any?) = log("trackBookRead", a)
    @JvmStatic fun trackReadProgress(vararg a: Any?) = log("trackReadProgress", a)
    @JvmStatic fun trackReadDuration(vararg a: Any?) = log("trackReadDuration", a)
    @JvmStatic fun trackChapterRead(vararg a: Any?) = log("trackChapterRead", a)
    @JvmStatic fun trackChapterShow(vararg a: Any?) = log("trackChapterShow", a)
    @JvmStatic fun reportPageAnimMode(vararg a: Any?) = log("reportPageAnimMode", a)
    @JvmStatic fun reportAddBookShelf(vararg a: Any?) = log("reportAddBookShelf", a)
    @JvmStatic fun reportError(vararg a: Any?) = log("reportError", a)
    @JvmStatic fun reportExposure(vararg a: Any?) = log("reportExposure", a)
    @JvmStatic fun reportClick(vararg a: Any?) = log("reportClick", a)
    /**
     * Keeps its last argument as topUpSource, like the top-up entry aliases.
     */
    @JvmStatic fun reportActivityEntry(vararg a: Any?) = trackEntrance(*a)
    /**
     * Only logs; nothing is stored.
     */
    @JvmStatic fun saveBooks(vararg a: Any?) = log("saveBooks", a)
    @JvmStatic fun onReportUserInfo(vararg a: Any?) = log("onReportUserInfo", a)
    @JvmStatic fun onTrackEvent(vararg a: Any?) = log("onTrackEvent", a)
    @JvmStatic fun onTrackSdkLogs(vararg a: Any?) = log("onTrackSdkLogs", a)
}
