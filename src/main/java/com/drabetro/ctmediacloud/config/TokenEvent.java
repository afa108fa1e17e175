package com.drabetro.ctmediacloud.config;

/**
 * Posted when the server hands out a new token (code 401).
 */
public class TokenEvent {
    public final String token;

    public TokenEvent(String token) {
        this.token = token;
    }
}
