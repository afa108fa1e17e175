/*
 * Serializable holder filled through its setters and read through its getters, with no logic in
 * between; each field keeps whatever was last set, and the texts stay null, the version 0 and the
 * consent false until set.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * The user agreement and privacy policy, their version, and whether the member agreed to it.
 */
public class AgreementEntity implements Serializable {
    /**
     * Fixed at 1, so serialized copies are not rejected by a computed id mismatch after unrelated
     * edits to the class.
     */
    private static final long serialVersionUID = 1L;
    private String agreement;
    private String privacy;
    private int agreement_version;
    /**
     * false until setAgree is called.
     */
    private boolean agree;

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public int getAgreement_version() {
        return agreement_version;
    }

    public void setAgreement_version(int agreement_version) {
        this.agreement_version = agreement_version;
    }

    public boolean isAgree() {
        return agree;
    }

    public void setAgree(boolean agree) {
        this.agree = agree;
    }
}
