/*
 * Robolectric tests walk the booking flow from the appointment main screen. One path goes from a
 * hospital to its departments and then to doctors; the other goes from a department to hospitals
 * and then to doctors. A final test switches figures on the illness body map. Each step taps a row
 * or view, then uses startedNext to assert which activity was started and to build it from that
 * intent. Rows are read only after a forced layout, so the counts asserted are those of laid-out
 * rows. Unlike the other test classes, these take no Backend rule.
 */
package com.evtavex.jinglelife.core.appointment

import android.support.v4.app.FragmentActivity
import android.view.View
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
import com.evtavex.jinglelife.core.rows
import com.evtavex.jinglelife.core.startedNext
import com.evtavex.jinglelife.core.text
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Booking: a hospital or a department, then its doctors; the body map of the illness page. */
@RunWith(RobolectricTestRunner::class)
class AppointmentTest {

    /**
     * setup() runs the full create-to-resume sequence, so the tab fragments are attached and their
     * views exist when the tests read them.
     */
    private fun main() = Robolectric.buildActivity(OnlineAppointmentMainActivity::class.java).setup().get()

    /**
     * The local rows overload finds the one fragment of the given class (single fails on none or
     * several), takes its RecyclerView by id, and lays it out with the top-level rows helper.
     */
    private fun rows(activity: FragmentActivity, fragment: Class<*>, id: Int) =
            rows(activity.supportFragmentManager.fragments.single { fragment.isInstance(it) }.view!!.findViewById(id))

    @Test
    fun aHospitalsDepartmentListsItsDoctors() {
        // The hospital tab's list is read right after setup, without any wait.
        val main = main()
        // the list's rows, below them the load-more footer
        val hospital = rows(main, HospitalListFragment::class.java, R.id.recyclerView).filter { it.findViewById<View>(R.id.textViewTitle) != null }
        // Seven hospital rows remain once the footer is filtered out. The test keeps only views
        // that have a title, so the count excludes the footer.
        assertEquals(7, hospital.size)
        assertEquals("浙江省中医院", hospital[0].text(R.id.textViewTitle))
        // Tapping the whole row, not a button inside it, opens the hospital's detail.
        hospital[0].performClick()

        // startedNext fails if the tap started anything other than HospitalDetailActivity.
        val detail = main.startedNext<HospitalDetailActivity>()
        assertEquals("三级甲等", detail.text(R.id.textViewHospitalGrade))
        // The information area opens its own screen; it is checked only by its title and then
        // left.
        detail.findViewById<View>(R.id.layoutHospitalInformation).performClick()
        assertEquals("医院概况", detail.startedNext<HospitalInformationActivity>().text(R.id.textViewTitle))
        // The detail screen holds its own HospitalDepartmentsFragment, whose right-hand list shows
        // this hospital's departments.
        val departments = rows(detail, HospitalDepartmentsFragment::class.java, R.id.recyclerViewRight)
        assertEquals("神经外科", departments[1].text(R.id.textViewName))
        departments[1].performClick()

        // The doctor list is titled with the department picked, which confirms the department's
        // name is passed along.
        val doctors = detail.startedNext<DoctorListActivity>()
        assertEquals("神经外科", doctors.text(R.id.textViewTitle))
        val doctor = rows(doctors.findViewById(R.id.recyclerView))
        // rows() returns only children laid out in the 1080×1920 area, so this count is bounded by
        // what fits on that screen as well as by the data.
        assertEquals(10, doctor.size)
        assertEquals("李时珍", doctor[0].text(R.id.textViewName))
        // The order button shows the remaining count rather than a plain label.
        assertEquals("剩余2", doctor[0].text(R.id.buttonOrder))
    }

