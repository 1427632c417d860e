/*
 * Shows one intro page built from an AppIntroPage. newInstance copies the page's title,
 * description and image into the fragment arguments, onCreateView inflates the page layout and
 * binds the three views, and onViewCreated fills them from those arguments. The unbinder kept
 * between onCreateView and onDestroyView releases the bound views when the view is destroyed,
 * while the fragment object itself may live on.
 */
package com.project.WhiteCoat.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.project.WhiteCoat.Parser.AppIntroPage;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

/**
 * One page of the app intro: the page's image, title and description. AppIntroPage is not
 * Serializable, so the page travels as its three shown fields in the arguments.
 */
public class AppIntroFragment extends Fragment {
    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_DESCRIPTION = "ARG_DESCRIPTION";
    private static final String ARG_IMAGE = "ARG_IMAGE";

    @BindView(R.id.intro_ivImage)
    ImageView ivImage;
    @BindView(R.id.intro_tvTitle)
    TextView tvTitle;
    @BindView(R.id.intro_tvDescription)
    TextView tvDescription;

    private Unbinder unbinder;

    /**
     * Arguments are used rather than constructor fields because the system recreates a fragment
     * through its empty constructor and gives the saved arguments back; page must not be null,
     * since its fields are read directly.
     */
    public static AppIntroFragment newInstance(AppIntroPage page) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, page.title);
        args.putString(ARG_DESCRIPTION, page.description);
        args.putString(ARG_IMAGE, page.image);
        AppIntroFragment fragment = new AppIntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_intro, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, as for a fragment not built through newInstance, the views keep what
        // the layout gives them.
        if (args != null) {
            tvTitle.setText(args.getString(ARG_TITLE));
            tvDescription.setText(args.getString(ARG_DESCRIPTION));
            // The intro is shown before sign-in, so the image is loaded without an Authorization
            // header.
            Utility.loadImage(getContext(), args.getString(ARG_IMAGE), ivImage, false);
        }
    }

    @Override
    public void onDestroyView() {
        // The null check lets onDestroyView run even when nothing was bound, and resetting the
        // field makes a second call do nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }
}
