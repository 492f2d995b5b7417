/*
 * Shows one page of a three-page tutorial: create stores the page index in the fragment's argument
 * bundle, onCreate reads it back into mPageNumber, and onCreateView inflates the page layout and
 * fills its image, title and text for that index through setpage. The index is kept in the
 * arguments rather than passed to a constructor, so the system can rebuild the fragment with the
 * same page.
 */
package com.velsarix.china.adapter.tutorialvpager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velsarix.china.R;
import com.velsarix.china.util.ui.CustomTextView;

public class ScreenTutorialFragment extends Fragment {
    public static final String ARG_PAGE = "page";

    private int mPageNumber;

    ImageView imgTutorial;
    CustomTextView txtTitleTutorial;
    CustomTextView txtContentTutorial;


    /**
     * Use this factory rather than the constructor, because onCreate reads ARG_PAGE from the
     * bundle set here and a fragment built without it has no arguments to read.
     */
    public static ScreenTutorialFragment create(int pageNumber) {
        ScreenTutorialFragment fragment = new ScreenTutorialFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public ScreenTutorialFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageNumber = getArguments().getInt(ARG_PAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater
                .inflate(R.layout.fragment_tutorial_page, container, false);

        imgTutorial = (ImageView) rootView.findViewById(R.id.imgTutorial);
        txtTitleTutorial = (CustomTextView) rootView.findViewById(R.id.txtTitleTutorial);
        txtContentTutorial = (CustomTextView) rootView.findViewById(R.id.txtContentTutorial);
        String title, content;

        // Pages 0, 1 and 2 pair their strings with drawables out of numeric order (page 0 shows
        // tutorial_4, page 1 shows tutorial_1). Any other index skips setpage and returns the
        // layout unfilled.
        switch (mPageNumber) {
            case 0:
                title = getString(R.string.title_scan_tutorial);
                content = getString(R.string.content_scan_tutorial);
                setpage(R.drawable.tutorial_4, title, content);
                break;
            case 1:
                title = getString(R.string.title_switch_tutorial);
                content = getString(R.string.content_switch_tutorial);
                setpage(R.drawable.tutorial_1, title, content);
                break;
            case 2:
                title = getString(R.string.title_share_support_tutorial);
                content = getString(R.string.content_share_tutorial);
                setpage(R.drawable.tutorial_2, title, content);
                break;
        }
        return rootView;
    }

    /**
     * Writes to the three view fields, so onCreateView must look them up before calling this.
     */
    private void setpage(int drawable, String title, String content) {
        imgTutorial.setImageResource(drawable);
        txtTitleTutorial.setText(title);
        txtContentTutorial.setText(content);
    }


}
