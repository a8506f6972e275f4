/*
 * A data-free marker event, distinguished only by its class.
 */
package com.linecorp.common.android.growthy;

class GrowthyFlushAllEvent extends GrowthyEvent {
}
