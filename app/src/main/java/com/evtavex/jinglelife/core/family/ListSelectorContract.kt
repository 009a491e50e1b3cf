/*
 * Declares the view and presenter pair for a list selector: the view shows an error or receives a
 * DicBean list to display.
 */
package com.evtavex.jinglelife.core.family

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.DicBean

interface ListSelectorContract {

    interface View : BaseView<Presenter> {

        fun showErr()

        fun setRecyclerViewSelectAdapter(relationshipSelectBeanList: List<DicBean>)
    }

    interface Presenter : BasePresenter
}
