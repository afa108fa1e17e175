/*
 * Serializable prize-draw result in which every field has a default and only version defaults to
 * null.
 */
package com.drabetro.cloud.redenvelopes.bean

import java.io.Serializable

data class DrawPrizeResultBean(
        var win: Boolean = false,
        var credits : Int = 0,
        var opportunity : Int =0,
        var amount: Float = 0f,
        var version: String? =null

): Serializable
