/*
 * Wraps one nullable CreditBean, which defaults to a fresh instance per object.
 */
package com.drabetro.cloud.redenvelopes.bean

import java.io.Serializable

data class TaskCreditBean(
    var task: CreditBean? = CreditBean()
) : Serializable
