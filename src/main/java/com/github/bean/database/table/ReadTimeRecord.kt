package com.github.bean.database.table

import com.blankj.utilcode.util.TimeUtils
import com.github.bean.database.AppDatabase
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.sql.language.property.Property
import com.raizlabs.android.dbflow.structure.BaseModel

/** A span of reading in one book, kept until ReadTimeUploader has sent it. */
@Table(database = AppDatabase::class, name = "read_time_record")
class ReadTimeRecord : BaseModel() {
    @PrimaryKey(autoincrement = true)
    var id: Long = 0
    var bid: String? = null
    var startTime: String? = null
    /** Seconds. */
    var duration: Int = 0

    companion object {
        private val ID = Property<Long>(ReadTimeRecord::class.java, "id")

        fun getAllRecords(): List<ReadTimeRecord> = SQLite.select().from(ReadTimeRecord::class.java).queryList()

        /** Deletes the records sent, those up to maxId; ones saved since stay. */
        fun delByMaxId(maxId: Long) {
            // Ids only grow, so records inserted after the upload read have higher ids and stay.
            SQLite.delete(ReadTimeRecord::class.java).where(ID.lessThanOrEq(maxId)).execute()
        }

        /** Saves the reading of a book from startReadTime (ms) until now. */
        fun saveReadTimeRecord(bid: String?, startReadTime: Long) {
            val record = ReadTimeRecord()
            record.bid = bid
            // Kept as formatted text, not as milliseconds.
            record.startTime = TimeUtils.millis2String(startReadTime)
            // Whole seconds, truncated: 90,500 ms since the start gives 90.
            record.duration = ((System.currentTimeMillis() - startReadTime) / 1000).toInt()
            // insert, not save: each call adds a new row with a fresh id.
            record.insert()
        }
    }
}
