/*
 * Click handler for the guide's closing button: it finishes whichever activity currently hosts the
 * given page fragment.
 */
package com.gartetor.ui;

import android.view.View;

class NavigationFinishClickListener implements View.OnClickListener {
    final NavigationLastPageFragment fragment;

    NavigationFinishClickListener(NavigationLastPageFragment navigationlastpagefragment)
    {
        super();
        fragment = navigationlastpagefragment;
    }

    public void onClick(View view)
    {
        fragment.getActivity().finish();
    }
}
