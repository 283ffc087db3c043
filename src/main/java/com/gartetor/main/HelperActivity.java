/*
 * Shows a full-screen helper overlay with one of five hint images, chosen by the "helperCode" int
 * extra. It closes on a tap anywhere on the overlay or on Back, and both exits use the same
 * fade-out transition.
 */
package com.gartetor.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.gartetor.R;

public class HelperActivity extends Activity implements View.OnClickListener {
    
    private ImageView addHelperView;
    private ImageView slideChangeView;
    private ImageView editItemView;
    private ImageView backHomeView;
    private ImageView leftRightView;
    private View helperView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helper);
        initViews();
        helperView.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to 0, so the add hint is shown.
            int helperCode = intent.getIntExtra("helperCode", 0);
            showHelper(helperCode);
        }
    }
    
    private void initViews() {
        helperView = findViewById(R.id.rlHelperView);
        addHelperView = (ImageView) findViewById(R.id.iv_add_helper);
        slideChangeView = (ImageView) findViewById(R.id.iv_slide_change_page_helper);
        editItemView = (ImageView) findViewById(R.id.iv_edit_item_helper);
        backHomeView = (ImageView) findViewById(R.id.iv_right_back_home_helper);
        leftRightView = (ImageView) findViewById(R.id.iv_left_right_change_page_helper);
    }
    
    /**
     * Codes 0 to 4 map in order to the add, slide-change, edit-item, back-home and left-right
     * images. Any other code changes no visibility.
     */
    private void showHelper(int helperCode) {
        switch (helperCode) {
            case 0:
                addHelperView.setVisibility(View.VISIBLE);
                break;
            case 1:
                slideChangeView.setVisibility(View.VISIBLE);
                break;
            case 2:
                editItemView.setVisibility(View.VISIBLE);
                break;
            case 3:
                backHomeView.setVisibility(View.VISIBLE);
                break;
            case 4:
                leftRightView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // overridePendingTransition is called right after finish so that alpha_out replaces the
        // default exit transition for this close.
        finish();
        overridePendingTransition(R.anim.hold, R.anim.alpha_out);
    }
    
    @Override
    public void onBackPressed() {
    	// Uses the same exit transition as a tap, so both ways out look alike.
    	super.onBackPressed();
    	overridePendingTransition(R.anim.hold, R.anim.alpha_out);
    }
}
