/*
 * Holds one CommentEntity, assigned once at construction and read-only afterwards.
 */
package com.drabetro.cloud.jining.entity

import com.drabetro.cloud.entities.CommentEntity

class EBAddReplyItem(replyItem: CommentEntity) {
    val replyItem: CommentEntity

    init {
        this.replyItem = replyItem
    }
}
