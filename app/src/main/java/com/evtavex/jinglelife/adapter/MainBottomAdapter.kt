package com.evtavex.jinglelife.adapter

import android.widget.ImageView
import com.bumptech.glide.signature.ObjectKey
import com.bumptech.glide.Glide
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.bean.TabBarsBean
import com.evtavex.jinglelife.config.Constants
import com.evtavex.jinglelife.toast.SharedPrefsHelper
import java.util.UUID

/**
 * The tab at position shows its checked icon and select color, all others the plain icon.
 */
class MainBottomAdapter : BaseQuickAdapter<TabBarsBean, BaseViewHolder>(R.layout.adapter_main_bottom) {
    /**
     * The first tab starts checked.
     */
    var position = 0
    /**
     * One random key per adapter instance is the Glide signature, so icons cached under an earlier
     * instance's key are not reused.
     */
    var uuid = UUID.randomUUID().toString()

    override fun convert(helper: BaseViewHolder, item: TabBarsBean) {
        // Icon resolution is picked from the stored screen width
        val screenWidth = SharedPrefsHelper(mContext, Constants.PREFS_NAME).getValue(Constants.KEY_SCREEN_WIDTH, 0) as Int
        if (position == helper.adapterPosition) {
            // Widths 720, 1080 and 1440 pick the 2x, 3x and 4x icons; any other width, including
            // the stored default 0, falls back to 3x.
            when (screenWidth) {
                720 -> Glide.with(mContext).load(item.ico2x.checkedurl).signature(ObjectKey(uuid)).into(helper.getView<ImageView>(R.id.imageViewIcon))
                1080 -> Glide.with(mContext).load(item.ico3x.checkedurl).signature(ObjectKey(uuid)).into(helper.getView<ImageView>(R.id.imageViewIcon))
                1440 -> Glide.with(mContext).load(item.ico4x.checkedurl).signature(ObjectKey(uuid)).into(helper.getView<ImageView>(R.id.imageViewIcon))
                else -> Glide.with(mContext).load(item.ico3x.checkedurl).signature(ObjectKey(uuid)).into(helper.getView<ImageView>(R.id.imageViewIcon))
            }
            helper.setTextColor(R.id.textView, mContext.resources.getColor(R.color.colorTextSelect))
        } else {
            when (screenWidth) {
                720 -> Glide.with(mContext).load(item.ico2x.url).signature(ObjectKey(uuid)).into(helper.getView<ImageView>(R.id.imageViewIcon))
                1080 -> Glide.with(mContext).load(item.ico3x.url).signature(ObjectKey(uuid)).into(helper.getView<ImageView>(R.id.imageViewIcon))
                1440 -> Glide.with(mContext).load(item.ico4x.url).signature(ObjectKey(uuid)).into(helper.getView<ImageView>(R.id.imageViewIcon))
                else -> Glide.with(mContext).load(item.ico3x.url).signature(ObjectKey(uuid)).into(helper.getView<ImageView>(R.id.imageViewIcon))
            }
            helper.setTextColor(R.id.textView, mContext.resources.getColor(R.color.colorTextTitle3))
        }
        helper.setText(R.id.textView, item.name)
    }

    /**
     * A full rebind updates both the previously checked tab and the new one.
     */
    fun setChecked(position: Int) {
        this.position = position
        notifyDataSetChanged()
    }
}
