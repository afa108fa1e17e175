package com.cmstopcloud.librarys.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the column that identifies a stored entity apart from its row number: it is unique in
 * the table, an insert with a value already stored replaces that row, and a delete by entity
 * matches on it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DbUnique {
}
