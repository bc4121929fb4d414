/*
 * Collects a new user's name, email and password, checks them on the device, and posts a
 * registration request to the server on a background thread. onCreate first checks connectivity:
 * with no connection a blocking dialog closes the screen, and otherwise each field gets a watcher
 * that clears its error as the user types. The save action view calls saveButtonPressed, which
 * starts UserRegisterTask only when formCompleted passes. The task's doInBackground calls
 * register, which hashes the password with SHA-512, builds a form-encoded body and keeps the
 * parsed JSON reply on the task. onPostExecute reads that JSON to show an error, success or
 * generic failure dialog, and confirming success opens LoginActivity.
 */
package com.brivilin.ecanvasser.us;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.brivilin.ecanvasser.us.items.Item;
import com.brivilin.ecanvasser.us.sync.HttpRequests;
import com.brivilin.ecanvasser.us.util.Utilities;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration screen. Its methods look the form fields up by id each time they run, so the layout
 * set in onCreate must be in place before any of them is called.
 */
public class SignUpActivity extends BaseActivity {
	
    @SuppressWarnings("unused")
	private static final String CLASS = "SignUpActivity";
	
	
	ScrollView sv;

	ArrayList<Item> items = new ArrayList<Item>();
	/**
	 * Created in onCreate and used by formCompleted to format every field error except the
	 * mismatch message, so validation cannot run before onCreate.
	 */
	Utilities util;
	
	Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        this.setContentView(R.layout.activity_sign_up);
        
        // Both password fields get the default typeface so their hint and text look like the other
        // fields rather than a separate password font.
        EditText edit = (EditText) findViewById(R.id.signup_password);
        edit.setTypeface(Typeface.DEFAULT);
        
        edit = (EditText) findViewById(R.id.signup_repassword);
        edit.setTypeface(Typeface.DEFAULT);	
	     
        util = new Utilities(this);
        
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
    	View customNav = mInflater.inflate(R.layout.actionbar_done_register, null);
    	
    	// The toolbar is optional in the layout; when present, its up arrow arrives in
    	// onOptionsItemSelected as android.R.id.home.
    	toolbar = (Toolbar) findViewById(R.id.toolbar);
    	if (toolbar != null) {
    		
    		setSupportActionBar(toolbar);
    		ActionBar ab = getSupportActionBar();
    		
    		ab.setDisplayHomeAsUpEnabled(true);
    		            
    	}
        
      final MyApplication app = (MyApplication) this.getApplication();
      
      
      
