/*
 * Runs chapter downloads through one process-wide instance. It tracks each URL's OkHttp Call in
 * activeCalls, started tasks in downloadingQueue and displaced tasks in waitingQueue. download()
 * builds an RxJava chain on the io scheduler that skips URLs already active, fills in the info and
 * hands it to DownloadSubscribe, which registers its Call here before enqueuing it; results reach
 * DownloadObserver on the main thread. registerCall keeps at most five downloading tasks by
 * cancelling the oldest into waitingQueue. markComplete or markError clear a finished task and
 * start the head of waitingQueue once nothing is downloading.
 */
package download;

import android.text.TextUtils;

import com.baidu.baselibrary.util.AppUtils;
import com.baidu.baselibrary.util.CollectionUtils;
import com.baidu.baselibrary.util.NetworkUtils;

import http.HttpClientFactory;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import io.reactivex.ObservableSource;
import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.common.CryptoConfig;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import log.Logger;

public class DownloadManager {

    /**
     * Caps both downloadingQueue, checked in registerCall, and how many cancelled tasks
     * cancelFirstActive moves into waitingQueue.
     */
    private final int maxConcurrent = 5;    //最大下载并发数量

    /**
     * Keyed by URL, so two infos with the same URL can't both be active; entries are removed on
     * cancel, completion or error.
     */
    private final ConcurrentHashMap<String, Call> activeCalls;  //当前正在下载的章节
    private final OkHttpClient client;
    private final CopyOnWriteArrayList<DownloadInfo> downloadingQueue;
    private final CopyOnWriteArrayList<DownloadInfo> waitingQueue;
    /**
     * Volatile so the double-checked locking in getInstance gives other threads a fully built
     * manager.
     */
    private static volatile DownloadManager instance;

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    private DownloadManager() {
        activeCalls = new ConcurrentHashMap<>();
        client = HttpClientFactory.getInstance().createClient();
        downloadingQueue = new CopyOnWriteArrayList<>();
        waitingQueue = new CopyOnWriteArrayList<>();
    }

    /**
     * Starts one waiting task, and only when no download is in progress and the network is
     * connected, so waitingQueue drains one item per finished download. The head is passed without
     * a callback, so its result reaches only markComplete or markError.
     */
    private void startNextWaiting() {
        if (AppUtils.getContext() != null && NetworkUtils.isConnected(AppUtils.getContext())
                && CollectionUtils.isEmpty(downloadingQueue) && CollectionUtils.isNotEmpty(waitingQueue)) {
            download(waitingQueue.get(0), null);
            waitingQueue.remove(0);
        }
    }

    /**
     * Replaces null or empty url, bookId, chapterId and updateTime with empty strings, which keeps
     * DownloadInfo.equals off null fields and gives generateKey non-null inputs; a null info
     * passes through unchanged.
     */
    private synchronized DownloadInfo prepareInfo(DownloadInfo info) {
        if (info != null) {
            if (TextUtils.isEmpty(info.getUrl()))
                info.setUrl("");
            if (TextUtils.isEmpty(info.getBookId()))
                info.setBookId("");
            if (TextUtils.isEmpty(info.getChapterId()))
                info.setChapterId("");
            if (TextUtils.isEmpty(info.getUpdateTime()))
                info.setUpdateTime("");
            info.setKey(CryptoConfig.generateKey(info.getBookId(), info.getChapterId(), info.getUpdateTime()));
        }
        return info;
    }

    /**
     * Cancels and forgets the oldest downloading task at index 0, then requeues it for a later
     * start only while waitingQueue holds fewer than five items.
     */
    private synchronized void cancelFirstActive() {
        if (CollectionUtils.isNotEmpty(downloadingQueue)) {
            DownloadInfo oldInfo = downloadingQueue.get(0);
            if (oldInfo != null) {
                if (activeCalls != null) {
                    Call call = activeCalls.get(oldInfo.getUrl());
                    if (call != null && !call.isCanceled()) {
                        call.cancel();
                    }
                    activeCalls.remove(oldInfo.getUrl());
                }
                downloadingQueue.remove(0);
                Logger.log("cancelDownload===>" + oldInfo.getIndex() + ",===>" + oldInfo.getUrl());
                if (waitingQueue.size() < maxConcurrent) {
                    waitingQueue.add(oldInfo);
                }
            }
        }
    }

