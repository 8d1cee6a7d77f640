/*
 * Runs the database rules behind the shelf, failed-order repair and read-time upload against a
 * DBFlow database set up before each test. BookInfo rows are keyed per user and read back in order
 * of newest update. Failed recharge orders are listed, fetched and deleted by order number.
 * Read-time records are summed per book, then deleted up to a given id so that newer records stay.
 */
package com.github.bean.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.baselibrary.util.AppUtils;
import com.github.bean.database.table.BookInfo;
import com.github.bean.database.table.BookInfo_Table;
import com.github.bean.database.table.ReadTimeRecord;
import com.github.bean.database.table.RechargeFailOrder;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.runtime.DirectModelNotifier;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.tencent.common.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules the shelf, failed-order repair and read-time upload rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    @Before
    public void initDatabase() {
        // As AppStartup.initDatabase, under a test database name.
        AppUtils.initialize(RuntimeEnvironment.getApplication());
        // Registers AppDatabase under its own name with DirectModelNotifier, so the tests do not
        // touch the app's own database file.
        FlowManager.init(new FlowConfig.Builder(AppUtils.getContext())
                .addDatabaseConfig(new DatabaseConfig.Builder(AppDatabase.class)
                        .modelNotifier(DirectModelNotifier.get()).databaseName("app_test").build()).build());
    }

    /**
     * Fills only the columns these tests query or sort on.
     */
    private static BookInfo book(String bookId, String userId, String updated) {
        BookInfo book = new BookInfo();
        book.book_id = bookId;
        book.userId = userId;
        book.updated = updated;
        return book;
    }

    /**
     * The false argument sorts by updated in descending order, so the most recently updated book
     * comes first.
     */
    private static List<BookInfo> shelfOf(String userId) {
        // The query BookShelfPresenter.loadBookListFromDB runs.
        return SQLite.select().from(BookInfo.class).where(BookInfo_Table.user_id.eq(userId))
                .orderBy(BookInfo_Table.updated, false).queryList();
    }

    @Test
    public void aBookSavedForOneUserIsReadBackForThatUserOnly() {
        assertTrue(book("b1", "u1", "2026-01-01 10:00:00").save());
        assertTrue(book("b2", "u1", "2026-01-02 10:00:00").save());
        // The same book id saved for a second user is stored as its own row, so the save succeeds
        // and the shelves stay apart.
        assertTrue(book("b1", "u2", "2026-01-03 10:00:00").save());

        List<BookInfo> shelf = shelfOf("u1");
        assertEquals(2, shelf.size());
        // b2 was updated a day after b1, so it comes first.
        assertEquals("b2", shelf.get(0).book_id);
        assertEquals(1, shelfOf("u2").size());

        // querySingle takes the user from KEY_USER_ID: for u2 it finds u2's b1, and b2, which only
        // u1 has, gives null.
        PreferencesUtil.put("KEY_USER_ID", "u2");
        assertEquals("u2", BookInfo.querySingle("b1").userId);
        assertNull(BookInfo.querySingle("b2"));

        // shelf.get(1) is u1's b1, since the list is newest first; deleting it leaves u2's row
        // with the same book id.
        shelf.get(1).delete();
        assertEquals(1, shelfOf("u1").size());
        assertEquals(1, shelfOf("u2").size());
    }

    @Test
    public void aFailedOrderIsListedAndDeletedByItsOrderNumber() {
        for (String orderNo : new String[]{"o1", "o2"}) {
            RechargeFailOrder order = new RechargeFailOrder();
            order.orderNo = orderNo;
            order.productId = "coins_" + orderNo;
            order.price = 4.99;
            order.save();
        }
        assertEquals(2, RechargeFailOrder.getFailOrders().size());
        // A delta of 0 requires the stored price to match exactly.
        assertEquals(4.99, RechargeFailOrder.getFailOrderByOrderNo("o2").price, 0);

        // Deleting by order number removes only the matching row, so o2 is all that stays.
        RechargeFailOrder.delByOrderId("o1");
        List<RechargeFailOrder> left = RechargeFailOrder.getFailOrders();
        assertEquals(1, left.size());
        assertEquals("o2", left.get(0).orderNo);
        assertNull(RechargeFailOrder.getFailOrderByOrderNo("o1"));
    }

    @Test
    public void readTimeRecordsSumAndDeleteUpToAnId() {
        // The records carry start times 30, 20 and 15 seconds in the past; the durations asserted
        // below count from those times.
        long now = System.currentTimeMillis();
        ReadTimeRecord.Companion.saveReadTimeRecord("b1", now - 30_000);
        ReadTimeRecord.Companion.saveReadTimeRecord("b2", now - 20_000);
        ReadTimeRecord.Companion.saveReadTimeRecord("b1", now - 15_000);

        List<ReadTimeRecord> records = ReadTimeRecord.Companion.getAllRecords();
        Map<String, Integer> seconds = new HashMap<>();
        long maxId = 0;
        for (ReadTimeRecord record : records) {
            // Sums seconds per book and keeps the largest id, as an upload would before it deletes
            // what it sent.
            seconds.merge(record.getBid(), record.getDuration(), Integer::sum);
            maxId = Math.max(maxId, record.getId());
        }
        // b1 is 30 + 15 = 45 seconds; the delta of 1 allows for time passing while the test runs.
        assertEquals(45, seconds.get("b1"), 1);
        assertEquals(20, seconds.get("b2"), 1);

        // A record saved while the upload was under way stays for the next one.
        ReadTimeRecord.Companion.saveReadTimeRecord("b2", now - 10_000);
        ReadTimeRecord.Companion.delByMaxId(maxId);
        List<ReadTimeRecord> left = ReadTimeRecord.Companion.getAllRecords();
        assertEquals(1, left.size());
        assertEquals(maxId + 1, left.get(0).getId());
    }
}
