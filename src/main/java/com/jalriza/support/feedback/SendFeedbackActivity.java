/*
 * Collects a feedback report: a problem category, a description and an email, plus an optional
 * book, chapter and source type carried in by the three static starters. Without a signed-in
 * account it records a login source, opens NoticeGrieve and closes itself. Otherwise it reads the
 * extras and asks the presenter for the categories. onProblemsLoaded fills the category group and
 * preselects the first entry, and submit validates the two text fields and hands everything to the
 * presenter. onFeedbackSent then posts a SendFeedbackEvent so the feedback list reloads, and
 * closes this screen.
 */
package com.jalriza.support.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.baidu.baselibrary.base.BaseActivity;
import com.baidu.baselibrary.util.CollectionUtils;
import com.baidu.baselibrary.util.EventBusUtils;
import com.benefit.novelverse.databinding.ModuleLayoutSendFeedbackBinding;
import com.jalriza.reliefCaptive.EventTracker;
import com.jalriza.exitCarpenterUniversalActual.legal.SendFeedbackPresenter;
import com.jalriza.romanfic.R;
import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.NoticeGrieve;
import com.blankj.utilcode.util.ToastUtils;
import com.github.bean.app.ProblemBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import feedback.SendFeedbackEvent;

import app.view.ProblemCallback;

import java.util.List;

import app.account.LoginManager;

public class SendFeedbackActivity extends BaseActivity<ModuleLayoutSendFeedbackBinding, SendFeedbackPresenter> implements ProblemCallback {
    /**
     * Category id sent with the feedback. It stays empty if no categories arrive and the user
     * picks none.
     */
    private String problemId = "";

    private int fromType;
    private String bookId = "";
    private String chapterId = "";
    private int chapterIndex;

    /**
     * All three starters use the same extra keys that initData reads back; any extra not supplied
     * falls back to a default there.
     */
    public static void startFeedback(Context context, int fromType) {
        Intent intent = new Intent(context, SendFeedbackActivity.class);
        intent.putExtra("fromType", fromType);
        context.startActivity(intent);
    }

    public static void startFeedbackWithBook(Context context, int fromType, String bookId) {
        Intent intent = new Intent(context, SendFeedbackActivity.class);
        intent.putExtra("fromType", fromType);
        intent.putExtra("bookId", bookId);
        context.startActivity(intent);
    }

    public static void startFeedbackWithChapter(Context context, int fromType, String bookId, String chapterId, int chapterIndex) {
        Intent intent = new Intent(context, SendFeedbackActivity.class);
        intent.putExtra("fromType", fromType);
        intent.putExtra("bookId", bookId);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("chapterIndex", chapterIndex);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.module_layout_send_feedback;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        baseBinding.titleBar.setTitle(getString(R.string.send_feedback));
    }

    @Override
    protected void initData() {
        if (!LoginManager.getInstance().isAccountLogin()) {
            EventTracker.setLoginSource("send_feedback");
            startActivity(new Intent(this, NoticeGrieve.class));

            finish();
        } else {
            // Missing string extras come back as null and replace the empty-string defaults;
            // missing ints become 0.
            if (getIntent() != null) {
                fromType = getIntent().getIntExtra("fromType", 0);
                bookId = getIntent().getStringExtra("bookId");
                chapterId = getIntent().getStringExtra("chapterId");
                chapterIndex = getIntent().getIntExtra("chapterIndex", 0);
            }
            presenter.getFeedBackProblems();
        }
    }

    @Override
    protected void onReload() {
        super.onReload();
        // A reload refetches only the categories; the values read from the intent in initData are
        // kept.
        presenter.getFeedBackProblems();
    }

    @Override
    protected void initListener() {
        binding.submitButton.setOnClickListener(this::onSubmitClick);
    }

    @Override
    public void onProblemsLoaded(@NonNull List<? extends ProblemBean> list) {
        binding.problemGroup.setProblems(list);
        if (CollectionUtils.isNotEmpty(list)) {
            // The first category is preselected, so a submit that never touches the group still
            // carries an id.
            problemId = list.get(0).id;
        }
        binding.problemGroup.setProblemGroupListener(this::onProblemSelected);
    }

    @Override
    public void onFeedbackSent() {
        // FeedbackListActivity subscribes to this event and reloads from page 1.
        EventBusUtils.post(new SendFeedbackEvent());
        ToastUtils.showShort(R.string.pp_submitted);
        finish();
    }

    @SensorsDataInstrumented
    private void onSubmitClick(View v) {
        submitFeedback();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onProblemSelected(ProblemBean bean) {
        problemId = bean.id;
    }

    private void submitFeedback() {
        // Both checks use trimmed text, so whitespace-only input is rejected, but the untrimmed
        // text is what gets sent.
        if (TextUtils.isEmpty(binding.problemInput.getText().toString().trim())) {
            ToastUtils.showShort(getString(R.string.pp_problem_null_tip));
            return;
        }

        if (TextUtils.isEmpty(binding.emailInput.getText().toString().trim())) {
            ToastUtils.showShort(getString(R.string.pp_email_null_hint));
            return;
        }

        presenter.sendFeedBack(problemId, binding.problemInput.getText().toString(),
                binding.emailInput.getText().toString(), fromType, bookId, chapterId, chapterIndex);
    }
}
