/*
 * Carries a balance and a version as nullable strings, both defaulting to empty.
 */
package com.drabetro.cloud.redenvelopes.bean

import java.io.Serializable

data class WithdrawBean(
    var balance: String? = "",
    var version: String? = ""
) : Serializable
