/*
 * Binds one family member per row for a list that has a browse mode, a reorder mode and a select
 * mode. setChanging and setSelect set two flags and rebind every row, and convert reads those
 * flags to show either the detail arrow and relationship or the up and down sort arrows. A sort
 * tap swaps entries in the adapter's own data list and animates the move. A delayed full rebind
 * then redraws the arrow states and the last-row spacer. A row tap either posts selection events
 * on EventBus or opens AddMemberActivity to edit that member.
 */
package com.evtavex.jinglelife.adapter

import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.base.BaseItemDraggableAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.bean.FamilyBean
import com.evtavex.jinglelife.core.family.AddMemberActivity
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.util.EventCenter
import org.greenrobot.eventbus.EventBus
import java.util.Collections

class MyFamilyListAdapter(data: List<FamilyBean>) : BaseItemDraggableAdapter<FamilyBean, BaseViewHolder>(R.layout.adapter_my_family_list, data) {

    private var isChanging: Boolean = false //判断是否处于排序状态
    private var isSelect: Boolean = false //判断此界面是否是选择界面
    /**
     * The no-argument Handler takes the looper of the thread that builds the adapter, so the
     * delayed rebinds run on that thread; that thread must have a looper.
     */
    private var handler = Handler()

    override fun convert(helper: BaseViewHolder, item: FamilyBean) {
        helper.setText(R.id.textViewName, item.name)
        helper.setText(R.id.textViewRelationship, item.nexusName)
        if (item.avatar != null && item.avatar != "") {
            Glide.with(mContext).load("" + item.avatar)
                    .placeholder(R.drawable.placeholder_item)
                    .into(helper.getView<ImageView>(R.id.imageViewLogo))
        } else {
            // A recycled row drops the previous member's avatar (and its pending load).
            Glide.with(mContext).clear(helper.getView<ImageView>(R.id.imageViewLogo))
            helper.setImageResource(R.id.imageViewLogo, R.drawable.unlogin)
        }
        // The arrow enable states keep swaps in range. The first row cannot move up, the last
        // cannot move down, and a single row cannot move at all; the listeners below check the
        // position too, as the states are redrawn only after a move.
        if (isChanging) {
            // In reorder mode the sort arrows take the place of the detail arrow and the
            // relationship text.
            helper.getView<ImageView>(R.id.imageViewNext).visibility = View.GONE
            helper.getView<TextView>(R.id.textViewRelationship).visibility = View.GONE
            val layout_move_up = helper.getView<ImageView>(R.id.imageViewSortUp)
            val layout_move_down = helper.getView<ImageView>(R.id.imageViewSortDown)
            layout_move_up.visibility = View.VISIBLE
            layout_move_down.visibility = View.VISIBLE
            if (data.size <= 1) {//排序时按钮状态显示
                layout_move_up.isEnabled = false
                layout_move_down.isEnabled = false
            } else if (helper.adapterPosition == 0) {//排序时按钮状态显示
                layout_move_up.isEnabled = false
                layout_move_down.isEnabled = true
            } else if (helper.adapterPosition == data.size - 1) {//排序时按钮状态显示
                layout_move_up.isEnabled = true
                layout_move_down.isEnabled = false
            } else {//排序时按钮状态显示
                layout_move_up.isEnabled = true
                layout_move_down.isEnabled = true
            }
        } else {
            helper.getView<ImageView>(R.id.imageViewNext).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.textViewRelationship).visibility = View.VISIBLE
            helper.getView<ImageView>(R.id.imageViewSortUp).visibility = View.GONE
            helper.getView<ImageView>(R.id.imageViewSortDown).visibility = View.GONE
        }
        // This runs after the mode branch. In select mode the detail arrow becomes INVISIBLE and
        // keeps its space, even when reorder mode has already set it to GONE.
        if (isSelect) {
            helper.getView<ImageView>(R.id.imageViewNext).visibility = View.INVISIBLE
        }
        // Listeners are set again on every bind and read adapterPosition at tap time. This way
        // they follow the row's current slot after earlier moves.
        helper.getView<ImageView>(R.id.imageViewSortUp).setOnClickListener {
            // The arrows are redrawn only after the move (below), so a second quick tap can find
            // its row already at the edge.
            if (helper.adapterPosition !in 1 until data.size) return@setOnClickListener
            // The list is mutated in place, so the caller's list passed to the constructor sees
            // the new order too. For example, tapping up at position 2 swaps entries 2 and 1.
            Collections.swap(data, helper.adapterPosition, helper.adapterPosition - 1)
            notifyItemMoved(helper.adapterPosition, helper.adapterPosition - 1)
            // The 250 ms wait lets the move animation play before the full rebind. That rebind
            // recomputes every arrow's enabled state and moves the bottom spacer to the new last
            // row.
            handler.postDelayed({notifyDataSetChanged()}, 250)
        }
        helper.getView<ImageView>(R.id.imageViewSortDown).setOnClickListener {
            // Down is valid only from 0 to size - 2. For a 3-item list, positions 0 and 1 can move
            // down.
            if (helper.adapterPosition !in 0 until data.size - 1) return@setOnClickListener
            Collections.swap(data, helper.adapterPosition, helper.adapterPosition + 1)
            notifyItemMoved(helper.adapterPosition, helper.adapterPosition + 1);
            handler.postDelayed({notifyDataSetChanged()}, 250)
        }
        val layoutBottom = helper.getView<RelativeLayout>(R.id.layoutBottom)
        // The cast requires layoutBottom's parent to be a LinearLayout; otherwise it throws
        // ClassCastException.
        var params = layoutBottom.layoutParams as LinearLayout.LayoutParams
        // Only the last row gets an 80 dp bottom area, and every other row resets it to 0. This
        // reset is needed because recycled rows may have been last before.
        if (helper.adapterPosition == data.size - 1) {
            params.height = DisplayUtils.dp2px(mContext, 80F)
        } else {
            params.height = DisplayUtils.dp2px(mContext, 0F)
        }
        layoutBottom.layoutParams = params
        layoutBottom.isEnabled = false
        helper.getView<RelativeLayout>(R.id.layoutBody).setOnClickListener {
            if (isSelect) { //表明是从其他页面选择好成员后返回的
                // Events are posted in this order: first the chosen member, then the request to
                // finish the family screen.
                EventBus.getDefault().post(EventCenter.SelectMemberBack(item))
                EventBus.getDefault().post(EventCenter.FinishMyFamilyActivity())
            } else {//表明是进入其他成员详细页面
                val intent = Intent(mContext, AddMemberActivity::class.java)
                // Opens the member screen in edit mode. FamilyBean must be Parcelable or
                // Serializable for putExtra to accept it.
                intent.putExtra("isEdit", true)
                intent.putExtra("FamilyBean", item)
                mContext.startActivity(intent)
            }
        }
    }

    //置换状态
    fun setChanging(isChanging: Boolean) {
        // A flag change affects every row, so all of them are rebound rather than one.
        this.isChanging = isChanging
        notifyDataSetChanged()
    }

    //置换状态
    fun setSelect(isSelect: Boolean) {
        this.isSelect = isSelect
        notifyDataSetChanged()
    }
}
