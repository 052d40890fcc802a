/*
 * Shares one Gson instance and parses a JSON array into a list whose element class is given at
 * runtime.
 */
package beldetro.auiugsvbase.editor.common.util

import com.google.gson.Gson

class GsonHolder {
    companion object {
        @JvmField
        val gson : Gson = Gson()

        @JvmStatic
        fun <T> parseJson2List(json:String, clazz : Class<T>):List<T>{
            val type = ParameterizedTypeImpl(clazz)
            return gson.fromJson(json,type)
        }
    }
}
