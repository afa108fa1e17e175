/*
 * Holds mutable credit counters, win and progress lists, and a version string as one serializable
 * record.
 */
package com.drabetro.cloud.redenvelopes.bean

import java.io.Serializable

data class RedEnvelopTaskBean(
    var credits: Int = 0,
    var need_credit_num: Int = 0,
    var newest_wins: List<NewestWin> = ArrayList<NewestWin>(),
    var opportunity: Int = 0,
    var progress: List<Progress> = ArrayList<Progress>(),
    var version: String = ""
) : Serializable
