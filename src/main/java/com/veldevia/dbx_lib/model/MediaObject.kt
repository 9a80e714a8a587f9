/*
 * A serializable record of env, lang and a string map; the map defaults to an empty HashMap but
 * may still be passed as null.
 */
package com.veldevia.dbx_lib.model

import java.io.Serializable

data class MediaObject(val env: String,
                       val lang: String,
                       val values: Map<String, String>? = HashMap()) : Serializable {

    companion object {
        /**
         * A fixed id, so serialized data does not depend on a computed class hash.
         */
        private const val serialVersionUID = 289402858504812412L
    }
}
