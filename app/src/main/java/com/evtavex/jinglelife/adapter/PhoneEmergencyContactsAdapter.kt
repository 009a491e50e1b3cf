/*
 * Lists emergency contacts with a name and a spaced phone number, and has a sort mode, switched by
 * changeSequence, that replaces the phone and next icon with up and down arrows. Tapping an arrow
 * swaps the contact with its neighbour in the backing data list and animates the move. Every row
 * is then redrawn a quarter second later, so each row's arrow state matches its new position. The
 * isChanging flag is the only state the mode keeps, and convert reads it on every bind.
 */
package com.evtavex.jinglelife.adapter

import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.base.BaseItemDraggableAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.bean.ContactBean
import java.util.Collections

class PhoneEmergencyContactsAdapter(data: List<ContactBean>): BaseItemDraggableAdapter<ContactBean, BaseViewHolder>(R.layout.adapter_phone_emergency_contacts, data) {

    private var isChanging = false
    /**
     * Created with the adapter, so the delayed refreshes run on the looper of the thread that
     * built it.
     */
    private var handler = Handler()

    override fun convert(helper: BaseViewHolder, item: ContactBean) {
        helper.setText(R.id.textViewName, item.linkerName)

        // Example: 13812345678 becomes 138 12345678 after the first insert and 138 1234 5678 after
        // the second, since index 8 counts the space already added. Digits past eleven stay in the
        // last group, and shorter numbers are shown unchanged.
        var number = item.mobile
        // groups the number as 3-4-4 digits
        if (number.length >= 11){
            val mobileBuilder = StringBuffer(number)
            mobileBuilder.insert(3, " ")
            mobileBuilder.insert(8, " ")
            number = mobileBuilder.toString()
        }
        helper.setText(R.id.textViewPhone, number)

        if (isChanging){
            helper.getView<ImageView>(R.id.imageViewNext).visibility = View.GONE
            helper.getView<TextView>(R.id.textViewPhone).visibility = View.GONE
            helper.getView<ImageView>(R.id.imageViewSortUp).visibility = View.VISIBLE
            helper.getView<ImageView>(R.id.imageViewSortDown).visibility = View.VISIBLE
            // The arrow that would move a row off either end is disabled (the listeners below check
            // the position too). A single row gets no working arrow.
            if (data.size <= 1){
                helper.getView<ImageView>(R.id.imageViewSortUp).isEnabled = false
                helper.getView<ImageView>(R.id.imageViewSortDown).isEnabled = false
            }else if (helper.adapterPosition == 0){
                helper.getView<ImageView>(R.id.imageViewSortUp).isEnabled = false
                helper.getView<ImageView>(R.id.imageViewSortDown).isEnabled = true
            }else if (helper.adapterPosition == data.size-1){
                helper.getView<ImageView>(R.id.imageViewSortUp).isEnabled = true
                helper.getView<ImageView>(R.id.imageViewSortDown).isEnabled = false
            }else{
                helper.getView<ImageView>(R.id.imageViewSortUp).isEnabled = true
                helper.getView<ImageView>(R.id.imageViewSortDown).isEnabled = true
            }
        }else{
            helper.getView<ImageView>(R.id.imageViewNext).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.textViewPhone).visibility = View.VISIBLE
            helper.getView<ImageView>(R.id.imageViewSortUp).visibility = View.GONE
            helper.getView<ImageView>(R.id.imageViewSortDown).visibility = View.GONE
        }

        // Listeners are set anew on every bind and read adapterPosition when tapped, not when
        // bound, so they follow the row after earlier moves.
        helper.getView<ImageView>(R.id.imageViewSortUp).setOnClickListener {
            // The arrows are redrawn only after the move (below), so a second quick tap can find
            // its row already at the edge.
            if (helper.adapterPosition !in 1 until data.size) return@setOnClickListener
            Collections.swap(data, helper.adapterPosition, helper.adapterPosition-1)
            notifyItemMoved(helper.adapterPosition, helper.adapterPosition-1)

            // refresh all rows after the move animation so the arrow states are updated
            handler.postDelayed({ notifyDataSetChanged() }, 250)

        }

        helper.getView<ImageView>(R.id.imageViewSortDown).setOnClickListener {
            if (helper.adapterPosition !in 0 until data.size - 1) return@setOnClickListener

            Collections.swap(data, helper.adapterPosition, helper.adapterPosition+1)
            notifyItemMoved(helper.adapterPosition, helper.adapterPosition+1)

            handler.postDelayed({ notifyDataSetChanged() }, 250)

        }
    }

    /**
     * Switches between normal and sort mode and redraws all rows, so the icon visibility and arrow
     * states take effect at once.
     */
    public fun changeSequence(isChanging: Boolean){
        this.isChanging = isChanging
        notifyDataSetChanged()
    }
}
