/*
 * onCreate inflates the layout, looks up the views, writes the version label and registers this
 * activity as the click listener for the three link rows, while the back button gets its own
 * handler. onClick picks the page by view id: the two legal pages get a URL from buildWebUrl and a
 * localized title, and the contact page opens a fixed path under AppUrls.baseUrl with no title.
 * finish is overridden so every exit, including the back button, plays the slide-out animation,
 * and each handler reports the click to Sensors Data after acting.
 */
package com.jalriza.romanfic.forwardRefusalPossess.Mediterranean;

import host.AppUrls;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.baselibrary.util.ActivityAnimUtils;
import com.baidu.baselibrary.util.DeviceInfoUtils;
import com.benefit.novelverse.view.base.BaseCompatActivity;
import com.jalriza.romanfic.R;
import com.jalriza.romanfic.ui.activity.WebActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import common.LanguageUtil;
import helper.ViewUtils;



import java.util.Locale;

/**
 * Shows the app version and links to the terms, privacy policy and contact pages, each opened in
 * WebActivity.
 */
public class AboutUsActivity extends BaseCompatActivity implements View.OnClickListener {
    ImageView logoIcon;
    TextView versionCodeView;
    TextView userPactView;
    TextView userSecrecyView;
    TextView contactUsView;

    /**
     * Goes through the overridden finish, so the exit animation also plays on back.
     */
    @SensorsDataInstrumented
    private void onBackClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish(), which is when Android applies an exit transition: the page
        // slides out right while the incoming screen uses anim_none.
        ActivityAnimUtils.overrideTransition(this, R.anim.anim_none, R.anim.push_right_out);
    }

    /**
     * Left empty because this screen needs no presenter setup.
     */
    @Override
    protected void initPresenter() {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A click whose id matches none of the branches still reaches the tracking call below.
        int id = view.getId();
        if (id == R.id.user_pact) {
            // false selects terms_of_service.html.
            String userPactUrl = buildWebUrl(false);
            WebActivity.openWithTitle(this, userPactUrl, getString(R.string.terms_service));
        } else if (id == R.id.user_secrecy) {
            String secrecyUrl = buildWebUrl(true);
            WebActivity.openWithTitle(this, secrecyUrl, getString(R.string.privacy_policy));
        } else if (id == R.id.tv_contact_us) {
            // Unlike the legal pages, this path does not depend on app name or language.
            WebActivity.Companion.getNavigator().launch(this, AppUrls.baseUrl + "app/contact");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        findViewById(R.id.about_back).setOnClickListener(this::onBackClick);
        logoIcon = findViewById(R.id.logo_icon);
        versionCodeView = findViewById(R.id.version_code);
        userPactView = findViewById(R.id.user_pact);
        userSecrecyView = findViewById(R.id.user_secrecy);
        contactUsView = findViewById(R.id.tv_contact_us);
        // Concatenates the pp_version string, a space and the version name; if pp_version reads
        // "Version" and the name is "1.2.0", the label shows "Version 1.2.0".
        versionCodeView.setText(getString(R.string.pp_version) + " " + ViewUtils.getVersionName());
        userPactView.setOnClickListener(this);
        userSecrecyView.setOnClickListener(this);
        contactUsView.setOnClickListener(this);
    }

    /**
     * Builds AppUrls.baseUrl + "static/pt/" + lowercased app name + "/" + language code + "/" +
     * file. For example, for an app named "Foo" in language "en" the path ends
     * "static/pt/foo/en/privacy_policy.html".
     */
    private String buildWebUrl(boolean privacy) {
        String file = "terms_of_service.html";
        if (privacy) {
            file = "privacy_policy.html";
        }
        // Locale.ROOT keeps the lowercasing independent of the device locale, so the path segment
        // does not change with the user's language settings.
        return AppUrls.baseUrl + "static/pt/" + DeviceInfoUtils.getAppName(this).toLowerCase(Locale.ROOT) + "/" + LanguageUtil.getLanguage() + "/" + file;
    }
}
