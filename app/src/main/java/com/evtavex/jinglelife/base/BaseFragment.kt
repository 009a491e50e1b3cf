package com.evtavex.jinglelife.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Every tab and page: inflates initContentView() and calls initView() once the view exists, so
 * that initView() can bind the views.
 */
abstract class BaseFragment : Fragment() {

    abstract fun initContentView(): Int

    /** The page's name, e.g. for logs. */
    abstract fun viewName(): String

    abstract fun initView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(initContentView(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /** The fragment's view; as Fragment.requireView() of later support releases, which version 28 lacks. */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")
}
