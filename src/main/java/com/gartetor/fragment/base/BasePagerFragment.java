/*
 * Abstract base for a fragment that shows a ViewPager of pages built by a subclass, with a title
 * line and page indicators kept in step with the selected page. After the view exists,
 * onActivityCreated wires the adapter and listeners, places a load-state child fragment and calls
 * loadData. As a TaskListener it clears the pages before a load and hands each progress item to
 * PageLoadRunnable on the UI thread. On completion it either shows a retry prompt, or removes the
 * load state, shows page 0 and starts an AutoScrollThread. Touches on the pager are reported to
 * the host activity.
 */
package com.gartetor.fragment.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.video.model.LibraryResult;
import com.gartetor.async.TaskListener;
import com.gartetor.fragment.LoadStateCallback;
import com.gartetor.fragment.LoadStateFragment;
import com.gartetor.fragment.RetryListener;
import com.gartetor.imageloader.ImageManager;
import com.gartetor.util.Callback;
import com.gartetor.util.Logger;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.MyPagerIndicators;
import com.belvoro.R;

@SuppressWarnings("rawtypes")
public abstract class BasePagerFragment<T> extends Fragment implements ViewPager.OnPageChangeListener, View.OnTouchListener, RetryListener, TaskListener {

    public static final String TAG = BasePagerFragment.class.getSimpleName();

    MyPagerIndicators indicators;
    ViewPager viewPager;
    private TextView titleView;
    PagePagerAdapter adapter;
    private TouchStateListener touchListener;
    private Callback pageCallback;
    private LoadStateCallback loadState;
    private float downX;
    private float downY;
    private boolean isAction;
    int loadCount = 0;

    /**
     * Set true when the view is created and false in onDestroyView; protected so subclasses can
     * check whether the view is still alive.
     */
    protected boolean isRunning = true;

    ImageManager imageLoader = ImageManager.getInstance();
    /**
     * Created per instance, holding a reference back to this fragment.
     */
    Handler scrollHandler = new ScrollHandler(this);


    public BasePagerFragment() {
        super();
        downX = 0;
        downY = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isRunning = true;
        // The subclass layout must contain vpImages, tvPictureNewsTitle, pagerIndicators and
        // loadStateContainer, the last being used in onActivityCreated.
        View layout = inflater.inflate(getLayoutId(), container, false);
        viewPager = (ViewPager) layout.findViewById(R.id.vpImages);
        titleView = (TextView) layout.findViewById(R.id.tvPictureNewsTitle);
        indicators = (MyPagerIndicators) layout.findViewById(R.id.pagerIndicators);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupPager();
        // The load-state fragment goes into the child fragment manager. It is created before
        // loadData so that onPostExecute and onRetry find it set.
        loadState = (LoadStateCallback) LoadStateFragment.show(this, getChildFragmentManager(), R.id.loadStateContainer);
        loadData();
    }

    private void setupPager() {
        // Pages are managed by the activity's support fragment manager, not this fragment's child
        // manager.
        adapter = new PagePagerAdapter(this, getActivity().getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        indicators.setPagerIndicatorsListener(new PagerIndicatorListener(this));
        viewPager.setOnTouchListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPreExecute() {
        // Each load starts from an empty adapter; pages then arrive through onUpdateProgress.
        adapter.clearPages();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onPostExecute(Object obj) {
        LibraryResult result = (LibraryResult) obj;
        // Success needs a non-null result with status 1 or higher. A null result or a status of 0
        // or below takes the retry branch with no message.
        boolean success = (result != null && result.getStatus() >= 1);

        if (success) {
            Logger.debug(TAG, "onPostExecute success");
            // An empty result counts as a successful load, but it shows a toast and a retry prompt
            // instead of pages.
            if (result.getDataCount() == 0) {
                ToastUtils.showById(getActivity(), R.string.message_no_data);
                loadState.showRetry("获取数据为空，点击重试", 0);
            } else {
                loadState.remove2(getChildFragmentManager());

                if (pageCallback != null) {
                    pageCallback.onFinished();
                }
                // Title and indicator are set here for page 0, because ViewPager does not call
                // onPageSelected for the initial page.
                if (adapter.getCount() > 0) {
                    Object news = adapter.getPage(0);
                    titleView.setText(getTitle((T) news));
                    indicators.setSelectedIndicator(0);
                }

                loadState.remove2(getChildFragmentManager());

                // Each successful load starts a new AutoScrollThread.
                startAutoScroll();
            }
        } else {
            loadState.showRetry(null, 0);
        }
    }

    private void startAutoScroll() {
        new AutoScrollThread(this).start();
    }


    @Override
    public void onDestroyView() {
        // Dropping the host references means touch and page callbacks after the view is destroyed
        // reach nobody.
        isRunning = false;
        touchListener = null;
        pageCallback = null;
        super.onDestroyView();
    }

    @Override
    public void onUpdateProgress(final Object obj) {
        // Task progress may arrive off the main thread, so each item is posted to the UI thread.
        getActivity().runOnUiThread(new PageLoadRunnable(this, obj));
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @SuppressWarnings("unchecked")
    @Override
    public void onPageSelected(int position) {
        // Keeps the title and indicator in step with whichever page is selected.
        Object news = adapter.getPage(position);
        titleView.setText(getTitle((T) news));
        indicators.setSelectedIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both interfaces are optional on the host; a host implementing neither gets no
        // notifications.
        if (activity instanceof TouchStateListener) {
            touchListener = (TouchStateListener) activity;
        }
        if (activity instanceof Callback) {
            pageCallback = (Callback) activity;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float moveX;
        float moveY;
        float curX = event.getX();
        float curY = event.getY();
        // Returns false in every case, so the ViewPager still handles the swipe and this handler
        // only observes it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.debug(TAG, "ACTION_DOWN x:" + curX + ", y:" + curY);
                if (touchListener != null) {
                    touchListener.onTouchActiveChanged(true);
                }
                downX = curX;
                downY = curY;
                isAction = false;
                break;

            case MotionEvent.ACTION_UP:
                if (touchListener != null) {
                    touchListener.onTouchActiveChanged(false);
                }
                Logger.debug(TAG, "ACTION_MOVE x:" + curX + ", y:" + curY);
                if (!isAction) {
                }
                break;

            case MotionEvent.ACTION_MOVE:
                moveX = Math.abs(curX - downX);
                moveY = Math.abs(curY - downY);
                Logger.debug(TAG, "ACTION_MOVE movedX:" + moveX + ", movedY:" + moveY);
                // Example: down at (100, 100) and a move to (160, 110) gives moveX 60 > 50, so
                // isAction becomes true. The threshold is in raw pixels, whatever the screen
                // density.
                if (moveX > 50 || moveY > 50) {
                    isAction = true;
                }
                break;

            // Cancel is handled like up, so the host is not left believing a touch is still
            // active.
            case MotionEvent.ACTION_CANCEL:
                if (touchListener != null) {
                    touchListener.onTouchActiveChanged(false);
                }
                break;
        }

        return false;

    }


    /**
     * Called from onActivityCreated and again from onRetry.
     */
    abstract protected void loadData();

    abstract protected int getLayoutId();

    @SuppressWarnings("unchecked")
    abstract public Fragment createPage(T news, int position);

    abstract protected String getImageUrl(T news);

    /**
     * Supplies the title line for page 0 after a load and for each selected page.
     */
    abstract protected String getTitle(T news);

    @Override
    public void onRetry() {
        // Switches the load-state display through showFailure before loading again.
        loadState.showFailure(null, 0);
        loadData();
    }

}
