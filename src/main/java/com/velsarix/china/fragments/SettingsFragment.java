/*
 * Shows a fixed list of eight text rows and, on a tap, starts the screen or mail composer that the
 * row's position maps to. Each switch case matches an index in data, so reordering or inserting an
 * entry means renumbering the cases. Two rows open the same web content activity with different
 * page constants, and two open a mailto composer.
 */
package com.velsarix.china.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velsarix.china.R;
import com.velsarix.china.activity.more.AboutSponsor;
import com.velsarix.china.activity.more.AboutTGI;
import com.velsarix.china.activity.more.Mode;
import com.velsarix.china.activity.more.TutorialActivity;
import com.velsarix.china.activity.more.WebContentActivity;
import com.velsarix.china.app.HostActivity;
import com.velsarix.china.util.Constants;

public class SettingsFragment extends BaseFragment {

   
    /**
     * Array order is the click position: index 0 is "How it works" and index 7 is "Disclaimer".
     */
    private static final String[] data = new String[] {
    	"How it works",	
        "Mode",
        "About Acme Health",
        "About Example Research Centre",    	
        "Tutorial",
        "Share",
        "Feedback",
        "Disclaimer"};
    
   
	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_settings_list, container,
				false);
		ListView lv_settings = (ListView) view.findViewById(R.id.list_settings);
		// Each string is bound to the textView inside a list_item_settings row.
		lv_settings.setAdapter(new ArrayAdapter<String>(getActivity(),R.layout.list_item_settings,R.id.textView,data));
		lv_settings.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// There is no default case, so a position outside 0 to 7 does nothing.
				switch (position) {
				case 0: {
					Intent intent = new Intent(getActivity(), WebContentActivity.class);
					// WebContentActivity reads the "data" extra to pick the page.
					intent.putExtra("data", Constants.SETTINGS_HOW_WORKS);
					getActivity().startActivity(intent);
				}

					break;
				case 1:
					Intent intent_mode  = new Intent(getActivity(), Mode.class);
					getActivity().startActivity(intent_mode);
					break;

				case 2: {
					Intent intent = new Intent(getActivity(), AboutSponsor.class);
					getActivity().startActivity(intent);
				}
					break;

				case 3:
					Intent intent_tgi = new Intent(getActivity(), AboutTGI.class);
					getActivity().startActivity(intent_tgi);
					break;
				case 4:
					Intent intent_tutorial = new Intent(getActivity(), TutorialActivity.class);
					getActivity().startActivity(intent_tutorial);
					break;
				case 5:
					// ACTION_SENDTO with a mailto URI is handled only by mail apps. The subject is
					// preset to "Share".
					Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "mail", null));
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
					getActivity().startActivity(sendIntent);
					break;
				case 6:
					// Same mailto pattern as case 5, with the subject taken from a string
					// resource.
					Intent feedback = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",
							"feedback@app-support.example", null));
					feedback.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_mail_subject));
					getActivity().startActivity(feedback);
					break;
				case 7: {
					Intent display = new Intent(getActivity(), WebContentActivity.class);// disclaimer
					// The same activity as case 0 opens a different page through the disclaimer
					// constant.
					display.putExtra("data", Constants.SETTINGS_DISCLAIMER);
					getActivity().startActivity(display);
				}
					break;
				}
			}
		});
		return view;
	}
    
    @Override
    public void initActionBar(){
    	// Sets the bar's title, icon and tab navigation each time this fragment is shown.
    	getActivity().getActionBar().setTitle(getString(R.string.tab_about));
    	getActivity().getActionBar().setIcon(R.drawable.velsarix_vanilla_app_icon);
    	getActivity().getActionBar().setNavigationMode(android.app.ActionBar.NAVIGATION_MODE_TABS);
    }

	@Override
	public void onResume() {
		super.onResume();
		((HostActivity) getActivity()).notifyTracker(SettingsFragment.class.getSimpleName());
	}
    
}
