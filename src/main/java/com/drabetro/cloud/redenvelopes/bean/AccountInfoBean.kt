/*
 * Holds the balance, min and max limits, and the Alipay and WeChat bind flags. Being Serializable,
 * it can travel in an Intent or Bundle.
 */
package com.drabetro.cloud.redenvelopes.bean

import java.io.Serializable

data class AccountInfoBean(
    var alipay_bind: Boolean = false,
    var balance: Float = 0.0f,
    var max: Float = 0.0f,
    var min: Float = 0.0f,
    var version: String? = null,
    var wechat_bind: Boolean = false
) : Serializable
