package com.weltetia.jdsdk.config;

/**
 * Stand-in for the app SDK's server settings. The host is the flashsale.host system property,
 * which points at the backend replacement (stubs.backend.BackendServer) on this machine.
 */
public class Configuration {

    public static String getCommentHost() {
        return System.getProperty("flashsale.host", "localhost:8990");
    }
}
