/*
 * Base fragment that pairs a RadioGroup of tab buttons with a pager. Checking a button moves the
 * pager to that button's index and recolours every button, and selecting a page checks the
 * matching button. Subclasses supply the layout, adapter and tab colours, and can refuse a tab
 * through canSelectTab, in which case the previous button is checked again. The selected position
 * is saved under selectedItemPosition and restored from it, or taken from the arguments on a fresh
 * creation.
 */
package com.gartetor.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.gartetor.widget.ForbidenScrollViewPager;
import com.belvoro.R;

public abstract class TabPagerFragment extends Fragment implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    protected ForbidenScrollViewPager pager;
    public RadioGroup tabGroup;
    /**
     * Id of the last accepted tab button, checked again when canSelectTab refuses a new one; it
     * starts at 0.
     */
    protected int checkedId;

    private TabPagerAdapter<?> adapter;
    /**
     * Set by onPageSelected and by restored state; setCurrentItem in onCheckedChanged reaches it
     * through ViewPager's page-selected callback.
     */
    private int selectedPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        tabGroup = (RadioGroup) root.findViewById(R.id.rgContainer);
        tabGroup.setOnCheckedChangeListener(this);
        pager = (ForbidenScrollViewPager) root.findViewById(R.id.myContentContainer);

        return root;
    }

    public abstract int getLayoutId();

    public abstract TabPagerAdapter createAdapter(Fragment owner);

    public abstract int getCheckedColorRes();

    public abstract int getUncheckedColorRes();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = createAdapter(this);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        // Saved state takes priority over arguments, which apply only on a fresh creation; a
        // missing key reads as 0.
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("selectedItemPosition");
        } else {
            selectedPosition = 0;
        }
        if (savedInstanceState == null && getArguments() != null) {
            selectedPosition = getArguments().getInt("selectedItemPosition");
        }
        selectTab(selectedPosition);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("selectedItemPosition", selectedPosition);
    }

    protected void selectTab(int position) {
        // Positions without a matching child are ignored; for example, position 3 with three
        // buttons does nothing.
        if(tabGroup.getChildCount()>position) {
            tabGroup.check(tabGroup.getChildAt(position).getId());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        this.selectedPosition = position;
        selectTab(position);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Checking the old id again calls this listener once more with that id.
        if(!canSelectTab(checkedId)) {
            group.check(this.checkedId);
            return;
        }

        this.checkedId = checkedId;
        int index = 0;
        // Every child is cast to RadioButton; the button with the matching index also sets the
        // pager page.
        for(; index<group.getChildCount(); index++) {
            RadioButton rb = (RadioButton)group.getChildAt(index);
            if(rb.getId() == checkedId) {
                rb.setChecked(true);
                rb.setTextColor(getTabTextColor(getCheckedColorRes(), true));
                pager.setCurrentItem(index);
            }else {
                rb.setChecked(false);
                rb.setTextColor(getTabTextColor(getUncheckedColorRes(), false));
            }
        }
    }
    /**
     * 判断对应选项卡是否可以选中
     */
    protected boolean canSelectTab(int checkedId) {
        return true;
    }
    /**
     * A colour resource of 0 falls back to normal_blue for the selected tab and open_course_gray
     * for the others.
     */
    protected int getTabTextColor(int colorRes, boolean selected) {
        return colorRes == 0 ? (selected ? getResources().getColor(R.color.normal_blue) : getResources().getColor(R.color.open_course_gray)) : getResources().getColor(colorRes);
    }

    protected int getSelectedPosition() {
        return selectedPosition;
    }
}
