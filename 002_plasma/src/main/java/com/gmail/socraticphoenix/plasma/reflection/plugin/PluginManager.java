package com.gmail.socraticphoenix.plasma.reflection.plugin;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.collection.PlasmaListUtil;

import java.util.List;

/**
 * Holds the loaded plugins in the order they were loaded, dependencies first.
 */
public class PluginManager extends PlasmaObject {
    private List<PluginWrapper> plugins;

    public PluginManager(List<PluginWrapper> plugins) {
        this.plugins = PlasmaListUtil.looseClone(plugins);
    }

    public List<PluginWrapper> getPlugins() {
        return PlasmaListUtil.looseClone(this.plugins);
    }

}
