/*
 * Runs the illnesses screen as a tab host. Six page fragments sit in a fixed list, and changeTab
 * hides the current page and adds or shows the one at a given index inside
 * layoutIllnessesLayoutId. Pages 0 to 3 are chosen through two toggle layouts that track isMale
 * and isFront. Pages 4 and 5 are reached by buttons that hide those toggles.
 */
package com.evtavex.jinglelife.core.appointment.illnesses

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.base.BaseFragment

class IllnessesFragment : BaseFragment() {
    /**
     * The page that is hidden at the start of the next changeTab; it is null only before the first
     * switch.
     */
    private var mCurrentFrgment: Fragment? = null
    /**
     * Index into fragmentArrayList of the page last passed to changeTab; the three buttons test it
     * to skip clicks on the page already shown.
     */
    private var selected = 0
    /**
     * The order fixes the indexes used everywhere: male front 0, male back 1, female front 2,
     * female back 3, old man 4, child 5.
     */
    private val fragmentArrayList: ArrayList<Fragment> = ArrayList()
    /**
     * isFront and isMale persist while tab 4 or 5 is shown, so buttonMan can return to the last
     * chosen body view.
     */
    private var isFront = true
    private var isMale = true
    override fun initView() {
        fragmentArrayList.add(IllnessesMaleFrontFragment())
        fragmentArrayList.add(IllnessesMaleBackFragment())
        fragmentArrayList.add(IllnessesFemaleFrontFragment())
        fragmentArrayList.add(IllnessesFemaleBackFragment())
        fragmentArrayList.add(IllnessesOldManFragment())
        fragmentArrayList.add(IllnessesChildFragment())
        // Opens on male front, matching the true defaults of isFront and isMale.
        changeTab(0)
        // Each button turns itself yellow and grays the other two, so exactly one looks selected.
        requireView().findViewById<Button>(R.id.buttonChild).setOnClickListener {
            if (selected != 5) {
                changeTab(5)
                requireView().findViewById<Button>(R.id.buttonChild).setBackgroundResource(R.drawable.shape_illnesses_yellow_button)
                requireView().findViewById<Button>(R.id.buttonOldMan).setBackgroundResource(R.drawable.shape_illnesses_gray_button)
                requireView().findViewById<Button>(R.id.buttonMan).setBackgroundResource(R.drawable.shape_illnesses_gray_button)
                // The toggles only choose among tabs 0 to 3, so they are hidden here; a GONE
                // layout also takes no clicks.
                requireView().findViewById<LinearLayout>(R.id.layoutMaleOrFemale).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.layoutFrontOrBack).visibility = View.GONE
            }

        }
        requireView().findViewById<Button>(R.id.buttonOldMan).setOnClickListener {
            if (selected != 4) {
                changeTab(4)
                requireView().findViewById<Button>(R.id.buttonChild).setBackgroundResource(R.drawable.shape_illnesses_gray_button)
                requireView().findViewById<Button>(R.id.buttonOldMan).setBackgroundResource(R.drawable.shape_illnesses_yellow_button)
                requireView().findViewById<Button>(R.id.buttonMan).setBackgroundResource(R.drawable.shape_illnesses_gray_button)
                requireView().findViewById<LinearLayout>(R.id.layoutMaleOrFemale).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.layoutFrontOrBack).visibility = View.GONE
            }
        }
        requireView().findViewById<Button>(R.id.buttonMan).setOnClickListener {
            // Does nothing while tab 0, 1, 2 or 3 is shown; otherwise back to the tab that isFront
            // and isMale pick, which the labels show.
            if(selected != 0 && selected != 1 && selected != 2 && selected != 3){
                // Example: isMale false and isFront false give 2 + 1 = 3, the female back page.
                changeTab((if (isMale) 0 else 2) + (if (isFront) 0 else 1))
                requireView().findViewById<Button>(R.id.buttonChild).setBackgroundResource(R.drawable.shape_illnesses_gray_button)
                requireView().findViewById<Button>(R.id.buttonOldMan).setBackgroundResource(R.drawable.shape_illnesses_gray_button)
                requireView().findViewById<Button>(R.id.buttonMan).setBackgroundResource(R.drawable.shape_illnesses_yellow_button)
                requireView().findViewById<LinearLayout>(R.id.layoutMaleOrFemale).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.layoutFrontOrBack).visibility = View.VISIBLE
            }
        }
        // Toggle male / female
        requireView().findViewById<LinearLayout>(R.id.layoutMaleOrFemale).setOnClickListener {
            // Both labels are hidden first, so each branch only has to show the one for the new
            // sex.
            requireView().findViewById<TextView>(R.id.textViewMale).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.textViewFemale).visibility = View.GONE
            // Flips isMale and keeps the side: front pages swap 0 and 2, back pages swap 1 and 3;
            // the else branch is back and male.
            when {
                isFront && isMale -> {
                    changeTab(2)
                    requireView().findViewById<TextView>(R.id.textViewFemale).visibility = View.VISIBLE
                    isMale = false
                }
                isFront && !isMale -> {
                    changeTab(0)
                    requireView().findViewById<TextView>(R.id.textViewMale).visibility = View.VISIBLE
                    isMale = true
                }
                !isFront && !isMale -> {
                    changeTab(1)
                    requireView().findViewById<TextView>(R.id.textViewMale).visibility = View.VISIBLE
                    isMale = true
                }
                else -> {
                    changeTab(3)
                    requireView().findViewById<TextView>(R.id.textViewFemale).visibility = View.VISIBLE
                    isMale = false
                }
            }
        }
        // Toggle front / back
        requireView().findViewById<LinearLayout>(R.id.layoutFrontOrBack).setOnClickListener {
            requireView().findViewById<TextView>(R.id.textViewFront).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.textViewBack).visibility = View.GONE
            // Flips isFront and keeps the sex: male swaps 0 and 1, female swaps 2 and 3; the else
            // branch is back and female.
            when {
                isFront && isMale -> {
                    changeTab(1)
                    requireView().findViewById<TextView>(R.id.textViewBack).visibility = View.VISIBLE
                    isFront = false
                }
                isFront && !isMale -> {
                    changeTab(3)
                    requireView().findViewById<TextView>(R.id.textViewBack).visibility = View.VISIBLE
                    isFront = false
                }
                !isFront && isMale -> {
                    changeTab(0)
                    requireView().findViewById<TextView>(R.id.textViewFront).visibility = View.VISIBLE
                    isFront = true
                }
                else -> {
                    changeTab(2)
                    requireView().findViewById<TextView>(R.id.textViewFront).visibility = View.VISIBLE
                    isFront = true
                }
            }
        }
    }

    /**
     * Needs the fragment attached to an activity, since activity!! throws otherwise; index must be
     * 0 to 5, or the list lookup throws.
     */
    private fun changeTab(index: Int) {
        selected = index
        val transaction: FragmentTransaction = activity!!.supportFragmentManager.beginTransaction()
        mCurrentFrgment?.let { transaction.hide(it) }
        // Pages are tagged with their class name in the activity's fragment manager, so an
        // instance already added there is reused rather than added twice.
        var fragment: Fragment? = activity!!.supportFragmentManager.findFragmentByTag(fragmentArrayList[index].javaClass.name)
        if (fragment == null) {
            fragment = fragmentArrayList[index]
        }
        mCurrentFrgment = fragment
        // The first visit adds the page to the container under its tag; later visits only show it.
        if (!fragment.isAdded) {
            transaction.add(R.id.layoutIllnessesLayoutId, fragment, fragment.javaClass.name)
        } else {
            transaction.show(fragment)
        }
        // commit schedules the hide and the add or show as one step that runs later on the main
        // thread.
        transaction.commit()
    }

    override fun viewName(): String = ""

    override fun initContentView(): Int = R.layout.fragment_illnesses

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
