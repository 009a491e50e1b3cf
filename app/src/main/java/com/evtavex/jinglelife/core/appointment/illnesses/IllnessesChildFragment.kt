/*
 * Supplies the fragment_illnesses_child layout as a page that IllnessesFragment swaps in; initView
 * does no setup of its own.
 */
package com.evtavex.jinglelife.core.appointment.illnesses

import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseFragment

class IllnessesChildFragment : BaseFragment() {
    override fun initView() {

    }

    override fun viewName(): String = ""

    override fun initContentView(): Int = R.layout.fragment_illnesses_child

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
