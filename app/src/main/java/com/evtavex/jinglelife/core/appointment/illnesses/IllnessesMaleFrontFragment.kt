/*
 * Supplies the fragment_illnesses_male_front layout, the first page IllnessesFragment shows;
 * initView does no setup of its own.
 */
package com.evtavex.jinglelife.core.appointment.illnesses

import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseFragment

class IllnessesMaleFrontFragment : BaseFragment() {
    override fun initView() {

    }

    override fun viewName(): String = ""

    override fun initContentView(): Int = R.layout.fragment_illnesses_male_front

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
