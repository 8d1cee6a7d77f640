/*
 * Performs the HTTP request for one DownloadInfo inside an Observable created by
 * DownloadManager.download. It emits the info first, then creates an OkHttp Call, registers it
 * with the manager and enqueues it. On OkHttp's callback thread it either saves a successful body
 * through ChapterFileUtils and completes, or signals an error that DownloadObserver passes to
 * markError.
 */
package download;

import androidx.annotation.NonNull;

import com.baidu.baselibrary.request.ApiException;

import helper.ChapterFileUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import log.Logger;

class DownloadSubscribe implements ObservableOnSubscribe<DownloadInfo> {
    private final DownloadInfo info;

    public DownloadSubscribe(DownloadInfo info) {
        this.info = info;
    }

    @Override
    public void subscribe(ObservableEmitter<DownloadInfo> emitter) throws Exception {
        String url = info.getUrl();
        // Emitted before any request so DownloadObserver already holds the info when onError or
        // onComplete arrives.
        emitter.onNext(info);
        Request request = new Request.Builder().url(url).build();
        OkHttpClient client = DownloadManager.getInstance().getClient();
        Call call = client.newCall(request);
        boolean registerSuccess = DownloadManager.getInstance().registerCall(info, call);
        // When registration fails the emitter gets no terminal event, so no callback fires for
        // this info.
        if (!registerSuccess) {
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Logger.info("DownloadSubscribe-->onResponse: onFailure, bookId: " + info.getBookId() + ", chapterIndex: " + info.getIndex() + ", msg: " + e.getMessage());
                // Cancelling this Call through DownloadManager also ends here with an IOException.
                emitter.onError(e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                if (response.isSuccessful()) {
                    Logger.info("DownloadSubscribe-->onResponse: success, bookId: " + info.getBookId() + ", chapterIndex: " + info.getIndex());
                    //保存缓存章节
                    ChapterFileUtils.saveChapter(info.getBookId(), info.getChapterId(), info.getUpdateTime(), response.body());
                    // Completes only after saveChapter returns, so the success callback comes
                    // after the write.
                    emitter.onComplete();
                } else {
                    Logger.info("DownloadSubscribe-->onResponse: ApiException, bookId: " + info.getBookId() + ", chapterIndex: " + info.getIndex() + ", response: " + response.toString());
                    // Responses that are not 2xx become an ApiException carrying the HTTP status
                    // code and message, for example code 404.
                    ApiException exception = new ApiException(response.code(), response.message());
                    emitter.onError(exception);
                }
            }
        });
    }
}
