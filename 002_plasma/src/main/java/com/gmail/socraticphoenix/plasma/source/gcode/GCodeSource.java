/*
 * Declares GCodeSource, a public class with no members.
 */
package com.gmail.socraticphoenix.plasma.source.gcode;

public class GCodeSource {

}
