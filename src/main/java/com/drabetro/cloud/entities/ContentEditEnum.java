package com.drabetro.cloud.entities;

/**
 * EventBus events about the member's content.
 */
public enum ContentEditEnum {
    /** A question was sent. */
    CONSULT_ADD
}
