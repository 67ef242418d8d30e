package com.gmail.socraticphoenix.plasma.reflection.plugin;

/**
 * Checked exception for plugin specs that fail validation and plugins that fail to load.
 */
public class PluginException extends Exception {

    public PluginException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying load failure as the cause.
     */
    public PluginException(String message, Throwable cause) {
        super(message, cause);
    }

}
