package com.gmail.socraticphoenix.plasma.base;

import java.util.HashMap;

/**
 * A map of named values of any type; callers cast what they get.
 */
public class ObjectMap extends HashMap<String, Object> {

}
