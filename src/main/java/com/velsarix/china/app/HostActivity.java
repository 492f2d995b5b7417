/*
 * Hosts the app's main screen: action-bar tabs mirrored by a ViewPager whose pages come from
 * TabsPagerAdapter. Tab taps move the pager and pager swipes select the tab, and the afterSwipe
 * flag keeps the two from driving each other in a loop. Page 0 holds either a TutorialFragment or
 * a CameraScanFragment, and pressing the Scan tab swaps the tutorial for the camera. A static
 * Facebook UiLifecycleHelper is created in onCreate and fed the lifecycle and activity-result
 * calls, while a background task opens the database once at startup.
 */
package com.velsarix.china.app;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.velsarix.china.R;
import com.velsarix.china.activity.BaseActionBar;
import com.velsarix.china.adapter.TabsPagerAdapter;
import com.velsarix.china.fragments.BaseFragment;
import com.velsarix.china.fragments.CameraScanFragment;
import com.velsarix.china.fragments.TutorialFragment;
import com.velsarix.china.util.Log;
import com.velsarix.china.util.Utils;
import com.mattprecious.telescope.EmailDeviceInfoLens;
import com.mattprecious.telescope.TelescopeLayout;
import com.splunk.mint.Mint;

public class HostActivity extends BaseActionBar implements ActionBar.TabListener {
	
	private static final String TAG = "HostActivity";
	/**
	 * Position last reported by onPageSelected; stays 0 until the pager first reports a change.
	 */
	private int mCurrentPage;
	private TabsPagerAdapter mTabsPagerAdapter;
	private ViewPager mViewPager;
	/**
	 * True while the pager is on any page other than 0; onTabSelected only swaps the tutorial for
	 * the camera when this is set, so the tab selections made during startup do not trigger the
	 * swap.
	 */
	private boolean canChangeView = false;
	/**
	 * Set by onPageSelected just before it selects the matching tab; onTabSelected reads it to
	 * skip moving the pager again, since the swipe already did, and then clears it.
	 */
	private boolean afterSwipe = false;

