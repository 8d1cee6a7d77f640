package helper

import android.app.Activity
import android.widget.TextView

/** Lays a chapter's text into a TextView: one indented paragraph per non-blank line, at the given size in sp. */
object ChapterTextHelper {

    fun setContent(activity: Activity, textView: TextView, content: String?, textSizeSp: Int) {
        // Nothing is set while the activity is finishing.
        if (activity.isFinishing) return
        textView.textSize = textSizeSp.toFloat()
        // Each paragraph gets two ideographic spaces in front. Example: "a\n\n b" becomes two
        // indented paragraphs, "a" and "b", with a blank line between them.
        textView.text = content.orEmpty().lines().map { it.trim() }.filter { it.isNotEmpty() }
            .joinToString("\n\n") { "\u3000\u3000$it" }
    }
}
