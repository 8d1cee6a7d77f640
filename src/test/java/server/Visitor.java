/*
 * signIn runs its steps in a fixed order: install the application, initialise the database under
 * the given name, point the URLs at a started ApiServer, set a fresh device id, then call
 * LoginManager.ensureLogin and block in Await until its callback runs.
 */
package server;

import static server.Await.await;

import android.os.Handler;
import android.os.Looper;

import app.account.LoginManager;
import app.api.ApiUrls;
import com.baidu.baselibrary.util.AppUtils;
import com.github.bean.database.AppDatabase;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.tencent.common.util.PreferencesUtil;

import host.AppUrls;
import org.robolectric.RuntimeEnvironment;

/** Sets up what the app's start would for a screen test: the database, the stand-in as the API host, a new visitor's login. */
public final class Visitor {

    private Visitor() {
    }

    public static void signIn(String database) throws InterruptedException {
        AppUtils.install(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        FlowManager.init(new FlowConfig.Builder(AppUtils.getContext())
                .addDatabaseConfig(new DatabaseConfig.Builder(AppDatabase.class).databaseName(database).build()).build());
        // The base URL is replaced before ApiUrls.initUrls so that the request URLs are built from
        // the server's address.
        AppUrls.baseUrl = ApiServer.start().baseUrl();
        ApiUrls.initUrls();
        // A device id unique to each run makes the login a new visitor.
        PreferencesUtil.put("device_id", "device-" + System.nanoTime());
        // A one-element array lets the callback lambda set a flag that the method can read.
        boolean[] done = {false};
        LoginManager.getInstance().ensureLogin(result -> done[0] = true);
        await(() -> done[0]);
    }
}
