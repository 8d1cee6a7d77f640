// Stand-in for androidx.databinding.ViewStubProxy (the data-binding runtime needs the generator's output): the field a binding
// holds for a <ViewStub>; the layout the stub inflates is bound on inflation, for DataBindingUtil.getBinding.
package androidx.databinding;

import android.view.ViewStub;

/**
 * Lacks the library proxy's getBinding, isInflated and setOnInflateListener.
 */
public final class ViewStubProxy {
    private ViewStub viewStub;

    public ViewStubProxy(ViewStub viewStub) {
        this.viewStub = viewStub;
        viewStub.setOnInflateListener((stub, inflated) -> {
            this.viewStub = null;
            DataBindingUtil.bind(inflated, stub.getLayoutResource());
        });
    }

    /** The stub, or null once it has inflated. */
    public ViewStub getViewStub() {
        return viewStub;
    }
}
