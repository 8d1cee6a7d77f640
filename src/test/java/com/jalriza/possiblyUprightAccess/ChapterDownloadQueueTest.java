/*
 * Checks that the chapter download service saves a chapter file for each list passed to
 * onHandleWork, including a second list passed to the same service object it has already used. The
 * test signs a visitor in and stores the local server as the only domain. It then hands over a
 * one-chapter list, waits for that chapter's file at its CryptoConfig path, and repeats with
 * another book.
 */
package com.jalriza.possiblyUprightAccess;

import static server.Await.await;

import android.content.Intent;

import com.github.bean.database.table.ChapterDownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.common.CryptoConfig;
import common.DomainStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.ApiServer;
import server.Visitor;

/** The download service: each chapter list it is handed is saved from its first chapter on, also on a service still running. */
@RunWith(RobolectricTestRunner.class)
public class ChapterDownloadQueueTest {

    /**
     * Builds a one-chapter entry whose chapter id is the book id plus "001" (book "1002" gives
     * "1002001"). Its url asks the local server's files/chapter path for that same book and
     * chapter.
     */
    private static ChapterDownloadInfo chapter(String bookId, String updated) {
        ChapterDownloadInfo info = new ChapterDownloadInfo();
        info.bookId = bookId;
        info.chapterId = bookId + "001";
        info.chapterName = "Chapter 1";
        info.updateTime = updated;
        info.url = ApiServer.start().baseUrl() + "files/chapter?book_id=" + bookId + "&chapter_id=" + info.chapterId;
        return info;
    }

    private static Intent listOf(ChapterDownloadInfo info) {
        ArrayList<ChapterDownloadInfo> list = new ArrayList<>();
        list.add(info);
        // The list goes under the "chapter_list" extra, wrapped in a plain Intent with no
        // component.
        return new Intent().putParcelableArrayListExtra("chapter_list", list);
    }

    @Test
    public void aSecondListOnTheSameServiceIsSavedFromItsFirstChapter() throws Exception {
        Visitor.signIn("chapter-queue");
        DomainStore.saveDomains(List.of(ApiServer.start().baseUrl()));
        Defeat service = Robolectric.buildService(Defeat.class).create().get();
        ChapterDownloadInfo first = chapter("1002", "1"), second = chapter("1004", "1");

        service.onHandleWork(listOf(first));
        await(() -> new File(CryptoConfig.getChapterPath(first.bookId, first.chapterId, first.updateTime)).isFile());
        // The second list goes to the same service object, so this wait fails if the first run
        // leaves the service unable to save another list.
        service.onHandleWork(listOf(second));
        await(() -> new File(CryptoConfig.getChapterPath(second.bookId, second.chapterId, second.updateTime)).isFile());
    }
}
