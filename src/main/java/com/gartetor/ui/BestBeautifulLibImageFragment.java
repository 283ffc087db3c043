/*
 * Shows one entry of the owning activity's images list, picked by the "position" argument, as a
 * zoomable full-screen photo with overlay bars for source, ranking, number, relative time and
 * praise count. onCreateView inflates the layout and wires listeners. onActivityCreated then reads
 * the BestLibsInfo at that position, shows the big image from the disk cache or starts a network
 * load, and fills the text views. Clicks go through onClick to back, share, praise, content toggle
 * and save, and photo taps fade the bars. Helper classes read the package-private fields:
 * PraiseResultHandler updates the praise views, and ImageShareBeanProvider calls buildShareBean.
 */
package com.gartetor.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.share.ShareHelper;
import com.elnoren.share.ShareBeanProvider;
import com.elnoren.share.model.ShareInfo;
import com.gartetor.cache2.CacheManager;
import com.gartetor.cache2.CachePaths;
import com.gartetor.document.BestLibsInfo;
import com.gartetor.imageloader.ImageManager;
import com.gartetor.imageloader.ImageSize;
import com.gartetor.school.UserPrefs;
import com.gartetor.util.AnimationHelper;
import com.gartetor.util.DisplayUtil;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.RequestSigner;
import com.gartetor.util.StringUtils;
import com.gartetor.util.ToastUtils;
import com.gartetor.weixin.WxClientApi;
import com.gartetor.widget.ExpandAnimation;
import com.gartetor.widget.OnPhotoTapListener;
import com.gartetor.widget.PhotoView;
import com.belvoro.R;

import java.io.File;

import org.apache.commons.io.FileUtils;

/**
 * The owning activity is passed through a constructor rather than arguments, which this lint check
 * flags; the position still arrives through getArguments.
 */
@SuppressLint("ValidFragment")
public class BestBeautifulLibImageFragment extends Fragment implements View.OnClickListener, OnPhotoTapListener {
    /**
     * Owning activity; this fragment and its helpers read its images, from and schoolHelper fields
     * and set addedToGood.
     */
    final BestBeautifulLibImageActivity activity;
    private View rootView;
    private RelativeLayout topBar;
    private LinearLayout bottomBar;
    private LinearLayout waitLayout;
    private ImageView backButton;
    private ImageView shareButton;
    ImageView praiseButton;
    ImageView contentButton;
    private ImageView saveButton;
    private TextView fromView;
    private TextView numView;
    private TextView dateView;
    private TextView contentView;
    TextView praiseCountView;
    private PhotoView imageView;
    private TextView rankingView;
    private TextView centerView;
    private TextView pageView;
    private WxClientApi wxApi;
    private ShareHelper shareHelper;
    boolean expanded = false;
    ProgressBar praiseProgress;
    /**
     * Built in onActivityCreated, so it is null before that call.
     */
    PraiseResultHandler resultHandler;
    private ImageManager imageLoader = ImageManager.getInstance();
    /**
     * Handed to ShareHelper, which asks it for the share payload when sharing starts; the payload
     * is then built from the current record by buildShareBean.
     */
    private ShareBeanProvider shareListener=new ImageShareBeanProvider(this);
    /**
     * Index into activity.images, set from the "position" argument in onActivityCreated; every
     * later record lookup uses it.
     */
    int position;
    /**
     * True when the record has no image URL; the content text then goes to the centered view
     * instead of the bottom bar.
     */
    private boolean showingPlaceholder;
    
