/*
 * Small readers for InnerTube and other JSON answers. Every reader takes a possibly missing
 * element and returns null (or an empty value) when the shape does not fit, so lookups can be
 * chained without checks: data.findFirst("x").o("y").str(). The same readers exist as plain
 * functions (o(key, el), str(el), arr(el), bool(el)) for callers that prefer that form.
 */
package de.galvanix.tv.account

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

/** Feld [key], falls dies ein Objekt ist. */
fun JsonElement?.o(key: String): JsonElement? = (this as? JsonObject)?.get(key)

/** Wie [o], als Index: el["key"]. */
operator fun JsonElement?.get(key: String): JsonElement? = o(key)

/** Verschachtelte Felder der Reihe nach: path("a", "b") = o("a").o("b"). */
fun JsonElement?.path(vararg keys: String): JsonElement? = keys.fold(this) { el, key -> el.o(key) }

/** Inhalt eines Werts als Text (auch Zahlen und Wahrheitswerte); null für Objekte, Listen, null. */
fun JsonElement?.str(): String? = (this as? JsonPrimitive)?.contentOrNull

/** Wie [str], als Eigenschaft. */
val JsonElement?.str: String? get() = str()

/** Wahrheitswert oder null. */
fun JsonElement?.bool(): Boolean? = (this as? JsonPrimitive)?.booleanOrNull

/** Elemente einer Liste, leer wenn dies keine Liste ist. */
fun JsonElement?.arr(): List<JsonElement> = (this as? JsonArray) ?: emptyList()

/**
 * Erster Wert eines Feldes [key] irgendwo im Baum. Ein Objekt prüft zuerst seine eigenen Felder,
 * danach seine Kinder in ihrer Reihenfolge.
 */
fun JsonElement?.findFirst(key: String): JsonElement? = when (this) {
    is JsonObject -> this[key] ?: values.firstNotNullOfOrNull { it.findFirst(key) }
    is JsonArray -> firstNotNullOfOrNull { it.findFirst(key) }
    else -> null
}

/** Alle Werte von Feldern [key] im Baum, in Dokumentreihenfolge (auch ineinander liegende). */
fun JsonElement?.findAll(key: String): List<JsonElement> {
    val out = ArrayList<JsonElement>()
    fun walk(el: JsonElement) {
        when (el) {
            is JsonObject -> for ((k, v) in el) {
                if (k == key) out += v
                walk(v)
            }
            is JsonArray -> el.forEach { walk(it) }
            else -> {}
        }
    }
    if (this != null) walk(this)
    return out
}

/** InnerTube-Text: simpleText, runs oder ein einfacher Wert; sonst "". */
fun JsonElement?.text(): String =
    o("simpleText").str()
        ?: (o("runs") as? JsonArray)?.joinToString("") { it.o("text").str().orEmpty() }
        ?: str()
        ?: ""

/**
 * Adresse aus einer Bildliste ({"thumbnails":[{url,width,height}, …]}): das erste Bild, das
 * mindestens [minWidth] breit ist, sonst das letzte (größte). Adressen ohne Schema ("//…")
 * bekommen https:.
 */
fun JsonElement?.bestThumb(minWidth: Int = 0): String {
    val list = findFirst("thumbnails").arr()
    val pick = list.firstOrNull { (it.o("width").str()?.toIntOrNull() ?: 0) >= minWidth } ?: list.lastOrNull()
    val url = pick.o("url").str().orEmpty()
    return if (url.startsWith("//")) "https:$url" else url
}

/** Text als JSON-Zeichenkette, mit Anführungszeichen und Escapes. */
fun q(s: String): String = JsonPrimitive(s).toString()

// Die gleichen Leser als einfache Funktionen: o("key", el), str(el), arr(el), bool(el).

@JvmName("oOf")
fun o(key: String, el: JsonElement?): JsonElement? = el.o(key)

@JvmName("strOf")
fun str(el: JsonElement?): String? = el.str()

@JvmName("arrOf")
fun arr(el: JsonElement?): List<JsonElement> = el.arr()

@JvmName("boolOf")
fun bool(el: JsonElement?): Boolean? = el.bool()
