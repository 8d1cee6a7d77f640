package com.benefit.novelverse.view.base;

import android.os.Bundle;

/** A {@link BaseActivity} whose presenter is set up in {@link #initPresenter()} before its content. */
public abstract class BaseCompatActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, which restores saved fragments, so the presenter exists
        // before they or the content use it.
        initPresenter();
        super.onCreate(savedInstanceState);
    }

    protected void initPresenter() {
    }
}
