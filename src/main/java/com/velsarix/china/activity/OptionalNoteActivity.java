/*
 * Collects an optional free-text note for a new product and submits it with the product photos
 * held in the local database, plus the barcode and status that arrive in the launching intent's
 * "data" and "status" extras. The send menu action calls sendPhoto, which posts everything through
 * ApiClient and closes the screen, while cancel just finishes. The locked flag chooses which menu
 * resource onCreateOptionsMenu inflates, and every change to it is followed by
 * invalidateOptionsMenu so the menu is rebuilt from the new value.
 */
package com.velsarix.china.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.velsarix.china.R;
import com.velsarix.china.models.Image;
import com.velsarix.china.net.ApiClient;
import com.velsarix.china.util.Log;
import com.velsarix.china.util.ui.CustomEditTextRobotoRegular;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;

public class OptionalNoteActivity extends BaseActionBar{
	private static final String TAG = "OptionalNoteAcivity";
	CustomEditTextRobotoRegular editOptionalNote;
	ProgressBar prBarOptionalNote;
	String barcode;
	int status;
	/**
	 * True inflates default_menu, false inflates optional_note_menu; it starts false, so the send
	 * and cancel menu is shown first.
	 */
	private boolean locked=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_optional_note);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);	
		// Stays 0 when the intent has no extras, and Bundle.getInt also yields 0 when the "status"
		// key is missing, so 0 is the value forwarded in either case.
		status = 0;
		Bundle extras = getIntent().getExtras();
		if (extras!=null){
			barcode = extras.getString("data");
			status = extras.getInt("status");			
		}
		initActionBar();
		editOptionalNote = (CustomEditTextRobotoRegular) findViewById(R.id.editOptionalNote);
		prBarOptionalNote = (ProgressBar)findViewById(R.id.prBarOptionalNote);
		
	}	
	@Override
   public void onDestroy() {     
      super.onDestroy();
    }
	
	/**
	 * Hides the progress bar, then posts the note and every stored new-product image. The activity
	 * finishes right away without waiting for the response, so the callbacks run after finish();
	 * a failed post is reported in a toast.
	 */
	private void sendPhoto() {
		setActionBarLocked(false);
		prBarOptionalNote.setVisibility(View.INVISIBLE);
		// An empty field gives an empty string, which is posted as the note.
		String optionalNote = editOptionalNote.getText().toString();
		if(null==optionalNote) {
			optionalNote = "";
		}
		// Read at send time, so the post carries every image the local helper returns for new
		// products, such as the three that SendNewActivity stores, one per phase.
		List<Image> images = getDatabaseHelperLocal(this).selectAllNewProductImages();
		// The handler is an anonymous inner class, so it keeps a reference to this activity and
		// its progress bar after finish() has run.
		ApiClient.postNewProduct(this, optionalNote, status, barcode, images, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				prBarOptionalNote.setVisibility(View.GONE);
				Log.d(TAG, "onSucces +statuscode" + statusCode);		
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// The screen is gone by now, so the user is told through a toast.
				Toast.makeText(getApplicationContext(), R.string.txt_send_failed, Toast.LENGTH_LONG).show();
			}
		});
		finish();
	}
	private void setActionBarLocked(boolean locked) {
		this.locked=locked;
		// Makes the framework call onCreateOptionsMenu again, which is where the new value of
		// locked takes effect.
		invalidateOptionsMenu();
	}
	private void selectMenu(Menu menu) {
		MenuInflater inflater  = getMenuInflater();
		if(locked) {
			inflater.inflate(R.menu.default_menu, menu);
		}else {
			inflater.inflate(R.menu.optional_note_menu, menu);
		}
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Emptied first so only the single layout chosen by selectMenu ends up in the menu.
		menu.clear();
		selectMenu(menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		 boolean returnVal = true;
	        switch (item.getItemId()) {
	        case R.id.action_send:
	        	sendPhoto();
	        	// sendPhoto leaves the menu unlocked; this locks it and switches to the default layout.
	        	locked = true;
	        	invalidateOptionsMenu();
	        	break;
	        case R.id.action_cancel:
	        	finish();
	        	break;
	        default:
	            // Any other item id goes to BaseActionBar, and its return value is passed back
	            // unchanged.
	            returnVal = super.onOptionsItemSelected(item);
	            break;
	        }
	        return returnVal;
	}
	
	private void initActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(R.string.txt_optional_note);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to this screen is reported again under the same
		// name.
		notifyTracker("SendPhotoOfProduct");
	}
	
}