    public BestBeautifulLibImageFragment(BestBeautifulLibImageActivity activity){
        this.activity=activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root element's layout params are not resolved against
        // the container.
        rootView = inflater.inflate(R.layout.image_detail_fragment, null);
        imageView = (PhotoView) rootView.findViewById(R.id.imageView);
        topBar = (RelativeLayout) rootView.findViewById(R.id.rlTopBar);
        bottomBar = (LinearLayout) rootView.findViewById(R.id.rlBottomBar);
        backButton = (ImageView) rootView.findViewById(R.id.ivBack);
        shareButton = (ImageView) rootView.findViewById(R.id.ivShare);
        praiseButton = (ImageView) rootView.findViewById(R.id.ivPraise);
        saveButton = (ImageView) rootView.findViewById(R.id.ivSave);
        contentButton = (ImageView) rootView.findViewById(R.id.ivContent);
        fromView = (TextView) rootView.findViewById(R.id.tvFrom);
        numView = (TextView) rootView.findViewById(R.id.tvNum);
        dateView = (TextView) rootView.findViewById(R.id.tvDate);
        contentView = (TextView) rootView.findViewById(R.id.tvContent);
        waitLayout = (LinearLayout) rootView.findViewById(R.id.llWait);
        // The wait indicator starts visible and is hidden by showBitmap or by the no-image branch.
        waitLayout.setVisibility(View.VISIBLE);
        praiseCountView = (TextView) rootView.findViewById(R.id.tvPraise);
        centerView = (TextView) rootView.findViewById(R.id.tvCenter);
        pageView = (TextView) rootView.findViewById(R.id.tvPage);
        rankingView = (TextView) rootView.findViewById(R.id.tvRanking);
        praiseProgress = (ProgressBar) rootView.findViewById(R.id.pbPraise);
        
        // Taps on the photo reach onPhotoTap through the photo-tap listener, which toggles the
        // overlay bars.
        imageView.setOnClickListener(this);
        imageView.setOnPhotoTapListener(this);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        praiseButton.setOnClickListener(this);
        contentButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler, share helper and API client need the attached activity, so they are created
        // here rather than in onCreateView.
        resultHandler = new PraiseResultHandler(this);
        shareHelper = new ShareHelper(getActivity(), shareListener);
        wxApi = WxClientApi.getInstance(getActivity());
        wxApi.registerApp();
        position = getArguments().getInt("position");
        // The page label is one-based: position 2 of 10 images shows "3/10".
        pageView.setText((position + 1) + "/" + activity.images.size());
        String url = null;
        int width;
        int height;
        BestLibsInfo bestLibsInfo = activity.images.get(position).get("bestLibsInfo");
        // Share stays hidden until showBitmap receives an image whose record has status 1, so a
        // placeholder or an unloaded image cannot be shared.
        shareButton.setVisibility(View.GONE);
        // With a blank URL there is nothing to load or save, so the default background is
        // stretched with FIT_XY and the save button is hidden.
        if (StringUtils.isBlank(bestLibsInfo.getImageUrl())) {
            waitLayout.setVisibility(View.GONE);
            imageView.setBackgroundResource(R.drawable.best_libs_img_default_bg_xml);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            showingPlaceholder=true;
            saveButton.setVisibility(View.GONE);
        } else {
            showingPlaceholder=false;
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The URL is a template whose "{type}" becomes "big", and the same string keys the
            // cache path, so saveImage and buildShareBean later derive the same file.
            url = bestLibsInfo.getImageUrl().replace("{type}", "big");
            width=DisplayUtil.getScreenWidth(activity.getApplicationContext());
            height=DisplayUtil.getScreenHeight(activity.getApplicationContext());
            String cacheUrl = CachePaths.imageFilePathWithPrefix(url, "big");
            // The cached file is decoded first, scaled to the screen size; on a miss, the network
            // load gets the cache path along with this fragment.
            Bitmap bitmap = imageLoader.loadBitmapFromFileScaled(cacheUrl, new ImageSize(width, height));
            if (bitmap != null) {
            	showBitmap(bitmap);
            } else {
                imageLoader.displayImageWithListener(url, new ImageLoadSaveListener(this,cacheUrl));
            }
        }
        if(!StringUtils.isBlank(bestLibsInfo.getContent())){
            // On a placeholder the text is shown in the center, and the content button is hidden
            // because there is no bottom-bar text to toggle.
            if(showingPlaceholder){
                centerView.setText(bestLibsInfo.getContent());
                centerView.setVisibility(View.VISIBLE);
                contentButton.setVisibility(View.GONE);
            } else {
                contentView.setText(bestLibsInfo.getContent());
                contentButton.setVisibility(View.VISIBLE);
                // When there is an image, the content sits in the bottom bar and one expand
                // animation runs at start to reveal it.
                toggleBottomBar();
            }
        } else {
            centerView.setVisibility(View.GONE);
            contentButton.setVisibility(View.GONE);
        }
        // Builds "来自：" followed by the school name and then three spaces and the user name,
        // skipping either part when it is blank.
        StringBuffer sb = new StringBuffer("来自：");
        if (!StringUtils.isBlank(bestLibsInfo.getSchoolName())) {
            sb.append(bestLibsInfo.getSchoolName());
        }
        if (!StringUtils.isBlank(bestLibsInfo.getUserName())) {
            // When the activity's from value is "my", the stored user's name from UserPrefs is
            // shown instead of the record's user name.
            if (activity.from.equals("my")) {
                sb.append("   " + UserPrefs.getName(activity.getApplicationContext()));
            } else {
                sb.append("   " + bestLibsInfo.getUserName());
            }
        }
        fromView.setText(sb);
        fromView.setVisibility(View.VISIBLE);
        // Ranking and number rows are shown only when their values are non-blank.
        if (!StringUtils.isBlank(bestLibsInfo.getOrders())) {
            rankingView.setText("排名：" + bestLibsInfo.getOrders());
            rankingView.setVisibility(View.VISIBLE);
        } else {
            rankingView.setVisibility(View.GONE);
        }
        if (!StringUtils.isBlank(bestLibsInfo.getNumber())) {
            numView.setText("编号：" + bestLibsInfo.getNumber());
            numView.setVisibility(View.VISIBLE);
        } else {
            numView.setVisibility(View.GONE);
        }
        // A time of zero or less counts as missing and hides the date row.
        long time = bestLibsInfo.getInsertTime();
        if (time > 0) {
            // insert time is in milliseconds; the elapsed value is passed in seconds
            String date = formatTimeAgo((System.currentTimeMillis() - time) / 1000);
            dateView.setText("时间：" + date);
            dateView.setVisibility(View.VISIBLE);
        } else {
            dateView.setVisibility(View.GONE);
        }
        praiseCountView.setText(bestLibsInfo.getGoodSize() + "");
    }

