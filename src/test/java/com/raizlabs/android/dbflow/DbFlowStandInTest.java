package com.raizlabs.android.dbflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.runtime.DirectModelNotifier;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.BaseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The DBFlow stand-in saves, queries, updates and deletes rows of an annotated model over SQLite. */
@RunWith(RobolectricTestRunner.class)
public class DbFlowStandInTest {
    @Database(version = 1)
    public static final class ShelfDatabase {
    }

    @Table(database = ShelfDatabase.class, name = "shelf_book")
    public static final class ShelfBook extends BaseModel {
        @PrimaryKey(autoincrement = true)
        long id;
        @Column(name = "book_id")
        String bookId;
        String userId;
        long updated;
        boolean finished;
        transient String notStored;
    }

    static final Property<String> USER_ID = new Property<>(ShelfBook.class, "userId");
    static final Property<Long> UPDATED = new Property<>(ShelfBook.class, "updated");

    private static ShelfBook book(String bookId, String userId, long updated) {
        ShelfBook book = new ShelfBook();
        book.bookId = bookId;
        book.userId = userId;
        book.updated = updated;
        return book;
    }

    @Test
    public void savesQueriesUpdatesAndDeletesRows() {
        FlowManager.init(new FlowConfig.Builder(RuntimeEnvironment.getApplication())
                .addDatabaseConfig(new DatabaseConfig.Builder(ShelfDatabase.class)
                        .modelNotifier(DirectModelNotifier.get()).databaseName("shelf").build()).build());
        List<BaseModel.Action> actions = new ArrayList<>();
        DirectModelNotifier.get().registerForModelChanges(ShelfBook.class,
                new DirectModelNotifier.ModelChangedListener<ShelfBook>() {
                    @Override
                    public void onModelChanged(ShelfBook model, BaseModel.Action action) {
                        actions.add(action);
                    }

                    @Override
                    public void onTableChanged(Class<?> table, BaseModel.Action action) {
                        actions.add(action);
                    }
                });

        ShelfBook first = book("b1", "u1", 10);
        assertTrue(first.save());
        assertEquals(1, first.id);
        assertTrue(book("b2", "u1", 30).save());
        assertTrue(book("b3", "u2' OR '1'='1", 20).save());

        List<ShelfBook> shelf = SQLite.select().from(ShelfBook.class).where(USER_ID.b("u1"))
                .orderBy(UPDATED, false).queryList();
        assertEquals(2, shelf.size());
        assertEquals("b2", shelf.get(0).bookId);
        assertEquals("b1", shelf.get(1).bookId);
        assertNull(SQLite.select().from(ShelfBook.class).where(USER_ID.b("u2")).querySingle());

        first.finished = true;
        first.notStored = "x";
        assertTrue(first.save());
        ShelfBook reloaded = SQLite.select().from(ShelfBook.class).where(UPDATED.b(10L)).querySingle();
        assertTrue(reloaded.finished);
        assertNull(reloaded.notStored);
        assertEquals(3, SQLite.select().from(ShelfBook.class).queryList().size());

        assertTrue(reloaded.delete());
        assertFalse(reloaded.exists());
        SQLite.delete(ShelfBook.class).where(USER_ID.b("u1")).execute();
        assertEquals(1, SQLite.select().from(ShelfBook.class).queryList().size());
        assertEquals(List.of(BaseModel.Action.SAVE, BaseModel.Action.SAVE, BaseModel.Action.SAVE,
                BaseModel.Action.SAVE, BaseModel.Action.DELETE, BaseModel.Action.DELETE), actions);
    }
}
