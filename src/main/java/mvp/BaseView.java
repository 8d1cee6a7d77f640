package mvp;

/** Marker of the views a {@link ui.PresenterHolder} holds. */
public interface BaseView {
}
