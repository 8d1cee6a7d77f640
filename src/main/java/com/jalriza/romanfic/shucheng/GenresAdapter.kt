package com.jalriza.romanfic.shucheng

import android.view.ViewGroup
import android.widget.ImageView
import com.baidu.baselibrary.util.ScreenUtils
import com.jalriza.romanfic.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.bean.model.CategoryItem
import config.AppConfig
import image.ImageLoader

/**
 * Grid of categories; the text field shown depends on AppConfig.isTagMode.
 */
class GenresAdapter :
    BaseQuickAdapter<CategoryItem, BaseViewHolder>(R.layout.item_category) {
    override fun convert(help: BaseViewHolder?, item: CategoryItem?) {
        // A null item or holder leaves the row showing whatever it was last bound to.
        if (item == null || help == null) {
            return
        }
        if (AppConfig.isTagMode) {
            // Rows whose layout params carry no margins keep their layout untouched.
            if (help.itemView.layoutParams is ViewGroup.MarginLayoutParams) {
                val marginLayoutParams = help.itemView.layoutParams as ViewGroup.MarginLayoutParams
                // Only the first item gets a 15dp top margin; other rows reset it, so a recycled
                // view that held position 0 has none in later rows.
                marginLayoutParams.topMargin = if (help.adapterPosition == 0) ScreenUtils.dp2px(mContext, 15f) else 0
            }
            // Tag mode shows name; the cover uses default_bg_banner until the image loads or when
            // it fails.
            help.setText(R.id.tv_name, item.name)
            ImageLoader.load(help.getView(R.id.iv_cover) as ImageView, item.background, R.drawable.default_bg_banner)
        } else {
            // Non-tag mode shows book_category instead of name; both modes use the same cover and
            // placeholder.
            help.setText(R.id.tv_name, item.book_category)
            ImageLoader.load(help.getView(R.id.iv_cover) as ImageView, item.background, R.drawable.default_bg_banner)
        }
    }
}
