/*
 * Binds FeedbackBean rows in one of two styles, chosen once per adapter by isRight. With isRight,
 * the header shows the logged-in user's avatar and nickname, and the issue type is visible.
 * Otherwise the header shows the app icon and the app name followed by the team string, and the
 * last row's divider is hidden. Both styles show the content, creation time and answer count.
 */
package com.jalriza.romanfic.feedback

import app.account.LoginManager
import android.content.Context
import android.view.View
import com.baidu.baselibrary.base.RecyclerViewBaseAdapter
import com.baidu.baselibrary.util.AppUtils
import com.baidu.baselibrary.util.setVisible
import com.benefit.novelverse.databinding.ItemFeedbackBinding
import com.jalriza.romanfic.R
import com.github.bean.app.FeedbackBean
import util.DrawableFactory
import image.ImageLoader

class FeedbackAdapter(
    resId: Int,
    context: Context,
    data: List<FeedbackBean>,
    private val isRight: Boolean
) : RecyclerViewBaseAdapter<FeedbackBean>(
    resId,
    context,
    data
) {

    override fun convert(
        holder: RecyclerViewBaseAdapter.MyViewHolder,
        position: Int,
        feedback: FeedbackBean?
    ) {
        super.convert(holder, position, feedback)
        // The holder's binding must be an ItemFeedbackBinding, so resId has to be that binding's
        // layout; any other layout makes this cast throw.
        val itemView = holder.binding as ItemFeedbackBinding
        feedback?.let {
            if (isRight) {
                // With no user, or an empty avatar, the default user drawable is shown.
                if (LoginManager.getInstance().user?.avatar.isNullOrEmpty()) {
                    itemView.ivAvatar
                        .setImageResource(
                        R.drawable.ic_default_user
                    )
                } else {
                    ImageLoader.load(
                        itemView.ivAvatar,
                        LoginManager.getInstance().user?.avatar
                    )
                }
                itemView.tvNickname.text = (LoginManager.getInstance().user?.nickname ?: "")
            } else {
                itemView.ivAvatar
                    .setImageResource(
                    R.mipmap.ic_launcher
                )
                // The app name and the pp_team text are joined by a single space.
                itemView.tvNickname.text =
                    (AppUtils.getAppName(context) + " ")
                        .plus(context.getString(R.string.pp_team))
            }
            itemView.tvNew.background =
                DrawableFactory.createRoundDrawable(context, 2, R.color.Cr_FF2B64)
            itemView.tvIssuesType.text = feedback.typeName
            itemView.tvAnswerCount.text = feedback.answerCount.toString()
            itemView.tvContent.text = feedback.content
            itemView.tvCreateTime.text = feedback.createTime
            // An answerCount of 0 or less hides both the new marker and its container; 1 or more
            // shows them.
            itemView.tvNew.setVisible(feedback.answerCount > 0)
            itemView.llNews.setVisible(feedback.answerCount > 0)
            itemView.tvIssuesType.setVisible(isRight)

            // INVISIBLE rather than GONE keeps the divider's space. With 5 items, only position 4
            // hides its divider, and only when isRight is false.
            itemView.divider.visibility =
                if (!isRight && position == items.size - 1)
                    View.INVISIBLE
                else
                    View.VISIBLE
        }
    }
}
