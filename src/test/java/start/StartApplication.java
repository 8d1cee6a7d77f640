package start;

import com.jalriza.romanfic.app.MainApplication;

import java.util.Collections;

import common.DomainStore;
import server.ApiServer;

/**
 * The Application of the start and of its test: the app's own MainApplication, with the saved-domain
 * settings (the API's and the tracking host's) pointed at the API server stand-in on this machine before
 * the app reads its hosts.
 */
public class StartApplication extends MainApplication {

    @Override
    public void onCreate() {
        DomainStore.saveDomains(Collections.singletonList(ApiServer.start().baseUrl()));
        DomainStore.saveTrackDomain(ApiServer.start().baseUrl());
        super.onCreate();
    }
}
