/*
 * One row of PersonalMenuEntity's flattened list: a service, a section header or a news item.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class PersonalNewItem implements Serializable {

    public PersonalServiceEntity service;
    public String part_name;
    public int content_id;
    public NewItem newItem;
}
