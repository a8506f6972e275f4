/*
 * Data-free marker; posting it through GrowthyContext saves the stop time after the bus delivers
 * it.
 */
package com.linecorp.common.android.growthy;

class GrowthyStopEvent extends GrowthyEvent {
}