    /**
     * Called by DownloadSubscribe before it enqueues the Call; a false return (null info or call,
     * empty URL, or URL already active) makes the caller skip the request. Example: registering a
     * sixth distinct task makes downloadingQueue size 6 > 5, so the task at index 0 is cancelled
     * and moved to waitingQueue, leaving five.
     */
    synchronized boolean registerCall(DownloadInfo info, Call call) {
        if (info == null) {
            return false;
        }
        String newKey = info.getUrl();
        // 缓存此次下载的任务
        if (activeCalls == null || activeCalls.containsKey(newKey) || TextUtils.isEmpty(newKey) || call == null) {
            return false;
        }
        activeCalls.put(newKey, call);
        // contains uses DownloadInfo.equals, so an equal info that is already queued is not added
        // twice.
        if (downloadingQueue != null && !downloadingQueue.contains(info)) {
            downloadingQueue.add(info);
            if (downloadingQueue.size() > maxConcurrent) {
                cancelDownload(downloadingQueue.get(0));
            }
        }
        info.setStatus(0);    //DOWNLOAD
        return true;
    }

    /**
     * Acts on the oldest task through cancelFirstActive, then gives the passed info status 3.
     */
    public synchronized void cancelDownload(DownloadInfo info) {
        if (info == null)
            return;
        if (CollectionUtils.isNotEmpty(downloadingQueue)) {
            cancelFirstActive();
            info.setStatus(3);    //DOWNLOAD_CANCEL
        }
    }

    /**
     * Cancels every registered Call and empties all three collections, so nothing is requeued or
     * restarted afterwards.
     */
    public synchronized void cancelAll() {
        Collection<Call> values = activeCalls.values();
        if (!values.isEmpty()) {
            for (Call c : values) {
                if (c != null)
                    c.cancel();
            }
        }
        activeCalls.clear();
        downloadingQueue.clear();
        waitingQueue.clear();
    }

    /**
     * With no network (when a context exists) or an empty URL, the task is dropped after a log
     * line and the callback is never called.
     */
    public synchronized void download(final DownloadInfo info, DownloadCallback callback) {
        if (AppUtils.getContext() != null && !NetworkUtils.isConnected(AppUtils.getContext())) {
            Logger.info("DownloadLimitManager", "download()-->Net Available. bookId: " + info.getBookId() + ", chapterIndex: " + info.getIndex());
            return;
        }
        if (TextUtils.isEmpty(info.getUrl())) {
            Logger.info("DownloadLimitManager", "download()-->url is empty. bookId: " + info.getBookId() + ", chapterIndex: " + info.getIndex());
            return;
        }
        // The filter drops a URL that already has a Call and emits nothing; map and flatMap run on
        // the io scheduler, and DownloadObserver gets events on the Android main thread.
        Observable.just(info.getUrl())
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String url) {
                        return !activeCalls.containsKey(url);
                    }
                })
                .map(new Function<String, DownloadInfo>() {
                    @Override
                    public DownloadInfo apply(String s) {
                        return prepareInfo(info);
                    }
                })
                .flatMap(new Function<DownloadInfo, ObservableSource<DownloadInfo>>() {
                    @Override
                    public ObservableSource<DownloadInfo> apply(DownloadInfo downloadInfo) {
                        return Observable.create(new DownloadSubscribe(downloadInfo));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DownloadObserver(callback));
    }

    /**
     * Called from DownloadObserver on the main thread; removes the task by URL and by equality,
     * sets status 5 and lets the next waiting task start.
     */
    public void markError(DownloadInfo info) {
        if (info == null) {
            return;
        }
        String key = info.getUrl();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (activeCalls != null) {
            activeCalls.remove(key);
        }
        if (downloadingQueue != null) {
            downloadingQueue.remove(info);
        }
        info.setStatus(5);    //DOWNLOAD_ERROR
        startNextWaiting();
    }

    /**
     * Same as markError but sets status 4; reached only through onComplete, after the chapter body
     * was saved.
     */
    public void markComplete(DownloadInfo info) {
        if (info == null) {
            return;
        }
        String key = info.getUrl();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (activeCalls != null) {
            activeCalls.remove(key);
        }
        if (downloadingQueue != null) {
            downloadingQueue.remove(info);
        }
        info.setStatus(4);    //DOWNLOAD_OVER
        startNextWaiting();
    }

    public OkHttpClient getClient() {
        return client;
    }
}
