/*
 * Fragment for one intro page, showing the image whose resource id was passed to newInstance.
 */
package com.zalneza.stadia1.zalneza.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalneza.stadia1.R;

/**
 * One intro page: the picture given to newInstance.
 */
public class TutorialPageFragment extends Fragment {

    private static final String PICTURE = "picture";

    /**
     * The id goes into the fragment arguments so it is still there when the system recreates the
     * fragment.
     */
    public static TutorialPageFragment newInstance(int picture) {
        TutorialPageFragment fragment = new TutorialPageFragment();
        Bundle args = new Bundle();
        args.putInt(PICTURE, picture);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tutorial_page, container, false);
        ImageView tutorialImageView = (ImageView) view.findViewById(R.id.tutorialImageView);
        // Reads the id back from the arguments stored by newInstance.
        tutorialImageView.setImageResource(getArguments().getInt(PICTURE));
        return view;
    }
}
