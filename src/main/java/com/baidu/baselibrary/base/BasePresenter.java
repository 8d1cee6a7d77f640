package com.baidu.baselibrary.base;

/**
 * Presenter of an MVP screen. It is made with no arguments and works without a view; the screen
 * attaches itself as the view and the presenter is destroyed with the screen.
 */
public class BasePresenter<V> {
    public V mView;

    /**
     * The presenter a screen names as type argument 1 of {@code base} (B, P), made with its no-arg
     * constructor and given the screen as its view; null when P is not a class.
     */
    @SuppressWarnings("unchecked")
    public static <P> P createFor(Object screen, Class<?> base) {
        Class<?> type = ViewBindings.typeArgument(screen.getClass(), base, 1);
        if (type == null || type == Object.class) {
            return null;
        }
        P presenter;
        try {
            presenter = (P) type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create presenter " + type.getName(), e);
        }
        if (presenter instanceof BasePresenter) {
            ((BasePresenter<Object>) presenter).attachView(screen);
        }
        return presenter;
    }

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    /** Called when the screen is destroyed; the view is detached. */
    public void onDestroy() {
        detachView();
    }
}
