/*
 * Keeps, for each user, a list of named boolean permissions in a map that is serialized under
 * "permissions". Each user holds at most one entry per permission name, because set removes any
 * entry with the same name before it appends the new one. Every lookup goes through safeGet, which
 * adds an empty list for an unknown user, so even reads can grow the map.
 */
package com.gmail.socraticphoenix.plasma.net.app;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.collection.PlasmaListUtil;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serializable;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.SerializationConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serialize;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.ConversionConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convert;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convertible;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

@Serializable
public class PermissionManager extends PlasmaObject {

    @Serialize(name = "permissions")
    private Map<String, List<Entry>> permissions;

    @SerializationConstructor
    public PermissionManager() {
        this.permissions = new HashMap<>();
    }

    public void set(String user, String permission, boolean value) {
        this.set(user, new Entry(permission, value));
    }

    /**
     * The list is rebuilt by filtering, so a replaced permission moves to the end. For example,
     * [a=true, b=false] set with a=false becomes [b=false, a=false].
     */
    public void set(String user, Entry entry) {
        List<Entry> entries = this.safeGet(user);
        entries = entries.stream().filter(e -> !e.getPermission().equals(entry.getPermission())).collect(Collectors.toList());
        entries.add(entry);
        this.permissions.put(user, entries);
    }

    /**
     * findFirst is enough here, since set allows only one entry per permission name.
     */
    public Optional<Entry> get(String user, String permission) {
        return this.safeGet(user).stream().filter(e -> e.getPermission().equals(permission)).findFirst();
    }

    public Entry getOrCreate(String user, String permission) {
        return this.getOrCreate(user, permission, false);
    }

    /**
     * The default is stored as well as returned, so later get calls see it.
     */
    public Entry getOrCreate(String user, String permission, boolean defaultValue) {
        Optional<Entry> entry = this.get(user, permission);
        if(entry.isPresent()) {
            return entry.get();
        } else {
            Entry def = new Entry(permission, defaultValue);
            this.set(user, def);
            return def;
        }
    }

    public List<Entry> getPermissions(String user) {
        return PlasmaListUtil.looseClone(this.safeGet(user));
    }

    /**
     * Every public lookup goes through this method, which is why an unknown user ends up in the
     * map with an empty list.
     */
    private List<Entry> safeGet(String user) {
        if(!this.permissions.containsKey(user)) {
            this.permissions.put(user, new ArrayList<>());
        }
        return this.permissions.get(user);
    }

    @Convertible
    public static class Entry {
        @Convert(index = 0)
        private String permission;

        @Convert(index = 1)
        private boolean value;

        @ConversionConstructor
        private Entry() {

        }

        public Entry(String permission, boolean value) {
            this.permission = permission;
            this.value = value;
        }

        public String getPermission() {
            return permission;
        }

        public boolean isValue() {
            return value;
        }
    }

}
