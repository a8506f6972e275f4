/*
 * A data-free marker; bus handlers react to its type alone.
 */
package com.linecorp.common.android.growthy;

class GrowthyDidUserChangeEvent extends GrowthyEvent {
}