    /**
     * Here the department comes first: picking a parent on the left fills the right list, and a
     * sub-department then opens the hospitals that have it.
     */
    @Test
    fun aDepartmentListsHospitalsThatListDoctors() {
        val main = main()
        val left = rows(main, HospitalDepartmentsFragment::class.java, R.id.recyclerViewLeft)
        assertEquals("外科", left[1].text(R.id.textViewName))
        // The left click changes what the right list holds, so the right rows are read only after
        // this tap.
        left[1].performClick()
        rows(main, HospitalDepartmentsFragment::class.java, R.id.recyclerViewRight)[0].performClick()

        val hospitals = main.startedNext<HospitalListActivity>()
        assertEquals("普外科", hospitals.text(R.id.textViewTitle))
        val hospital = rows(hospitals, HospitalListFragment::class.java, R.id.recyclerView)[0]
        // On hospitals reached through a department, each row shows a booking button.
        assertEquals(View.VISIBLE, hospital.findViewById<View>(R.id.buttonMakeAnAppointment).visibility)
        hospital.performClick()
        // Tapping the hospital row here skips the detail screen and goes straight to its doctors.
        assertEquals(10, rows(hospitals.startedNext<DoctorListActivity>().findViewById(R.id.recyclerView)).size)
    }

    /**
     * After a recreate, each page fragment must exist exactly once (single) and come back with its
     * selection flag unset.
     */
    @Test
    fun aRecreatedMainScreenKeepsItsPages() {
        val controller = Robolectric.buildActivity(OnlineAppointmentMainActivity::class.java).setup()
        // recreate() destroys the activity and builds a new one, and the fragment manager restores
        // the pages.
        controller.recreate()
        val pages = controller.get().supportFragmentManager.fragments
        // isSelectedDepartment stays false on the main screen's hospital page, unlike a page
        // opened for a chosen department.
        assertEquals(false, pages.filterIsInstance<HospitalListFragment>().single().isSelectedDepartment)
        assertEquals(false, pages.filterIsInstance<HospitalDepartmentsFragment>().single().isSelectedHospital)
    }

    /**
     * The body map keeps several figure fragments and shows one at a time by hiding the rest. The
     * front/back and male/female toggles act together, and the child figure replaces them.
     */
    @Test
    fun theBodyMapShowsOneFigureAtATime() {
        val main = main()
        val illnesses = main.supportFragmentManager.fragments.single { it is IllnessesFragment }.view!!
        // All Illnesses* fragments except the container itself, kept only when not hidden. Exactly
        // one should ever be in the list.
        fun shown() = main.supportFragmentManager.fragments
                .filter { it !is IllnessesFragment && it.javaClass.simpleName.startsWith("Illnesses") && !it.isHidden }.map { it.javaClass }
        assertEquals(listOf(IllnessesMaleFrontFragment::class.java), shown())
        // Front/back keeps the sex: male front becomes male back.
        illnesses.findViewById<View>(R.id.layoutFrontOrBack).performClick()
        // Fragment show and hide are applied through posted work, so the looper is run before
        // reading visibility.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(IllnessesMaleBackFragment::class.java), shown())
        // Male/female keeps the side: male back becomes female back.
        illnesses.findViewById<View>(R.id.layoutMaleOrFemale).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(IllnessesFemaleBackFragment::class.java), shown())
        // 成人 keeps the adult figure that the labels show, whether it is shown or comes back
        illnesses.findViewById<View>(R.id.buttonMan).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(IllnessesFemaleBackFragment::class.java), shown())
        // The child figure is a single figure with no sex, so it replaces whichever adult figure
        // was shown.
        illnesses.findViewById<View>(R.id.buttonChild).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(IllnessesChildFragment::class.java), shown())
        // The male/female toggle is hidden for the child figure, since it has no counterpart
        // there.
        assertEquals(View.GONE, illnesses.findViewById<View>(R.id.layoutMaleOrFemale).visibility)
        illnesses.findViewById<View>(R.id.buttonMan).performClick()
        ShadowLooper.idleMainLooper()
        // Returning to the adult figure restores the last adult figure, female back, not a
        // default.
        assertEquals(listOf(IllnessesFemaleBackFragment::class.java), shown())
    }
}
