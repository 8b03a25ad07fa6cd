package ct

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

// Gson's JsonObject (m_2), JsonArray (h_2) and Gson (e_2) under the names the code gives them, with
// the short member names it calls them by; each hands on to Gson's own member.
typealias m_2 = JsonObject
typealias h_2 = JsonArray
typealias e_2 = Gson

fun JsonObject.r(property: String, value: JsonElement?) = add(property, value)
fun JsonObject.s(property: String, value: Boolean?) = addProperty(property, value)
fun JsonObject.t(property: String, value: Number?) = addProperty(property, value)
fun JsonObject.v(property: String, value: String?) = addProperty(property, value)

fun JsonArray.r(element: JsonElement?) = add(element)
fun JsonArray.s(number: Number?) = add(number)
fun JsonArray.t(string: String?) = add(string)

fun <T> Gson.k(json: String?, classOfT: Class<T>): T = fromJson(json, classOfT)
