/*
 * Lets the user edit a contact's home number, mobile number and email, prefilled from the "home",
 * "mobile" and "email" extras of the launching intent. Saving, either through the save menu item's
 * action view or through doneButtonPressed, reads the three fields into a map and checks the
 * email. On success the map is returned under the "contact" extra with RESULT_OK and the activity
 * finishes. An invalid email puts an error on the email field and keeps the screen open. Google
 * Analytics is told when the activity starts and stops.
 */
package com.brivilin.ecanvasser.us;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.brivilin.ecanvasser.us.items.Item;
import com.brivilin.ecanvasser.us.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class ContactDetailsActivity extends BaseActivity {

    HashMap<String, Object> contact;
    String home, mobile, email;
    ArrayAdapter adapter;
    Utilities util;
    ArrayList<Item> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_details);
        util = new Utilities(this);
        // The launching intent must carry an extras bundle, because getExtras() returns null when
        // there are none and the getString calls below would then throw.
        Bundle b = getIntent().getExtras();
        home = b.getString("home");
        mobile = b.getString("mobile");
        email = b.getString("email");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        EditText rec_full_name = (EditText) findViewById(R.id.contact_home_edittext);
        // Each field is filled only when its extra is present; a missing extra leaves the field as
        // the layout defines it.
        if (home != null)
            rec_full_name.setText(home);
        EditText rec_contact_number_mobile = (EditText) findViewById(R.id.contact_mobile_edittext);
        if (mobile != null)
            rec_contact_number_mobile.setText(mobile);
        EditText rec_contact_number_home = (EditText) findViewById(R.id.contact_email_edittext);
        if (email != null)
            rec_contact_number_home.setText(email);
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.contact_details, menu);

        MenuItem doneMenuItem = menu.findItem(R.id.action_save);

        // The save item uses a custom action view, so its clicks go to this listener rather than
        // to onOptionsItemSelected.
        View rootView = MenuItemCompat.getActionView(doneMenuItem);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText mobile = (EditText) findViewById(R.id.contact_mobile_edittext);
                String str_mobile = mobile.getText().toString();
                EditText home = (EditText) findViewById(R.id.contact_home_edittext);
                String str_home = home.getText().toString();
                EditText email = (EditText) findViewById(R.id.contact_email_edittext);
                String str_email = email.getText().toString();
                // All three values go into the result, empty strings included, so the caller
                // always receives every key.
                HashMap<String, String> hash = new HashMap();
                hash.put("home", str_home);
                hash.put("mobile", str_mobile);
                hash.put("email", str_email);

                final Pattern VALID_EMAIL_ADDRESS_REGEX =
                        Pattern.compile("^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$", Pattern.CASE_INSENSITIVE);
                Boolean error = false;

                String errorMessage = getString(R.string.provide_email_address);
                ForegroundColorSpan fgcspan = new ForegroundColorSpan(getResources().
                        getColor(com.mukesh.R.color.abc_primary_text_material_light));
                SpannableStringBuilder ssbuilder = new SpannableStringBuilder(errorMessage);
                ssbuilder.setSpan(fgcspan, 0, errorMessage.length(), 0);


                // An empty email is accepted, so the field is optional; only non-empty text that
                // fails the pattern blocks saving.
                if (VALID_EMAIL_ADDRESS_REGEX.matcher(str_email).matches() ||
                        (str_email.equals(""))) {

                } else {
                    ((EditText) findViewById(R.id.contact_email_edittext)).setError(util.errorMessage(getString(R.string.provide_email_address)));
                    error = true;
                }
                if (!error) {
                    Intent i = new Intent();
                    i.putExtra("contact", hash);
                    setResult(RESULT_OK, i);
                    finish();
                }
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up navigation finishes without setting a result, so the caller receives the default
        // RESULT_CANCELED and no contact map.
        if (item.getItemId() == android.R.id.home) {
            finish();

            return true;

        }

        // Every other item is reported as handled without being passed to the superclass.
        return true;
    }

    /**
     * Performs the same read, validation and return as the action-view listener, and its public
     * (View) signature lets a layout onClick attribute bind it.
     */
    public void doneButtonPressed(View v) {
        EditText mobile = (EditText) findViewById(R.id.contact_mobile_edittext);
        String str_mobile = mobile.getText().toString();
        EditText home = (EditText) findViewById(R.id.contact_home_edittext);
        String str_home = home.getText().toString();
        EditText email = (EditText) findViewById(R.id.contact_email_edittext);
        String str_email = email.getText().toString();
        HashMap<String, String> hash = new HashMap();
        hash.put("home", str_home);
        hash.put("mobile", str_mobile);
        hash.put("email", str_email);
        final Pattern VALID_EMAIL_ADDRESS_REGEX =
                Pattern.compile("^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$", Pattern.CASE_INSENSITIVE);
        Boolean error = false;


        if (VALID_EMAIL_ADDRESS_REGEX.matcher(str_email).matches() ||
                (str_email.equals(""))) {

        } else {
            ((EditText) findViewById(R.id.contact_email_edittext)).setError(util.errorMessage("Please provide a valid email address."));
            error = true;
        }
        if (!error) {
            Intent i = new Intent();
            i.putExtra("contact", hash);
            setResult(RESULT_OK, i);
            finish();
        }

    }

}
