/*
 * Base of the events carried on GrowthyContext's bus. Each event class extends this one directly,
 * since the bus also hands an event to handlers of its supertypes.
 */
package com.linecorp.common.android.growthy;

class GrowthyEvent {
    /** The kinds of data sent to the collector, each on its own path and send gate. */
    enum Type {
        HEARTBEAT,
        PLAYTIME,
        RETURNTIME,
        ADTRACK,
        PROFILE,
        PURCHASE,
        EVENT,
        SEQUENCE
    }
}
