/*
 * Reads an app asset as text: the file is opened through the context's AssetManager and copied
 * line by line into one string.
 */
package beldetro.auiugsvbase.editor.common.util

import android.content.Context
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class AssetUtil {
    companion object {

        fun readAssertResource(context: Context, strAssertFileName: String): String {
            val assetManager = context.assets
            return try {
                val ims = assetManager.open(strAssertFileName)
                getStringFromInputStream(ims)
            } catch (e: IOException) {
                e.printStackTrace()
                ""
            }
        }

        private fun getStringFromInputStream(inputStream: InputStream): String {
            var r: BufferedReader? = null
            val sb = StringBuilder()
            var line: String?
            try {
                r = BufferedReader(InputStreamReader(inputStream))
                while (true) {
                    line = r.readLine()
                    if (null == line) {
                        break
                    }
                    // Every line gets a trailing newline, the last one included, so an asset
                    // containing just "a" comes back as "a\n".
                    sb.append(line).append("\n")
                }
            } catch (e: IOException) {
                // A read failure keeps the lines already read and returns them.
                e.printStackTrace()
            } finally {
                try {
                    // Closing the reader also closes the wrapped asset stream.
                    r?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return sb.toString()
        }
    }
}
