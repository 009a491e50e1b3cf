/*
 * Holds a user's profile and order, cart and coupon counters, filled from JSON by Gson and, as a
 * LitePalSupport subclass, storable in a local LitePal table.
 */
package com.evtavex.jinglelife.bean

import com.google.gson.annotations.SerializedName
import org.litepal.crud.LitePalSupport
import java.io.Serializable

class UserBean : LitePalSupport(), Serializable {

    @SerializedName("Account") var account: String? = null//	登录账号
    /**
     * Fields without SerializedName are matched by Gson on the property name itself, so these
     * capitalized names must equal the JSON keys exactly.
     */
    var Address: String? = null//	地址
    var AlreadyShipments: Int = 0//	已发货
    var Amount: Double = 0.toDouble()//	官方账户余额
    var Area: String? = null//	县
    var AreaId: String? = null//	县Id
    @SerializedName("Avatar") var avatar: String? = null//	头像
    @SerializedName("Birthday") var birthday: String? = null//	生日
    var CartGoods: Int = 0//	购物车数量
    var City: String? = null// 市
    var CityId: String? = null//	市Id
    var Coupon: Int = 0//	代金券
    var Evaluate: Int = 0// 待评价
    var IdCard: String? = null//	身份证号
    /**
     * The Is flags are ints, not booleans; for IsPassword and IsIdentity, 1 means set or verified.
     */
    @SerializedName("IsCertify") var isCertify: Int = 0//	是否验证
    var IsIdentity: Int = 0// 是否实名认证 1 已验证
    @SerializedName("IsPassword") var isPassword: Int = 0// 1:已设置
    @SerializedName("IsQQ") var isQQ: Int = 0
    @SerializedName("IsWx") var isWx: Int = 0
    @SerializedName("Message") var message: Int = 0//	消息条数
    var MessageLink: String? = null// 消息地址
    @SerializedName("Mobile") var mobile: String? = null// 手机号
    @SerializedName("NickName") var nickName: String? = null// 昵称
    var Obligation: Int = 0// 待付款
    var Province: String? = null// 省
    var ProvinceId: String? = null// 省Id
    var RealName: String? = null// 真实姓名
    var Remark: String? = null// 备注名
    var Score: Double = 0.toDouble()// 积分余额
    @SerializedName("Sex") var sex: Int = 0// 性别
    var StayShipments: Int = 0// 待发货
    var UserType: List<Int>? = null
    @SerializedName("UserId") var userId: Int = 0// 用户id
    /**
     * Read by Gson from a lowercase id key, separate from UserId.
     */
    var id: Int = 0
    @SerializedName("Token") var token: String? = null

    /**
     * Because the class has a no-argument constructor, a response without Timeout keeps the
     * default of 10000.
     */
    @SerializedName("Timeout") var timeout: Int = 10000

}
