/*
 * Serializable record of one win whose eight fields, amount and time included, are all nullable
 * strings that default to empty.
 */
package com.drabetro.cloud.redenvelopes.bean

import java.io.Serializable

data class NewestWin(
        var amount: String? = "",
        var created: String? = "",
        var id: String? = "",
        var member_id: String? = "",
        var mode: String? = "",
        var nickname: String? = "",
        var time: String? = "",
        var win: String? = ""
)
    : Serializable
