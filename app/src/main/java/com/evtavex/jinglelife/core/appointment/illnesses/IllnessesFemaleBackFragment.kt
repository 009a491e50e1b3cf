/*
 * Supplies the fragment_illnesses_female_back layout as a page that IllnessesFragment swaps in;
 * initView does no setup of its own.
 */
package com.evtavex.jinglelife.core.appointment.illnesses

import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseFragment

class IllnessesFemaleBackFragment : BaseFragment() {
    override fun initView() {

    }

    override fun viewName(): String = ""

    override fun initContentView(): Int = R.layout.fragment_illnesses_female_back

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
