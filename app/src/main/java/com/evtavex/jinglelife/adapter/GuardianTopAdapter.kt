/*
 * Pages are plain inflated views, not fragments: instantiateItem adds the view to the container
 * and returns it as the page key, which isViewFromObject matches by identity and destroyItem
 * removes again.
 */
package com.evtavex.jinglelife.adapter

import android.support.v4.app.FragmentActivity
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.bean.FamilyBean
import com.evtavex.jinglelife.util.EventCenter
import org.greenrobot.eventbus.EventBus

/**
 * 顶部守护: one page per family member, and the "add" card (FamilyBean.add) as the last page.
 * A tap on a page posts its position.
 */
class GuardianTopAdapter(private val activity: FragmentActivity?) : PagerAdapter() {

    private var items: List<FamilyBean> = ArrayList()

    /**
     * Keeps the caller's list itself; notifyDataSetChanged makes the pager read the new count and
     * rebuild its pages.
     */
    fun setNewData(items: ArrayList<FamilyBean>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    override fun isViewFromObject(view: View, any: Any): Boolean = view === any

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context).inflate(R.layout.adapter_guardian_top, container, false)
        val item = items[position]
        // The add card hides the member layout, so none of the item's member fields are read.
        if (item.add) {
            view.findViewById<View>(R.id.layoutMember).visibility = View.GONE
            view.findViewById<View>(R.id.layoutAdd).visibility = View.VISIBLE
        } else {
            view.findViewById<View>(R.id.layoutMember).visibility = View.VISIBLE
            view.findViewById<View>(R.id.layoutAdd).visibility = View.GONE
            view.findViewById<TextView>(R.id.textViewName).text = item.name
            view.findViewById<TextView>(R.id.textViewRelationship).text = item.nexusName
            val imageViewUser = view.findViewById<ImageView>(R.id.imageViewUser)
            // Null and empty avatars both show the bundled unlogin picture.
            if (item.avatar != null && item.avatar != "") {
                // activity must be non-null whenever a member with an avatar is shown, since the
                // !! throws otherwise.
                Glide.with(activity!!).load(item.avatar).into(imageViewUser)
            } else {
                imageViewUser.setImageResource(R.drawable.unlogin)
            }
        }
        // position is captured when the page is made; it stays current because every page is
        // rebuilt after setNewData.
        view.setOnClickListener {
            EventBus.getDefault().post(EventCenter.ClickGuardianTopItem(position))
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        // Removes the same view that instantiateItem returned as the page key.
        container.removeView(any as View)
    }

    /**
     * Pages are made again after setNewData, since the members may have changed.
     */
    override fun getItemPosition(any: Any): Int = POSITION_NONE
}
