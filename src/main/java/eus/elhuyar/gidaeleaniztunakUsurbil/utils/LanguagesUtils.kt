/*
 * Builds the list of selectable app languages and reads and writes the chosen one. The init block
 * fills a fixed list of seven languages whose names come from string resources, or an empty list
 * when no Context is given. languagesList narrows that list to the locales in
 * LanguageHelper.flavorLanguages. setAppLanguage applies the locale through Lingver and saves it
 * in AppPreferences, and appLanguage reads it back with Spanish as the fallback.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.utils

import android.content.Context
import com.yariksoffice.lingver.Lingver
import eus.elhuyar.LanguageHelper
import eus.elhuyar.gidaeleaniztunakUsurbil.R
import eus.elhuyar.gidaeleaniztunakUsurbil.entities.Language

class LanguagesUtils(context: Context?) {
    /**
     * Lazy, so AppPreferences is only created on the first read or write of the language.
     */
    val appPreferences by lazy {  AppPreferences()}
    val context: Context? = context
    private var languages: List<Language>

    /**
     * Recomputed on every access; with a null context it is always empty.
     */
    val languagesList: List<Language>
        get() = filterLanguages(languages)

    private fun filterLanguages(languages: List<Language>): List<Language> {
        return languages.filter {
            LanguageHelper.flavorLanguages.contains(it.locale)
        }
    }

    fun setAppLanguage(locale: String?) {
        if (context != null) {
            // A null locale becomes "" for Lingver, but null is saved in preferences, so
            // appLanguage then reports "es".
            Lingver.getInstance().setLocale(context!!, locale ?: "")
        }
        // Saved even without a context, so the choice is kept without being applied now.
        appPreferences.appLanguage = locale
    }

    val appLanguage: String
        get() = appPreferences.appLanguage ?: defaultLanguage

    /**
     * Used whenever no language has been saved.
     */
    val defaultLanguage: String
        get() = SPANISH

    companion object {
        const val SPANISH = "es"
        const val BASQUE = "eu"
        const val FRENCH = "fr"
        const val ENGLISH = "en"
        const val ARAGONESE = "an"
        const val GALICIAN = "gl"
        const val CATALAN = "ca"
    }

    init {
        if(context != null)
        {
            // filter keeps this order, so languagesList lists languages in this order.
            languages = listOf(
                Language(context.resources.getString(R.string.language_aragonese), LanguagesUtils.ARAGONESE),
                Language(context.resources.getString(R.string.language_castellano), LanguagesUtils.SPANISH),
                Language(context.resources.getString(R.string.language_euskera), LanguagesUtils.BASQUE),
                Language(context.resources.getString(R.string.language_catala), LanguagesUtils.CATALAN),
                Language(context.resources.getString(R.string.language_galego), LanguagesUtils.GALICIAN),
                Language(context.resources.getString(R.string.language_english), LanguagesUtils.ENGLISH),
                Language(context.resources.getString(R.string.language_Francaise), LanguagesUtils.FRENCH),
            )
        }else{
            languages = emptyList()
        }
    }

}