      // With no connection the form is left without text watchers, and the only way out of the
      // non-cancelable dialog is its OK button, which finishes the activity.
      if (!Utilities.isNetworkAvailable(this)) {
	    	
		    AlertDialog.Builder builder = new AlertDialog.Builder(SignUpActivity.this);
	    	builder.setTitle("Connection Error");
	        LayoutInflater inflater2 = getLayoutInflater();
	    	View view3 = inflater2.inflate(R.layout.genericdialogtitle, null);
	    	
	    	TextView text = (TextView) view3.findViewById(R.id.titletext);
		    text.setText("Connection Error");  	
	    	
	    	builder.setCustomTitle(view3);	    	
	    	
	    	builder.setMessage(R.string.please_ensure_connected_internet_before_create_account)
	    	       .setCancelable(false)
	    	       .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
	    	           public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
	    	        	   SignUpActivity.this.finish();
	    	           }
	    	       });
	    	
	        AlertDialog alert = builder.create();
	        alert.show();
	    	
	    	
	    } else {	    		    
		    // These watchers are attached only on the connected path; each one clears its own
		    // field's error after any edit.
		    EditText firstname = ((EditText) findViewById(R.id.signup_firstname));
		    EditText lastname = ((EditText) findViewById(R.id.signup_lastname));
		    EditText email = ((EditText) findViewById(R.id.signup_email));
		    EditText password = ((EditText) findViewById(R.id.signup_password));
		    EditText repassword = ((EditText) findViewById(R.id.signup_repassword));
		    
		    // clear field errors as soon as the user edits a field
		    firstname.addTextChangedListener(new CustomTextWatcher(firstname));
		    lastname.addTextChangedListener(new CustomTextWatcher(lastname));
		    email.addTextChangedListener(new CustomTextWatcher(email));
		    password.addTextChangedListener(new CustomTextWatcher(password));
		    repassword.addTextChangedListener(new CustomTextWatcher(repassword));
	    }
      
    }
    
    ////////////////////////////   ACTION BAR
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	
    	getMenuInflater().inflate(R.menu.sign_up, menu);
        
		final MenuItem atn = menu.findItem(R.id.action_save);
		// Clicks on a custom action view do not reach onOptionsItemSelected, so the save action
		// gets its own listener that forwards to saveButtonPressed.
		final View customNav = MenuItemCompat.getActionView(atn);
	   
		customNav.setOnClickListener(new View.OnClickListener() {  		
			@Override
			public void onClick(View view) {
				SignUpActivity.this.saveButtonPressed(view);
			}
		});
	    
	   return true;
	} 
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		// Going up reports RESULT_CANCELED to the caller and closes this screen.
		case android.R.id.home: 
			setResult(RESULT_CANCELED,new Intent(SignUpActivity.this,LoginActivity.class));
			finish();
			break;
		}
		
		// Every item is reported as handled, including ones this switch does not match.
		return true;
	}

    /////////////////////////
    

    
    public void removeError(View view) {
    	// The view must be an EditText, or the cast throws; CustomTextWatcher always passes its
    	// field.
    	EditText et = (EditText) view;
    	et.setError(null);
    }
      
    public void backButtonPressed(View view) {
    	// Opens a new LoginActivity on top of this one; unlike the up arrow, it does not finish
    	// this screen or set a result.
    	startActivity(new Intent(this, LoginActivity.class));
    }
    
    public void saveButtonPressed(View view) {    	
    	if (formCompleted()) { // if form completed, register	
    		// A fresh task is needed for each press because an AsyncTask instance can run only
    		// once.
    		new UserRegisterTask().execute();
        }
    }
        
    public JSONObject register() {
    	
    	
    	JSONObject json = null;
    	
    	// Without a connection no request is made; the JSON returned here has the same success and
    	// message keys that onPostExecute reads from a server reply.
    	if (!isNetworkAvailable()) {
			JSONObject regist = new JSONObject();
			try {
				regist.put("success", false);
				regist.put("message", getString(R.string.you_must_be_connected_to_internet));

			} catch (JSONException e) {  }
			return regist;
			
		}
		    	
    	EditText firstname = ((EditText) findViewById(R.id.signup_firstname));
    	EditText lastname = ((EditText) findViewById(R.id.signup_lastname));
    	EditText email = ((EditText) findViewById(R.id.signup_email));
    	EditText password = ((EditText) findViewById(R.id.signup_password));
    	byte[] pwordEnc;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("SHA-512");
			// getBytes uses the platform default charset, so the hash depends on that encoding of
			// the typed password.
			messageDigest.update(password.getText().toString().getBytes());
			pwordEnc = messageDigest.digest();		

			StringBuffer hexString = new StringBuffer();
	    	for (int i=0;i<pwordEnc.length;i++) {
	    	      // Each byte becomes exactly two lowercase hex digits: 0x0A gives 10 + 256 = 266,
	    	      // which is "10a", trimmed to "0a"; a byte of -1 masks to 255, giving "1ff" and
	    	      // then "ff". The 64-byte digest therefore yields 128 characters.
	    	      hexString.append(Integer.toString((pwordEnc[i] & 0xff) + 0x100, 16).substring(1));
	    	}
	    	
		String curmodel = Build.MANUFACTURER + " " + Build.MODEL;
		String curos = Build.VERSION.RELEASE;
		String curip = Utilities.getIPAddress(true);

		// Name and email go through urlEncode, while the device model, OS release and IP address
		// are added as they are, so any spaces or reserved characters in them reach the body
		// unencoded.
		String data = "command=create&app=true&title=&fname="+urlEncode(firstname.getText().toString())+"&lname="+urlEncode(lastname.getText().toString())+"&email="+urlEncode(email.getText().toString())+"&p="+hexString.toString()+"&device="+curmodel+"&os="+curos+"&ipaddress="+curip;
		// urlEncode has already turned spaces into %20, so any plus sign left here comes from the
		// unencoded device fields; sending it as %2B stops the server from reading it as a space.
		data=data.replace("+", "%2B");
		
		HttpRequests js = new HttpRequests();
		// A reply that is not valid JSON is reported through the application's sendException and
		// leaves json null.
		String res = js.sendRequest("POST", "app2/register/gateways/registergateway.php/register?command=create", data, this);

		try {
			json = new JSONObject(res);
		} catch (JSONException e) {
			json = null;
			MyApplication app = (MyApplication) this.getApplication();
			app.sendException(e);
		}
	    	
    	} catch (NoSuchAlgorithmException e) {  }
    	// Null is returned when the reply cannot be parsed or SHA-512 is unavailable;
    	// onPostExecute shows the generic error in both cases.
    	return json;
    }
    
    private static String urlEncode(String value) {
    	try {
    		// URLEncoder writes spaces as plus signs, so they are rewritten: "Mary Ann" becomes
    		// "Mary+Ann" and then "Mary%20Ann". If UTF-8 is unsupported, the raw value is
    		// returned.
    		return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
    	} catch (UnsupportedEncodingException e) {
    		return value;
    	}
    }
    
    private boolean formCompleted() {
    	
    	final Boolean[] valid = new Boolean[1];
    	    	        	
	    	EditText firstname = ((EditText) findViewById(R.id.signup_firstname));
	    	EditText lastname = ((EditText) findViewById(R.id.signup_lastname));
	    	EditText email = ((EditText) findViewById(R.id.signup_email));
	    	EditText password = ((EditText) findViewById(R.id.signup_password));
	    	EditText repassword = ((EditText) findViewById(R.id.signup_repassword));
    	
	    	// No check returns early, so every faulty field gets its error marker in the same
	    	// pass.
	    	valid[0]=true;
	    	if(firstname.getText().toString().equals("")){
	    		firstname.setError(util.errorMessage(this.getString(R.string.required)));
    			valid[0]=false;
	    	}
			if(lastname.getText().toString().equals("")){
				lastname.setError(util.errorMessage(this.getString(R.string.required)));
    			valid[0]=false;
			}
			if(email.getText().toString().equals("")){
				email.setError(util.errorMessage(this.getString(R.string.required)));
    			valid[0]=false;
			}else if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches() && !email.equals("")) {
				email.setError(util.errorMessage(this.getString(R.string.provide_email_address)));
    			valid[0]=false;
            }
			if(password.getText().toString().equals("")){
				password.setError(util.errorMessage(this.getString(R.string.required)));
    			valid[0]=false;
			}
			if(repassword.getText().toString().equals("")){
				repassword.setError(util.errorMessage(this.getString(R.string.required)));
    			valid[0]=false;
			}
			// For an empty password the required error is set first and then replaced by this
			// length error, since a field shows only its latest error.
			if(password.getText().toString().length()<8){
				password.setError(util.errorMessage(this.getString(R.string.please_enter_password_gt_8)));
    			valid[0]=false;
			}
			if(repassword.getText().toString().length()<8){
				repassword.setError(util.errorMessage(this.getString(R.string.please_enter_password_gt_8)));
    			valid[0]=false;
			}
			
    	// Runs last, so it overwrites any earlier error on the password field: with "abcdefgh" and
    	// "abcdefg", the password field shows the mismatch and the repeat field shows the length
    	// error.
    	if (!password.getText().toString().equals(repassword.getText().toString())) {
    		password.setError(getString(R.string.password_do_not_match));    		
    		valid[0] = false;
    	}
    	
    	return valid[0];
    }
    
    private boolean isNetworkAvailable() { 
    	ConnectivityManager connectivityManager 
          = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
    	NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    	// No active network, or one that is not connected, counts as offline.
    	return activeNetworkInfo != null && activeNetworkInfo.isConnected();

    }
    
    public class UserRegisterTask extends AsyncTask<Void, Void, Boolean> {
		 
		ProgressDialog progdialog; 
		JSONObject json = null;
	 
		@Override
		protected Boolean doInBackground(Void... params) {
			// register runs off the main thread and its result is kept in json; onPostExecute
			// ignores the returned Boolean and reads json instead.
			json = register();	             
			return null;
		}
	        
		@SuppressWarnings("deprecation")
		@Override
	    protected void onPreExecute() {
			 
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
			    // The keyboard is hidden only when an input is accepting text.
			    if (imm.isAcceptingText()) { // verify if the soft keyboard is open
			        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			    }
			}
			  
			// Indeterminate dialog shown until onPostExecute or onCancelled dismisses it.
			progdialog = ProgressDialog.show(SignUpActivity.this, "", getString(R.string.registering_dot_dot_dot), true);
		}
	 
		@Override
		protected void onPostExecute(final Boolean success) {
			progdialog.dismiss();
				        	
			
        	try {
        		// getString turns the boolean false put by the offline path into "false", so both
        		// offline and server failures land here; any other value is treated as success.
        		if(json.getString("success").equals("false")){
                	
        			String errormsg = json.getString("message");
        			AlertDialog.Builder builder = new AlertDialog.Builder(SignUpActivity.this);
        			builder.setMessage(errormsg)
        			       .setTitle(R.string.sign_up_error);
        			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
        			    @Override
        			    public void onClick(DialogInterface dialog, int which) {
        			    	dialog.dismiss();
        			    }
        			});
        			builder.show();
        			
        		} else {               	
        			
        			AlertDialog.Builder builder = new AlertDialog.Builder(SignUpActivity.this);
        			
        			LayoutInflater inflater2 = getLayoutInflater();
        	    	View view2 = inflater2.inflate(R.layout.genericdialogtitle, null);
        	    	
        	    	TextView text = (TextView) view2.findViewById(R.id.titletext);
        		    text.setText(R.string.sign_up_success);
        	    	
        			builder.setCustomTitle(view2);
        			builder.setMessage(R.string.thanks_for_registering)
        			       .setTitle(R.string.sign_up_success);
        			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
        			    @Override
        			    public void onClick(DialogInterface dialog, int which) {
        			    	dialog.dismiss();
        			    	// Only confirming the success dialog opens LoginActivity; this
        			    	// activity itself stays open.
        			    	Intent intent = new Intent(SignUpActivity.this,LoginActivity.class);               
        			    	startActivity(intent);
        			    }
        			});
        			builder.show();
        			
        		}
            } catch (Exception e) { 
            	
            	// Reached when json is null or lacks a key read above, so a missing reply shows
            	// this generic error instead of crashing.
            	AlertDialog.Builder builder = new AlertDialog.Builder(SignUpActivity.this);
            	
            	LayoutInflater inflater2 = getLayoutInflater();
    	    	View view3 = inflater2.inflate(R.layout.genericdialogtitle, null);
    	    	
    	    	TextView text = (TextView) view3.findViewById(R.id.titletext);
    		    text.setText(R.string.sign_up_error);  	
    	    	
    			builder.setCustomTitle(view3);
            	builder.setMessage(R.string.error_has_occurred_try_again)
             	       .setTitle(R.string.sign_up_error);
             		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
             		    @Override
             		    public void onClick(DialogInterface dialog, int which) {
             		    	dialog.dismiss();
             		    }
             		});
             		builder.show();            	
         	}             
	       
		}
	        	        
		@Override
		protected void onCancelled() {
			progdialog.dismiss();
		}
	}

	/**
	 * Ties one EditText to removeError, so typing in a field clears its error marker.
	 */
	class CustomTextWatcher implements TextWatcher {

	    EditText et;
	    
	    public CustomTextWatcher(EditText view) {
	        this.et = view;
	    }

	    @Override
	    public void afterTextChanged(Editable arg0) {
	    	// Runs after each change to the text, including deletions and pastes.
	    	removeError(et);
	    }

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}
		

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {}
	}
    
}
