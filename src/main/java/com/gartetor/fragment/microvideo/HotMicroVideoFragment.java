/*
 * Hosts the hot micro-video screen: it inflates a layout with two containers and, once the
 * activity exists, fills them through its child fragment manager with a banner pager and a grid
 * fed by the scan URL under the tag "microVideoByScan".
 */
package com.gartetor.fragment.microvideo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gartetor.ApiUrls;
import com.belvoro.R;

public class HotMicroVideoFragment extends Fragment {

	public static Fragment newInstance() {
		return new HotMicroVideoFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_tittlevideo_hot, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The child manager ties the nested fragments to this fragment; each showInContainer call
		// reuses any fragment already registered under its tag instead of stacking a second one.
		FragmentManager fm = getChildFragmentManager();
		MicroVideoBannerFragment.showInContainer(fm,
				R.id.imageContainer);

		MicroVideoGridFragment.showInContainer(fm,
				R.id.gvContainer,
				ApiUrls.microVideosScanUrl, "microVideoByScan");
	}

}
