/*
 * Displays the signed-in user's account details from UserPrefs and lets the user edit them, log
 * out, or replace the avatar. onCreate runs setLayout, initViews and refreshUserInfo in that
 * order, because refreshUserInfo writes into views that initViews looks up. The editMode flag
 * decides whether back, cancel and edit clicks enter or leave editing, and toggleEditMode is the
 * only place that flips it. An avatar from the camera goes through onActivityResult in a fixed
 * order: capture, crop, preview, then a multipart upload on a worker thread. That worker reports
 * its outcome back to the UI thread through showUploadError and the handler created in onCreate.
 */
package com.gartetor.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.BaseActivity;
import com.elnoren.core.widget.AlertDialogBuilder;
import com.gartetor.ApiUrls;
import com.gartetor.async.CallbackTask;
import com.gartetor.cache2.CacheManager;
import com.gartetor.imageloader.DisplayOptions;
import com.gartetor.imageloader.DisplayOptionsBuilder;
import com.gartetor.imageloader.ImageManager;
import com.gartetor.logic.SearchUrlTask;
import com.gartetor.push.PushManager;
import com.gartetor.school.LoginManager;
import com.gartetor.school.UserPrefs;
import com.gartetor.school.database.SchoolDao;
import com.gartetor.school.document.SchoolInfo;
import com.gartetor.util.Logger;
import com.gartetor.util.StatisticReporter;
import com.gartetor.util.StringUtils;
import com.gartetor.util.StringValidator;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.ProgressMultipartEntity;
import com.belvoro.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Acts as the click listener for every button and for the three avatar popup entries, and as the
 * editor-action listener for the email field only.
 */
