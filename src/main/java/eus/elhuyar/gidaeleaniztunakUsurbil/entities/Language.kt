/*
 * Pairs a display name with a locale string, and both are empty by default.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.entities

data class Language(
    var name: String? = "",
    var locale: String? = ""
)
