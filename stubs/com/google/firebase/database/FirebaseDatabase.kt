// Stand-in for the Firebase Realtime Database client (firebase-database) and its server, which no
// registry here serves: one tree in memory per database URL, with only the members the app calls.
// Objects are stored as maps of their properties by name (whole numbers as Long), value listeners
// hear of every change at, above or below their path, and callbacks arrive on the main thread.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.Gson
import com.google.gson.JsonElement

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}

class DatabaseError(val message: String)

class DataSnapshot internal constructor(val key: String?, val value: Any?) {
    val children: Iterable<DataSnapshot>
        get() = (value as? Map<*, *>)?.map { (k, v) -> DataSnapshot(k as String, v) } ?: emptyList()

    fun child(path: String): DataSnapshot {
        val segments = segments(path)
        return DataSnapshot(segments.last(), valueAt(value, segments))
    }

    fun hasChild(path: String): Boolean = child(path).value != null

    fun <T> getValue(valueType: Class<T>): T? = value?.let { gson.fromJson(gson.toJsonTree(it), valueType) }
}

class DatabaseReference internal constructor(private val database: FirebaseDatabase, private val path: List<String>) {
    fun child(path: String) = DatabaseReference(database, this.path + segments(path))

    fun setValue(value: Any?): Task<Void> = database.write(path, value?.let { plain(gson.toJsonTree(it)) })

    fun removeValue(): Task<Void> = database.write(path, null)

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        database.listen(path, listener, true)
        return listener
    }

    fun addListenerForSingleValueEvent(listener: ValueEventListener) = database.listen(path, listener, false)

    fun removeEventListener(listener: ValueEventListener) {
        database.unlisten(path, listener)
    }
}

class FirebaseDatabase private constructor() {
    private var root: Any? = null
    private val listeners = ArrayList<Pair<List<String>, ValueEventListener>>()
    private val mainThread = Handler(Looper.getMainLooper())

    fun getReference(path: String) = DatabaseReference(this, segments(path))

    internal fun write(path: List<String>, value: Any?): Task<Void> {
        root = put(root, path, value)
        listeners.filter { (at, _) -> at.startsWith(path) || path.startsWith(at) }.forEach { (at, listener) -> deliver(at, listener) }
        return Tasks.forResult(null)
    }

    internal fun listen(path: List<String>, listener: ValueEventListener, keep: Boolean) {
        if (keep) listeners.add(path to listener)
        deliver(path, listener)
    }

    internal fun unlisten(path: List<String>, listener: ValueEventListener) {
        listeners.remove(path to listener)
    }

    private fun deliver(path: List<String>, listener: ValueEventListener) {
        val snapshot = DataSnapshot(path.lastOrNull(), valueAt(root, path))
        mainThread.post { listener.onDataChange(snapshot) }
    }

    /** A node left with no children is gone, as in the real database. */
    private fun put(node: Any?, path: List<String>, value: Any?): Any? {
        if (path.isEmpty()) return value
        val map = LinkedHashMap<String, Any?>((node as? Map<String, Any?>) ?: emptyMap())
        val child = put(map[path[0]], path.drop(1), value)
        if (child == null) map.remove(path[0]) else map[path[0]] = child
        return map.ifEmpty { null }
    }

    companion object {
        private val instances = HashMap<String, FirebaseDatabase>()

        @JvmStatic
        fun getInstance(url: String): FirebaseDatabase = instances.getOrPut(url) { FirebaseDatabase() }
    }
}

private val gson = Gson()

private fun segments(path: String) = path.split('/').filter { it.isNotEmpty() }

private fun List<String>.startsWith(prefix: List<String>) = size >= prefix.size && subList(0, prefix.size) == prefix

private fun valueAt(node: Any?, path: List<String>): Any? =
    path.fold(node) { at, key -> (at as? Map<*, *>)?.get(key) }

/** A JSON tree as the database stores it: maps, Long, Double, Boolean and String. */
private fun plain(element: JsonElement): Any? = when {
    element.isJsonObject -> element.asJsonObject.entrySet()
        .mapNotNull { (key, value) -> plain(value)?.let { key to it } }.toMap(LinkedHashMap()).ifEmpty { null }
    element.isJsonPrimitive && element.asJsonPrimitive.isNumber ->
        element.asBigDecimal.let { if (it.stripTrailingZeros().scale() <= 0) it.toLong() else it.toDouble() }
    element.isJsonPrimitive && element.asJsonPrimitive.isBoolean -> element.asBoolean
    element.isJsonPrimitive -> element.asString
    else -> null
}
