/*
 * Layout-only fragment that inflates fragment_illnesses_oldman, with an empty view name and no
 * view setup.
 */
package com.evtavex.jinglelife.core.appointment.illnesses

import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseFragment

class IllnessesOldManFragment : BaseFragment() {
    override fun viewName(): String {
        return ""
    }

    override fun initContentView(): Int {
        return R.layout.fragment_illnesses_oldman
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView() {

    }
}
