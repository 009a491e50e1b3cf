package com.evtavex.jinglelife.bean

/**
 * Request body describing this phone, sent to the server as JSON with the property names as keys.
 */
class PhoneInfoBean {
    var mobile: String? = null
    var brand: String? = null
    var model: String? = null
    var CPUModel: String? = null
    var IESI: String? = null
    var IMEI: String? = null
    var registrationId: String? = null
    var version: String? = null
}
