/*
 * Checks that ActivityDataCache.nextBean rotates through the loaded beans, and that loading a
 * shorter list restarts the rotation. beans builds the input. The test turns the cursor until it
 * reaches "c", then sees it wrap to "a" and "b". After "d" is loaded alone, it expects "d" on
 * every call, so a cursor left over from the old list is not used.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import com.github.bean.operation.ActivityDataBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityDataCacheTest {

    /**
     * Every bean is built the same way and differs only in marketingId.
     */
    private static List<ActivityDataBean> beans(String... ids) {
        List<ActivityDataBean> list = new ArrayList<>();
        for (String id : ids) {
            ActivityDataBean bean = new ActivityDataBean();
            bean.marketingId = id;
            bean.isShow = 1;
            bean.position = Arrays.asList(1);
            list.add(bean);
        }
        return list;
    }

    @Test
    public void aReloadWithFewerBeansStartsAgainAtTheFirst() {
        ActivityDataCache.loadBeans(beans("a", "b", "c"));
        // the cursors are the process's: turn this one round to the end first
        while (!"c".equals(ActivityDataCache.nextBean(1, true).marketingId)) {
        }
        // A three-bean list wraps after "c", so the next two calls give "a" and then "b".
        assertEquals("a", ActivityDataCache.nextBean(1, true).marketingId);
        assertEquals("b", ActivityDataCache.nextBean(1, true).marketingId);

        // The old cursor now points past "b", which lies beyond the end of a one-bean list, so
        // both calls must start again at index 0.
        ActivityDataCache.loadBeans(beans("d"));
        assertEquals("d", ActivityDataCache.nextBean(1, true).marketingId);
        assertEquals("d", ActivityDataCache.nextBean(1, true).marketingId);
    }
}
