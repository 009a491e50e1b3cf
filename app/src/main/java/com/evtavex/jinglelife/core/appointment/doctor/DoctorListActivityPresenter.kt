/*
 * Builds a fixed list of ten doctor entries when start() runs and passes it to the view in a
 * single call. It reads no input and never calls showErr.
 */
package com.evtavex.jinglelife.core.appointment.doctor

import com.evtavex.jinglelife.bean.DoctorBean

class DoctorListActivityPresenter(val doctorListActivityContract: DoctorListActivityContract.View) : DoctorListActivityContract.Presenter {
    override fun start() {
        var doctor=DoctorBean()
        var doctorBeanList=ArrayList<DoctorBean>()
        doctor.price=50.00
        doctor.ticketType="普通号"
        doctor.department="主任医师"
        doctor.address="杭州市下城区中医院"
        doctor.level="主任医师"
        doctor.name="李时珍"
        doctor.tickets=2
        doctor.headUrl="http://images.example/18-5-11/4377015.jpg"
        // All ten adds insert the same DoctorBean instance, so changing a field through any list
        // entry changes every entry.
        doctorBeanList.add(doctor)
        doctorBeanList.add(doctor)
        doctorBeanList.add(doctor)
        doctorBeanList.add(doctor)
        doctorBeanList.add(doctor)
        doctorBeanList.add(doctor)
        doctorBeanList.add(doctor)
        doctorBeanList.add(doctor)
        doctorBeanList.add(doctor)
        doctorBeanList.add(doctor)
        // The view gets the list only after every field is set, so the adapter never sees a partly
        // filled entry.
        doctorListActivityContract.setRecyclerViewAdapter(doctorBeanList)
    }
}
