/*
 * Keeps a fixed list of seven two-letter language codes in a singleton.
 */
package eus.elhuyar

object LanguageHelper {
    val flavorLanguages = listOf("an", "es", "eu", "ca", "gl", "en", "fr")
}
