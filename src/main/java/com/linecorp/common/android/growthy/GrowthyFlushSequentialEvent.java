/*
 * Marker event without fields; only its type carries meaning on the bus.
 */
package com.linecorp.common.android.growthy;

class GrowthyFlushSequentialEvent extends GrowthyEvent {
}
