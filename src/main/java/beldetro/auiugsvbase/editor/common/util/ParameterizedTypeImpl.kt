/*
 * Describes the generic type List<mClazz> at runtime with no owner type, so Gson can deserialize a
 * JSON array into elements of that class.
 */
package beldetro.auiugsvbase.editor.common.util

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

internal class ParameterizedTypeImpl(private val mClazz: Class<*>) : ParameterizedType {
    override fun getActualTypeArguments(): Array<Type> {
        return arrayOf(mClazz)
    }

    override fun getOwnerType(): Type? {
        return null
    }

    override fun getRawType(): Type {
        return MutableList::class.java
    }

}
