/*
 * Bundles a service identifier, environment type and nullable API key into one value.
 */
package com.dralaro.sdk.model

data class DralaroSettings (
        val serviceIdentifier: String,
        val envType: EnvironmentType,
        val apiKey: String?
)