	/**
	 * Static so getUiLifecycleHelper can hand it to other classes; each onCreate replaces it, and
	 * the lifecycle methods below assume onCreate has already run.
	 */
	private static UiLifecycleHelper uiHelper;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
    }

	@Override
	public void onPause() {
		super.onPause();
		Log.e(TAG, "onPause");
        uiHelper.onPause();
	}

	@Override
	protected void onStart() {
		Log.d(TAG, "onStart");
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
        uiHelper.onResume();
		Log.e(TAG, "onResume");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        uiHelper.onDestroy();
        TelescopeLayout.cleanUp(this);
	}

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // With fragments on the support back stack, Back pops the top one instead of leaving the
        // activity; the loop only logs what the manager holds.
        if (fm.getBackStackEntryCount() > 0) {
            Log.e("MainActivity", "popping backstack");
            fm.popBackStack();

            for (Fragment frag : fm.getFragments()) {
                Log.e(TAG, "current fragment: " + frag);
            }
        } else {
            Log.i("MainActivity", "nothing on backstack, calling super");
            super.onBackPressed();
        }
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");

		setContentView(R.layout.host_activity);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		
		// Runs on a background thread and touches no views, so it can start before the layout is
		// wired.
		new OpenDatabaseHelperForFirstUse().execute();

		setLens();
		
		// Tabs
		final ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Initialize tabs
		mTabsPagerAdapter = new TabsPagerAdapter(getSupportFragmentManager(), this);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		// After the adapter is attached, the offscreen limit of 4 keeps up to four pages on each
		// side of the current one alive, so tab fragments keep their state while swiping.
		mViewPager.setAdapter(mTabsPagerAdapter);

		// Preload pages
		mViewPager.setOffscreenPageLimit(4);

		// ViewPager on scroll listener
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			    // Marks this change as swipe-driven before setSelectedNavigationItem below fires
			    // onTabSelected.
			    afterSwipe = true;
			    if (position == 0) {
                    HostActivity.this.canChangeView = false;
                } else {
                    HostActivity.this.canChangeView = true;
                }

			    mCurrentPage = position;
				actionBar.setSelectedNavigationItem(position);

				// The camera listens for scan results only while page 0 is visible: leaving page 0
				// detaches its listener and returning reattaches it. When page 0 holds the
				// tutorial, nothing changes here.
				if (mTabsPagerAdapter.getItem(0) instanceof CameraScanFragment) {
					if (position != 0) {
						((CameraScanFragment) mTabsPagerAdapter.getItem(0)).removeOnResultListener();
					} else {
						((CameraScanFragment) mTabsPagerAdapter.getItem(0)).setOnResultListener();
					}
				}

                ((BaseFragment) mTabsPagerAdapter.getItem(position)).initActionBar();
                // Each page's fragment sets up the action bar for itself, then the options menu is
                // rebuilt so its items match the page.
                mTabsPagerAdapter.getItem(position).getActivity().invalidateOptionsMenu();
			}
		});

        // Must be set here before onResume, onPause and onSaveInstanceState forward calls to it.
        uiHelper = new UiLifecycleHelper(this, null);
        uiHelper.onCreate(savedInstanceState);

		int parent = 0;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// parent defaults to 0 when the extra is absent; Splash's startHostActivity sends 0.
			parent = extras.getInt("parent", 0);
		}

		initActionBarTabs();
		initActionBar();

		// Both branches mark the tutorial as passed. A positive parent puts the tutorial on page
		// 0; otherwise tab 0 is selected and, 500 ms later, page 0's fragment configures the
		// action bar. That delayed step relies on the fragment being attached by then, since
		// getActivity() returns null before attachment.
		if (parent > 0) {
            getUserSessionManager().setPassTutorial();
			mTabsPagerAdapter.switchFragment(0, new TutorialFragment());
		} else {
            getUserSessionManager().setPassTutorial();
			getActionBar().setSelectedNavigationItem(0);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((BaseFragment) mTabsPagerAdapter.getItem(0)).initActionBar();
                    mTabsPagerAdapter.getItem(0).getActivity().invalidateOptionsMenu();
                }
            }, 500);
		}

	}

	/**
	 * Adds the tabs in page order, each reporting to this activity; the order must match the
	 * adapter's pages because tab and pager positions are used interchangeably.
	 */
	private void initActionBarTabs() {
		final ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		ActionBar.Tab newTab = actionBar.newTab().setText(R.string.tab_scan).setTabListener(HostActivity.this);
		actionBar.addTab(newTab);

		newTab= actionBar.newTab().setText(R.string.tab_lists).setTabListener(HostActivity.this);
		actionBar.addTab(newTab);

		newTab= actionBar.newTab().setText(R.string.tab_recents).setTabListener(HostActivity.this);
		actionBar.addTab(newTab);

        newTab= actionBar.newTab().setText(R.string.tab_about).setTabListener(HostActivity.this);
        actionBar.addTab(newTab);
	}

	private void initActionBar() {
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);
	}

	/**
	 * Goes through the same tab listener as a user tap on the first tab.
	 */
	public void checkScanButton() {
		getActionBar().setSelectedNavigationItem(0);
	}

	/**
	 * Replaces page 0 with a fresh CameraScanFragment, then after 500 ms lets it set up the action
	 * bar and refresh the menu, as onCreate does for page 0.
	 */
	public void switchFragment() {
		mTabsPagerAdapter.switchFragment(0, new CameraScanFragment());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((BaseFragment) mTabsPagerAdapter.getItem(0)).initActionBar();
                mTabsPagerAdapter.getItem(0).getActivity().invalidateOptionsMenu();
            }
        }, 500);
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

        // check if Scan tab was pressed and the current tab is the tutorial => replace with scan
		if (canChangeView && tab.getPosition() == 0 && mTabsPagerAdapter.getItem(tab.getPosition()) instanceof TutorialFragment) {
            // For example, on page 2 with the tutorial on page 0: canChangeView is true, Scan is
            // tapped, and page 0 becomes a CameraScanFragment before the pager moves there.
            mTabsPagerAdapter.switchFragment(0, new CameraScanFragment());
        }

		// A tap (afterSwipe false) moves the pager with animation; when a swipe already moved it,
		// only the flag is cleared.
		if (!afterSwipe) {
            mViewPager.setCurrentItem(tab.getPosition(), true);
        }
        afterSwipe = false;
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
		// Tapping Scan while it is already selected swaps the tutorial for the camera without the
		// canChangeView check.
		if (tab.getPosition() == 0 && mTabsPagerAdapter.getItem(tab.getPosition()) instanceof TutorialFragment) {
			mTabsPagerAdapter.switchFragment(0, new CameraScanFragment());
		}
	}

    private class OpenDatabaseHelperForFirstUse extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // open the db in the background so later use is fast
            getDatabaseHelperCached().checkDataBase();
            return null;
        }
    }

    /**
     * Gives other classes the helper created in the latest onCreate; null before any onCreate has
     * run.
     */
    public static UiLifecycleHelper getUiLifecycleHelper() {return uiHelper;}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results go to the helper; on either Facebook dialog outcome the share dialog is hidden,
        // and errors are also logged.
        uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
            @Override
            public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
                Log.e("ActivityFacebookResult", String.format("Error: %s", error.toString()));
                Utils.hideShareDialog();
            }

            @Override
            public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
                Log.i("ActivityFacebookResult", "Success!");
                Utils.hideShareDialog();
            }
        });
    }

    /**
     * Attaches a Telescope lens that emails device info as a bug report.
     */
    private void setLens() {
        TelescopeLayout telescopeView = (TelescopeLayout) findViewById(R.id.telescope);
        telescopeView.setLens(new EmailDeviceInfoLens(this, "Bug Report", new String[]{"bugreports@mail.example"}));
    }

	public final int getCurrentPage() { return mCurrentPage; }
}
