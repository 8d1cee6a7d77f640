/*
 * Constructs six sign-in classes as locals and calls methods on them in the written order, keeping
 * no result. LoginEntry is only constructed, and LoginChecker and LoginCache each get bind, then
 * apply. Each call to keep() starts from new instances.
 */
package com.jalriza.romanfic.account.dengru;

import androidx.annotation.Keep;

import signin.LoginCache;
import signin.LoginChecker;
import signin.LoginEntry;
import signin.LoginHelper;
import signin.LoginManager;
import signin.LoginStore;

@Keep
public class SigninClassesKeeper {
    public void keep() {
        new LoginEntry();
        LoginChecker loginChecker = new LoginChecker();
        loginChecker.bind();
        loginChecker.apply();
        // LoginHelper and LoginManager are the two that also get load and finish, in different
        // orders: the helper loads second and finishes fourth, the manager finishes third and
        // loads sixth.
        LoginHelper loginHelper = new LoginHelper();
        loginHelper.check();
        loginHelper.load();
        loginHelper.dispose();
        loginHelper.finish();
        loginHelper.enable();
        loginHelper.bind();
        loginHelper.apply();
        LoginCache loginCache = new LoginCache();
        loginCache.bind();
        loginCache.apply();
        LoginStore loginStore = new LoginStore();
        loginStore.check();
        loginStore.bind();
        loginStore.dispose();
        loginStore.apply();
        LoginManager loginManager = new LoginManager();
        loginManager.check();
        loginManager.bind();
        loginManager.finish();
        loginManager.enable();
        loginManager.dispose();
        loginManager.load();
        loginManager.apply();
    }
}
