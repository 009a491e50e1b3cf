/*
 * Pairs the order list screen with its presenter; refleshList has an empty default body, so a
 * presenter that does not override it does nothing on refresh.
 */
package com.evtavex.jinglelife.core.order

import com.evtavex.jinglelife.base.BasePresenter
import com.evtavex.jinglelife.base.BaseView
import com.evtavex.jinglelife.bean.RelationshipSelectBean

interface OrderListContract {
    interface Presenter : BasePresenter {

        fun refleshList() {
            //刷新列表
        }
    }

    interface View : BaseView<Presenter> {

        fun setRecyclerViewSelectAdapter(relationshipSelectBeanList: ArrayList<RelationshipSelectBean>)

        fun showErr()

    }
}