    /**
     * Picks the largest whole unit for an elapsed time in seconds: under 60 gives 刚刚, then minutes
     * under 60, hours under 24, days under 30, 30-day months under 12, and otherwise 360-day
     * years. Example: 90000 seconds is 1500 minutes and 25 hours, which is not under 24, so it
     * yields 1 day ("1天前"). A negative value, from an insert time ahead of the clock, also gives
     * 刚刚.
     */
    private String formatTimeAgo(long distance) {
        String date = "";
        if (distance < 60) {
            date = "刚刚";
        } else {
            int minute = (int) distance / 60;
            if (minute < 60) {
                date = minute + "分钟前";
            } else {
                int hour = (int) (distance / 3600);
                if (hour < 24) {
                    date = hour + "小时前";
                } else {
                    int day = (int) distance / (3600 * 24);
                    if (day < 30) {
                        date = day + "天前";
                    } else {
                        int month = (int) (distance / (3600 * 24 * 30));
                        if (month < 12) {
                            date = month + "月前";
                        } else {
                            int year = (int) (distance / (3600 * 24 * 30 * 12));
                            date = year + "年前";
                        }
                    }
                }
            }
        }
        return date;
    }
    
    /**
     * A null bitmap changes nothing, so the wait indicator stays up.
     */
    void showBitmap(Bitmap bitmap){
    	if (bitmap != null) {
    		waitLayout.setVisibility(View.GONE);
    		imageView.setImageBitmap(bitmap);
    		imageView.setTag(1);
    		BestLibsInfo tempinfo = activity.images.get(position).get("bestLibsInfo");
    		// Sharing is offered only for records with status 1; any other status hides the
    		// button.
    		if (tempinfo.getStatus() == 1) {
    			shareButton.setVisibility(View.VISIBLE);
    		} else {
    			shareButton.setVisibility(View.GONE);
    		}
    	}
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            activity.onBackPressed();
        } else if (id == R.id.ivShare) {  
            shareHelper.share();
        } else if (id == R.id.ivPraise) { 
            addPraise();
        } else if (id == R.id.ivContent) {
            toggleBottomBar();
        } else if (id == R.id.ivSave) {
            saveImage();
        }
    }

    /**
     * The top bar's visibility stands as the state for all three overlays. When they are shown,
     * they fade out and are hidden at the end of the animation; otherwise they are made visible
     * first so that the fade-in can be seen.
     */
    @Override
    public void onPhotoTap(View view, float x, float y) {
        if (topBar.getVisibility() == View.VISIBLE) {
            AnimationHelper.playAnimationHideOnEnd(topBar, R.anim.alpha_fade_out);
            AnimationHelper.playAnimationHideOnEnd(bottomBar, R.anim.alpha_fade_out);
            AnimationHelper.playAnimationHideOnEnd(pageView, R.anim.alpha_fade_out);
        } else {
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            pageView.setVisibility(View.VISIBLE);
            AnimationHelper.playAnimation(topBar, R.anim.alpha_fade_in);
            AnimationHelper.playAnimation(bottomBar, R.anim.alpha_fade_in);
            AnimationHelper.playAnimation(pageView, R.anim.alpha_fade_in);
        }
    }

    /**
     * Copies the cached big image file, not the decoded bitmap, into the beautiful_library_photo
     * directory as school_user_number.jpg and then registers it with the media store. The bitmap
     * is decoded only to confirm that the cached file loads; when it does not, a toast reports
     * 暂无图片.
     */
    private void saveImage() {
        BestLibsInfo bestlibsinfos = activity.images.get(position).get("bestLibsInfo");
        String fileName = new StringBuffer(bestlibsinfos.getSchoolName().toString()).append("_")
                .append(bestlibsinfos.getUserName()).append("_").append(bestlibsinfos.getNumber())
                .append(".jpg").toString();
        File externalFilesDir = CacheManager.getInstance().getDir("beautiful_library_photo");
        String url = bestlibsinfos.getImageUrl().replace("{type}", "big");
        String cacheUrl = CachePaths.imageFilePathWithPrefix(url, "big");
        Bitmap bitmap = imageLoader.loadBitmapFromFileScaled(cacheUrl, 
        		new ImageSize(DisplayUtil.getScreenWidth(activity.getApplicationContext()), 
        				DisplayUtil.getScreenHeight(activity.getApplicationContext())));
        if (StringUtils.isBlank(bestlibsinfos.getImageUrl()) || bitmap == null) {
            ToastUtils.show2(activity.getApplicationContext(), "暂无图片");
            return;
        }

        if (bitmap != null) {
            String sourcePath = CachePaths.imageFilePathWithPrefix(url, "big");
            // Nothing is saved when external storage is not mounted, and the method returns
            // without a message.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String targetPath = externalFilesDir.getAbsolutePath() + "/" + fileName;
                if (StringUtils.isBlank(sourcePath) || StringUtils.isBlank(targetPath)) {
                    return;
                }
                File fromFile = new File(sourcePath);
                File toFile = new File(targetPath);
                // An existing target counts as already saved and is not copied again, so repeat
                // saves of the same school, user and number reuse the first file.
                if (toFile.exists()) {
                    ToastUtils.show2(activity.getApplicationContext(), "图片已成功保存为" + targetPath);
                } else if(!toFile.exists()) {
                    try {
                        FileUtils.copyFile(fromFile, toFile);
                        // A failed media-store insert is only logged, so the copied file is still
                        // reported as saved.
                        try{
                        	MediaStore.Images.Media.insertImage(activity.getContentResolver(), toFile.getAbsolutePath(), toFile.getName(), "");
                        } catch(Exception e){
                        	e.printStackTrace();
                        }
                        ToastUtils.show2(activity.getApplicationContext(), "图片已成功保存为" + targetPath);
                    } catch(Exception e){
                        System.err.println(e);
                        e.printStackTrace();
                        ToastUtils.show2(activity.getApplicationContext(), "图片保存失败");
                    }                    
                }
            }
        }
    }
    
    /**
     * Checks for a network first, then lets schoolHelper decide whether to stop: a true result
     * from ensureLoggedIn aborts. It then signs a request carrying the stored uid and the record
     * id, swaps the praise button for a progress bar and starts the request thread.
     * PraiseResultHandler puts the button back when it handles message 0.
     */
    private void addPraise() {
        if (!HttpUtils.isNetworkAvailable(activity.getApplicationContext())) {
            ToastUtils.showNoNetwork(activity.getApplicationContext());
            return;
        }
        if (activity.schoolHelper != null) {
            if (activity.schoolHelper.ensureLoggedIn(getActivity())) {
                return;
            }
        }
        BestLibsInfo bestlibsinfos = activity.images.get(position).get("bestLibsInfo");
        // Keys and values are matched by index, and the record id becomes a string through
        // concatenation.
        String url = RequestSigner.buildSignedUrl("http://mc.library.example/apis/activity/addGoodPoster.jspx",
                new String[] { "uid", "posterId" }, new String[] { UserPrefs.getUid(getActivity()), bestlibsinfos.getRecordId() + "" });
        praiseButton.setVisibility(View.INVISIBLE);
        praiseProgress.setVisibility(View.VISIBLE);
        requestPraise(url);
    }
    
    private void requestPraise(String url){
        new PraiseRequestThread(this,url).start();
    }
    
    private void toggleBottomBar(){
        // Runs over 500 with a target of 150 dp converted to pixels for this screen, and the
        // listener receives this fragment.
        ExpandAnimation animation = new ExpandAnimation(bottomBar, 500, DisplayUtil.dpToPx(activity.getApplicationContext(), 150));
        animation.setAnimationListener(new ContentAnimationListener(this));
        bottomBar.startAnimation(animation); 
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(imageView!=null){
            // Clears the drawable so the image view stops referencing the bitmap once the fragment
            // is destroyed.
            imageView.setImageDrawable(null);
        }
    }
    
    /**
     * Builds the share payload on request. The title is the content cut to 140 characters, or the
     * title_ string resource when it is blank, and the type is 7. Text and url carry the big image
     * URL, and imageUrl carries the local cache path of that image. Returns null when the record
     * is null.
     */
    final ShareInfo buildShareBean() {
        BestLibsInfo libsInfo = activity.images.get(position).get("bestLibsInfo");
        ShareInfo bean = null;
        if (libsInfo != null) {
            String title="";
            if (libsInfo.getContent().length() > 140) {
                title = libsInfo.getContent().substring(0, 140);
            } else {
                title = libsInfo.getContent();
            }
            bean = new ShareInfo();
            bean.setType(7);
            if (StringUtils.isBlank(title)) {
                bean.setTitle(getResources().getString(R.string.title_));
            } else {
                bean.setTitle(title);
            }
            bean.setSummary("");

            String url = libsInfo.getImageUrl().replace("{type}", "big");
            bean.setText(url);
            bean.setUrl(url);
            bean.setImageUrl(CachePaths.imageFilePathWithPrefix(url, "big"));
            
        }
        return bean;
    }

}
