package com.drabetro.ctmediacloud;

import com.drabetro.ctmediacloud.config.CloudNetWorkConfig;

/**
 * Entry point of the client API configured by CloudNetWorkConfig. It keeps the session token in
 * the headers that the config's client sends.
 */
public class CloudBlobRequest {
    private static CloudBlobRequest instance;
    private CloudNetWorkConfig config;

    public static synchronized CloudBlobRequest getInstance() {
        if (instance == null) {
            instance = new CloudBlobRequest();
        }
        return instance;
    }

    public void init(CloudNetWorkConfig config) {
        this.config = config;
    }

    /**
     * Ignored until init has run.
     */
    public void setToken(String token) {
        if (config != null) {
            config.setToken(token);
            config.baseParams.put("Authorization", token);
        }
    }
}
