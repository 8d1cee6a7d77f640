package start;

import android.app.JobSchedulerImpl;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import com.jalriza.romanfic.app.MainApplication;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import common.DomainStore;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import server.ApiServer;

/**
 * The Application of the start and of its test: the app's own MainApplication, with the saved-domain
 * settings (the API's and the tracking host's) pointed at the API server stand-in on this machine before
 * the app reads its hosts, and the host's job scheduler running the work the app enqueues ({@link Jobs}).
 */
public class StartApplication extends MainApplication {

    private Jobs jobs;

    @Override
    public void onCreate() {
        DomainStore.saveDomains(Collections.singletonList(ApiServer.start().baseUrl()));
        DomainStore.saveTrackDomain(ApiServer.start().baseUrl());
        super.onCreate();
    }

    @Override
    public Object getSystemService(String name) {
        if (!JOB_SCHEDULER_SERVICE.equals(name)) return super.getSystemService(name);
        if (jobs == null) jobs = new Jobs(this);
        return jobs;
    }

    /**
     * Robolectric's job scheduler keeps a job and drops its work. This one runs the work as Android's
     * does for JobIntentService.enqueueWork: the job's service is created on the main thread, takes each
     * work item's intent in onHandleWork on a worker thread, one item after another, and is destroyed
     * after. The rest is Robolectric's.
     */
    static final class Jobs extends JobSchedulerImpl {
        private final ExecutorService worker = Executors.newSingleThreadExecutor();
        private final Handler main = new Handler(Looper.getMainLooper());

        Jobs(Context context) {
            super(context, null);
        }

        @Override
        public int enqueue(JobInfo job, JobWorkItem work) {
            main.post(() -> {
                ServiceController<? extends Service> service = Robolectric.buildService(serviceClass(job)).create();
                worker.execute(() -> {
                    try {
                        Method onHandleWork = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
                        onHandleWork.setAccessible(true);
                        onHandleWork.invoke(service.get(), work.getIntent());
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                    main.post(service::destroy);
                });
            });
            return RESULT_SUCCESS;
        }

        private static Class<? extends Service> serviceClass(JobInfo job) {
            try {
                return Class.forName(job.getService().getClassName()).asSubclass(Service.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
