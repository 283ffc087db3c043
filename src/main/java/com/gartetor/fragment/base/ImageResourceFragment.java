/*
 * Base fragment that shows a drawable resource chosen through its arguments. withImage stores the
 * resource id and a name. onAttach copies the name into imageName for subclasses. onCreateView
 * inflates the subclass layout and wires its R.id.imageView to this fragment as click listener.
 * onActivityCreated then sets the drawable.
 */
package com.gartetor.fragment.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvoro.R;

public abstract class ImageResourceFragment extends Fragment implements View.OnClickListener {
    protected ImageView imageView;
    protected String imageName;

    /**
     * This must run before the fragment is attached, since onAttach and onActivityCreated read the
     * arguments without a null check. It returns the passed fragment so calls can be chained.
     */
    public static ImageResourceFragment withImage(ImageResourceFragment fragment,
                                                  int imageResource, String imageName) {
        Bundle arguments = new Bundle();
        arguments.putInt("image_resource", imageResource);
        arguments.putString("image_name", imageName);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        imageView.setOnClickListener(this);
        return view;
    }

    public abstract int getLayoutId();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Because this is read in onAttach, imageName is already set before onCreateView and any
        // click handling.
        imageName = getArguments().getString("image_name");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Bundle.getInt returns 0 when the key is absent.
        int imageResource = getArguments().getInt("image_resource");
        imageView.setImageResource(imageResource);
    }
}
