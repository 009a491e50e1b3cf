/*
 * Binds only each department's name; clicks, header and paging rows come from BaseQuickAdapter.
 */
package com.evtavex.jinglelife.adapter

import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.adapter.base.BaseQuickAdapter
import com.evtavex.jinglelife.adapter.base.BaseViewHolder
import com.evtavex.jinglelife.bean.DepartmentsBean

/**
 * 子科室: the departments under the one chosen on the left.
 */
class HospitalDepartmentsRightAdapter :
    BaseQuickAdapter<DepartmentsBean, BaseViewHolder>(R.layout.adapter_hospital_departments_right) {

    /**
     * convert runs only for item rows, never for the header, empty or load-more rows.
     */
    override fun convert(helper: BaseViewHolder, item: DepartmentsBean) {
        helper.setText(R.id.textViewName, item.name)
    }
}
