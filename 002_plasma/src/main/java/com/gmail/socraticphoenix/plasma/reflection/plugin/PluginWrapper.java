/*
 * Holds the instance, spec, jar and data folder of a loaded plugin, all fixed at construction and
 * exposed only through getters. The instance is a plain Object, so callers cast it to the plugin's
 * main class themselves.
 */
package com.gmail.socraticphoenix.plasma.reflection.plugin;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.reflection.plugin.spec.PluginSpecification;

import java.io.File;

/**
 * A loaded plugin: the instance of its main class, its spec, its jar and its data folder.
 */
public class PluginWrapper extends PlasmaObject {
    private Object instance;
    private PluginSpecification specification;
    private File jar;
    private File dataFolder;

    public PluginWrapper(Object instance, PluginSpecification specification, File jar, File dataFolder) {
        this.instance = instance;
        this.specification = specification;
        this.jar = jar;
        this.dataFolder = dataFolder;
    }

    public Object getInstance() {
        return this.instance;
    }

    public PluginSpecification getSpecification() {
        return this.specification;
    }

    public File getJar() {
        return this.jar;
    }

    public File getDataFolder() {
        return this.dataFolder;
    }

}
