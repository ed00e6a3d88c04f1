/*
 * Builds each screen inside one shared shell: a header with back, title and right text over a
 * content frame. In onCreate the optional immersive flags come first, then the shell layout and
 * the header lookups. Next the subclass view from getContentView() goes into the content frame.
 * Only then does ButterKnife bind and onContentAdded() run. Subclasses also get the signed-in
 * user's id and role from AppManager and a lazily built loading dialog.
 */
package com.dornelio.chat.base;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornelio.chat.R;

import butterknife.ButterKnife;

/**
 * Base screen: a header (back, title, right text) over the view from getContentView(). Views are
 * bound with ButterKnife before onContentAdded() runs.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Points to this activity so anonymous listeners and fragments can use it as a Context.
     */
    protected BaseActivity mContext;
    /**
     * Protected so subclasses can fill in and handle the right header text.
     */
    protected TextView mRightTv;
    private View mHeaderView;
    private TextView mTitleTv;
    private Dialog mLoadingDialog;

    /**
     * Called once during onCreate, before ButterKnife binds, so bound fields are still null inside
     * it.
     */
    protected abstract View getContentView();

    /**
     * Runs after binding, so subclasses set up bound views here rather than in getContentView.
     */
    protected void onContentAdded() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (isImmersionBarEnabled()) {
            // Lets content draw behind the status bar. This must be set on the window before
            // setContentView.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_base);
        mHeaderView = findViewById(R.id.base_header_rl);
        mTitleTv = findViewById(R.id.base_title_tv);
        mRightTv = findViewById(R.id.base_right_tv);
        // The back icon finishes the screen with no further checks.
        findViewById(R.id.base_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FrameLayout contentFl = findViewById(R.id.base_content_fl);
        // getContentView() is called here. The result must have no parent yet, which inflate(int)
        // ensures by not attaching.
        contentFl.addView(getContentView());
        // Bound only after the content is added, so views in the subclass layout are found.
        ButterKnife.bind(this);
        onContentAdded();
    }

    public View inflate(int layoutId) {
        // The content frame supplies layout params without attaching the view, so onCreate can add
        // it later.
        return getLayoutInflater().inflate(layoutId, (ViewGroup) findViewById(R.id.base_content_fl), false);
    }

    public void needHeader(boolean need) {
        // GONE rather than INVISIBLE, so the content takes the header's space.
        mHeaderView.setVisibility(need ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        mTitleTv.setText(titleId);
    }

    public String getUserIdString() {
        // When no user is stored, AppManager returns an empty bean, so this gives "0".
        return String.valueOf(AppManager.getInstance().getUserInfo().t_id);
    }

    public int getUserRole() {
        return AppManager.getInstance().getUserInfo().t_role;
    }

    public void showLoadingDialog() {
        // Built on first use and reused afterwards, so repeated calls show the same dialog.
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(this);
            mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mLoadingDialog.setContentView(new ProgressBar(this));
        }
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        // Safe to call before any show because of the null check.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * True: the screen draws under a transparent status bar.
     */
    protected boolean isImmersionBarEnabled() {
        return false;
    }
}
