/*
 * Wraps a nullable list of WithdrawItemBean entries with paging data and a version string, all
 * defaulted and Serializable.
 */
package com.drabetro.cloud.redenvelopes.bean

import java.io.Serializable
import java.util.ArrayList

data class WithdrawListBean (
        var list:List<WithdrawItemBean>? = ArrayList(),
        var paginate: PaginateBean = PaginateBean(),
        var version: String? = ""
) : Serializable
