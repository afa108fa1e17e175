/*
 * Stand-in for the Sohu Changyan comment SDK's Attachment (see CyanSdk): a file attached to a
 * comment. The app only passes attachments along, so no field of it is read.
 */
package com.sohu.cyan.android.sdk.entity;

public class Attachment {
}
