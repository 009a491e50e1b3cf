/*
 * Shows photo thumbnails, with one entry type standing for an add button rather than a picture.
 */
package com.evtavex.jinglelife.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.bean.PhotoBean
import com.evtavex.jinglelife.config.Constants

class PhotoAdapter: BaseQuickAdapter<PhotoBean, BaseViewHolder>(R.layout.adapter_photo) {

    override fun convert(helper: BaseViewHolder, item: PhotoBean) {
        if (item.type == Constants.MODE_ADD_NEW){
            helper.getView<ImageView>(R.id.imageViewPhoto)
                    .setImageResource(R.drawable.add_photo)
        }else{
            // Any other type is treated as a real photo, and Glide loads its url into the row's
            // image.
            Glide.with(mContext).load(item.url).into(helper.getView<ImageView>(R.id.imageViewPhoto))
        }

    }
}
