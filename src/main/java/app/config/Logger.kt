/*
 * Sends log messages to two sinks: Android logcat, only while debugEnabled is true, and an
 * optional TraceLogger, whenever one is set, whatever the debug flag says. LogPrinter reads both
 * switches on each call, so they can be changed at runtime. The json method pretty-prints for
 * logcat, while format and formatItem turn values, arrays and collections into indented text and
 * trim the surrounding whitespace.
 */
package app.config

import android.util.Log
import com.brarator.asp.cherry.api.interfaces.TraceLogger
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser

object Logger {
    val printer: LogPrinter = LogPrinter()
    @JvmField
    var traceLogger: TraceLogger? = null
    @JvmField
    var debugEnabled: Boolean = false
    class LogPrinter {
        fun d(tag: String?, msg: String?) {
            if (debugEnabled) Log.d(tag, "$msg")


           traceLogger?.debug(tag, msg)
        }

        fun e(tag: String?, msg: String?) {
            if (debugEnabled) Log.e(tag, "$msg")


            traceLogger?.error(tag, "$msg")
        }

        fun i(tag: String?, msg: String?) {
            if (debugEnabled) Log.i(tag, "$msg")


            traceLogger?.info(tag, msg)
        }


        fun w(tag: String?, msg: String?) {
            if (debugEnabled)  Log.w(tag, "$msg")


            traceLogger?.warn(tag, msg)
        }


        fun json(json: String) {
            if (debugEnabled) {
                val gson: Gson = GsonBuilder()
                        .setPrettyPrinting()
                        .create()
                val je: JsonElement = JsonParser().parse(json)
                val prettyJsonString: String = gson.toJson(je)
                // Parsing and pretty printing happen only here, in debug mode; the trace sink
                // below gets the raw string and its original length.
                Log.d("[json-len->" + prettyJsonString.length + "]=", "" + format(prettyJsonString));

            }

            traceLogger?.debug("[json-len->" + json.length + "]=", format(json));




        }

        /**
         * Needs at least one argument, because the substring drops the final newline by taking
         * length minus one. Example: format("  hi ") builds "  hi \n", cuts it to "  hi ", and the
         * trim loop returns "hi".
         */
        fun format(vararg objects: Any?): String {
            var str = StringBuilder()
            for (`object` in objects) {
                str.append(formatItem(`object`, -1)).append("\n")
            }
            str = StringBuilder(str.substring(0, str.length - 1))
            // Trim leading and trailing whitespace and control characters
            var firstEnterIndex = 0
            var lastEnterIndex = str.length - 1
            var isContent = false
            // Advances firstEnterIndex past characters at or below space; once a content character
            // is found, isContent flips and lastEnterIndex walks backward instead. Input that is
            // all whitespace ends with first past last and gives an empty string.
            while (firstEnterIndex <= lastEnterIndex) {
                if (if (isContent) str[lastEnterIndex] <= ' ' else str[firstEnterIndex] <= ' ') {
                    if (!isContent) {
                        firstEnterIndex++
                        continue
                    }
                    lastEnterIndex--
                } else {
                    if (isContent) {
                        break
                    }
                    isContent = true
                    continue
                }
            }
            return str.subSequence(firstEnterIndex, lastEnterIndex + 1).toString()
        }

        /**
         * format passes level -1, so top-level strings get no prefix and each nesting level adds
         * one "|__". Arrays and collections print a header line and recurse one level deeper.
         * Primitive arrays such as IntArray are not Array<*>, so they fall through to toString.
         */
        fun formatItem(o: Any?, level: Int): String {
            if (o == null) {
                return "null"
            }
            val levelCount = level + 1
            val stringFactory = StringBuilder()
            if (o is String) {
                val levelStr = StringBuilder()
                for (i in 0 until levelCount) {
                    levelStr.append("|__")
                }
                stringFactory.append(levelStr.toString()).append(o)
            } else if (o is Array<*>) {
                stringFactory.append("数组：").append("\n")
                for (oo in o) {
                    stringFactory.append(formatItem(oo, levelCount)).append("\n")
                }
            } else if (o is Collection<*>) {
                stringFactory.append("集合：").append("\n")
                for (oo in o) {
                    stringFactory.append(formatItem(oo, levelCount)).append("\n")
                }
            } else {
                val levelStr = StringBuilder()
                for (i in 0 until levelCount) {
                    levelStr.append("|__")
                }
                stringFactory.append(levelStr.toString()).append(o.toString())
            }
            return stringFactory.toString()
        }
    }
}