public class LoginInfoActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    protected static final String TAG = LoginInfoActivity.class.getSimpleName();
    
    private TextView titleView;

    /**
     * The avatar image; its click opens the avatar options popup, and the click is turned off
     * while a freshly chosen image is being uploaded.
     */
    ImageView avatarView;
    private ProgressBar avatarProgressBar;
    TextView avatarProgressText;
    private Bitmap avatarBitmap;
    /**
     * Byte size of the file most recently posted, recorded just before the upload request is
     * executed.
     */
    long uploadFileLength;
    
    private ImageView doneButton;
	private Button editButton;
	private Button submitButton;
	private Button logoutButton;
	private Button cancelButton;
    private TextView schoolNameView;
    private TextView accountView;
    private EditText nameEdit;
    private EditText emailEdit;
    private EditText schoolEdit;
    EditText phoneEdit;
    private ScrollView scrollView;
    InputMethodManager inputMethodManager;
    private GestureDetector gestureDetector;
    
    /**
     * false means the read-only view and true means the edit form; onBackPressed and
     * toggleEditMode both branch on it.
     */
    private boolean editMode = false;

    Context context;
    
    private ImageManager imageLoader = ImageManager.getInstance();
    /**
     * While true, refreshUserInfo skips loadAvatar so the local preview shown during an upload is
     * not replaced; showUploadError resets it to false.
     */
    boolean uploading = false;
    /**
     * Created in onCreate, so it posts to the main thread's queue; showUploadError relies on it to
     * deliver upload results from the worker thread.
     */
    Handler handler;
    /**
     * At most one profile submission is kept; any unfinished task is cancelled before a new one is
     * stored or the edit form is discarded.
     */
    SearchUrlTask searchUrlTask;
    
    /**
     * Destination passed to the camera as EXTRA_OUTPUT; its existence is checked when the capture
     * result arrives.
     */
    private File cameraFile;
    /**
     * Output file for the crop step; a null value when the crop result arrives means no crop was
     * launched, so nothing is forwarded to the preview.
     */
    private File cropFile;
    /**
     * Overlay shown while a profile submission runs; toggleEditMode hides it when leaving edit
     * mode.
     */
    View waitView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        handler = new Handler();
        
        // setLayout must run before initViews, because every findViewById there needs the content
        // view to exist.
        setLayout();
        
        initViews();
        // Fills the views that initViews just looked up; swapping these two calls would
        // dereference null fields.
        refreshUserInfo();
        initGestureDetector();
    }
    
    /**
     * Overridable hook so a subclass can supply a different layout, provided it keeps the same
     * view ids.
     */
    protected void setLayout() {
        setContentView(R.layout.setting_bind_info);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initGestureDetector() {
        // The detector receives every touch through dispatchTouchEvent below.
        gestureDetector = new GestureDetector(this, new LoginInfoBackHandler(this, this));
    }
    
    @Override
    public void onBackPressed() {
        // In edit mode, back discards unsaved input by reloading stored values and then returns to
        // the read-only view instead of closing the screen.
        if(editMode) {
            refreshUserInfo();
            toggleEditMode();
        } else {
            super.onBackPressed();
        }
    }
    
    @Override
    public void finish() {
        super.finish();
        // Applied after every finish call, including the done button and logout, so the screen
        // always leaves by sliding out at the bottom.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector's return value is ignored, so normal touch dispatch still happens for every
        // event.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Overwrites every field with the stored values and disables them all, which is why calling it
     * throws away any edits in progress.
     */
    private void refreshUserInfo() {
        SchoolInfo info = getSchoolInfo();
        if(info != null) {
            schoolNameView.setText(info.getName());
        }
        accountView.setText(UserPrefs.getUsername(this));
        // The phone is stored as a number, so a value of 0 or below is shown as an empty field
        // rather than "0".
        if(UserPrefs.getPhone(this) > 0) {
            phoneEdit.setText(""+UserPrefs.getPhone(this));
        } else {
            phoneEdit.setText("");
        }
        phoneEdit.setEnabled(false);
        nameEdit.setText(UserPrefs.getName(this));
        nameEdit.setEnabled(false);
        schoolEdit.setText(UserPrefs.getSchool(this));
        schoolEdit.setEnabled(false);
        emailEdit.setText(UserPrefs.getEmail(this));
        emailEdit.setEnabled(false);
        
        if(!uploading) {
            loadAvatar();
        }
    }
    
    /**
     * Picks the first usable avatar source in this order: the local mini file, the local full
     * file, the stored mini avatar URL, then the stored full avatar URL. The two remote values are
     * only tried when neither local file exists.
     */
    final void loadAvatar() {  
        String avatarPath = UserPrefs.getMiniAvatarFilePath(this);
        if(!new File(avatarPath).exists()) {
            avatarPath = UserPrefs.getAvatarFilePath(this);
            if(!new File(avatarPath).exists()) {
                avatarPath = UserPrefs.getUserMiniAvatar(this);
                if(avatarPath == null || avatarPath.trim().equals("")) {
                    avatarPath = UserPrefs.getUserAvatar(this);
                }
            }
        }
        if(avatarPath != null && !avatarPath.trim().equals("")) {
            // A value that does not start with "http" is decoded from disk; if decoding fails, the
            // default head portrait is shown instead.
            if(!avatarPath.startsWith("http")) {
                avatarBitmap = BitmapFactory.decodeFile(avatarPath);
                if(avatarBitmap != null) {
                    avatarView.setImageBitmap(avatarBitmap);
                } else {
                    avatarView.setImageResource(R.drawable.icon_user_head_portrait);
                }
            } else {
                // Remote avatars are loaded with memory and disk caching both switched off.
                DisplayOptions options = new DisplayOptionsBuilder()
                    .setCacheInMemory(false)
                    .setCacheOnDisk(false).build();
                imageLoader.displayImageWithOptions(avatarPath, options, new 
                    AvatarDefaultLoadListener(this));
            }
        } else {
            // No source at all, meaning both files are missing and both stored URLs are blank,
            // falls back to the default portrait.
            avatarView.setImageResource(R.drawable.icon_user_head_portrait);
        }
    }
    
    /**
     * Binds every view and listener. The four info rows share one row layout, so each label and
     * edit field is looked up inside its row by the same ids, labelInfo and editInfo.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        avatarView = (ImageView) findViewById(R.id.ivAvatar);
        avatarProgressBar = (ProgressBar) findViewById(R.id.pbAvatar);
        avatarProgressText = (TextView) findViewById(R.id.tvAvatarProgress);
        avatarView.setOnClickListener(this);
        schoolNameView = (TextView) findViewById(R.id.tvSchool);
        titleView.setText(R.string.account_info);
        
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        
        accountView = (TextView) findViewById(R.id.tvAccount);

        doneButton = (ImageView) findViewById(R.id.btnDone);
		doneButton.setOnClickListener(this);
		
		cancelButton = (Button) findViewById(R.id.btnUserCancel);
		cancelButton.setOnClickListener(this);
		editButton = (Button) findViewById(R.id.btnEdit);
		editButton.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.btnUserSubmit);
		submitButton.setOnClickListener(this);
		logoutButton = (Button) findViewById(R.id.btnLogout);
		logoutButton.setOnClickListener(this);
		
		View item = (LinearLayout) findViewById(R.id.infoName);
		((TextView) item.findViewById(R.id.labelInfo)).setText(R.string.name_label);
		nameEdit = (EditText) item.findViewById(R.id.editInfo);
		// Name, school and phone use the keyboard's next action, while email ends the chain with
		// done, which submits through onEditorAction.
		nameEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		
		item = findViewById(R.id.infoSchool);
		schoolEdit = (EditText) item.findViewById(R.id.editInfo);
		((TextView) item.findViewById(R.id.labelInfo)).setText(R.string.school_label);
		schoolEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
	    
		item = findViewById(R.id.infoPhone);
		phoneEdit = (EditText) item.findViewById(R.id.editInfo);
		// Phone input type restricts the keyboard to a phone pad; validation still happens in
		// validateAndSubmit.
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		((TextView) item.findViewById(R.id.labelInfo)).setText(R.string.phone_label);
		phoneEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		
        item = findViewById(R.id.infoEmail);
        emailEdit = (EditText) item.findViewById(R.id.editInfo);
        emailEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        ((TextView) item.findViewById(R.id.labelInfo)).setText(R.string.email_label);
        emailEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Only the email field gets an editor-action listener, so only its done action triggers a
        // submit.
        emailEdit.setOnEditorActionListener(this);
        
        waitView = findViewById(R.id.pbWait);
        TextView textView = (TextView)findViewById(R.id.tvLoading);
        // The wait overlay's caption is set once here and reused for every submission.
        textView.setText(R.string.submiting_user_info);
    }
    
    /**
     * Looks up the school in the local database by the stored school id and falls back to the
     * "schoolInfo" parcelable extra. It returns null when neither exists, and refreshUserInfo then
     * leaves the school name view unchanged.
     */
    protected SchoolInfo getSchoolInfo() {
        SchoolInfo info = SchoolDao.getInstance(this)
            .getSchool(UserPrefs.getSchoolId(this));
        if(info == null) {
            info = getIntent().getParcelableExtra("schoolInfo");
        }
        return info;
    }
    
    /**
     * Flips between the read-only view and the edit form. The input method manager is fetched on
     * first use, so it stays null until edit mode has been entered or left once.
     */
    final void toggleEditMode() {
        
        if(inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if(!editMode) {
            editMode = true;
            titleView.setText(R.string.edit_account);
            editButton.setVisibility(View.GONE);
            doneButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.GONE);
            // Only fields whose UserPrefs flag allows editing are enabled. Each enabled field
            // requests focus in turn, so the last editable one in the order email, phone, school,
            // name keeps focus; if name is editable, it ends up focused.
            setFieldEnabled(emailEdit, UserPrefs.isEmailEditable(context));
            setFieldEnabled(phoneEdit, UserPrefs.isPhoneEditable(context));
            setFieldEnabled(schoolEdit, UserPrefs.isSchoolEditable(context));
            setFieldEnabled(nameEdit, UserPrefs.isNameEditable(context));
            // Posting to the scroll view runs the keyboard change on a later turn of the UI
            // thread's queue instead of inside this call.
            scrollView.post(new ShowKeyboardRunnable(this));
        } else {
            editMode = false;
            titleView.setText(R.string.account_info);
            editButton.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            logoutButton.setVisibility(View.VISIBLE);
            phoneEdit.setEnabled(false);
            nameEdit.setEnabled(false);
            schoolEdit.setEnabled(false);
            emailEdit.setEnabled(false);
            // Leaving edit mode disables every field regardless of the editable flags and hides
            // the keyboard the same deferred way.
            scrollView.post(new HideKeyboardRunnable(this));
            waitView.setVisibility(View.GONE);
        }
    }
    
    private void setFieldEnabled(View view, boolean enable) {
        view.setEnabled(enable);
        if(enable) {
            view.requestFocus();
        }
    }
    
    /**
     * Reads the current form values. checkCodeEdit exists only after showCheckCodeDialog has built
     * the dialog, so before that the check code passed on is null.
     */
    final void submitUserInfo() {
        String name = nameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        String school = schoolEdit.getText().toString();
        String email = emailEdit.getText().toString();
        String checkcode = null;
        if (checkCodeEdit != null) {
            checkcode = checkCodeEdit.getText().toString();
        }
        validateAndSubmit(name, phone, school, email, checkcode);
    }
    
    /**
     * The parameter named account carries the email field. An empty email or phone passes
     * validation. The phone check runs second, so when both are malformed only the phone message
     * is shown.
     */
    private void validateAndSubmit(String name, String phone, String school, String account, String checkcode) {
        String errorText = null;
        if(!TextUtils.isEmpty(account) && !StringValidator.isEmail(account)) {
            errorText = getString(R.string.please_input_your_email_correctly);
        }
        if(!TextUtils.isEmpty(phone) && !StringValidator.isMobileNumber(phone)) {
            errorText = getString(R.string.please_input_your_phone_correctly);
        }
        if(errorText != null) {
            ToastUtils.show2(context, errorText);
        } else {
            // When all four values match what is stored, nothing is sent and the form just closes.
            if(UserPrefs.getName(context).equals(name) 
                    && String.valueOf(UserPrefs.getPhone(context)).equals(phone) 
                    && UserPrefs.getSchool(context).equals(school)
                    && UserPrefs.getEmail(context).equals(account)) {
                toggleEditMode();
                return;
            }
            
            if(searchUrlTask != null && !searchUrlTask.isFinished()) {
                searchUrlTask.cancel(true);
            }
            // A fresh task is created each time, because a task instance runs only once.
            searchUrlTask = new SearchUrlTask();
            // The listener receives the same school, name, email and phone values that are being
            // submitted.
            searchUrlTask.setListener(new EmailModifyTask(this, school, name, account, phone));
            // Arguments are passed positionally as name, phone, school, email, check code, and the
            // task depends on this order.
            searchUrlTask.execute(name, phone, school, account, checkcode);
            
            Logger.debug(TAG, "name:"+name+", "+phone+", "+school);
            
            // The overlay stays visible until toggleEditMode leaves edit mode.
            waitView.setVisibility(View.VISIBLE);
        }
    }
    
    
    /**
     * Builds the check-code dialog with the phone prefilled from the form, and stores the code
     * field, send button and sent-text view in fields so submitUserInfo and the helper listeners
     * can reach them after the dialog is shown.
     */
    final void showCheckCodeDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.input_checkcode_dlg, null);
        EditText etPhone = (EditText) view.findViewById(R.id.info_phone);
        checkCodeEdit = (EditText) view.findViewById(R.id.info_checkcode);
        sendCheckCodeButton = (Button) view.findViewById(R.id.btnSendCheckCode);
        checkCodeSentText = (TextView) view.findViewById(R.id.tvSendedText);
        
        etPhone.setText(phoneEdit.getText());
        sendCheckCodeButton.setOnClickListener(new SaveInputClickListener(this, etPhone));
        
        builder.setCustomView(view);
        builder.setPositiveButton(R.string.submit, new DialogConfirmClickListener(this)).setOnDismissListener(new CountdownDismissListener(this));
        builder.show();
    }
    
    /**
     * Rejects an empty number with phone_cannot_empty and a malformed one with phone_illegal; only
     * a valid mobile number starts the background send task.
     */
    void sendCheckCode(final Context context, final String phoneNumber) {
        if(TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showById(context, R.string.phone_cannot_empty);
            return;
        } else if(!StringValidator.isMobileNumber(phoneNumber)) {
            ToastUtils.showById(context, R.string.phone_illegal);
            return;
        }
        CallbackTask task = new CallbackTask();
        task.setWorker(new SendCodeCallback(this, phoneNumber));
        task.execute();
    }
    
    CountdownRunnable holder;
    /**
     * Reassigned each time showCheckCodeDialog builds a new dialog.
     */
    Button sendCheckCodeButton;
    TextView checkCodeSentText;
    /**
     * Stays null until the first check-code dialog is built, and afterwards refers to the most
     * recently built dialog's field.
     */
    private EditText checkCodeEdit;
    
    
    
    
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * A single dispatcher that compares the clicked view against each stored view; the popup
     * entries are routed here too, because they register this activity as their listener.
     */
    @Override
    public void onClick(View v) {
        if(v.equals(doneButton)) {
            finish();
        } else if(v.equals(cancelButton) || v.equals(editButton)) {
            if(searchUrlTask != null && !searchUrlTask.isFinished()) {
                searchUrlTask.cancel(true);
            }
            refreshUserInfo();
            toggleEditMode();
        } else if(v.equals(submitButton)) {
            submitUserInfo();
        } else if(v.equals(logoutButton)) {
            PushManager.getInstance().cancelPushAccount(getApplicationContext(), new LoginCookieClearTask(this));
            UserPrefs.saveCredentials(context, "guest", "");
            UserPrefs.setUid(context, "");
            UserPrefs.setMode(context, UserPrefs.MODE_LOGIN_REQUIRED);
            LoginManager loginManager = LoginManager.getInstance();
            loginManager.syncCollections(UserPrefs.getAreaId(context), UserPrefs.getSchoolId(context), 
                    UserPrefs.getUsername(context), context);
            loginManager.notifyListeners();
            
            StatisticReporter.logout(this);
            
            finish();
        } else if(v.equals(avatarView)) {
            // The keyboard is hidden only when the manager was already fetched by toggleEditMode
            // and a view holds focus.
            if(inputMethodManager != null && getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), 0);
            }
            View popupLayoutView = LayoutInflater.from(this).inflate(R.layout.pw_avatar_options, null);
            
            // A full-screen popup that takes focus, drawn over a transparent background; tapping
            // its parent area goes through the dismiss listener.
            avatarPopupWindow = new PopupWindow(popupLayoutView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
            avatarPopupWindow.setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.transparent)));
            avatarPopupWindow.setOutsideTouchable(false);
            avatarPopupWindow.setAnimationStyle(R.style.popup_window);
            // Anchored to this activity's R.id.parent view and centred in the window.
            avatarPopupWindow.showAtLocation((View) this.findViewById(R.id.parent), Gravity.CENTER, 0, 0);
            
            View parent = popupLayoutView.findViewById(R.id.parent);
            parent.setOnClickListener(new LoginDialogDismissClickListener(this));
            
            takePhotoView = (TextView) popupLayoutView.findViewById(R.id.tvTakePhoto);
            takePhotoView.setOnClickListener(this);
            
            chooseImageView = (TextView) popupLayoutView.findViewById(R.id.tvChooseLocalImage);
            chooseImageView.setOnClickListener(this);
            
            viewImageView = (TextView) popupLayoutView.findViewById(R.id.tvViewOriginalImage);
            viewImageView.setOnClickListener(this);
        } else if(v.equals(takePhotoView)) {
            dismissAvatarPopup();
            // A null directory means external storage is not mounted, so the camera is not
            // launched.
            String dir = getImageDirectory();
            if(dir == null) {
                Toast.makeText(this, getString(R.string.no_sdcard), Toast.LENGTH_SHORT).show();
            } else {
                // Names the capture file after the current millisecond time, so each capture gets
                // a new file in the images directory.
                cameraFile = new File(dir, System.currentTimeMillis()+".jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Asks the camera to write the full-size picture to cameraFile; the result intent
                // is not used for the image data.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                startActivityForResult(intent, 65281);
           }
        } else if(v.equals(chooseImageView)) {
            dismissAvatarPopup();
            Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent1, 65282);
        } else if(v.equals(viewImageView)) {
            dismissAvatarPopup();
            // A blank stored avatar URL yields a null Uri, which shows the not-uploaded toast
            // instead of opening the preview.
            Uri imageUri = StringUtils.isBlank(UserPrefs.getUserAvatar(this)) ? null : Uri.parse(UserPrefs.getUserAvatar(this));
            if(imageUri == null || imageUri.toString().trim().equals("")) {
                Toast.makeText(this, R.string.msg_you_haven_t_upload_picture, Toast.LENGTH_SHORT).show();
            } else {
                Intent previesIntent = new Intent(this, ImagePreviewActivity.class);
                previesIntent.setAction("preview_image");
                previesIntent.putExtra("flag", UserPrefs.getAvatarFilePath(this));
                String path = UserPrefs.getAvatarFilePath(this);
                // The local full-size file is passed as imagePath only when it exists; the remote
                // Uri is always set as the intent data.
                if(new File(path).exists()) {
                    previesIntent.putExtra("imagePath", path);
                }
                previesIntent.setData(imageUri);
                startActivity(previesIntent);
            }
        }
    }
    
    PopupWindow avatarPopupWindow;
    private TextView takePhotoView;
    private TextView chooseImageView;
    private TextView viewImageView;
    
    /**
     * Does nothing when no popup was created or it is already closed.
     */
    private void dismissAvatarPopup() {
        if(avatarPopupWindow != null && avatarPopupWindow.isShowing()) {
            avatarPopupWindow.dismiss();
        }
    }
    
    /**
     * Ignores every result except RESULT_OK. Camera captures go through crop and then preview
     * before uploading, while gallery picks are handed to AvatarImageLoadListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        if(resultCode == RESULT_OK) {
            String filePath = null;
            Uri resultUri = null;
            switch (requestCode) {
                case 65281: // photo taken by the camera
                    if(cameraFile != null && cameraFile.exists()) {
                        resultUri = Uri.fromFile(cameraFile);
                        // The captured file is cropped to 512 by 512, and the crop result comes
                        // back under the request code for the cropping step.
                        cropImage(resultUri.toString(), 512, 65283);
                    }
                    break;
                case 65282: // image chosen from the gallery
                    if(data != null) {
                        resultUri = data.getData();
                        if(resultUri != null) {
                            DisplayOptions options = new DisplayOptionsBuilder()
                                .setCacheInMemory(false)
                                .setCacheOnDisk(false).build();
                            imageLoader.displayImageWithOptions(resultUri.toString(), options, new AvatarImageLoadListener(this));
                        }
                    }
                    break;
                case 65284: // image confirmed in the preview
                    if(data != null) {
                        resultUri = data.getData();
                        if(resultUri != null) {
                            String avatarUri = resultUri.toString();
                            filePath = avatarUri;
                            if(avatarUri.startsWith("content://")) {
                                String[] projection = {MediaStore.Images.Media.DATA};
                                Cursor cursor = getContentResolver().query(Uri.parse(avatarUri), projection, null, null, null);
                                if (cursor != null && cursor.moveToFirst()) {
                                    int column_index = cursor.getColumnIndexOrThrow(projection[0]);
                                    cursor.moveToFirst();
                                    filePath = cursor.getString(column_index);
                                }
                            } else if(avatarUri.startsWith("file://")) {
                                filePath = avatarUri.substring("file://".length());
                            }
                            // A path that could not be resolved is reported through the upload
                            // error message and nothing is uploaded.
                            if (filePath == null || filePath.trim().equals("")) {
                                showUploadError(getString(R.string.upload_photo_faild_with_net_error));
                                break;
                            }
                            // Shows the chosen image at once, blocks further avatar clicks, resets
                            // the progress text to 0%, then starts the upload.
                            imageLoader.displayImage(Uri.fromFile(new File(filePath)).toString(), avatarView);
                            avatarView.setClickable(false);
                            showAvatarProgress(View.VISIBLE);
                            uploadAvatar(filePath);
                        }
                    }
                    break;
                case 65283: // cropping finished
                    if(cropFile != null) {
                        Intent previewIntent = new Intent(this, ImagePreviewActivity.class);
                        previewIntent.setAction("fromGallery");
                        previewIntent.setData(Uri.fromFile(cropFile));
                        startActivityForResult(previewIntent, 65284);
                    }
                    break;
            }
        }
    }
    
    /**
     * Launches the system crop action on imagePath with a 1:1 aspect ratio and a size by size
     * output, for example 512 by 512. It asks for a JPEG written to a new cropFile instead of
     * image data in the result intent. Without external storage it shows a toast, and no result
     * arrives for requestCode.
     */
    void cropImage(String imagePath, int size, int requestCode) {
        String dir = getImageDirectory();
        if(dir == null) {
            Toast.makeText(this, getString(R.string.no_sdcard), Toast.LENGTH_SHORT).show();
        } else {
            cropFile = new File(dir, System.currentTimeMillis()+".jpg");
            Intent intent = new Intent("com.android.camera.action.CROP");  
            
            intent.setDataAndType(Uri.parse(imagePath), "image/*");  
            intent.putExtra("crop", "true");  
            intent.putExtra("aspectX", 1);  
            intent.putExtra("aspectY", 1);  
            intent.putExtra("outputX", size);  
            intent.putExtra("outputY", size);  
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);  
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));  
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());  
            intent.putExtra("noFaceDetection", true); // no face detection  
            
            startActivityForResult(intent, requestCode);   
        }
    }
    
    /**
     * Files under 200 * 1024 = 204800 bytes are posted directly; a 150 KB file, which is 153600
     * bytes, goes straight to the upload thread, while a 300 KB file is handed to the image loader
     * with AvatarSaveListener. A null path does nothing.
     */
    private void uploadAvatar(final String imagePath) {
        if(imagePath != null) {
            final File file = new File(imagePath); 
            if(file.length() < 200 * 1024) {
                uploadAvatarInThread(imagePath);
            } else {
                imageLoader.displayImageWithListener(Uri.fromFile(file).toString(), new 
                    AvatarSaveListener(this, file, imagePath));
            }
        }
    }
    
    final void uploadAvatarInThread(final String imagePath) {
        // The catch covers only creating and starting the thread; exceptions thrown later inside
        // the runnable do not reach it.
        try {
            Thread thread = new Thread(new LoginInfoMessageRunnable(this, imagePath));
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
            showUploadError(getString(R.string.upload_photo_faild_with_net_error));
        }
    }
    
    /**
     * Used for success messages as well as failures. It clears the uploading flag, then posts the
     * message to the main thread, so it may be called from the upload thread.
     */
    private void showUploadError(String errorMsg) {
        uploading = false;
        handler.post(new LoginInfoFinishRunnable(this, errorMsg));
    }
    
    /**
     * Performs the blocking POST through postAvatarFile and then reads the JSON reply. Every path,
     * including exceptions, ends in exactly one showUploadError call carrying either the success
     * text or an error message.
     */
    final void parseUploadResponse(String imagePath) {
        try { 
            String resp = postAvatarFile(ApiUrls.uploadHeadPicUrl, imagePath);
            
            if(resp != null && !resp.trim().equals("")) {
                JSONObject respObj = new JSONObject(resp);
                // A reply without a "result" key counts as 0, which is failure, and then the
                // reply's errorMsg is shown, or the default network-error text if it has none.
                int result = 0;
                if(respObj.has("result")) {
                    result = respObj.getInt("result");
                }
                if(result == 1) {// 0 fail, 1 success
                    JSONObject msgObj = null;
                    if(respObj.has("msg")) {
                        msgObj = respObj.optJSONObject("msg");
                    }
                    if(msgObj != null) {
                        String headPic = null;
                        String miniHeadPic = null;
                        if(msgObj.has("headpic")) {
                            headPic = msgObj.getString("headpic");
                        }
                        if(msgObj.has("minheadpic")) {
                            miniHeadPic = msgObj.getString("minheadpic");
                        }
                        // At least one of the two URLs must be present; a missing one is stored as
                        // null.
                        if(headPic != null || miniHeadPic != null) {
                            File srcFile = new File(imagePath);
                            File miniAvatarFile = new File(UserPrefs.getMiniAvatarFilePath(this));
                            if(miniAvatarFile != null && miniAvatarFile.exists()) {
                                miniAvatarFile.delete();
                            }
                            // The copy to the mini avatar path has to happen before renameTo,
                            // because the rename moves the source file away.
                            copyFile(srcFile, miniAvatarFile);
                            scanMediaFile(miniAvatarFile);
                            
                            File avatarFile = new File(UserPrefs.getAvatarFilePath(this));
                            if(avatarFile != null && avatarFile.exists()) {
                                avatarFile.delete();
                            }
                            srcFile.renameTo(avatarFile);
                            // Both the old source path and the new avatar path are sent to the
                            // media scanner.
                            scanMediaFile(srcFile);
                            scanMediaFile(avatarFile);
                            
                            UserPrefs.setUserMiniAvatar(this, miniHeadPic);
                            UserPrefs.setUserAvatar(this, headPic);
                            showUploadError(getString(R.string.upload_photo_success));
                        } else {
                            showUploadError(getString(R.string.upload_photo_faild_with_net_error));
                        }
                    } else {
                        showUploadError(getString(R.string.upload_photo_faild_with_net_error));
                    }
                } else {
                    String msg = respObj.optString("errorMsg", getString(R.string.upload_photo_faild_with_net_error));
                    showUploadError(msg);
                }
            } else {
                showUploadError(getString(R.string.upload_photo_faild_with_net_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
            showUploadError(getString(R.string.upload_photo_faild_with_net_error));
        }
    }
    
    /**
     * Returns null without sending when the mode is login-required (after showing a toast), when
     * url or path is null, or when the file is missing. Only a 200 response body is returned,
     * decoded as UTF-8; any other status also yields null.
     */
    private String postAvatarFile(String url, String path) throws IOException {
        String resp = null;
        if(UserPrefs.getMode(this) != UserPrefs.MODE_LOGIN_REQUIRED) {
            if (url != null && path != null) {
                File file = new File(path);
                if (!file.exists()) {
                    return resp;
                }
                uploadFileLength = file.length();
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(url);
                // The WebView cookie stored for the upload URL is sent so the server sees the same
                // session.
                String cookie = CookieManager.getInstance().getCookie(url);
                post.addHeader("Cookie", cookie);

                FileBody filebodyFile = new FileBody(file);
                ProgressMultipartEntity reqEntity = new ProgressMultipartEntity(
                        HttpMultipartMode.BROWSER_COMPATIBLE, new ProgressPercentListener(this));
                // The server reads the image from the multipart part named "file";
                // ProgressPercentListener receives progress while the entity is written.
                reqEntity.addPart("file", filebodyFile);
                post.setEntity(reqEntity);
                HttpResponse response = client.execute(post);
                int resCode = response.getStatusLine().getStatusCode();
                if (resCode == 200) {
                    resp = EntityUtils.toString(response.getEntity(), "UTF-8");
                } else {
                    if (response.getEntity() != null) {

                    }
                }
            }
        } else {
            Toast.makeText(this, "您还没有登录", Toast.LENGTH_SHORT).show();
        }
        return resp;

    }
    
    
	/**
	 * Showing the indicator resets the text to "0%", so a percentage from a previous upload never
	 * flashes.
	 */
	void showAvatarProgress(int visibility) {
	    if(visibility == View.VISIBLE) {
	        avatarProgressText.setText("0%");
	    }
	    avatarProgressBar.setVisibility(visibility);
	    avatarProgressText.setVisibility(visibility);
	}

    /**
     * Consumes only the done action and submits the form; any other action returns false so the
     * default handling continues.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            submitUserInfo();
            handled = true;
        }
        return handled;
    }
    
    /**
     * 复制单个文件
     */
    public static void copyFile(File source, File target) {
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        // Copies the whole source through FileChannel.transferTo; any error is printed and not
        // rethrown, so the caller cannot tell whether the copy succeeded.
        try {
            inStream = new FileInputStream(source);
            outStream = new FileOutputStream(target);
            inChannel = inStream.getChannel();
            outChannel = outStream.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            // The nested finally blocks attempt all four closes even when an earlier close throws.
            try {
                inStream.close();
            } catch(IOException e) {
            } finally {
                try {
                    inChannel.close();
                } catch(IOException e) {
                } finally {
                    try {
                        outStream.close();
                    } catch(IOException e) {
                    } finally {
                        try {
                            outChannel.close();
                        } catch(IOException e) {
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Broadcasts a media-scanner request for the file's Uri; a null file is ignored.
     */
    void scanMediaFile(File file) {
        if(file != null) {
            Uri uri = Uri.fromFile(file);
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);  
            sendBroadcast(scanIntent);  
        }
    }
    
    /**
     * Returns null when external storage is not mounted, and callers show no_sdcard in that case.
     * Otherwise it returns the cache manager's "images" directory, creating it first if it does
     * not exist.
     */
    private String getImageDirectory() {
        String sdDir = null;  
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment  
                .getExternalStorageState());   // check sdcard is exist  
        
        if (sdCardExist) {           
            File dir = CacheManager.getInstance().getDir("images");
            if(!dir.exists()) {
                dir.mkdirs();
            }
            sdDir = dir.toString();  
        }  
        
        return sdDir;  
    }
    
    /**
     * Writes the bitmap as a JPEG at quality 100 and asks the media scanner to index it. Returns
     * true only when both arguments are non-null and the write finished without an exception.
     */
    public boolean saveBitmap(Bitmap bitmap, File file) {
        boolean ret = false;
        try {
            if(bitmap != null && file != null) {
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                scanMediaFile(file);
                ret = true;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        
        return ret;
    }
    
    /**
     * Same as saveBitmap, but with a caller-chosen JPEG quality, which Bitmap.compress reads on a
     * 0 to 100 scale.
     */
    public boolean saveBitmapWithQuality(Bitmap bitmap, File file, int quality) {
        boolean ret = false;
        try {
            if(bitmap != null && file != null) {
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                fos.flush();
                fos.close();
                scanMediaFile(file);
                ret = true;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        
        return ret;
    }
    
}
