/*
 * Binds each FamilyBean to a home-page member card showing name, latest heart rate, motion, sleep
 * time and avatar, and wires the card's tiles to detail screens. Most tiles build an Intent
 * carrying the member's id, device id or serialized bean and route it through jumpActivity.
 * jumpActivity sends members whose itemType equals Constant.EMPTY_INT to device binding instead.
 * The arrow area posts EventBus events that switch the main page to the guardian fragment for this
 * member.
 */
package com.evtavex.jinglelife.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.bean.FamilyBean
import com.evtavex.jinglelife.config.Constants as Constant
import com.evtavex.jinglelife.core.devices.add.AddDeviceActivity
import com.evtavex.jinglelife.core.devices.info.DeviceInfoActivity
import com.evtavex.jinglelife.core.heartrate.HeartRateActivity
import com.evtavex.jinglelife.core.location.RealTimeLocationActivity
import com.evtavex.jinglelife.core.measuringinstrument.activity.MeasuringInstrumentActivity
import com.evtavex.jinglelife.core.sleepanalysis.SleepAnalysisActivity
import com.evtavex.jinglelife.core.sports.SportsActivity
import com.evtavex.jinglelife.util.EventCenter
import com.evtavex.jinglelife.toast.compat.ToastUtils
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

class HomeFragmentMemberAdapter() : BaseQuickAdapter<FamilyBean, BaseViewHolder>(R.layout.adapter_home_fragment_member) {
    private var width = 0

    /**
     * Stores the width and rebinds every row through notifyDataSetChanged.
     */
    fun setScreenWidth(width: Int) {
        this.width = width
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: FamilyBean) {
        helper.setText(R.id.textViewName, item.name)
        if (item.device.heartRateRecent != null && item.device.heartRateRecent != "") {
            helper.setText(R.id.textViewRateHeart, "${item.device.heartRateRecent}")
        } else {
            // Placeholder shown when no recent heart rate is recorded.
            helper.setText(R.id.textViewRateHeart, "- -")
        }
        helper.setText(R.id.textViewSports, "${item.device.motion}")
        var sleepHour="00"
        var sleepMin="00"
        try {
            // Expects "hours:minutes", e.g. "7:30" shows 7 and 30. A null value throws before any
            // assignment, so both stay "00". Text without a colon puts the whole string in the
            // hour, then index 1 throws and the minute stays "00".
            var hourMin=item.device.sleep.split(":")
            sleepHour=hourMin[0]
            sleepMin=hourMin[1]
        } catch (e: Exception) {
            e.printStackTrace()
        }
        helper.setText(R.id.textViewSleepHour, sleepHour)
        helper.setText(R.id.textViewSleepMinute, sleepMin)
        // Listeners are replaced on every bind, so a recycled card's tiles act on the item bound
        // now rather than an earlier one.
        helper.getView<LinearLayout>(R.id.layoutHeartRate).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(mContext, HeartRateActivity::class.java)
                intent.putExtra("deviceId", item.device.deviceId)
                jumpActivity(item, intent)
            }
        })
        helper.getView<LinearLayout>(R.id.layoutSleepAnalysis).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(mContext, SleepAnalysisActivity::class.java)
                intent.putExtra("guardianId", item.id)
                jumpActivity(item, intent)
            }
        })
        helper.getView<LinearLayout>(R.id.layoutSports).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(mContext, SportsActivity::class.java)
                intent.putExtra("guardianId", item.id)
                jumpActivity(item, intent)
            }
        })

        helper.getView<LinearLayout>(R.id.layoutLocation).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(mContext, RealTimeLocationActivity::class.java)
                // The whole member bean is passed, not just an id, so FamilyBean must be
                // Serializable or this cast throws ClassCastException.
                intent.putExtra("GuardiansBean", item as Serializable)
                jumpActivity(item, intent)
            }
        })

        helper.getView<LinearLayout>(R.id.layoutRemind).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(mContext, DeviceInfoActivity::class.java)
                intent.putExtra("type", 1)
                // Sends only the member's device bean, which likewise must be Serializable for the
                // cast.
                intent.putExtra("deviceBean", item.device as Serializable)
                jumpActivity(item, intent)
            }
        })
        helper.getView<LinearLayout>(R.id.layoutMeasuringInstrument).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(mContext, MeasuringInstrumentActivity::class.java)
                intent.putExtra("guardianId", item.id)
                // Unlike the other tiles, this one skips jumpActivity, so it opens even for a
                // member without a bound device.
                mContext.startActivity(intent)
            }
        })
        helper.getView<RelativeLayout>(R.id.layoutNext).setOnClickListener(NextClickListener(item))
        if (item.avatar != null && item.avatar != "") {
            Glide.with(mContext).load("" + item.avatar).into(helper.getView<ImageView>(R.id.imageViewUser))
        } else {
            helper.setImageResource(R.id.imageViewUser, R.drawable.unlogin)
        }
    }

    // Switches to the guardian page and opens the chosen member there
    private class NextClickListener(var item: FamilyBean) : View.OnClickListener {
        override fun onClick(v: View) {
            // Posts to the default EventBus, first the page switch and then the member's number
            // for the guardian fragment; both reach whatever subscribers are registered.
            EventBus.getDefault().post(EventCenter.ChangeMainPage(Constant.GuardianFragmentString))
            EventBus.getDefault().post(EventCenter.GoGuardianFragment(item.no))
        }
    }

    fun jumpActivity(item: FamilyBean, intent: Intent) {
        // A member whose itemType equals Constant.EMPTY_INT has no bound device. The prepared
        // intent is dropped, a toast asks the user to bind one, and AddDeviceActivity opens
        // instead.
        if (item.itemType == Constant.EMPTY_INT) {
            ToastUtils.show("请先绑定设备")
            mContext.startActivity(Intent(mContext, AddDeviceActivity::class.java))
        } else {
            mContext.startActivity(intent)
        }
    }
}
