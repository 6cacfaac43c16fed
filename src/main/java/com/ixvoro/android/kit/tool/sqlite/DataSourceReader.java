/*
 * Maps rows of the DataSource table from a Room database cursor into SqliteValue objects, keeping
 * the text of column_text_01 as each object's value. query runs the given SupportSQLiteQuery,
 * walks the cursor and calls readDataSource once per row, closing the cursor when done.
 * readDataSource looks up every known column by name and reads only those the result set contains,
 * so a query may select any subset of columns. The constructor also builds insert, delete and
 * update adapters over the same database, whose statements fill their placeholders through
 * bindValue, the write-side counterpart of the column_text_01 read.
 */
package com.ixvoro.android.kit.tool.sqlite;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries given to query run against the database passed to the constructor, which must hold a
 * DataSource table whose column names match the strings used below for the SQL and the reads to
 * line up.
 */
public class DataSourceReader implements DataSourceQuery {
	/**
	 * Every cursor that query opens comes from this database.
	 */
	private final RoomDatabase database;

	public DataSourceReader(RoomDatabase database) {
		this.database = database;
		// Adapters bound to the database; they are created but not kept.
		new EntityInsertionAdapter<SqliteValue>(database) {
			@Override
			public String createQuery() {
				return "INSERT OR ABORT INTO `DataSource`(`column_time`,`column_text_01`) VALUES (0,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, SqliteValue value) {
				// The insert SQL has a single placeholder, so position 1 receives the value's
				// text, or NULL when it has none.
				bindValue(stmt, 1, value);
			}
		};
		// Deletes the rows whose column_text_01 equals the bound text; when the value's text is
		// null, NULL is bound, and since a comparison with NULL is never true in SQL, no row
		// matches.
		new EntityDeletionOrUpdateAdapter<SqliteValue>(database) {
			@Override
			public String createQuery() {
				return "DELETE FROM `DataSource` WHERE `column_text_01` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, SqliteValue value) {
				bindValue(stmt, 1, value);
			}
		};
		new EntityDeletionOrUpdateAdapter<SqliteValue>(database) {
			@Override
			public String createQuery() {
				// The SET placeholder is position 1 and the WHERE placeholder is position 2, and
				// both are filled by bindValue in the bind method below.
				return "UPDATE OR ABORT `DataSource` SET `column_text_01` = ? WHERE `column_text_01` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, SqliteValue value) {
				bindValue(stmt, 1, value);
				bindValue(stmt, 2, value);
			}
		};
	}

	@Override
	public List<SqliteValue> query(final SupportSQLiteQuery query) {
		final Cursor cursor = database.query(query);
		try {
			// The list is sized to the row count up front; a result of 3 rows gives capacity 3 and
			// three passes of the loop.
			final List<SqliteValue> objects = new ArrayList<>(cursor.getCount());
			// A fresh cursor sits before the first row, so moveToNext both advances and reports
			// whether a row exists: the first call lands on row 0 and the call after the last row
			// returns false.
			while (cursor.moveToNext()) {
				objects.add(readDataSource(cursor));
			}
			return objects;
		} finally {
			// Closing in finally releases the cursor even when readDataSource throws; it runs
			// after the list is built, so the returned objects hold Strings already read out of
			// the cursor.
			cursor.close();
		}
	}

