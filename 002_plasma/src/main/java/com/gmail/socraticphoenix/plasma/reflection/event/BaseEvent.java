package com.gmail.socraticphoenix.plasma.reflection.event;

/**
 * The root of every event an EventManager delivers.
 */
public interface BaseEvent {

}
