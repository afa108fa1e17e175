/*
 * Serializable per-task progress record that holds counts, reward values, names and a numeric
 * status.
 */
package com.drabetro.cloud.redenvelopes.bean

import java.io.Serializable

/**
 * Only alias is nullable, yet it defaults to an empty string rather than null; the other fields
 * default to zero or empty.
 */
data class Progress(var completed: Int = 0,
                    var count: Int = 0,
                    var credit: Int = 0,
                    var description: String = "",
                    var engName: String = "",
                    var name: String = "",
                    var opportunity: Int = 0,
                    var progress: Int = 0,
                    var target: Int = 0,
                    var taskStatus: Int = 0,
                    var alias: String? = ""
)
    : Serializable
