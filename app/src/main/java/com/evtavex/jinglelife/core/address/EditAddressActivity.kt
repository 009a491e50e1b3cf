/*
 * Lets the user create or edit a single address. The text fields, the default switch and a region
 * picker all write into one AddressBean, and the save button hands that bean to
 * EditAddressActivityPresenter once no field is blank. The mode comes from the title intent extra:
 * in edit mode the bean passed in the intent replaces the empty one and fills the form. On success
 * the activity shows a toast, posts EventCenter.RefleshAddress on EventBus and finishes, while
 * presenter errors appear as toasts.
 */
package com.evtavex.jinglelife.core.address

import android.view.View
import android.widget.RelativeLayout
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseActivity
import com.evtavex.jinglelife.bean.AddressBean
import com.evtavex.jinglelife.util.EventCenter
import com.evtavex.jinglelife.toast.InputFilterFactory
import com.evtavex.jinglelife.toast.DisplayUtils
import com.evtavex.jinglelife.toast.compat.ToastUtils
import com.evtavex.jinglelife.view.custompicker.entity.City
import com.evtavex.jinglelife.view.custompicker.entity.County
import com.evtavex.jinglelife.view.custompicker.entity.Province
import com.evtavex.jinglelife.view.custompicker.task.AddressPicker
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_edit_address.*
import org.greenrobot.eventbus.EventBus

class EditAddressActivity : BaseActivity(), EditAddressActivityContract.View {
    override lateinit var presenter: EditAddressActivityContract.Presenter
    /**
     * The bean starts empty for a new address and is replaced entirely in edit mode; the switch
     * and picker listeners write to whichever bean this field holds at the moment they fire.
     */
    private var addressBean = AddressBean()

    override fun initContentView(): Int = R.layout.activity_edit_address

    override fun viewName(): String = intent.getStringExtra("title")

    override fun initView() {
        presenter = EditAddressActivityPresenter(this)
        // The placeholder view is stretched to the height DisplayUtils reports for the status bar,
        // so the title row sits below it.
        var params = layoutStatusBar.layoutParams as RelativeLayout.LayoutParams
        params.height = DisplayUtils.getStatusBarHeight(this)
        layoutStatusBar.layoutParams = params

        textViewTitle.text = intent.getStringExtra("title")
        imageViewAdd.visibility = View.GONE
        textViewSave.visibility = View.VISIBLE
        imageViewBack.setOnClickListener { finish() }

        layoutSelectAddress.setOnClickListener { selectAddress() }


        // The same filter is applied to name, phone and address: Latin letters, digits,
        // underscore, hyphen, CJK ideographs and punctuation. InputFilterFactory also receives the
        // text to show when input is rejected.
        editTextName.filters = arrayOf(InputFilterFactory.create(this, "只能输入数字、中英文、标点符号", "[A-Za-z0-9_\\-\\u4e00-\\u9fa5\\p{P}]+"))
        editTextPhoneNumber.filters = arrayOf(InputFilterFactory.create(this, "只能输入数字、中英文、标点符号", "[A-Za-z0-9_\\-\\u4e00-\\u9fa5\\p{P}]+"))
        editTextAddress.filters = arrayOf(InputFilterFactory.create(this, "只能输入数字、中英文、标点符号", "[A-Za-z0-9_\\-\\u4e00-\\u9fa5\\p{P}]+"))


        // The checks run in order and stop at the first blank field, so only one toast appears per
        // tap. The region is judged by the picker's label text, not by the bean's ids.
        textViewSave.setOnClickListener {
            //判断一下输入是否为空
            if (editTextName.text.toString() == "") {
                ToastUtils.show("姓名不能为空")
            } else if (editTextPhoneNumber.text.toString() == "") {
                ToastUtils.show("电话不能为空")
            } else if (editTextAddress.text.toString() == "") {
                ToastUtils.show("详细地址不能为空")

            } else if (textViewDistrict.text.toString() == "") {
                ToastUtils.show("区域不能为空")
            } else {
                // Only the typed fields are copied here, because province, city, area and the
                // default flag were already written to the bean by the picker and switch
                // listeners.
                addressBean.linker = editTextName.text.toString()
                addressBean.mobile = editTextPhoneNumber.text.toString()
                addressBean.address = editTextAddress.text.toString()

                //去保存地址
                presenter.saveAddress(addressBean)
            }
        }
        // The switch maps to the bean's integer flag, 1 when on and 0 when off.
        switchButton.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                addressBean.isDefault = 1
            } else {
                addressBean.isDefault = 0
            }
        }

        // This runs after the listeners are attached, so setData setting switchButton.isChecked
        // fires the switch listener, which rewrites isDefault with the same value.
        if (intent.getStringExtra("title") == "编辑地址") {
            addressBean = intent.getSerializableExtra("addressBean") as AddressBean
            setData()
        }
    }

    //给各个控件赋值
    private fun setData() {
        editTextName.setText(addressBean.linker)
        editTextPhoneNumber.setText(addressBean.mobile)
        editTextAddress.setText(addressBean.address)
        switchButton.isChecked = addressBean.isDefault == 1
        // A null areaName becomes an empty string, so the label shows only province and city; for
        // example, provName A and cityName B give AB.
        var area = ""
        if (addressBean.areaName != null) {
            area = addressBean.areaName!!
        }
        textViewDistrict.text = String.format("%s%s%s", addressBean.provName, addressBean.cityName, area)
    }

    private fun selectAddress() {

        // The province and county columns are both shown; execute() starts the picker, and the
        // chosen region arrives through the listener.
        val picker = AddressPicker(this)
        picker.setHideProvince(false)
        picker.setHideCounty(false)
        picker.setOnAddressSelectListener(object : AddressPicker.OnAddressSelectListener {
            override fun onFail() {
                Logger.d("数据初始化失败")
            }

            override fun onSelect(province: Province?, city: City?, county: County?) {
                // The areaId strings are parsed to ints for the bean. A county is optional, so
                // area is set only when one is chosen, and the label then has three parts instead
                // of two.
                addressBean.prov = province!!.areaId.toInt()
                addressBean.city = city!!.areaId.toInt()
                if (county == null) {
                    textViewDistrict.text = String.format("%s%s", province.areaName, city.areaName)
                } else {
                    textViewDistrict.text = String.format("%s%s%s", province.areaName, city.areaName, county.areaName)
                    addressBean.area = county.areaId.toInt()
                }
            }
        })
        picker.execute()


    }

    /**
     * The event is posted before finish() so that subscribers to RefleshAddress learn of the saved
     * address while this screen closes.
     */
    override fun saveAddressSuccess() {
        ToastUtils.show("保存成功")
        EventBus.getDefault().post(EventCenter.RefleshAddress())
        finish()
    }

    override fun showErr(message: String) {
        ToastUtils.show(message)
    }
}
