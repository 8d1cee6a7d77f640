package html;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.jalriza.romanfic.R;

import helper.ViewUtils;

/**
 * Texts with tappable parts: each link calls its listener (the text view needs a
 * LinkMovementMethod). Words come from the app's strings.
 */
public final class HtmlUtil {

    /**
     * Static helpers only; no instances.
     */
    private HtmlUtil() {
    }

    /** "By continuing you agree to the Terms of Service and Privacy Policy". */
    public static CharSequence buildPolicyText(View.OnClickListener onTerms, View.OnClickListener onPrivacy) {
        Context c = ViewUtils.getAppContext();
        // Words come from the app context, so they follow the app's language.
        SpannableStringBuilder sb = new SpannableStringBuilder(c.getString(R.string.screens_policy_prefix)).append(' ');
        link(sb, c.getString(R.string.terms_service), onTerms);
        sb.append(' ').append(c.getString(R.string.screens_and)).append(' ');
        link(sb, c.getString(R.string.privacy_policy), onPrivacy);
        return sb;
    }

    /** The payment agreement: the policy text for the paying account, privacy first. */
    public static CharSequence buildPolicyText(String userId, View.OnClickListener onPrivacy, View.OnClickListener onTerms) {
        // Passes the listeners on in the order the other overload expects, so terms and privacy
        // keep their own links. The text is copied so the ID line can be appended.
        SpannableStringBuilder sb = new SpannableStringBuilder(buildPolicyText(onTerms, onPrivacy));
        // A null or empty userId adds no ID line.
        if (!TextUtils.isEmpty(userId)) {
            sb.append("\nID: ").append(userId);
        }
        return sb;
    }

    /** The support line; the view itself carries the click. */
    public static CharSequence buildContactText(Object unused) {
        // The argument is ignored.
        return ViewUtils.getAppContext().getString(R.string.screens_contact_us);
    }

    /** The rewards rules summary with a link to the full rules page. */
    public static CharSequence createRulesText(View.OnClickListener onMore) {
        Context c = ViewUtils.getAppContext();
        SpannableStringBuilder sb = new SpannableStringBuilder(c.getString(R.string.screens_rules_text)).append(' ');
        return link(sb, c.getString(R.string.screens_rules_more), onMore);
    }

    /** "Found a problem? Report now". */
    public static CharSequence buildLinkText(View.OnClickListener onReport) {
        Context c = ViewUtils.getAppContext();
        SpannableStringBuilder sb = new SpannableStringBuilder(c.getString(R.string.screens_report_prefix)).append(' ');
        return link(sb, c.getString(R.string.pp_report_immediately), onReport);
    }

    /** The pending-payment tip with a link to help. */
    public static CharSequence makeClickableText(View.OnClickListener onHelp) {
        Context c = ViewUtils.getAppContext();
        SpannableStringBuilder sb = new SpannableStringBuilder(c.getString(R.string.screens_pending_tip)).append(' ');
        return link(sb, c.getString(R.string.screens_contact_us), onHelp);
    }

    public static Spanned fromHtml(String html) {
        // Null comes back as an empty Spanned rather than an error.
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }

    private static SpannableStringBuilder link(SpannableStringBuilder sb, String word, View.OnClickListener listener) {
        // The span covers exactly the appended word, from its start to the new end.
        int start = sb.length();
        sb.append(word);
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A null listener leaves the word looking like a link that does nothing when
                // tapped.
                if (listener != null) {
                    listener.onClick(widget);
                }
            }
        }, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }
}
