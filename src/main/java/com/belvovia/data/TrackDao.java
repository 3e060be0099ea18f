/*
 * Opens tracks.db at version 1, which holds two tables with the same columns. Callers insert and
 * delete Track rows, read them back as lists of Track, and set columns of a download row by id.
 * Each call gets the database through the helper, and the caller closes it.
 */
package com.belvovia.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvovia.api.Track;
import com.belvovia.model.DownloadRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Tracks on SQLite: "download" (the download queue and its progress) and "localtrack" (downloaded
 * tracks and their files).
 */
public class TrackDao extends SQLiteOpenHelper {
	public TrackDao(Context context) {
		super(context, "tracks.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// query reads columns by position, so id, name, media_path and filePath must stay the
		// first four, in this order.
		for (String table : new String[] { "download", "localtrack" }) {
			db.execSQL("CREATE TABLE " + table + " (id TEXT, name TEXT, media_path TEXT, filePath TEXT,"
					+ " totalLength INTEGER, currentLength INTEGER, interceptFlag TEXT)");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insert(String table, Track track) {
		ContentValues values = new ContentValues();
		values.put("id", track.getId());
		values.put("name", track.getName());
		values.put("media_path", track.getMediaPath());
		values.put("filePath", track.getFilePath());
		// Only the four track fields are set; totalLength, currentLength and interceptFlag stay
		// null until update writes them.
		getWritableDatabase().insert(table, null, values);
	}

	public void delete(String table, Track track) {
		// No column is unique, so every row with this id is deleted.
		getWritableDatabase().delete(table, "id=?", new String[] { track.getId() });
	}

	public ArrayList query(String table, String selection, String[] args) {
		ArrayList tracks = new ArrayList();
		// A null selection returns every row, and null columns select all of them in table order.
		Cursor cursor = getReadableDatabase().query(table, null, selection, args, null, null, null);
		while (cursor.moveToNext()) {
			Map<String, String> json = new HashMap<String, String>();
			json.put("id", cursor.getString(0));
			json.put("name", cursor.getString(1));
			json.put("media_path", cursor.getString(2));
			// Rebuilt through JSON so that Track's constructor applies; filePath is not part of
			// that JSON.
			Track track = new Track(new JSONObject(json));
			track.setFilePath(cursor.getString(3));
			tracks.add(track);
		}
		cursor.close();
		return tracks;
	}

	public ArrayList queryByTrackId(String id) {
		ArrayList records = new ArrayList();
		for (Object track : query("localtrack", "id=?", new String[] { id }))
			records.add(new DownloadRecord((Track) track));
		return records;
	}

	/** Sets columns of the track's "download" row, each value bound as it is (the codes are not needed). */
	public void update(String id, int[] codes, String[] columns, Object[] values) {
		StringBuilder sql = new StringBuilder("UPDATE download SET ");
		for (int i = 0; i < columns.length; i++)
			sql.append(i > 0 ? ", " : "").append(columns[i]).append("=?");
		// Copies values and puts id last to bind the WHERE. Example: columns {totalLength,
		// filePath} give "UPDATE download SET totalLength=?, filePath=? WHERE id=?" with args [v0,
		// v1, id], so values.length must equal columns.length.
		Object[] args = Arrays.copyOf(values, values.length + 1);
		args[values.length] = id;
		getWritableDatabase().execSQL(sql.append(" WHERE id=?").toString(), args);
	}
}
