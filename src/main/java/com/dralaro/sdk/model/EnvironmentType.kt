/*
 * Enumerates six deployment environments, from Local through Prod, as named constants.
 */
package com.dralaro.sdk.model

enum class EnvironmentType {
    Local,
    Dev,
    Int,
    Test,
    Staging,
    Prod
}
