/*
 * Holds one chapter download's URL, book and chapter ids, update time, chapter index and status
 * code. DownloadManager queues this object and DownloadObserver reports on it. Equality and
 * hashing use the URL, ids, update time and index, so changing the status or key does not change a
 * task's identity in the manager's lists. getStatusName turns the status code into the name shown
 * by toString.
 */
package download;

import java.util.Objects;

public class DownloadInfo {
    /**
     * Status codes as read by getStatusName: 0 download, 1 pause, 2 wait, 3 cancel, 4 over, 5
     * error; DownloadManager writes 0, 3, 4 and 5.
     */
    private int status;                     //当前下载状态
    private String url;                     //下载链接
    /**
     * Set by DownloadManager.prepareInfo from bookId, chapterId and updateTime; it is not part of
     * equals or hashCode.
     */
    private String key;
    private String bookId;                  //书籍ID
    private String chapterId;               //章节ID
    private String updateTime;
    private int index;                      //章节索引

    /**
     * Leaves the ids and update time null, and index and status 0, until setters or prepareInfo
     * fill them.
     */
    public DownloadInfo(String url) {
        this.url = url;
    }

    public DownloadInfo(int chapterIndex, String url, String bookId, String chapterId, String updateTime) {
        this.url = url;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.updateTime = updateTime;
        this.index = chapterIndex;
    }

    public String getBookId() {
        return bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Any code outside 1 to 5, including the default 0, gives "DOWNLOAD"; for example status 4
     * gives "DOWNLOAD_OVER" and status 9 gives "DOWNLOAD".
     */
    public String getStatusName() {
        String name = "DOWNLOAD";
        switch (status) {
            case 1:
                name = "DOWNLOAD_PAUSE";
                break;
            case 2:
                name = "DOWNLOAD_WAIT";
                break;
            case 3:
                name = "DOWNLOAD_CANCEL";
                break;
            case 4:
                name = "DOWNLOAD_OVER";
                break;
            case 5:
                name = "DOWNLOAD_ERROR";
                break;
        }
        return name;
    }

    public int getIndex() {
        return index;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUrl() {
        return url;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object)
            return true;
        if (object == null || getClass() != object.getClass())
            return false;

        DownloadInfo that = (DownloadInfo) object;
        // Calls equals on this object's url, bookId, chapterId and updateTime, so those must be
        // non-null; prepareInfo replaces null with empty strings before the info reaches the
        // manager's queues.
        return index == that.index &&
                url.equals(that.url) &&
                bookId.equals(that.bookId) &&
                chapterId.equals(that.chapterId) &&
                updateTime.equals(that.updateTime);
    }

    @Override
    public int hashCode() {
        return Objects.hash(url, bookId, chapterId, updateTime, index);
    }

    @Override
    public String toString() {
        return "DownloadInfo{" +
                "url='" + url + '\'' +
                ", bookId='" + bookId + '\'' +
                ", chapterId='" + chapterId + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", index=" + index +
                ", downloadStatus=" + getStatusName() +
                '}';
    }
}
