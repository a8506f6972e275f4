/*
 * Data-free marker; posting it through GrowthyContext records the session start time.
 */
package com.linecorp.common.android.growthy;

class GrowthyStartEvent extends GrowthyEvent {
}
