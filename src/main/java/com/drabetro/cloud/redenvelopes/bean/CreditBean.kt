/*
 * Serializable holder of a credit total, an opportunity count and two completion flags.
 */
package com.drabetro.cloud.redenvelopes.bean

import java.io.Serializable

data class CreditBean(
        var already_completed: Boolean = false,
        var credit: Int = 0,
        var just_finished: Boolean = false,
        var opportunity: Int = 0
): Serializable
