/*
 * Shows countries in a RecyclerView and narrows them through a Filter. Two lists are kept. Every
 * filter pass reads the full list, while binding, the item count and taps all index the shown
 * list. Both start as the same list, and publishResults replaces the shown one with a new list and
 * refreshes the rows. A tap hands the shown country back to CountryPrefixActivity as its result
 * and ends it.
 */
package com.brivilin.ecanvasser.us.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivilin.ecanvasser.us.CountryPrefixActivity;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.holders.CountryViewHolder;
import com.brivilin.ecanvasser.us.model.CountryModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The country picker's rows, name and "+prefix". The search text filters by name or by prefix.
 * Tapping a row returns that country to the caller as JSON under "data" and closes the picker.
 */
public class CountriesAdapter extends RecyclerView.Adapter<CountryViewHolder> implements Filterable {

    /**
     * Never changed here. Every filter pass starts from it, so widening a query brings rows back.
     */
    private List<CountryModel> mCountries;
    /**
     * Replaced by publishResults and never edited in place, so positions always refer to the rows
     * on screen.
     */
    private List<CountryModel> mFilteredCountries;
    private CountryPrefixActivity mActivity;

    public CountriesAdapter(List<CountryModel> countries, CountryPrefixActivity activity) {
        mCountries = countries;
        mFilteredCountries = countries;
        mActivity = activity;
    }

    @NonNull
    @Override
    public CountryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.country_row, parent, false);
        // The listener reads mFilteredCountries when tapped, not when the row is made, so it
        // follows later filtering.
        return new CountryViewHolder(v, new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Skips taps that arrive while the row has no adapter position. Such a tap would
                // otherwise index the list with -1.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("data", mFilteredCountries.get(position).toJSON().toString());
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull CountryViewHolder holder, int position) {
        CountryModel country = mFilteredCountries.get(position);
        holder.name.setText(country.getName());
        // Example: a prefix of 44 shows as "+44".
        holder.prefix.setText("+" + country.getPrefix());
    }

    @Override
    public int getItemCount() {
        return mFilteredCountries.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A leading "+" is ignored so "+44" finds the same countries as "44". Empty text
                // gives the full list.
                String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.getDefault());
                if (query.startsWith("+")) {
                    query = query.substring(1);
                }
                List<CountryModel> filtered = new ArrayList<>();
                // Names match by substring, and prefixes match on the start of their decimal
                // digits. Query "44" keeps prefix 44 and any longer prefix starting with 44. Query
                // "ind" keeps any name containing "ind".
                for (CountryModel country : mCountries) {
                    if (country.getName().toLowerCase(Locale.getDefault()).contains(query)
                            || Integer.toString(country.getPrefix()).startsWith(query)) {
                        filtered.add(country);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = filtered;
                results.count = filtered.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter runs performFiltering off the main thread and this method on it, so the
                // shown list is swapped only on the thread that binds rows.
                mFilteredCountries = (List<CountryModel>) results.values;
                // Any row may have changed, so every row is refreshed.
                notifyDataSetChanged();
            }
        };
    }
}