	/**
	 * Builds one SqliteValue from the cursor's current row, so the caller must already have moved
	 * the cursor onto a row. Column positions are looked up by name on every call, so the order of
	 * columns in the SELECT does not matter.
	 */
	private SqliteValue readDataSource(final Cursor cursor) {
		// getColumnIndex gives -1 for a name absent from the result set; for SELECT column_id,
		// column_text_01 FROM DataSource, columnId is 0, columnText01 is 1 and every other index
		// here is -1.
		final int columnId = cursor.getColumnIndex("column_id");
		final int columnType = cursor.getColumnIndex("column_type");
		final int columnTime = cursor.getColumnIndex("column_time");
		final int columnText01 = cursor.getColumnIndex("column_text_01");
		// Text columns run from column_text_01 to column_text_63; all of them are read with
		// getString below.
		final int columnText02 = cursor.getColumnIndex("column_text_02");
		final int columnText03 = cursor.getColumnIndex("column_text_03");
		final int columnText04 = cursor.getColumnIndex("column_text_04");
		final int columnText05 = cursor.getColumnIndex("column_text_05");
		final int columnText06 = cursor.getColumnIndex("column_text_06");
		final int columnText07 = cursor.getColumnIndex("column_text_07");
		final int columnText08 = cursor.getColumnIndex("column_text_08");
		final int columnText09 = cursor.getColumnIndex("column_text_09");
		final int columnText10 = cursor.getColumnIndex("column_text_10");
		final int columnText11 = cursor.getColumnIndex("column_text_11");
		final int columnText12 = cursor.getColumnIndex("column_text_12");
		final int columnText13 = cursor.getColumnIndex("column_text_13");
		final int columnText14 = cursor.getColumnIndex("column_text_14");
		final int columnText15 = cursor.getColumnIndex("column_text_15");
		final int columnText16 = cursor.getColumnIndex("column_text_16");
		final int columnText17 = cursor.getColumnIndex("column_text_17");
		final int columnText18 = cursor.getColumnIndex("column_text_18");
		final int columnText19 = cursor.getColumnIndex("column_text_19");
		final int columnText20 = cursor.getColumnIndex("column_text_20");
		final int columnText21 = cursor.getColumnIndex("column_text_21");
		final int columnText22 = cursor.getColumnIndex("column_text_22");
		final int columnText23 = cursor.getColumnIndex("column_text_23");
		final int columnText24 = cursor.getColumnIndex("column_text_24");
		final int columnText25 = cursor.getColumnIndex("column_text_25");
		final int columnText26 = cursor.getColumnIndex("column_text_26");
		final int columnText27 = cursor.getColumnIndex("column_text_27");
		final int columnText28 = cursor.getColumnIndex("column_text_28");
		final int columnText29 = cursor.getColumnIndex("column_text_29");
		final int columnText30 = cursor.getColumnIndex("column_text_30");
		final int columnText31 = cursor.getColumnIndex("column_text_31");
		final int columnText32 = cursor.getColumnIndex("column_text_32");
		final int columnText33 = cursor.getColumnIndex("column_text_33");
		final int columnText34 = cursor.getColumnIndex("column_text_34");
		final int columnText35 = cursor.getColumnIndex("column_text_35");
		final int columnText36 = cursor.getColumnIndex("column_text_36");
		final int columnText37 = cursor.getColumnIndex("column_text_37");
		final int columnText38 = cursor.getColumnIndex("column_text_38");
		final int columnText39 = cursor.getColumnIndex("column_text_39");
		final int columnText40 = cursor.getColumnIndex("column_text_40");
		final int columnText41 = cursor.getColumnIndex("column_text_41");
		final int columnText42 = cursor.getColumnIndex("column_text_42");
		final int columnText43 = cursor.getColumnIndex("column_text_43");
		final int columnText44 = cursor.getColumnIndex("column_text_44");
		final int columnText45 = cursor.getColumnIndex("column_text_45");
		final int columnText46 = cursor.getColumnIndex("column_text_46");
		final int columnText47 = cursor.getColumnIndex("column_text_47");
		final int columnText48 = cursor.getColumnIndex("column_text_48");
		final int columnText49 = cursor.getColumnIndex("column_text_49");
		final int columnText50 = cursor.getColumnIndex("column_text_50");
		final int columnText51 = cursor.getColumnIndex("column_text_51");
		final int columnText52 = cursor.getColumnIndex("column_text_52");
		final int columnText53 = cursor.getColumnIndex("column_text_53");
		final int columnText54 = cursor.getColumnIndex("column_text_54");
		final int columnText55 = cursor.getColumnIndex("column_text_55");
		final int columnText56 = cursor.getColumnIndex("column_text_56");
		final int columnText57 = cursor.getColumnIndex("column_text_57");
		final int columnText58 = cursor.getColumnIndex("column_text_58");
		final int columnText59 = cursor.getColumnIndex("column_text_59");
		final int columnText60 = cursor.getColumnIndex("column_text_60");
		final int columnText61 = cursor.getColumnIndex("column_text_61");
		final int columnText62 = cursor.getColumnIndex("column_text_62");
		final int columnText63 = cursor.getColumnIndex("column_text_63");
		// Integer columns run from column_integer_01 to column_integer_34; all of them are read
		// with getLong below.
		final int columnInteger01 = cursor.getColumnIndex("column_integer_01");
		final int columnInteger02 = cursor.getColumnIndex("column_integer_02");
		final int columnInteger03 = cursor.getColumnIndex("column_integer_03");
		final int columnInteger04 = cursor.getColumnIndex("column_integer_04");
		final int columnInteger05 = cursor.getColumnIndex("column_integer_05");
		final int columnInteger06 = cursor.getColumnIndex("column_integer_06");
		final int columnInteger07 = cursor.getColumnIndex("column_integer_07");
		final int columnInteger08 = cursor.getColumnIndex("column_integer_08");
		final int columnInteger09 = cursor.getColumnIndex("column_integer_09");
		final int columnInteger10 = cursor.getColumnIndex("column_integer_10");
		final int columnInteger11 = cursor.getColumnIndex("column_integer_11");
		final int columnInteger12 = cursor.getColumnIndex("column_integer_12");
		final int columnInteger13 = cursor.getColumnIndex("column_integer_13");
		final int columnInteger14 = cursor.getColumnIndex("column_integer_14");
		final int columnInteger15 = cursor.getColumnIndex("column_integer_15");
		final int columnInteger16 = cursor.getColumnIndex("column_integer_16");
		final int columnInteger17 = cursor.getColumnIndex("column_integer_17");
		final int columnInteger18 = cursor.getColumnIndex("column_integer_18");
		final int columnInteger19 = cursor.getColumnIndex("column_integer_19");
		final int columnInteger20 = cursor.getColumnIndex("column_integer_20");
		final int columnInteger21 = cursor.getColumnIndex("column_integer_21");
		final int columnInteger22 = cursor.getColumnIndex("column_integer_22");
		final int columnInteger23 = cursor.getColumnIndex("column_integer_23");
		final int columnInteger24 = cursor.getColumnIndex("column_integer_24");
		final int columnInteger25 = cursor.getColumnIndex("column_integer_25");
		final int columnInteger26 = cursor.getColumnIndex("column_integer_26");
		final int columnInteger27 = cursor.getColumnIndex("column_integer_27");
		final int columnInteger28 = cursor.getColumnIndex("column_integer_28");
		final int columnInteger29 = cursor.getColumnIndex("column_integer_29");
		final int columnInteger30 = cursor.getColumnIndex("column_integer_30");
		final int columnInteger31 = cursor.getColumnIndex("column_integer_31");
		final int columnInteger32 = cursor.getColumnIndex("column_integer_32");
		final int columnInteger33 = cursor.getColumnIndex("column_integer_33");
		final int columnInteger34 = cursor.getColumnIndex("column_integer_34");

		// Starts from SqliteValue's initial state; only a present column_text_01 changes it, so a
		// row without that column comes back with value left at its default.
		final SqliteValue value = new SqliteValue();
		// The guards here and below skip any column missing from the result set, because passing
		// -1 to a Cursor getter is out of range and would throw.
		if (columnId != -1) {
			cursor.getLong(columnId);
		}
		if (columnType != -1) {
			cursor.getString(columnType);
		}
		if (columnTime != -1) {
			cursor.getLong(columnTime);
		}
		// column_text_01 is the one column whose read is assigned to the result: a row holding
		// 'abc' there returns a SqliteValue whose value is "abc", and an SQL NULL there sets value
		// to null.
		if (columnText01 != -1) {
			value.value = cursor.getString(columnText01);
		}
		// The remaining text columns are read with getString, and their results are not assigned
		// to value.
		if (columnText02 != -1) {
			cursor.getString(columnText02);
		}
		if (columnText03 != -1) {
			cursor.getString(columnText03);
		}
		if (columnText04 != -1) {
			cursor.getString(columnText04);
		}
		if (columnText05 != -1) {
			cursor.getString(columnText05);
		}
		if (columnText06 != -1) {
			cursor.getString(columnText06);
		}
		if (columnText07 != -1) {
			cursor.getString(columnText07);
		}
		if (columnText08 != -1) {
			cursor.getString(columnText08);
		}
		if (columnText09 != -1) {
			cursor.getString(columnText09);
		}
		if (columnText10 != -1) {
			cursor.getString(columnText10);
		}
		if (columnText11 != -1) {
			cursor.getString(columnText11);
		}
		if (columnText12 != -1) {
			cursor.getString(columnText12);
		}
		if (columnText13 != -1) {
			cursor.getString(columnText13);
		}
		if (columnText14 != -1) {
			cursor.getString(columnText14);
		}
		if (columnText15 != -1) {
			cursor.getString(columnText15);
		}
		if (columnText16 != -1) {
			cursor.getString(columnText16);
		}
		if (columnText17 != -1) {
			cursor.getString(columnText17);
		}
		if (columnText18 != -1) {
			cursor.getString(columnText18);
		}
		if (columnText19 != -1) {
			cursor.getString(columnText19);
		}
		if (columnText20 != -1) {
			cursor.getString(columnText20);
		}
		if (columnText21 != -1) {
			cursor.getString(columnText21);
		}
		if (columnText22 != -1) {
			cursor.getString(columnText22);
		}
		if (columnText23 != -1) {
			cursor.getString(columnText23);
		}
		if (columnText24 != -1) {
			cursor.getString(columnText24);
		}
		if (columnText25 != -1) {
			cursor.getString(columnText25);
		}
		if (columnText26 != -1) {
			cursor.getString(columnText26);
		}
		if (columnText27 != -1) {
			cursor.getString(columnText27);
		}
		if (columnText28 != -1) {
			cursor.getString(columnText28);
		}
		if (columnText29 != -1) {
			cursor.getString(columnText29);
		}
		if (columnText30 != -1) {
			cursor.getString(columnText30);
		}
		if (columnText31 != -1) {
			cursor.getString(columnText31);
		}
		if (columnText32 != -1) {
			cursor.getString(columnText32);
		}
		if (columnText33 != -1) {
			cursor.getString(columnText33);
		}
		if (columnText34 != -1) {
			cursor.getString(columnText34);
		}
		if (columnText35 != -1) {
			cursor.getString(columnText35);
		}
		if (columnText36 != -1) {
			cursor.getString(columnText36);
		}
		if (columnText37 != -1) {
			cursor.getString(columnText37);
		}
		if (columnText38 != -1) {
			cursor.getString(columnText38);
		}
		if (columnText39 != -1) {
			cursor.getString(columnText39);
		}
		if (columnText40 != -1) {
			cursor.getString(columnText40);
		}
		if (columnText41 != -1) {
			cursor.getString(columnText41);
		}
		if (columnText42 != -1) {
			cursor.getString(columnText42);
		}
		if (columnText43 != -1) {
			cursor.getString(columnText43);
		}
		if (columnText44 != -1) {
			cursor.getString(columnText44);
		}
		if (columnText45 != -1) {
			cursor.getString(columnText45);
		}
		if (columnText46 != -1) {
			cursor.getString(columnText46);
		}
		if (columnText47 != -1) {
			cursor.getString(columnText47);
		}
		if (columnText48 != -1) {
			cursor.getString(columnText48);
		}
		if (columnText49 != -1) {
			cursor.getString(columnText49);
		}
		if (columnText50 != -1) {
			cursor.getString(columnText50);
		}
		if (columnText51 != -1) {
			cursor.getString(columnText51);
		}
		if (columnText52 != -1) {
			cursor.getString(columnText52);
		}
		if (columnText53 != -1) {
			cursor.getString(columnText53);
		}
		if (columnText54 != -1) {
			cursor.getString(columnText54);
		}
		if (columnText55 != -1) {
			cursor.getString(columnText55);
		}
		if (columnText56 != -1) {
			cursor.getString(columnText56);
		}
		if (columnText57 != -1) {
			cursor.getString(columnText57);
		}
		if (columnText58 != -1) {
			cursor.getString(columnText58);
		}
		if (columnText59 != -1) {
			cursor.getString(columnText59);
		}
		if (columnText60 != -1) {
			cursor.getString(columnText60);
		}
		if (columnText61 != -1) {
			cursor.getString(columnText61);
		}
		if (columnText62 != -1) {
			cursor.getString(columnText62);
		}
		if (columnText63 != -1) {
			cursor.getString(columnText63);
		}
		// getLong reads an SQL NULL as 0; like the text reads above, these results are not
		// assigned to value.
		if (columnInteger01 != -1) {
			cursor.getLong(columnInteger01);
		}
		if (columnInteger02 != -1) {
			cursor.getLong(columnInteger02);
		}
		if (columnInteger03 != -1) {
			cursor.getLong(columnInteger03);
		}
		if (columnInteger04 != -1) {
			cursor.getLong(columnInteger04);
		}
		if (columnInteger05 != -1) {
			cursor.getLong(columnInteger05);
		}
		if (columnInteger06 != -1) {
			cursor.getLong(columnInteger06);
		}
		if (columnInteger07 != -1) {
			cursor.getLong(columnInteger07);
		}
		if (columnInteger08 != -1) {
			cursor.getLong(columnInteger08);
		}
		if (columnInteger09 != -1) {
			cursor.getLong(columnInteger09);
		}
		if (columnInteger10 != -1) {
			cursor.getLong(columnInteger10);
		}
		if (columnInteger11 != -1) {
			cursor.getLong(columnInteger11);
		}
		if (columnInteger12 != -1) {
			cursor.getLong(columnInteger12);
		}
		if (columnInteger13 != -1) {
			cursor.getLong(columnInteger13);
		}
		if (columnInteger14 != -1) {
			cursor.getLong(columnInteger14);
		}
		if (columnInteger15 != -1) {
			cursor.getLong(columnInteger15);
		}
		if (columnInteger16 != -1) {
			cursor.getLong(columnInteger16);
		}
		if (columnInteger17 != -1) {
			cursor.getLong(columnInteger17);
		}
		if (columnInteger18 != -1) {
			cursor.getLong(columnInteger18);
		}
		if (columnInteger19 != -1) {
			cursor.getLong(columnInteger19);
		}
		if (columnInteger20 != -1) {
			cursor.getLong(columnInteger20);
		}
		if (columnInteger21 != -1) {
			cursor.getLong(columnInteger21);
		}
		if (columnInteger22 != -1) {
			cursor.getLong(columnInteger22);
		}
		if (columnInteger23 != -1) {
			cursor.getLong(columnInteger23);
		}
		if (columnInteger24 != -1) {
			cursor.getLong(columnInteger24);
		}
		if (columnInteger25 != -1) {
			cursor.getLong(columnInteger25);
		}
		if (columnInteger26 != -1) {
			cursor.getLong(columnInteger26);
		}
		if (columnInteger27 != -1) {
			cursor.getLong(columnInteger27);
		}
		if (columnInteger28 != -1) {
			cursor.getLong(columnInteger28);
		}
		if (columnInteger29 != -1) {
			cursor.getLong(columnInteger29);
		}
		if (columnInteger30 != -1) {
			cursor.getLong(columnInteger30);
		}
		if (columnInteger31 != -1) {
			cursor.getLong(columnInteger31);
		}
		if (columnInteger32 != -1) {
			cursor.getLong(columnInteger32);
		}
		if (columnInteger33 != -1) {
			cursor.getLong(columnInteger33);
		}
		if (columnInteger34 != -1) {
			cursor.getLong(columnInteger34);
		}
		// Returned even when the result set holds none of the known columns; then no getter has
		// run and the object keeps its initial state.
		return value;
	}

	/**
	 * Binds the value's text at a placeholder position counted from 1, as SQLite numbers them. All
	 * three adapters use it, so writes treat column_text_01 the same way readDataSource reads it,
	 * with null on one side matching SQL NULL on the other.
	 */
	private static void bindValue(final SupportSQLiteStatement stmt, final int index, final SqliteValue value) {
		// A null text is bound as SQL NULL rather than as the string "null", because bindString on
		// the Android SQLite statement does not accept a null argument.
		if (value.value == null) {
			stmt.bindNull(index);
		} else {
			// Non-null text is bound as TEXT, so the stored column_text_01 reads back through
			// getString as the same string.
			stmt.bindString(index, value.value);
		}
	}
}
