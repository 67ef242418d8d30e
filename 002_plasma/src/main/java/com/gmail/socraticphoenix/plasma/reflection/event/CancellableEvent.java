/*
 * Event whose cancelled flag EventManager checks before calling each listener marked
 * ignoreCanceled.
 */
package com.gmail.socraticphoenix.plasma.reflection.event;

public interface CancellableEvent extends BaseEvent {

    void setCancelled(boolean cancelled);

    boolean isCancelled();

}
