/*
 * Tests BaseListFragment's paging against a hand-driven call. createCall returns a dynamic proxy
 * of Call that stores the Callback given to enqueue in pending, so each test answers the request
 * itself. The attached ListView lambda records the items and error it was last shown. offset and
 * items are read straight from the fragment. noCall makes createCall return null, and the shadow
 * ConnectivityManager removes the active network for the offline case.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.baselibrary.util.AppUtils;
import com.meta.bean.model.api.APIError;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mvp.ListView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The paged-loading rules of ui.BaseListFragment (issue 4). */
@RunWith(RobolectricTestRunner.class)
public class BaseListFragmentTest {

    private List<?> shown;
    private APIError error;
    /**
     * Each callback overwrites both fields, so after a failure shown is null because the view was
     * handed null items along with the error.
     */
    private final ListView view = (items, refresh, e) -> {
        shown = items;
        error = e;
    };
    private Callback<List<String>> pending;
    private boolean noCall;

    private final BaseListFragment<String> list = new BaseListFragment<String>() {
        @Override
        @SuppressWarnings("unchecked")
        protected Call<List<String>> createCall(int offset, int size) {
            if (noCall) {
                return null;
            }
            return (Call<List<String>>) Proxy.newProxyInstance(Call.class.getClassLoader(), new Class<?>[]{Call.class},
                    (proxy, method, args) -> {
                        if (method.getName().equals("enqueue")) {
                            pending = (Callback<List<String>>) args[0];
                        }
                        // isExecuted and isCanceled read false; methods returning an object, such
                        // as clone or execute, get null.
                        return method.getReturnType() == boolean.class ? false : null;
                    });
        }
    };

    @Before
    public void setUp() {
        AppUtils.install(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        AppUtils.init();
        list.attachView(view);
    }

    @Test
    public void aFailedPageRewindsTheOffsetAndAnEmptyPageIsError6() {
        list.loadData(8, true);
        pending.onResponse(null, Response.success(Arrays.asList("a", "b")));
        assertEquals(Arrays.asList("a", "b"), shown);
        // With a page size of 8 the offset moves to 8 after the first page, even though only two
        // items came back.
        assertEquals(8, list.offset);

        list.loadData(8, false);
        pending.onFailure(null, new IOException("reset"));
        // The failed page, which was asked for at offset 8, is rewound, so the offset stays at 8
        // and the same page can be requested again.
        assertEquals(8, list.offset);
        assertEquals(4, error.errorCode);
        assertNull(shown);

        list.loadData(8, false);
        pending.onResponse(null, Response.success(Collections.emptyList()));
        assertEquals(6, error.errorCode);
        // The empty reply still moves the offset from 8 to 16, and the items from the first page
        // stay as they were.
        assertEquals("an empty page is not rewound", 16, list.offset);
        assertEquals(Arrays.asList("a", "b"), list.items);
    }

    @Test
    public void aFirstPageLoadedWithoutARefreshIsShown() {
        list.loadData(8, false);
        pending.onResponse(null, Response.success(Arrays.asList("a", "b")));
        assertEquals(Arrays.asList("a", "b"), shown);
        assertEquals(8, list.offset);
    }

    @Test
    public void noCallIsError3AndOfflineIsError4WithoutARequest() {
        // resetPaging brings the offset to 0, so the asserts below show that a refused load leaves
        // it there.
        list.resetPaging();
        noCall = true;
        list.loadData(8, false);
        assertEquals(3, error.errorCode);
        assertEquals(0, list.offset);

        noCall = false;
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network the fragment reports error 4 before anything is enqueued, so
        // pending is still null in this fresh test instance.
        list.loadData(8, false);
        assertEquals(4, error.errorCode);
        assertNull("no request was made", pending);
        assertEquals(0, list.offset);
    }
}
