/*
 * Shows workout records from the stats table. onCreate opens a readable database and checks that
 * the table has rows. If so, getStatsFromDb fills the summary views from the last row, and
 * MyListAdapter lists every row. Otherwise it closes the cursor, shows a toast and finishes. The
 * db and cr fields are shared: getStatsFromDb swaps cr before the adapter is built, and onDestroy
 * closes the helper.
 */
package com.pelnorix.sportrackplus;

import android.app.ListActivity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;

public class Statistics extends ListActivity {
	private FeedReaderDbHelper mDbHelper;
	private SQLiteDatabase db;
	private Cursor cr;
	/**
	 * The "#.##" pattern keeps at most two decimals and drops trailing zeros, so 1.50 prints as
	 * "1.5".
	 */
	private DecimalFormat df = new DecimalFormat("#.##");
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_statistics);
		
		mDbHelper = new FeedReaderDbHelper(this);
		db = mDbHelper.getReadableDatabase();

		// The count check needs a real query, because the summary code below assumes at least one
		// row exists.
		cr = db.rawQuery("SELECT * FROM stats", null);
		if (cr.getCount() != 0) {	
			getStatsFromDb();
			
			// The activity takes over this cursor's lifecycle as well as feeding it to the list.
			startManagingCursor(cr);
			setListAdapter(new MyListAdapter(this, cr));
		} else {
			cr.close();
			Toast.makeText(this, "Workout first and your stats will display here!", Toast.LENGTH_LONG).show();
			// Finishing here leaves the screen with no empty layout behind it.
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.statistics, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closing the helper also closes the db it handed out.
		mDbHelper.close();
	}
	
	public void getStatsFromDb() { //Display stats from the last workout
		
		// The cursor from onCreate is closed and replaced; the list adapter gets the new one,
		// because startManagingCursor and setListAdapter run after this call.
		cr.close();
		cr = db.rawQuery("SELECT * FROM stats", null);
		// No ORDER BY is used, so the summary shows whichever row the query returns last.
		cr.moveToLast();
		
		int col_id 		= cr.getColumnIndex("_id");
		int col_date 	= cr.getColumnIndex("date");
		int col_type 	= cr.getColumnIndex("type");
		int col_distance= cr.getColumnIndex("distance");
		int col_time 	= cr.getColumnIndex("time");
		int col_cal 	= cr.getColumnIndex("calories");
		
		String dateOfWorkout = cr.getString(col_date);
		String distanceOfWorkout= cr.getString(col_distance);
		String typeOfWorkout = cr.getString(col_type);
		String timeOfWorkout = cr.getString(col_time);
		String caloriesOfWorkout = cr.getString(col_cal);
		
		TextView mDistanceView = (TextView) findViewById(R.id.textDistance);
		int distance = Integer.parseInt(distanceOfWorkout);
		// For example, 999 shows "999 m", while 1500 becomes 1.5 and shows "1.5 km".
		if (distance < 1000) {
			String distanceText = String.valueOf(distance);
			mDistanceView.setText(new StringBuilder(distanceText).append(" m").toString());
		} else {//If distance is over 1km display in kmetrs
			String distanceText = df.format(distance / 1000.0);
			mDistanceView.setText(new StringBuilder(distanceText).append(" km").toString());
		}
		
		TextView mTypeView = (TextView) findViewById(R.id.textType);
		TextView mDateView = (TextView) findViewById(R.id.textDate);
		mTypeView.setText(typeOfWorkout + " on ");
		// The date column is split into its first four, next two and last two characters, joined
		// by slashes, so it must hold at least eight characters.
		String newDate = new StringBuilder(dateOfWorkout.substring(0, 4)).append("/").append(dateOfWorkout.substring(4, 6)).append("/").append(dateOfWorkout.substring(6, 8)).toString();
		mDateView.setText(newDate);
		
		TextView mTimeView = (TextView) findViewById(R.id.textTime);
		mTimeView.setText(timeOfWorkout);
		
		TextView mSpeedView = (TextView) findViewById(R.id.textSpeed);//Get avg speed for the whole workout
		String minutes ="0";
		String hours ="0";
		int length = timeOfWorkout.length();
		// Times are colon-separated with two-digit seconds at the end. For "5:30" (length 4),
		// minutes becomes "5" and hours stays "0". For "1:05:30" (length 7), minutes becomes "05"
		// and hours "1".
		String seconds = timeOfWorkout.substring(length-2, length);
		if (length < 6){
			minutes = timeOfWorkout.substring(0, length-3);
		} else if (length > 6) {
			minutes = timeOfWorkout.substring(length-5, length-3);
			hours = timeOfWorkout.substring(0, length-6);
		}
		double hoursValue = Double.parseDouble(hours);
		double minutesValue = Integer.parseInt(minutes);
		double secondsValue = Integer.parseInt(seconds);
		// For a distance of 10500 m over "1:05:30", this gives 10.5 / (1 + 5/60 + 30/3600) ≈
		// 9.618, shown as "9.62 km/h".
		String speedText = df.format((distance / 1000.0) /(hoursValue + (minutesValue/60) + (secondsValue/60/60)));
		mSpeedView.setText(new StringBuilder(speedText).append(" km/h").toString());
		
		TextView mCalView = (TextView) findViewById(R.id.textCal); //Display calories
		mCalView.setText(caloriesOfWorkout);
		int cal = Integer.parseInt(caloriesOfWorkout);
	}
	
	/**
	 * Each list row uses the two-line item layout, with a title of type and date and details of
	 * distance and time.
	 */
	private class MyListAdapter extends ResourceCursorAdapter{
		public MyListAdapter(Context context,
				Cursor cursor) {
			super(context, R.layout.list_item_with_description, cursor);
		}
		@Override
		public void bindView(View view, Context context, Cursor cursor) {

			String dateOfWorkout = cursor.getString(cursor.getColumnIndex("date"));
			String newDate = new StringBuilder(dateOfWorkout.substring(0, 4)).append("/").append(dateOfWorkout.substring(4, 6)).append("/").append(dateOfWorkout.substring(6, 8)).toString();
			
			TextView title = (TextView) view.findViewById(R.id.item_title);
			title.setText(cursor.getString(cursor.getColumnIndex("type")) + " on " + newDate);
			
			TextView details = (TextView) view.findViewById(R.id.item_details);
			StringBuffer detailsText = new StringBuffer();
			// Unlike the summary, the list always shows distance in metres, with no km conversion.
			int distance = cursor.getInt(cursor.getColumnIndex("distance"));
			detailsText.append("Distance " + distance + " m");
			
			String time = cursor.getString(cursor.getColumnIndex("time"));
			detailsText.append(", Time " + time);
			details.setText(detailsText.toString());
		}
	}
	public void reset (View v) {//Resets the database
		// A null where clause removes every row of stats.
		db.delete("stats", null, null);
	}
}
