/*
 * Builds a Gson JsonObject of parameters through a chained Builder whose add overloads skip null
 * values. Callers create a Builder, either empty or seeded with an existing JsonObject, chain add
 * calls, then call build. build hands the builder's own object to the new CRParameter by
 * reference, without copying it. toString returns the JSON text of that object.
 */
package com.brarator.asp.cherry.api.builder

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.io.Serializable

class CRParameter (builder: Builder):Serializable {

    /**
     * Replaced in init by the builder's object, so this empty JsonObject is discarded and later
     * builder edits also show in this instance.
     */
    internal var parameter: JsonObject = JsonObject()

    init {
        parameter = builder.parameter
    }

    private fun CRParameter(builder: CRParameter.Builder) {
        this.parameter = builder.parameter
    }

    fun getParameter(): JsonObject {
        return parameter
    }

    override fun toString(): String {
        return parameter.toString()
    }


    class Builder {
        internal var parameter: JsonObject = JsonObject()

        constructor()

        /**
         * Keeps the caller's JsonObject by reference, so every later add also changes that object.
         */
        constructor(parameter: JsonObject) {
            this.parameter = parameter
        }

        /**
         * A null value is dropped, not stored as JSON null, so the key stays absent. A repeated
         * key replaces the earlier value: add("page", 2) then add("page", 3) leaves 3, while a
         * later add("page", null) keeps 2.
         */
        fun add(key: String, value: JsonElement?): Builder {
            if (value != null) {
                parameter.add(key, value)
            }
            return this
        }

        fun add(key: String, value: JsonArray?): Builder {
            if (value != null) {
                parameter.add(key, value)
            }
            return this
        }

        fun add(key: String, value: JsonObject?): Builder {
            if (value != null) {
                parameter.add(key, value)
            }
            return this
        }
        fun add(key: String, value: Char?): Builder {
            if (value != null) {
                parameter.addProperty(key, value)
            }
            return this
        }
        fun add(key: String, value: Number?): Builder {
            if (value != null) {
                parameter.addProperty(key, value)
            }
            return this
        }
        fun add(key: String, value: String?): Builder {
            if (value != null) {
                parameter.addProperty(key, value)
            }
            return this
        }
        /**
         * Behaves exactly like the String overload of add.
         */
        fun addNotNull(key: String, value: String?): CRParameter.Builder {
            if (value != null) {
                parameter.addProperty(key, value)
            }
            return this
        }
        fun add(key: String, value: Boolean?): Builder {
            if (value != null) {
                parameter.addProperty(key, value)
            }
            return this
        }

        fun build(): CRParameter {
            return CRParameter(this)
        }

    }

}
