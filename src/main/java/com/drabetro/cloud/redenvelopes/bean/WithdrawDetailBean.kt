/*
 * Records one withdrawal entry with amount, numeric status, order details and string timestamps.
 */
package com.drabetro.cloud.redenvelopes.bean

import java.io.Serializable

/**
 * All parameters have defaults, so a no-argument constructor exists; only the first five fields
 * are non-null.
 */
data class WithdrawDetailBean(
    var id: Int = 0,
    var member_id: String = "",
    var amount: Float = 0f,
    var type: String = "",
    var status: Int = 0,
    var transfer_type: String? = "",
    var return_msg: String? = "",
    var out_order_id: String? = "",
    var order_title: String? = "",
    var transfered_at: String? = "",
    var returned_at: String? = "",
    var created_at: String? = "",
    var updated_at: String? = "",
    var nickname: String? = "",
    var version: String? = ""
) : Serializable
