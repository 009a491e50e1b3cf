/*
 * Loads relation-type DicBean rows from the local LitePal database and passes them to its view;
 * creating it registers it as that view's presenter.
 */
package com.evtavex.jinglelife.core.family

import com.evtavex.jinglelife.bean.DicBean
import com.evtavex.jinglelife.config.Constants
import org.litepal.LitePal

class ListSelectorPresenter(val listSelectorContract: ListSelectorContract.View) : ListSelectorContract.Presenter {

    init {
        listSelectorContract.presenter = this
    }

    override fun start() {
        setList()
    }

    private fun setList() {
        // Matches rows whose Type column equals Constants.KEY_RELATIONS; when nothing matches, an
        // empty list is passed on.
        val relationshipSelectBeanList = LitePal.where("Type = ?", Constants.KEY_RELATIONS).find(DicBean::class.java)
        listSelectorContract.setRecyclerViewSelectAdapter(relationshipSelectBeanList)
    }
}
