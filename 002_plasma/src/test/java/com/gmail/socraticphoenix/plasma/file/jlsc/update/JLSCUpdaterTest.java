/*
 * Checks that a JLSCConfigurationUpdater, built from value updaters keyed by queries, reshapes a
 * compound in place. At the top level, a string becomes a compound under "name", another string
 * becomes a one-element array, and a query for an absent key is skipped without creating that key.
 * A nested JLSCUpdaterMapping converts the values inside "database".
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.update;

import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCCompound;
import com.gmail.socraticphoenix.plasma.file.jlsc.query.JLSCQuery;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JLSCUpdaterTest {

    @Test
    void updatersReshapeAnOldCompound() {
        JLSCCompound old = new JLSCCompound();
        old.put("host", "localhost");
        old.put("tags", "solo");
        JLSCCompound database = new JLSCCompound();
        database.put("size", 3);
        database.put("name", "users");
        old.put("database", database);

        JLSCConfigurationUpdater updater = JLSCConfigurationUpdater.builder().original(1).ending(2)
                .updater(JLSCQuery.of("host"), JLSCValueUpdaters.expandToCompound("name"))
                .updater(JLSCQuery.of("tags"), JLSCValueUpdaters.expandToArray())
                .updater(JLSCQuery.of("missing"), JLSCValueUpdaters.expandToArray())
                .updater(JLSCQuery.of("database"), JLSCUpdaterMapping.builder()
                        .updater(JLSCQuery.of("size"), JLSCValueUpdaters.toType(Number.class))
                        .updater(JLSCQuery.of("name"), JLSCValueUpdaters.toType(Number.class)).build())
                .build();

        // applyTo returns the same instance it was given, so the changes land on old itself, and
        // the later assertions read old directly.
        assertSame(old, updater.applyTo(old));
        assertEquals(1, updater.originalVersion());
        assertEquals(2, updater.endingVersion());
        // The string "localhost" now sits inside a new compound under the key passed to
        // expandToCompound.
        assertEquals("localhost", old.getAsCompound("host").get().getAsString("name").get());
        assertEquals("solo", old.getAsArray("tags").get().getAsString(0).get());
        assertFalse(old.get("missing").isPresent());
        // A size of 3 is already a Number and keeps its value; "users" cannot become a Number, so
        // it ends as a null value while its key stays, since get("name").get() must be present.
        assertEquals(3, old.getAsCompound("database").get().getAsNumber("size").get());
        assertTrue(old.getAsCompound("database").get().get("name").get().isNull());
    }

}
