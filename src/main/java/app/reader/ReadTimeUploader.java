/*
 * Gathers stored reading-time records and uploads them every five minutes. startTimer must run
 * first: it creates the ReadingService and a main-thread Handler whose message calls
 * uploadInBackground and then schedules itself again. The background work groups records by book
 * and sends one summary per book. On a successful answer it passes the highest record id read to
 * ReadTimeRecord.Companion.delByMaxId. stopTimer clears all pending messages.
 */
package app.reader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.baselibrary.request.HttpResult;
import com.baidu.baselibrary.util.AppExecutors;
import com.baidu.baselibrary.util.CollectionUtils;
import com.baidu.baselibrary.util.JsonUtils;
import com.baidu.baselibrary.util.ParamUtils;
import com.jalriza.data.api.ReadingService;
import com.blankj.utilcode.util.TimeUtils;
import com.github.bean.database.table.ReadTimeRecord;
import com.github.bean.model.CommonConfigBean;
import com.github.bean.reader.ReadTimeRecordTransferBean;

import callback.ApiCallback;

import common.DomainStore;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import support.ScalarHolder;

public class ReadTimeUploader {

  private ReadingService repository;

  private float readSeconds;

  private final long interval = 1000 * 60 * 5; // 5 minutes

  private Handler uploadHandler;

  private static class InstanceHolder {
    private static final ReadTimeUploader instance = new ReadTimeUploader();
  }

  public static ReadTimeUploader getInstance() {
    return InstanceHolder.instance;
  }

  private ReadTimeUploader() {

  }

  private void buildAndUploadRecords() {
    List<ReadTimeRecord> rds = ReadTimeRecord.Companion.getAllRecords();
    if (CollectionUtils.isNotEmpty(rds)) {
      List<String> bids = new ArrayList<>();
      for (ReadTimeRecord r : rds) {
        if (!bids.contains(r.getBid())) {
          bids.add(r.getBid());
        }
      }
      List<ReadTimeRecordTransferBean> records = new ArrayList<>();
      // lastId ends as the largest id among all records read, not per book, because the inner loop
      // scans every record for every bid.
      long lastId = 0;
      for (String bid : bids) {
        ReadTimeRecordTransferBean record = new ReadTimeRecordTransferBean();
        int duration = 0;
        long earliest = Long.MAX_VALUE;
        ReadTimeRecord earliestRecord = rds.get(0);
        for (ReadTimeRecord r : rds) {
          lastId = Math.max(r.getId(), lastId);
          long t = TimeUtils.string2Millis(r.getStartTime());
          // The earliest start is found over this bid's records only.
          if (TextUtils.equals(r.getBid(), bid) && t < earliest) {
            earliest = t;
            earliestRecord = r;
          }
          if (TextUtils.equals(r.getBid(), bid)) {
            duration += r.getDuration();
          }
        }
        record.setStart_time(earliestRecord.getStartTime());
        // End time is the earliest start plus the summed seconds; for a book with records at
        // 09:58:00 for 60 s and 10:00:00 for 120 s, start is 09:58:00, duration 180 and end
        // 10:01:00.
        record.setEnd_time(TimeUtils.millis2String(earliest + duration * 1000L));
        record.setBook_id(bid);
        record.setDuration(duration);

        records.add(record);
      }
      Logger.log(JsonUtils.toJson(records));
      uploadRecords(records, lastId);
    }

    flushTask();
  }

  private void uploadRecords(List<ReadTimeRecordTransferBean> records, long lastId) {
    if (!records.isEmpty()) {
      repository.uploadReadTimeRecord(ParamUtils.toParam(records), new ApiCallback<CommonConfigBean>() {


        @Override
        public void onSuccess(HttpResult response, CommonConfigBean data) {
          ReadTimeRecord.Companion.delByMaxId(lastId);
          if (data != null) {
            DomainStore.saveDomains(data.appDomains);
          }
        }
      });
    }
    // Runs for an empty list too and whatever the upload's outcome; only onSuccess triggers
    // deletion, so otherwise the records stay stored for the next round.
    resetReadSeconds();
  }

  public void startTimer() {
    if (repository == null) {
      repository = new ReadingService();
    }
    if (uploadHandler == null) {
      uploadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
          if (msg.what == 0x11111) {
            Logger.log("handleMessage----->");
            uploadInBackground();
            uploadHandler.sendEmptyMessageDelayed(0x11111, interval);
          }
          super.handleMessage(msg);
        }
      };
    }
    // Each call queues one more delayed message and each handled message queues the next, so
    // calling this twice without stopTimer runs two chains.
    uploadHandler.sendEmptyMessageDelayed(0x11111, interval);
  }

  public void stopTimer() {
    if (uploadHandler != null) {
      // Passing null removes every pending message and callback of this handler, ending the chain.
      uploadHandler.removeCallbacksAndMessages(null);
    }

    flushTask();
  }

  public void uploadInBackground() {
    // Moves the grouping and upload off the main thread, where the handler calls this method.
    AppExecutors.getInstance().getBackground().getExecutor().execute(this::buildAndUploadRecords);
    flushTask();
  }

  public void flushTask() {
    new ScalarHolder().resetAll();
  }

  public void resetReadSeconds() {
    readSeconds = 0f;
  }
}
