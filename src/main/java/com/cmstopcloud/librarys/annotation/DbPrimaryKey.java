package com.cmstopcloud.librarys.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the column that is the table's primary key. assigned() says whether the app assigns its
 * value; with false the database numbers the rows itself (an autoincrement key left out of
 * inserts and written back into the entity after an insert).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DbPrimaryKey {
    boolean assigned();
}
