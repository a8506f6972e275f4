/*
 * Data-free marker; subscribers match it by class, since it carries nothing.
 */
package com.linecorp.common.android.growthy;

class GrowthyFlushCustomEvent extends GrowthyEvent {
}
