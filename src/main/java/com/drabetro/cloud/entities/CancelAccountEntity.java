/*
 * Carries a single flag that is set at construction and can be changed later through setCancel.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * EventBus event: the account was cancelled (or not).
 */
public class CancelAccountEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean cancel;

    /**
     * The only constructor, so every instance gets its flag explicitly.
     */
    public CancelAccountEntity(boolean cancel) {
        this.cancel = cancel;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
