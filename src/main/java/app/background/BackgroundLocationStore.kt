/*
 * Keeps background locations, events and geofences in SQLite, storing each as the JSON from the
 * BackgroundJson converters alongside a few columns used for filtering and ordering. Inserts add a
 * row and return its id; queries go through one private helper that joins WHERE clauses with bound
 * arguments, orders by id and decodes every row from its JSON column. Stored ids are handed out as
 * strings and come back into the flag and delete helpers, which bind them as parameters. snapshot
 * gathers counts and latest times in separate queries.
 */
package app.background

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.jalderix.nitro.nitrogeolocation.BackgroundEventEnvelope
import com.jalderix.nitro.nitrogeolocation.BackgroundEventType
import com.jalderix.nitro.nitrogeolocation.BackgroundLocation
import com.jalderix.nitro.nitrogeolocation.GeofenceRegion
import com.jalderix.nitro.nitrogeolocation.LocationError
import com.jalderix.nitro.nitrogeolocation.StoredBackgroundEventEnvelope
import com.jalderix.nitro.nitrogeolocation.StoredBackgroundLocation
import org.json.JSONObject

/**
 * The background store: locations and events (each row its JSON with delivered/synced flags) and
 * the registered geofences, in one SQLite database. Row ids are the stored ids.
 */
