/*
 * Holds one entry's title, numeric codes, amount, balance and creation text; every field has a
 * default, so a no-argument instance exists.
 */
package com.drabetro.cloud.redenvelopes.bean

import java.io.Serializable

data class WithdrawItemBean (
        var title: String? = "",
        var type: Int = 0,
        var status: Int = 0,
        var type_id: Int = 0,
        var amount: Float = 0f,
        var balance: Float = 0f,
        var created_at: String = ""
) : Serializable
