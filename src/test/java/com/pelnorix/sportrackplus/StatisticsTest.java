/*
 * Robolectric tests that seed the stats table, launch the Statistics activity and check its
 * summary views, list rows, empty-table toast, reset button and options menu. Each test inserts
 * rows before open(), because setup() runs the activity's lifecycle. noWorkoutsShowsToastAndCloses
 * relies on the table starting empty in each test.
 */
package com.pelnorix.sportrackplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

	/**
	 * Opens and closes its own connection for each row, so the insert is finished before the
	 * activity reads the table.
	 */
	private static void addWorkout(String date, String type, int distance, String time, int calories) {
		SQLiteDatabase db = new FeedReaderDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("date", date);
		values.put("type", type);
		values.put("distance", distance);
		values.put("time", time);
		values.put("calories", calories);
		db.insert("stats", null, values);
		db.close();
	}

	private static Statistics open() {
		// setup() runs the activity through create, start and resume, so its views are filled by
		// the time get() returns.
		return Robolectric.buildActivity(Statistics.class).setup().get();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void summaryShowsLastWorkout() {
		addWorkout("20261101", "Walking", 800, "10:00", 40);
		addWorkout("20261205", "Running", 12345, "1:05:30", 900);
		View screen = open().getWindow().getDecorView();

		assertEquals("Running on ", text(screen, R.id.textType));
		assertEquals("2026/12/05", text(screen, R.id.textDate));
		// The 12345 m row gives 12.345 km, which shows as 12.35 with two decimals.
		assertEquals("12.35 km", text(screen, R.id.textDistance));
		assertEquals("1:05:30", text(screen, R.id.textTime));
		// 1:05:30 is 3930 s, or about 1.0917 h, and 12.345 / 1.0917 gives about 11.31 km/h.
		assertEquals("11.31 km/h", text(screen, R.id.textSpeed));
		assertEquals("900", text(screen, R.id.textCal));
	}

	@Test
	public void shortDistanceInMetresAndMinutesTime() {
		addWorkout("20261205", "Walking", 800, "6:00", 40);
		View screen = open().getWindow().getDecorView();

		// 800 is below 1000, so it stays in metres.
		assertEquals("800 m", text(screen, R.id.textDistance));
		// "6:00" is read as 6 minutes, or 0.1 h, and 0.8 km / 0.1 h gives 8 km/h.
		assertEquals("8 km/h", text(screen, R.id.textSpeed));
	}

	@Test
	public void listShowsEveryWorkout() {
		addWorkout("20261101", "Walking", 800, "10:00", 40);
		addWorkout("20261205", "Running", 12345, "1:05:30", 900);
		ListView list = open().getListView();

		assertEquals(2, list.getAdapter().getCount());
		// Position 0 holds the Walking row, the first one inserted.
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Walking on 2026/11/01", text(first, R.id.item_title));
		assertEquals("Distance 800 m, Time 10:00", text(first, R.id.item_details));
	}

	@Test
	public void noWorkoutsShowsToastAndCloses() {
		Statistics activity = open();

		assertEquals("Workout first and your stats will display here!", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void resetButtonEmptiesTable() {
		addWorkout("20261101", "Walking", 800, "10:00", 40);
		addWorkout("20261205", "Running", 12345, "1:05:30", 900);
		Statistics activity = open();
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.buttonReset).performClick();

		// A fresh launch finishes only when the table is empty, as the toast test shows, so this
		// proves that reset deleted both rows.
		assertTrue(open().isFinishing());
	}

	@Test
	public void optionsMenuInflates() {
		addWorkout("20261205", "Running", 5000, "25:00", 300);
		Statistics activity = open();

		// The PopupMenu only supplies a Menu object to pass to onCreateOptionsMenu.
		assertTrue(activity.onCreateOptionsMenu(new PopupMenu(activity, activity.getListView()).getMenu()));
	}
}
