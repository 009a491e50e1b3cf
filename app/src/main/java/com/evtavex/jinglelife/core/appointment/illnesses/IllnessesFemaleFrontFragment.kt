/*
 * Supplies the fragment_illnesses_female_front layout as a page IllnessesFragment swaps in; unlike
 * its sibling pages, it returns a non-empty viewName.
 */
package com.evtavex.jinglelife.core.appointment.illnesses

import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseFragment

class IllnessesFemaleFrontFragment : BaseFragment() {
    override fun initView() {

    }

    override fun viewName(): String = "预约挂号"

    override fun initContentView(): Int = R.layout.fragment_illnesses_female_front

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
