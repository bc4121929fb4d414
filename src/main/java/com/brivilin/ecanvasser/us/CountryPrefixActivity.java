/*
 * Presents a searchable list of countries. onCreate loads the full country list into a
 * CountriesAdapter shown in a vertical RecyclerView. The search field in the options menu passes
 * each change of query text to the adapter's filter. Up navigation ends the screen with
 * RESULT_CANCELED.
 */
package com.brivilin.ecanvasser.us;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivilin.ecanvasser.us.adapter.CountriesAdapter;
import com.brivilin.ecanvasser.us.model.CountryModel;
import com.brivilin.ecanvasser.us.util.Countries;

import java.util.List;

public class CountryPrefixActivity extends BaseActivity {

    List<CountryModel> mCountries;
    RecyclerView recyclerView;
    CountriesAdapter mAdapter;
    private final static String CLASS = "CountryPrefixActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_prefix);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.choose_country);
        toolbar.setTitleTextAppearance(getApplicationContext(), R.style.ToolbarTitle);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mCountries = Countries.getCountries();
        // Failures while building the adapter or list are reported through the application's
        // sendException, and the activity keeps running.
        try {
            mAdapter = new CountriesAdapter(mCountries, this);
            recyclerView = (RecyclerView) findViewById(R.id.countries_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(mAdapter);
        } catch (Exception e) {
            ((MyApplication) getApplication()).sendException(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.country_prefix_menu, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting collapses an expanded search view; returning false leaves the
                // SearchView's default submit handling in place.
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every text change, including clearing the field, refilters the list;
                // Filter.filter runs the filtering off the main thread and then publishes the
                // results back.
                mAdapter.getFilter().filter(newText.toString());
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation sets RESULT_CANCELED explicitly, so the caller can tell that no
                // country was chosen.
                setResult(RESULT_CANCELED);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
