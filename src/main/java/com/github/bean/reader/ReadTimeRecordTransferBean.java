package com.github.bean.reader;

/**
 * Reading time of one book, as uploaded: start and end time and the seconds read.
 */
public class ReadTimeRecordTransferBean {
    /**
     * Setters only: these values are only read when the record is serialised.
     */
    private String book_id;
    private String start_time;
    private String end_time;
    /**
     * Seconds, not milliseconds; the start and end times are kept as strings.
     */
    private int duration;

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
