/*
 * Constructs one CacheHolder, StateHolder and ConfigHolder as locals and calls their methods in
 * the written order, discarding every result, so each call to keep() starts from new instances.
 */
package com.jalriza.romanfic;

import androidx.annotation.Keep;

import core.CacheHolder;
import core.ConfigHolder;
import core.StateHolder;

@Keep
public class CoreHoldersKeeper {
    public void keep() {
        CacheHolder cacheHolder = new CacheHolder();
        cacheHolder.apply();
        cacheHolder.check();
        cacheHolder.bind();
        StateHolder stateHolder = new StateHolder();
        stateHolder.apply();
        stateHolder.check();
        stateHolder.bind();
        stateHolder.enable();
        stateHolder.dispose();
        // ConfigHolder's order differs from StateHolder's: bind comes right after apply, and check
        // runs last, after dispose.
        ConfigHolder configHolder = new ConfigHolder();
        configHolder.apply();
        configHolder.bind();
        configHolder.enable();
        configHolder.dispose();
        configHolder.check();
    }
}
