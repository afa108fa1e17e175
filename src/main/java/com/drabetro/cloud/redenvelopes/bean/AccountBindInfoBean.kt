/*
 * Holds the bound Alipay and WeChat account names and identifiers, each defaulting to an empty
 * string.
 */
package com.drabetro.cloud.redenvelopes.bean

data class AccountBindInfoBean(
    var alipay_identify: String = "",
    var alipay_name: String = "",
    var version: String = "",
    var wechat_name: String = "",
    var wechat_openid: String = ""
)
