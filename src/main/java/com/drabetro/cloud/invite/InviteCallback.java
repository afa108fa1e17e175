package com.drabetro.cloud.invite;

/**
 * Lets the invite pages reach each other through the invite screen.
 */
public interface InviteCallback {

    /**
     * The member's own invite code is known (the input page uses it to refuse the member's own
     * code).
     */
    void onInviteCode(String inviteCode);

    /**
     * Turns to the "my invite" page.
     */
    void showMyInvite();
}
