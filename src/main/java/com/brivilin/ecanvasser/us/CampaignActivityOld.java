/*
 * Lists the signed-in user's campaigns and lets the user search them by name, open one, refresh
 * them from the server by swiping, or log out. CustomAdapter flattens its filtered list of
 * CampaignModel into the activity's parallel arrays name, status and camp_ids, plus its own
 * permission array. The row views and the click handler both read these arrays by list position,
 * so they must be rebuilt whenever the filtered list changes. Opening a campaign starts
 * CampaignInfoActivity under request code 1, and goToEventList starts EventsListActivity under
 * request code 2; onActivityResult handles each code.
 */
package com.brivilin.ecanvasser.us;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.database.Campaign;
import com.brivilin.ecanvasser.us.model.CampaignModel;
import com.brivilin.ecanvasser.us.sync.CampaignSync;
import com.brivilin.ecanvasser.us.sync.Sync;
import com.brivilin.ecanvasser.us.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class CampaignActivityOld extends BaseActivity {
	private ListView campainList;
	/**
	 * Parallel arrays filled by CustomAdapter.loadData, one entry per row of the filtered list and
	 * in the same order; onItemClick and getView both index them by position.
	 */
	private String[] name;
	private int[] status;
	private int[]	camp_ids;
	/**
	 * User id read from preferences in onCreate, or -1 when none is stored.
	 */
	private int uid ;
	private CustomAdapter mAdapter;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Replaced by updateData; onActivityResult reads its campaignid when the event list returns.
	 */
	private Campaign camp;
    private static final String CLASS = "CampaignActivityOld";
	public static final String PREFS_NAME = "MyPrefsFile";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_campaign_old);

		// Find the toolbar view inside the activity layout
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

		toolbar.setTitle(getString(R.string.campaigns));
		toolbar.setTitleTextAppearance(getApplicationContext(),
				R.style.ToolbarTitle);


		// Sets the Toolbar to act as the ActionBar for this Activity window.
		// Make sure the toolbar exists in the activity and is not null
		setSupportActionBar(toolbar);

		// The up arrow is shown only when the extra activity equals settings;
		// onOptionsItemSelected treats it as a back press.
		if (getIntent().hasExtra("activity") &&
				getIntent().getStringExtra("activity").equals("settings")){
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// Get the saved user id
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		String user = settings.getString("uid", "-1");
		// parseInt throws NumberFormatException if the stored uid is not numeric, so the screen
		// would fail to open.
		uid = Integer.parseInt(user);

		camp = new Campaign(this, (MyApplication) getApplication());
		campainList = (ListView) findViewById(R.id.listview);
		// The adapter constructor calls loadData, so the parallel arrays exist before any row can
		// be clicked.
		mAdapter = new CustomAdapter(getApplicationContext(), camp.myCampaigns(uid));
		campainList.setAdapter(mAdapter);
		campainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent1, View view,
                                    final int position, long id) {
				// Position indexes the filtered list, and status and camp_ids line up with it only
				// because loadData rebuilt them from that same list. A row opens only when its
				// status is not 5 and it is not expired; status 5 gets the first dialog, and any
				// other blocked row gets the expired dialog.
				if (status[position] != 5 && !mAdapter.filteredCampaignModels.get(position).isExpired()) {
					// Open the info screen of this campaign
					Intent openCampaignInfo = new Intent(CampaignActivityOld.this, CampaignInfoActivity.class);
					openCampaignInfo.putExtra("campaignid", camp_ids[position]);
					openCampaignInfo.putExtra("uid", uid);

					if (getIntent().hasExtra("skip")) {
						openCampaignInfo.putExtra("skip", getIntent().putExtra("skip",true));
					}
					// Request code 1 makes onActivityResult reload the list when the info screen
					// returns RESULT_OK.
					CampaignActivityOld.this.startActivityForResult(openCampaignInfo, 1);
				} else if (status[position] == 5) {
					// can't access this campaign anymore
					new MaterialAlertDialogBuilder(CampaignActivityOld.this).setTitle(R.string.canvassing_paused)
							.setMessage(getString(R.string.canvassing_paused_text, name[position]))
							.setPositiveButton(getString(R.string.close), (dialog, which) -> {
                                dialog.dismiss();
                            }).show();
				} else {
					// can't access this campaign anymore
					new MaterialAlertDialogBuilder(CampaignActivityOld.this).setTitle(R.string.expired_campaign)
							.setMessage(getString(R.string.expired_campaign_text, name[position]))
							.setPositiveButton(getString(R.string.close), (dialog, which) -> {
                                dialog.dismiss();
                            }).show();
				}

			}
		});

		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.appthemecustom_color);

		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (((MyApplication) getApplication()).isNetworkAvailable()) {
					new syncTask().execute();
				} else {
					// Without a network the spinner must be stopped here, because syncTask never
					// runs to stop it.
					mSwipeRefreshLayout.setRefreshing(false);
					// Show no network error
					new MaterialAlertDialogBuilder(CampaignActivityOld.this).setTitle(R.string.sync_error_title)
							.setMessage(R.string.sync_error_text)
							.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
							.show();

				}
			}
		});

		// Get campaignid from the intent
		int campaignid = getIntent().getIntExtra("campaignid", 0);
		boolean skip = getIntent().getBooleanExtra("skip", false);
		// With skip set, the list is bypassed and the event list opens for the campaignid extra,
		// which is 0 if absent.
		if (skip) {
			// Go straight to the event list of the given campaign
			goToEventList(campaignid);
		}
	}

	@Override

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.campaign_activity_menu, menu);

		// Get the search button from the menu
		MenuItem searchMenuItem = menu.findItem(R.id.action_search);

		// Get the search view from the action bar
		final SearchView searchView = (SearchView) searchMenuItem.getActionView();

		// Listen for query typed
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {

				// Collapses the search view on submit; returning false leaves the default submit
				// handling in place.
				if (!searchView.isIconified()) {
					searchView.setIconified(true);
				}

				return false;
			}

			@Override
			public boolean onQueryTextChange(String s) {
				// Update the campaigns list
				mAdapter.getFilter().filter(s.toString());
				// Filtering runs on the Filter's worker thread and its result arrives in
				// publishResults. An empty query matches every campaign, because every name
				// contains the empty string.
				return false;
			}
		});

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		case android.R.id.home:
			onBackPressed();
			// After the back press, the break falls through to the superclass call.
			break;
		case R.id.campaign_activity_logout:

			SharedPreferences settings = getSharedPreferences("MyPrefsFile", 0);
			SharedPreferences.Editor editor = settings.edit();
			// Only the token is removed; uid and any other preferences stay stored.
			editor.remove("token");
			editor.apply();

			// Close this screen and go back to log in page
			finish();

			// Clears the user id attached to crash reports now that the user has signed out.
			FirebaseCrashlytics.getInstance().setUserId("");
			Intent i = new Intent(CampaignActivityOld.this,LoginActivity.class);
			Log.e("Log Out","Button Pressed");
			i.putExtra("logout",true);
			startActivity(i);
			return true;

		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1) {

			if (resultCode == RESULT_OK) { 
				// Reloading replaces the filtered list with the full one, so any search filter in
				// effect is dropped.
				mAdapter.updateData();
			}


		} else if (requestCode == 2) {
			// Returning from the event list, the live campaign is switched from the one currently
			// active for uid to camp.campaignid, and the application database is reloaded.
			MyApplication myAppData = ((MyApplication) CampaignActivityOld.this.getApplication());
			// Get this volunteer's campaign id
			Campaign currentCamp = new Campaign(CampaignActivityOld.this, CampaignActivityOld.this.getApplication());
			int live_campaignid = currentCamp.getActiveCampaign(uid);

			CampaignSync _campaignSync = new CampaignSync(CampaignActivityOld.this, CampaignActivityOld.this.getApplication());
			_campaignSync.changeLiveCampaign(camp.campaignid, true, live_campaignid);
			myAppData.campaignid = camp.campaignid;
			myAppData.reloadDatabase();

		}

	}


	/**
	 * Runs the sync for the user's active campaign off the main thread. Back on the main thread,
	 * it reloads the list and stops the swipe spinner; uid is read from preferences again here
	 * instead of from the field.
	 */
	private class syncTask extends AsyncTask<Void,Void,Integer> {

		protected Integer doInBackground(Void...arg0) {

			// Start sync for the active campaign
			SharedPreferences lookup = getSharedPreferences(PREFS_NAME, 0);
			int uid = Integer.parseInt(lookup.getString("uid", "-1"));
			Campaign currentCamp = new Campaign(CampaignActivityOld.this, getApplication());
			int live_campaignid = currentCamp.getActiveCampaign(uid);

			Sync _sync = new Sync(CampaignActivityOld.this, getApplication());
			_sync.retrieveNewEntriesWithNotificationFirst(live_campaignid);

			// The result is not used; onPostExecute ignores its argument.
			return null;

		}

		protected void onProgressUpdate(Integer...a) {

		}

		protected void onPostExecute(Integer a) {
			mAdapter.updateData();
			mSwipeRefreshLayout.setRefreshing(false);
		}

	}


	public class CustomAdapter extends BaseAdapter {
		/**
		 * campaignModels holds every campaign and is what the filter searches.
		 * filteredCampaignModels is what is shown and what the parallel arrays mirror; the
		 * constructor sets both to the same list.
		 */
		List<CampaignModel> campaignModels;
		List<CampaignModel> filteredCampaignModels;

		String[] permission;
		Context context;
		LayoutInflater inflter;

		public Filter getFilter() {
			return mFilter;
		}

		Filter mFilter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence charSequence) {
				// Matching is a case-insensitive substring test on name: the query ALB keeps a
				// campaign named Albany, because both sides are lower-cased.
				String filterString = charSequence.toString().toLowerCase();

				FilterResults results = new FilterResults();

				final List<CampaignModel> list = campaignModels;

				int count = list.size();
				final ArrayList<CampaignModel> nlist = new ArrayList<>(count);

				CampaignModel filterableString ;

				for (int i = 0; i < count; i++) {
					filterableString = list.get(i);
					if (filterableString.name.toLowerCase().contains(filterString.toLowerCase())) {
						nlist.add(filterableString);
					}
				}

				results.values = nlist;
				results.count = nlist.size();

				return results;
			}

			@Override
			protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
				// After the new list is set, loadData resizes the parallel arrays to it. For
				// example, 3 matches out of 10 leave name.length at 3, and getCount then returns
				// 3.
				filteredCampaignModels = (ArrayList<CampaignModel>) filterResults.values;
				CustomAdapter.this.notifyDataSetChanged();
				loadData();
			}
		};

		public CustomAdapter(Context applicationContext, List<CampaignModel> campaignList) {
			this.campaignModels = campaignList;
			this.filteredCampaignModels = campaignList;
			inflter = getLayoutInflater();
			loadData();
		}

		/**
		 * Recreates all four arrays at the filtered list's size before filling them, so entries
		 * from a longer earlier list never remain. If a model throws, the exception is reported
		 * and the later entries keep their array defaults: null names and permissions, and 0 ids
		 * and statuses.
		 */
		public void loadData () {
			name = new String[filteredCampaignModels.size()];
			status = new int[filteredCampaignModels.size()];
			permission = new String[filteredCampaignModels.size()];
			camp_ids = new int[filteredCampaignModels.size()];
			try {
				for (int i = 0; i < filteredCampaignModels.size(); i++) {
					CampaignModel model = filteredCampaignModels.get(i);
					name[i] = model.name;
					permission[i] = Utilities.getTranslatedString(CampaignActivityOld.this, model.getPermissionModel().getOldName());
					camp_ids[i] = model.id;
					status[i] = model.campaignstatusid;
				}
			} catch (Exception e) {
				((MyApplication)getApplication()).sendException(e);
			}
		}

		public void updateData() {
			// Builds a fresh Campaign and loads the user's campaigns twice, once for the full list
			// and once for the shown list.
			camp = new Campaign(getApplication(), (MyApplication) getApplication());
			campaignModels = camp.myCampaigns(uid);
			filteredCampaignModels = camp.myCampaigns(uid);
			loadData();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// The row count follows the name array rather than the list, so it changes only when
			// loadData runs.
			return name.length;
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			// A new row is inflated on every call; the view passed in for reuse is ignored.
			view = inflter.inflate(R.layout.hotpot_cam_listitem_layout, null);
			TextView names = (TextView) view.findViewById(R.id.title);
			TextView perm = (TextView) view.findViewById(R.id.summary);
			names.setText(name[i]);
			if (status[i] != 5 && !(filteredCampaignModels.get(i).isExpired())) {
				perm.setText(permission[i]);
			} else {
				if (status[i] == 5) {
					// Alpha 150 out of 255 greys out the names of rows that cannot be opened.
					names.setTextColor(Color.argb(150, 0, 0, 0));
					perm.setText(R.string.legacy_campaign_small);
				} else {
					names.setTextColor(Color.argb(150, 0, 0, 0));
					perm.setText(R.string.expired_campaign);
				}
			}
			return view;
		}
	}

	/**
	 * Opens the event list for campaignid, first making it the live campaign if it differs from
	 * the one the application holds.
	 */
	public void goToEventList(int campaignid) {
		// Set the selected campaign
		MyApplication myAppData = ((MyApplication) CampaignActivityOld.this.getApplication());
		Intent openEvents = new Intent(CampaignActivityOld.this, EventsListActivity.class);
		// When switching, changeLiveCampaign receives both the new id and the campaign previously
		// active for uid. The database is then reloaded for the new campaign, and the event list
		// is told of the change through changeCampaign set to 1.
		if (campaignid != myAppData.campaignid) {
			// Get this volunteer's campaign id
			Campaign currentCamp = new Campaign(CampaignActivityOld.this, CampaignActivityOld.this.getApplication());
			int live_campaignid = currentCamp.getActiveCampaign(uid);

			CampaignSync _campaignSync = new CampaignSync(CampaignActivityOld.this, CampaignActivityOld.this.getApplication());
			_campaignSync.changeLiveCampaign(campaignid, true, live_campaignid);
			myAppData.campaignid = campaignid;
			myAppData.reloadDatabase();
			// Tell the event list that the campaign changed
			openEvents.putExtra("changeCampaign", 1);
		}
		// An eventid extra given to this screen is passed on to the event list.
		if (getIntent().hasExtra("eventid")) {
			openEvents.putExtra("eventid", getIntent().getIntExtra("eventid", 0));
		}
		openEvents.putExtra("campaignid", campaignid);
		// Request code 2 makes onActivityResult switch the live campaign again when the event list
		// returns.
		CampaignActivityOld.this.startActivityForResult(openEvents, 2);
	}
}
