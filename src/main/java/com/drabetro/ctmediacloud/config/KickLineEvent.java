package com.drabetro.ctmediacloud.config;

/**
 * Posted when the server ends this login session (codes 402 and 403).
 */
public class KickLineEvent {
}
