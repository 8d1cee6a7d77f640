package com.baidu.baselibrary.base;

import android.app.Application;

/** The application class the app's own extends; the app does its set-up in its overrides. */
public class BaseApplication extends Application {
}
