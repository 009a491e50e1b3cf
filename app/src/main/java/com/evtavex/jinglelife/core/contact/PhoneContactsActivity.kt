/*
 * Shows one device's phone contacts in two lists: emergency contacts, which can be reordered by
 * dragging, and ordinary contacts. initView reads the DeviceBean from the intent, creates the
 * presenter, wires the toolbar and both RecyclerViews, then asks the presenter for the device's
 * contacts. Results come back through the two list setters, which replace each adapter's data and
 * update the empty-state layout. Tapping a row or the add button opens AddContactActivity with the
 * device, an edit flag and the current emergency-contact count. Leaving sort mode sends the new
 * emergency order to the presenter, and a RefleshContactList event reloads both lists.
 */
package com.evtavex.jinglelife.core.contact

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.PhoneContactsAdapter
import com.evtavex.jinglelife.adapter.PhoneEmergencyContactsAdapter
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.adapter.base.callback.ItemTouchCallback
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.ContactBean
import com.evtavex.jinglelife.bean.DeviceBean
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.util.EventCenter
import com.evtavex.jinglelife.toast.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PhoneContactsActivity : BaseActivity(), PhoneContactsActivityContract.View {
    /**
     * Assigned in initView, so any presenter call made before initView runs throws an
     * uninitialized-property error.
     */
    override lateinit var presenter: PhoneContactsActivityContract.Presenter
    /**
     * Starts with an empty list, so every data.size read before the first load gives 0 rather than
     * failing.
     */
    private var phoneEmergencyContactsAdapter = PhoneEmergencyContactsAdapter(ArrayList())
    /**
     * Set in initView once the emergency RecyclerView exists. It is attached only to the emergency
     * list, so the ordinary list cannot be dragged.
     */
    private lateinit var itemTouchHelper: ItemTouchHelper
    private var phoneContactsAdapter = PhoneContactsAdapter()
    /**
     * Its deviceId is the key for every contact load, both the first one and each event-driven
     * reload.
     */
    private lateinit var deviceBean:DeviceBean




    override fun initView() {
        // Registered here and released in onDestroy, so a RefleshContactList event reloads the
        // contacts only while this screen exists.
        EventBus.getDefault().register(this);
        // The caller must pass a DeviceBean under "deviceBean"; without it this cast throws and
        // the screen cannot open.
        deviceBean = intent.getSerializableExtra("deviceBean") as DeviceBean
        // Created after deviceBean is read, so the presenter can be asked for this device's
        // contacts in the same initView pass.
        this.presenter =  PhoneContactsActivityPresenter(this)

        // Sizes the top spacer to the device's real status bar height.
        val params = findViewById<RelativeLayout>(R.id.layoutStatusBar).layoutParams as RelativeLayout.LayoutParams
        // Only the height is changed. The other layout rules from the XML stay on the reused
        // params object.
        params.height =  DisplayUtils.getStatusBarHeight(this)
        findViewById<RelativeLayout>(R.id.layoutStatusBar).layoutParams = params
        findViewById<ImageView>(R.id.imageViewBack).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.textViewTitle).text="通讯录"
        findViewById<TextView>(R.id.textViewSave).visibility=View.VISIBLE
        findViewById<TextView>(R.id.textViewSave).text="排序"
        // The toolbar add icon is hidden, so buttonAddPhoneContact is the only way to add a
        // contact from this screen.
        findViewById<ImageView>(R.id.imageViewAdd).visibility=View.GONE

        findViewById<TextView>(R.id.textViewSave).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                // The button label also serves as the mode flag. "排序" means idle and anything else
                // means sorting, so changing either label means changing this check too.
                if(findViewById<TextView>(R.id.textViewSave).text=="排序") {
                    findViewById<TextView>(R.id.textViewSave).text="完成"
                    // Switches the emergency adapter into sequence mode before drag is enabled on
                    // it.
                    phoneEmergencyContactsAdapter.changeSequence(true)
                    // itemTouchHelper is assigned later in initView, which finishes before any
                    // click can arrive. Each row is dragged by its imageViewNext view.
                    phoneEmergencyContactsAdapter.enableDrag(itemTouchHelper, R.id.imageViewNext, false)
                } else{
                    findViewById<TextView>(R.id.textViewSave).text="排序"
                    phoneEmergencyContactsAdapter.changeSequence(false)
                    phoneEmergencyContactsAdapter.refresh()
                    // Leaving sort mode sends the whole emergency list in its dragged order. An
                    // empty list sends nothing.
                    if(phoneEmergencyContactsAdapter.data!=null&&phoneEmergencyContactsAdapter.data!!.size>0)
                    presenter.changeSequence(phoneEmergencyContactsAdapter.data!!)
                }
            }
        })
        findViewById<Button>(R.id.buttonAddPhoneContact).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                // Opens the editor in add mode: isEdit false and no contactBean, with the generic
                // title instead of a contact name.
                val intent= Intent(this@PhoneContactsActivity,AddContactActivity::class.java)
                intent.putExtra("deviceBean",deviceBean)
                intent.putExtra("title","添加联系人")//框上   -  联系人姓名/添加联系人
                intent.putExtra("isEdit",false)
                // The add screen gets the emergency-contact count taken from what this list holds
                // right now.
                intent.putExtra("emergencyContactCount",phoneEmergencyContactsAdapter.data.size)

                startActivity(intent)


            }

        })
        // Each RecyclerView needs its own LinearLayoutManager, because one manager instance can
        // serve only one RecyclerView.
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        phoneEmergencyContactsAdapter.openLoadAnimation()
        findViewById<RecyclerView>(R.id.recyclerViewPhoneEmergencyContacts).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerViewPhoneEmergencyContacts).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recyclerViewPhoneEmergencyContacts).adapter = phoneEmergencyContactsAdapter
        //拖拉移动
        val callback = ItemTouchCallback(phoneEmergencyContactsAdapter)
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.recyclerViewPhoneEmergencyContacts))

        val layoutManager2 = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        phoneContactsAdapter.openLoadAnimation()
        findViewById<RecyclerView>(R.id.recyclerViewPhoneContacts).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recyclerViewPhoneContacts).layoutManager = layoutManager2
        findViewById<RecyclerView>(R.id.recyclerViewPhoneContacts).adapter= phoneContactsAdapter

        // start runs before the first load request for this device.
        presenter.start()
        presenter.getContactList(deviceBean.deviceId)

        // Tapping an emergency row opens the editor for that ContactBean with isEmergency true.
        // The toolbar title is the contact's linkerName.
        phoneEmergencyContactsAdapter.setOnItemClickListener(object:BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                val intent= Intent(this@PhoneContactsActivity,AddContactActivity::class.java)
                intent.putExtra("isEdit",true)
                intent.putExtra("contactBean",  adapter.getItem(position) as ContactBean)
                intent.putExtra("deviceBean",deviceBean)
                (adapter.getItem(position) as ContactBean).linkerName.let { intent.putExtra("title", it) } //框上   -  联系人姓名/添加联系人
                intent.putExtra("isEmergency", true)//是否是紧急联系人
                intent.putExtra("emergencyContactCount",phoneEmergencyContactsAdapter.data.size)
                startActivity(intent)
            }
        })
        // Same as the emergency listener, but isEmergency is false. The count still comes from the
        // emergency list, so the editor sees how many emergency contacts already exist.
        phoneContactsAdapter.setOnItemClickListener(object:BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                val intent= Intent(this@PhoneContactsActivity,AddContactActivity::class.java)
                intent.putExtra("isEdit",true)
                intent.putExtra("contactBean",  adapter.getItem(position) as ContactBean)
                intent.putExtra("deviceBean",deviceBean)
                (adapter.getItem(position) as ContactBean).linkerName.let { intent.putExtra("title", it) } //框上   -  联系人姓名/添加联系人
                intent.putExtra("isEmergency", false)//是否是紧急联系人
                intent.putExtra("emergencyContactCount",phoneEmergencyContactsAdapter.data.size)
                startActivity(intent)
            }
        })

    }


    /**
     * For example, with 0 emergency and 3 ordinary contacts the no-data layout is hidden. With 0
     * and 0 it is shown.
     */
    fun checkEmpty(){
        // The no-data layout shows only when both lists are empty. Each list setter calls this
        // after replacing its own list.
        if(phoneEmergencyContactsAdapter.data.size==0&&phoneContactsAdapter.data.size==0)
            findViewById<View>(R.id.layoutNoData).visibility = View.VISIBLE
        else
            findViewById<View>(R.id.layoutNoData).visibility = View.GONE
    }
    /**
     * Replaces the whole emergency list rather than appending to it, so a reload never shows
     * duplicate rows.
     */
    override fun setPhoneEmergencyContactsListViewAdapter(contactBeanList: List<ContactBean>) {
        phoneEmergencyContactsAdapter.setNewData(contactBeanList)
        checkEmpty()
    }

    /**
     * Replaces the whole ordinary list rather than appending to it. It then re-checks the empty
     * state using both lists.
     */
    override fun setPhoneContactsListViewAdapter(contactBeanList: List<ContactBean>) {
        phoneContactsAdapter.setNewData(contactBeanList)
        checkEmpty()
    }

    /**
     * Confirms a saved order. No toast is shown when the sort button sends nothing because the
     * list is empty.
     */
    override fun changeSequenceSuccess() {
        ToastUtils.showSuccessToast("排序保存成功")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so a finished screen no longer receives reload
        // events.
        EventBus.getDefault().unregister(this)
    }

    override fun initContentView(): Int {
        // The layout must contain every view id looked up in initView and checkEmpty, or those
        // lookups fail.
        return R.layout.activity_phone_contacts
    }

    override fun viewName(): String {
        return "通讯录"
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, whatever thread posted it. The reload
     * then runs with the same deviceId as the first load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: EventCenter.RefleshContactList) {
        presenter.getContactList(deviceBean.deviceId)
    }
    override fun showErr(message: String) {}

}
