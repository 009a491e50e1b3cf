/*
 * Defines event message types as nested classes of an otherwise empty EventCenter, so a receiver
 * can tell events apart by class alone. Each one is either an empty marker with no state or a
 * small holder whose values are fixed in the constructor and read back through getter methods.
 * These nested classes are not inner classes, so each one is built without any EventCenter
 * instance, for example EventCenter.Logout().
 */
package com.evtavex.jinglelife.util

import com.evtavex.jinglelife.bean.AvoidDisturbBean
import com.evtavex.jinglelife.bean.ClockBean
import com.evtavex.jinglelife.bean.DeviceBean
import com.evtavex.jinglelife.bean.DicBean
import com.evtavex.jinglelife.bean.FamilyBean
import com.evtavex.jinglelife.bean.LoginBean
import com.evtavex.jinglelife.bean.OrderBean
import com.evtavex.jinglelife.bean.UserBean

/**
 * @describe 事件中心
 */
class EventCenter {

    /**
     * Marker events like this one have no fields, so every instance is interchangeable and only
     * the type carries meaning to whoever handles it.
     */
    class OpenCamera

    class OpenMicrophone

    class OpenGps

    class OpenPay

    /**
     * The value is private, so Kotlin generates no property getter and getData is the only way to
     * read it.
     */
    class OpenShare(private val data: String) {
        fun getData(): String {
            return data
        }
    }

    class GetZmAuth(private val data: String) {//实名认证
        fun getData(): String {
            return data
        }
    }

    /**
     * JvmField exposes these values as plain Java fields with no generated getters. Without it,
     * the property message would get its own getMessage, which would clash with the explicit one
     * at the JVM level.
     */
    class SendPayResult(@JvmField val isSuccess: Int, @JvmField val message: String) {
        fun getIsSuccess(): Int {
            return isSuccess
        }

        fun getMessage(): String {
            return message
        }
    }

    class AuthSuccess //实名认证

    class UpLoadFile //上传文件

    class WebBack //安防只能webBack

    class loginOn

    class LoginRefresh

    class Logout

    class Close

    class RefreshDeviceList // 设备列表刷新

    class RemoveDeviceSuccess // 删除设备成功

    class FinishMyFamilyActivity // 关闭我的家人界面

    class RefleshContactList // 刷新紧急联系人列表

    class RefleshClocks // 刷新提醒列表

    class RefleshAddress // 刷新我的地址列表

    class RefleshAntiDisturb // 刷新勿扰设置

    class ChangePasswordSuccess//修改密码成功

    class CloseAllWebActivity//关闭所有WebActivity界面

    class MessageLink(@JvmField val link: String) {
        fun getLink(): String {
            return link
        }
    }

    /**
     * The int is stored and returned unchanged, and no range is checked here.
     */
    class SetStatusColor(private val type: Int) {
        fun getType(): Int {
            return type
        }
    }

    /**
     * The field is final, so the bean stays the one given at construction and only its own fields
     * can change.
     */
    class SetStep(@JvmField val deviceBean: DeviceBean) {
        fun getDeviceBean(): DeviceBean {
            return deviceBean
        }
    }

    //下拉刷新
    class RefreshHome

    class RefreshFamilyList

    class DismissRefresh

    //下拉刷新
    class DismissFindReflesh

    class SetTabBar(@JvmField val isShow: Int) {
        fun getIsShow(): Int {
            return isShow
        }
    }

    /**
     * The position is passed through as given, with no bounds check against any list.
     */
    class GoGuardianFragment(@JvmField val position: Int) {
        fun getPosition(): Int {
            return position
        }
    }

    class LoginSuccess(@JvmField val loginBean: LoginBean) {
        fun getLoginBean(): LoginBean {
            return loginBean
        }
    }

    /**
     * The getter is named getTab but returns the link string, which is the only value this event
     * holds.
     */
    class ChangeMainPage(@JvmField val link: String) {
        fun getTab(): String {
            return link
        }
    }

    class ChangeFindPage(@JvmField val tab: Int) {
        fun getTab(): Int {
            return tab
        }
    }

    /**
     * Both getters return the very objects given to the constructor. Nothing copies the list, so a
     * change made to it through this event is seen by the sender, and the reverse.
     */
    class SetOrderListAdapter(@JvmField val tab: String, @JvmField val orderBeanList: ArrayList<OrderBean>) {
        fun getOrderBeanList(): ArrayList<OrderBean> {
            return orderBeanList
        }

        fun getTab(): String {
            return tab
        }
    }

    class ScanSuccess(@JvmField val message: String) {
        fun getMessage(): String {
            return message
        }
    }

    class SelectMemberBack(@JvmField val familyBean: FamilyBean) {
        fun getFamilyBean(): FamilyBean {
            return familyBean
        }
    }

    /**
     * As with the order list, the guardians list is shared by reference, not copied.
     */
    class SetGuardians(@JvmField val guardiansBeans: ArrayList<FamilyBean>) {
        fun getGuardians(): ArrayList<FamilyBean> {
            return guardiansBeans
        }
    }

    class RefleshDeviceInfo(@JvmField val deviceBean: DeviceBean) {
        fun getDeviceBean(): DeviceBean {
            return deviceBean
        }
    }

    class RefleshUserInfo(@JvmField val userBean: UserBean) {
        fun getUserBean(): UserBean {
            return userBean
        }
    }

    class ChangePhoneSuccess(@JvmField val phoneNumber: String) {
        fun getPhoneNumber(): String {
            return phoneNumber
        }
    }

    class ChangeDevicePhoneSuccess(@JvmField val phoneNumber: String) {
        fun getPhoneNumber(): String {
            return phoneNumber
        }
    }

    class UpdateClock(@JvmField val clockBean: ClockBean) {
        fun getClockBean(): ClockBean {
            return clockBean
        }
    }

    class UpdatAvoidDisturb(@JvmField val avoidDisturbBean: AvoidDisturbBean) {
        fun getAvoidDisturbBean(): AvoidDisturbBean {
            return avoidDisturbBean
        }
    }

    /**
     * The event carries only the id, not the address itself.
     */
    class DeleteAddress(@JvmField val id: Int) {
        fun getId(): Int {
            return id
        }
    }

    class SetAddressDefault(@JvmField val id: Int) {
        fun getId(): Int {
            return id
        }
    }

    class ClickGuardianTopItem(@JvmField val position: Int) {
        fun getPosition(): Int {
            return position
        }
    }

    class ClickGuardianItem(@JvmField val position: Int) {
        fun getPosition(): Int {
            return position
        }
    }

    /**
     * This field is private like OpenShare's data, so the DicBean can be read only through its
     * getter.
     */
    class RelationshipListSelector(private val relationshipSelectBean: DicBean) {
        fun getRelationshipSelectBean(): DicBean {
            return relationshipSelectBean
        }
    }
}
