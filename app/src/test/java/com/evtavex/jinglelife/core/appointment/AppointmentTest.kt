package com.evtavex.jinglelife.core.appointment

import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.evtavex.jinglelife.R
import com.evtavex.jinglelife.core.appointment.departments.HospitalDepartmentsFragment
import com.evtavex.jinglelife.core.appointment.doctor.DoctorListActivity
import com.evtavex.jinglelife.core.appointment.hospitaldetail.HospitalDetailActivity
import com.evtavex.jinglelife.core.appointment.hospitalinformation.HospitalInformationActivity
import com.evtavex.jinglelife.core.appointment.hospitallist.HospitalListActivity
import com.evtavex.jinglelife.core.appointment.hospitallist.HospitalListFragment
import com.evtavex.jinglelife.core.appointment.illnesses.IllnessesChildFragment
import com.evtavex.jinglelife.core.appointment.illnesses.IllnessesFemaleBackFragment
import com.evtavex.jinglelife.core.appointment.illnesses.IllnessesFragment
import com.evtavex.jinglelife.core.appointment.illnesses.IllnessesMaleBackFragment
import com.evtavex.jinglelife.core.appointment.illnesses.IllnessesMaleFrontFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Booking: a hospital or a department, then its doctors; the body map of the illness page. */
@RunWith(RobolectricTestRunner::class)
class AppointmentTest {

    private fun main() = Robolectric.buildActivity(OnlineAppointmentMainActivity::class.java).setup().get()

    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun rows(rv: RecyclerView): List<View> {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun rows(activity: FragmentActivity, fragment: Class<*>, id: Int) =
            rows(activity.supportFragmentManager.fragments.single { fragment.isInstance(it) }.view!!.findViewById(id))

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun aHospitalsDepartmentListsItsDoctors() {
        val main = main()
        // the list's rows, below them the load-more footer
        val hospital = rows(main, HospitalListFragment::class.java, R.id.recyclerView).filter { it.findViewById<View>(R.id.textViewTitle) != null }
        assertEquals(7, hospital.size)
        assertEquals("浙江省中医院", text(hospital[0], R.id.textViewTitle))
        hospital[0].performClick()

        val detail = next(main, HospitalDetailActivity::class.java)
        assertEquals("三级甲等", text(detail.window.decorView, R.id.textViewHospitalGrade))
        detail.findViewById<View>(R.id.layoutHospitalInformation).performClick()
        assertEquals("医院概况", text(next(detail, HospitalInformationActivity::class.java).window.decorView, R.id.textViewTitle))
        val departments = rows(detail, HospitalDepartmentsFragment::class.java, R.id.recyclerViewRight)
        assertEquals("神经外科", text(departments[1], R.id.textViewName))
        departments[1].performClick()

        val doctors = next(detail, DoctorListActivity::class.java)
        assertEquals("神经外科", text(doctors.window.decorView, R.id.textViewTitle))
        val doctor = rows(doctors.findViewById(R.id.recyclerView))
        assertEquals(10, doctor.size)
        assertEquals("李时珍", text(doctor[0], R.id.textViewName))
        assertEquals("剩余2", text(doctor[0], R.id.buttonOrder))
    }

    @Test
    fun aDepartmentListsHospitalsThatListDoctors() {
        val main = main()
        val left = rows(main, HospitalDepartmentsFragment::class.java, R.id.recyclerViewLeft)
        assertEquals("外科", text(left[1], R.id.textViewName))
        left[1].performClick()
        rows(main, HospitalDepartmentsFragment::class.java, R.id.recyclerViewRight)[0].performClick()

        val hospitals = next(main, HospitalListActivity::class.java)
        assertEquals("普外科", text(hospitals.window.decorView, R.id.textViewTitle))
        val hospital = rows(hospitals, HospitalListFragment::class.java, R.id.recyclerView)[0]
        assertEquals(View.VISIBLE, hospital.findViewById<View>(R.id.buttonMakeAnAppointment).visibility)
        hospital.performClick()
        assertEquals(10, rows(next(hospitals, DoctorListActivity::class.java).findViewById(R.id.recyclerView)).size)
    }

    @Test
    fun theBodyMapShowsOneFigureAtATime() {
        val main = main()
        val illnesses = main.supportFragmentManager.fragments.single { it is IllnessesFragment }.view!!
        fun shown() = main.supportFragmentManager.fragments
                .filter { it !is IllnessesFragment && it.javaClass.simpleName.startsWith("Illnesses") && !it.isHidden }.map { it.javaClass }
        assertEquals(listOf(IllnessesMaleFrontFragment::class.java), shown())
        illnesses.findViewById<View>(R.id.layoutFrontOrBack).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(IllnessesMaleBackFragment::class.java), shown())
        illnesses.findViewById<View>(R.id.layoutMaleOrFemale).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(IllnessesFemaleBackFragment::class.java), shown())
        illnesses.findViewById<View>(R.id.buttonChild).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(IllnessesChildFragment::class.java), shown())
        assertEquals(View.GONE, illnesses.findViewById<View>(R.id.layoutMaleOrFemale).visibility)
    }
}
