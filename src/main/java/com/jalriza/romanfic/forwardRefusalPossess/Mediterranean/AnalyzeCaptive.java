/*
 * Builds a vertical list of plain text lines in code, with no layout file. The lines are a
 * heading, then the stored user's nickname, e-mail and creation time, then the user id. addLine
 * skips null or empty text, so a missing nickname leaves no blank row.
 */
package com.jalriza.romanfic.forwardRefusalPossess.Mediterranean;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.baselibrary.util.UserUtil;
import com.github.bean.user.User;
import com.jalriza.romanfic.R;

import app.account.LoginManager;

/** The signed-in account: nickname, id, e-mail and join date of the stored user. */
public class AnalyzeCaptive extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        addLine(content, getString(R.string.tabs_account));
        User user = LoginManager.getInstance().getUser();
        // Without a stored user, only the heading and the id line appear.
        if (user != null) {
            addLine(content, user.nickname);
            addLine(content, getString(R.string.tabs_account_email, user.email));
            addLine(content, getString(R.string.tabs_account_created, user.create_time));
        }
        // The id comes from UserUtil rather than the user object, so this line is added even when
        // getUser returns null.
        addLine(content, getString(R.string.tabs_account_id, UserUtil.getUserId()));
        setContentView(content);
    }

    private void addLine(LinearLayout content, String text) {
        if (!TextUtils.isEmpty(text)) {
            TextView line = new TextView(this);
            line.setText(text);
            content.addView(line);
        }
    }
}