class BackgroundLocationStore(context: Context) :
  SQLiteOpenHelper(context, "nitro_background_location.db", null, 1) {

  /** Counts and last times for the status, read together. */
  data class Snapshot(
    val storedLocationCount: Double,
    val storedEventCount: Double,
    val lastLocationAt: Double?,
    val lastEventAt: Double?,
    val geofenceCount: Double,
    val lastError: LocationError?,
  )

  override fun onCreate(db: SQLiteDatabase) {
    /**
     * Readers use column positions from SELECT *: in locations, created_at is 1, delivered 3,
     * synced 4 and json 5, so the column order here must not change.
     */
    db.execSQL(
      "CREATE TABLE locations (id INTEGER PRIMARY KEY AUTOINCREMENT, created_at REAL NOT NULL, " +
        "timestamp REAL NOT NULL, delivered INTEGER NOT NULL DEFAULT 0, synced INTEGER NOT NULL DEFAULT 0, json TEXT NOT NULL)",
    )
    /**
     * In events, created_at is 1, delivered 4 and json 5; type is a separate column so queryEvents
     * and snapshot can filter on it.
     */
    db.execSQL(
      "CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, created_at REAL NOT NULL, type TEXT NOT NULL, " +
        "timestamp REAL NOT NULL, delivered INTEGER NOT NULL DEFAULT 0, json TEXT NOT NULL)",
    )
    /**
     * identifier is the primary key, so CONFLICT_REPLACE in putGeofences overwrites a region with
     * the same identifier.
     */
    db.execSQL("CREATE TABLE geofences (identifier TEXT PRIMARY KEY, json TEXT NOT NULL)")
  }

  override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

  /** Stores a location and returns its row id. */
  fun insertLocation(location: BackgroundLocation): Long = writableDatabase.insertOrThrow("locations", null, ContentValues().apply {
    // created_at is the wall-clock time of the insert in milliseconds, separate from the
    // location's own timestamp, which is what since filters on.
    put("created_at", System.currentTimeMillis().toDouble())
    put("timestamp", location.timestamp)
    put("json", location.toJson().toString())
  })

  /** Oldest first; delivered and synced rows only when asked for, rows from since (timestamp) on. */
  fun queryLocations(limit: Int?, since: Double?, includeDelivered: Boolean, includeSynced: Boolean): Array<StoredBackgroundLocation> {
    val where = mutableListOf<String>()
    val args = mutableListOf<String>()
    if (!includeDelivered) where += "delivered = 0"
    if (!includeSynced) where += "synced = 0"
    // since is bound as text; the column's REAL affinity makes SQLite compare it numerically.
    if (since != null) { where += "timestamp >= ?"; args += since.toString() }
    return query("locations", where, args, limit) { cursor ->
      val location = backgroundLocationFromJson(JSONObject(cursor.getString(5)))
      // The id, the delivered and synced flags and created_at come from the row; any id inside the
      // JSON is ignored.
      StoredBackgroundLocation(
        cursor.getLong(0).toString(), cursor.getInt(3) != 0, cursor.getInt(4) != 0, cursor.getDouble(1),
        location.source, location.isFromBackground, location.provider, location.mocked, location.recordedAt,
        location.activity, location.battery, location.coords, location.timestamp,
      )
    }.toTypedArray()
  }

  /** Stores an event and returns its row id. */
  fun insertEvent(event: BackgroundEventEnvelope): Long = writableDatabase.insertOrThrow("events", null, ContentValues().apply {
    put("created_at", System.currentTimeMillis().toDouble())
    put("type", event.type.name)
    put("timestamp", event.timestamp)
    put("json", event.toJson().toString())
  })

  /** Oldest first, of the given types (all when null). */
  fun queryEvents(types: Array<BackgroundEventType>?, limit: Int?, since: Double?, includeDelivered: Boolean): Array<StoredBackgroundEventEnvelope> {
    val where = mutableListOf<String>()
    val args = mutableListOf<String>()
    if (!includeDelivered) where += "delivered = 0"
    if (since != null) { where += "timestamp >= ?"; args += since.toString() }
    // One placeholder per type, bound by enum name to match the type column.
    if (types != null) { where += "type IN (${types.joinToString { "?" }})"; args += types.map { it.name } }
    return query("events", where, args, limit) { cursor ->
      val event = eventEnvelopeFromJson(JSONObject(cursor.getString(5)))
      StoredBackgroundEventEnvelope(event, cursor.getDouble(1), cursor.getLong(0).toString(), event.type, event.timestamp, cursor.getInt(4) != 0)
    }.toTypedArray()
  }

  /**
   * ids are row ids as strings; an empty array returns without touching the database.
   */
  fun markLocationsDelivered(ids: Array<String>) = setFlag("locations", "delivered", ids)

  fun markLocationsSynced(ids: Array<String>) = setFlag("locations", "synced", ids)

  fun markEventsDelivered(ids: Array<String>) = setFlag("events", "delivered", ids)

  fun deleteLocations(ids: Array<String>) = delete("locations", "id", ids)

  fun deleteEvents(ids: Array<String>) = delete("events", "id", ids)

  /** Adds or replaces regions by identifier. */
  fun putGeofences(regions: Array<GeofenceRegion>) {
    val db = writableDatabase
    // One transaction, so either every region is written or, if one insert throws, none are.
    db.beginTransaction()
    try {
      regions.forEach { region ->
        db.insertWithOnConflict("geofences", null, ContentValues().apply {
          put("identifier", region.identifier)
          put("json", region.toJson().toString())
        }, SQLiteDatabase.CONFLICT_REPLACE)
      }
      db.setTransactionSuccessful()
    } finally {
      db.endTransaction()
    }
  }

  fun removeGeofences(identifiers: Array<String>) = delete("geofences", "identifier", identifiers)

  fun geofences(): List<GeofenceRegion> =
    query("geofences", emptyList(), emptyList(), null, "identifier") { geofenceRegionFromJson(JSONObject(it.getString(1))) }

  fun geofence(identifier: String): GeofenceRegion? =
    query("geofences", listOf("identifier = ?"), listOf(identifier), 1, "identifier") { geofenceRegionFromJson(JSONObject(it.getString(1))) }
      .firstOrNull()

  fun snapshot(): Snapshot {
    val db = readableDatabase
    fun number(sql: String, vararg args: String): Double? =
      db.rawQuery(sql, args).use { if (it.moveToFirst() && !it.isNull(0)) it.getDouble(0) else null }
    // The last error is the error part of the ERROR event with the highest id, that is the most
    // recently inserted one, or null when none is stored.
    val lastError = db.rawQuery("SELECT json FROM events WHERE type = ? ORDER BY id DESC LIMIT 1", arrayOf(BackgroundEventType.ERROR.name))
      .use { if (it.moveToFirst()) eventEnvelopeFromJson(JSONObject(it.getString(0))).error else null }
    // number gives null for an empty result or SQL NULL, as MAX returns on an empty table; counts
    // fall back to 0.0 while the last times stay null.
    return Snapshot(
      storedLocationCount = number("SELECT COUNT(*) FROM locations") ?: 0.0,
      storedEventCount = number("SELECT COUNT(*) FROM events") ?: 0.0,
      lastLocationAt = number("SELECT MAX(timestamp) FROM locations"),
      lastEventAt = number("SELECT MAX(timestamp) FROM events"),
      geofenceCount = number("SELECT COUNT(*) FROM geofences") ?: 0.0,
      lastError = lastError,
    )
  }

  /** Deletes every location, event and geofence. */
  fun clear() {
    // The three deletes run outside a transaction; AUTOINCREMENT keeps later ids from reusing the
    // deleted ones.
    writableDatabase.apply {
      delete("locations", null, null)
      delete("events", null, null)
      delete("geofences", null, null)
    }
  }

  private fun <T> query(table: String, where: List<String>, args: List<String>, limit: Int?, orderBy: String = "id", row: (Cursor) -> T): List<T> {
    val filter = if (where.isEmpty()) "" else " WHERE " + where.joinToString(" AND ")
    // limit is bound as the last argument, after the WHERE arguments, to match the placeholder
    // order; orderBy is spliced into the SQL, not bound.
    val sql = "SELECT * FROM $table$filter ORDER BY $orderBy" + if (limit != null) " LIMIT ?" else ""
    val values = if (limit != null) args + limit.toString() else args
    // use closes the cursor; the sequence ends when moveToNext finds no more rows.
    return readableDatabase.rawQuery(sql, values.toTypedArray())
      .use { cursor -> generateSequence { if (cursor.moveToNext()) row(cursor) else null }.toList() }
  }

  private fun setFlag(table: String, column: String, ids: Array<String>) {
    if (ids.isEmpty()) return
    // Sets the flag to 1; ids with no row are ignored, and no method here resets a flag to 0.
    writableDatabase.update(table, ContentValues().apply { put(column, 1) }, "id IN (${ids.joinToString { "?" }})", ids)
  }

  private fun delete(table: String, column: String, ids: Array<String>) {
    if (ids.isEmpty()) return
    writableDatabase.delete(table, "$column IN (${ids.joinToString { "?" }})", ids)
  }
}
