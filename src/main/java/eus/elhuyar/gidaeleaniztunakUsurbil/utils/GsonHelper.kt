/*
 * Reads a whole asset file into a String for later JSON parsing and returns null instead of
 * throwing when the asset cannot be opened or read.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.utils

import android.content.Context
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object GsonHelper {

    fun getJsonDataFromAsset(context: Context, fileName: String): String? {
        val jsonString: String
        try {
            // `use` closes the reader even when reading fails; the text is decoded as UTF-8.
            jsonString = context.assets.open(fileName).bufferedReader().use { it.readText() }
        } catch (ioException: IOException) {
            ioException.printStackTrace()
            return null
        }
        return jsonString
    }
}
