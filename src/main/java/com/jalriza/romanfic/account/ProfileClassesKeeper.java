/*
 * Constructs six profile classes as locals and calls methods on them in the written order, keeping
 * no result. ProfileEntry is only constructed, and ProfileLoader and ProfileChecker get one apply
 * call each. Nothing is stored, so each call to keep() works on new instances.
 */
package com.jalriza.romanfic.account;

import androidx.annotation.Keep;

import profile.ProfileCache;
import profile.ProfileChecker;
import profile.ProfileEntry;
import profile.ProfileLoader;
import profile.ProfileManager;
import profile.ProfileStore;

@Keep
public class ProfileClassesKeeper {
    public void keep() {
        new ProfileLoader().apply();
        // Only ProfileManager also gets finish, called last, after check.
        ProfileManager profileManager = new ProfileManager();
        profileManager.bind();
        profileManager.apply();
        profileManager.dispose();
        profileManager.enable();
        profileManager.check();
        profileManager.finish();
        new ProfileEntry();
        ProfileStore profileStore = new ProfileStore();
        profileStore.check();
        profileStore.dispose();
        profileStore.bind();
        profileStore.enable();
        profileStore.apply();
        ProfileCache profileCache = new ProfileCache();
        profileCache.apply();
        profileCache.bind();
        profileCache.check();
        profileCache.enable();
        profileCache.dispose();
        new ProfileChecker().apply();
    }
}
