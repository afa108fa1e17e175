package com.drabetro.cloud.listener;

/**
 * Why the login screen was opened. It travels to the login screens in the intent extra
 * "LoginType" and comes back in LoginAccountEntity, so each caller knows whether the login it
 * asked for succeeded.
 */
public enum LoginType {
    LOGIN,
    JSSDK,
    MYCOMMENT,
    REPLYCOMMENT,
    ADDNEWSBROKE,
    ADDCONSULT,
    MYCONSULT,
    CONSULT_EVALUATE,
    CONTRIBUTE,
    FEEDBACK,
    GOODDETAIL,
    MYEXCHANGE,
    MYBUDING,
    MY_ACCOUNT,
    RED_ENVELOPES,
    OAENTERPLATFORM,
    PLATFORMHOMEMYQA,
    PLATFORMHOMEPUTQA,
    POAENTERPLATFORM,
    POAMYQA
}
