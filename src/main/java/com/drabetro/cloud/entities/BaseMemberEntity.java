package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Plain answer of a member request.
 */
public class BaseMemberEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
