/*
 * Checks that EventManager dispatches by each listener method's parameter type. A BaseEvent method
 * sees every event, and Ping methods see only Ping. The method marked ignoreCanceled stops seeing
 * a Ping once it is cancelled, and the method without @EventListener is never called. Listener
 * records one name per call, and call fires a single event and returns those names sorted.
 */
package com.gmail.socraticphoenix.plasma.reflection.event;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class EventManagerTest {

    static class Ping implements CancellableEvent {
        /**
         * This flag is what the ignoreCanceled listener is tested against.
         */
        private boolean cancelled;

        @Override
        public void setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
        }

        @Override
        public boolean isCancelled() {
            return this.cancelled;
        }
    }

    static class Pong implements BaseEvent {
    }

    // Listeners sit on private classes, as in the net servers and clients
    private static class Listener {
        private List<String> seen = new ArrayList<>();

        @EventListener
        private void any(BaseEvent event) {
            this.seen.add("any");
        }

        @EventListener
        private void ping(Ping ping) {
            this.seen.add("ping");
        }

        /**
         * With ignoreCanceled set, this method is skipped once the Ping is cancelled, as the
         * second assertion shows.
         */
        @EventListener(ignoreCanceled = true)
        private void live(Ping ping) {
            this.seen.add("live");
        }

        @EventListener
        private void pong(Pong pong) {
            this.seen.add("pong");
        }

        /**
         * Not annotated, so it is expected never to run even though its parameter is a Ping.
         */
        private void unmarked(Ping ping) {
            this.seen.add("unmarked");
        }
    }

    private static List<String> call(EventManager<BaseEvent> manager, Listener listener, BaseEvent event) {
        // Cleared first so each call reports only the listeners of this one event.
        listener.seen.clear();
        manager.callEvent(event);
        List<String> seen = new ArrayList<>(listener.seen);
        // Sorted in natural order because the test does not fix the order in which listeners run.
        seen.sort(null);
        return seen;
    }

    @Test
    void deliversByParameterTypeAndSkipsCancelled() {
        EventManager<BaseEvent> manager = new EventManager<>(BaseEvent.class);
        Listener listener = new Listener();
        manager.registerListener(listener);

        Ping ping = new Ping();
        assertEquals(List.of("any", "live", "ping"), call(manager, listener, ping));
        ping.setCancelled(true);
        assertEquals(List.of("any", "ping"), call(manager, listener, ping));
        assertEquals(List.of("any", "pong"), call(manager, listener, new Pong()));
    }

}
