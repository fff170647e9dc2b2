package app.handlers

import com.rendanix.apps.android.nlw.FormulasFromLineGen
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

suspend fun FormulasFromLineGen.fetchFormulaCoroutine() {
    // File name is fileName plus ".txt".
    val urlAppendix = fileName + ".txt"
    val myUrl = System.getProperty("wheel.server", "https://www.lotto-files.example") + "/apps/android/LottoWise/F/"

    var `is`: InputStream? = null
    lateinit var data: String
    var result = ""

    // Encode the file name for the URL
    try {
        // URLEncoder uses form encoding, so a space becomes "+" rather than "%20".
        data = URLEncoder.encode(urlAppendix, "utf-8")
    } catch (e1: UnsupportedEncodingException) {
        e1.printStackTrace()
    }

    // ! Request
    var urlConnection: HttpURLConnection? = null

    try {
        urlConnection = URL("$myUrl$data").openConnection() as HttpURLConnection
        urlConnection.connect()

        `is` = urlConnection.inputStream

        val br = BufferedReader(InputStreamReader(`is`))
        var line: String? = null
            val sb = StringBuilder()

            // readLine drops line breaks, so lines are joined with no separator.
            while ((br.readLine().also { line = it }) != null) {
                sb.append(line)
            }

        // result is set only after the whole body is read, so any failure leaves pendingText empty.
        result = sb.toString()
        br.close()
    } catch (e: Exception) {
        // Keep whatever was read before the failure
    } finally {
        // Also runs when reading failed before br.close.
        if (`is` != null) {
            try {
                `is`.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        if (urlConnection != null) {
            urlConnection.disconnect()
        }
    }

    pendingText = result // Query Data
}
