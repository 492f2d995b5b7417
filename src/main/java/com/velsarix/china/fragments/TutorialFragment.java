package com.velsarix.china.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsarix.china.R;
import com.velsarix.china.adapter.TutorialViewPagerAdapter;

/**
 * Page 0 of the host screen on first launch: the tutorial pages, until the Scan tab swaps in the
 * scanner.
 */
public class TutorialFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// false because the fragment manager attaches the returned view to the container itself;
		// attaching it here as well would add it twice.
		View view = inflater.inflate(R.layout.fragment_tutorial, container, false);
		ViewPager pager = (ViewPager) view.findViewById(R.id.pagerTutorial);
		// Child fragments, because the pages live inside a page of the host's own pager.
		pager.setAdapter(new TutorialViewPagerAdapter(getChildFragmentManager()));
		return view;
	}

	@Override
	public void initActionBar() {
		// getActivity() is null until the fragment is attached, so this may only run while it is
		// attached.
		getActivity().getActionBar().setTitle(R.string.title_tutorial);
	}
}
