/*
 * Serializable paging metadata whose four counts all default to zero.
 */
package com.drabetro.cloud.redenvelopes.bean

import java.io.Serializable

data class PaginateBean(
        var page: Int = 0,
        var total_page: Int = 0,
        var total_record: Int = 0,
        var page_size: Int = 0
): Serializable
