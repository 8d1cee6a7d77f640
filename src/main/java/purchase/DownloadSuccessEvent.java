package purchase;

/** Chapters of the open book finished downloading. */
public class DownloadSuccessEvent {
}
