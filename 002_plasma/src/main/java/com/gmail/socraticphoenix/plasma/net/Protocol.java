/*
 * Names three connection modes: one plain and two encrypted variants.
 */
package com.gmail.socraticphoenix.plasma.net;

public enum Protocol {
    PLAIN, ENCRYPTED_UNSECURED, ENCRYPTED_SECURED
}
