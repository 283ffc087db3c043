/*
 * Base fragment whose view is just a FancyCoverFlow, with the fragment itself as item click
 * listener. Subclasses supply onItemClick and scrollNext. The listener is taken from the activity
 * on attach, only if the activity implements OnCoverItemClickListener, and dropped on detach, so
 * it may be null.
 */
package com.gartetor.coverFlow;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belvoro.R;

/**
 * A fragment showing a {@link FancyCoverFlow}; a cover click goes to the activity when it is an
 * {@link OnCoverItemClickListener}.
 */
public abstract class GalleryFragment extends Fragment implements AdapterView.OnItemClickListener {

	protected FancyCoverFlow coverFlow;
	protected OnCoverItemClickListener listener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OnCoverItemClickListener) {
			listener = (OnCoverItemClickListener) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		coverFlow = new FancyCoverFlow(getActivity());
		// A fixed id, so the view can be found by R.id.fancyCoverFlow.
		coverFlow.setId(R.id.fancyCoverFlow);
		coverFlow.setOnItemClickListener(this);
		return coverFlow;
	}

	@Override
	public void onDetach() {
		// Cleared so the fragment keeps no reference to a detached activity.
		listener = null;
		super.onDetach();
	}

	public abstract void scrollNext();
}
