/*
 * Hosts a search bar above a fragment chosen by the caller: start passes a Fragment class in the
 * intent, and onContentAdded instantiates it into content_fl. The search button doubles as cancel:
 * a text watcher keeps its label and a Boolean tag in step with whether the box has text, and the
 * click handler either hands the trimmed query to the callback registered through
 * setSearchListener or closes the screen.
 */
package com.dornelio.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dornelio.chat.R;
import com.dornelio.chat.base.BaseActivity;
import com.dornelio.chat.listener.Callback;

public class SearchDataActivity extends BaseActivity {
    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.search_tv)
    TextView searchTv;
    @BindView(R.id.info_tv)
    TextView infoTv;
    Callback<String> searchListener;

    /**
     * The class travels as a Serializable extra under the key read back in onContentAdded, and
     * needs a no-argument constructor that newInstance can call.
     */
    public static void start(Context context, Class<? extends Fragment> cls) {
        Intent intent = new Intent(context, SearchDataActivity.class);
        intent.putExtra("class", cls);
        context.startActivity(intent);
    }

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_search);
    }

    @Override
    protected void onContentAdded() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            searchEt.requestFocus();
            imm.showSoftInput(searchEt, InputMethodManager.SHOW_IMPLICIT);
        }

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any text, even only spaces, counts as a search: three spaces give true here and
                // later reach the listener as an empty string after trim.
                boolean isSearch = !TextUtils.isEmpty(editable) && editable.length() > 0;
                searchTv.setTag(isSearch);
                searchTv.setText(getResources().getString(isSearch ? R.string.search : R.string.cancel));
            }
        });

        // The tag is set before any typing because onViewClicked unboxes it as a Boolean, and a
        // missing tag would throw there.
        searchTv.setTag(false);
        needHeader(false);

        Class<? extends Fragment> cls = (Class<? extends Fragment>) getIntent().getSerializableExtra("class");
        try {
            // If the class cannot be instantiated, the error is only printed and content_fl stays
            // empty.
            Fragment fragment = cls.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_fl, fragment)
                    .commit();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

    }

    @OnClick({R.id.back_fl, R.id.search_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_fl:
                finish();
                break;
            case R.id.search_tv:
                // With text but no listener registered, the button closes the screen just as
                // cancel does.
                if ((Boolean) view.getTag() && searchListener != null) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null && inputManager.isActive())
                        inputManager.hideSoftInputFromWindow(searchTv.getWindowToken(), 0);
                    searchListener.onResult(searchEt.getText().toString().trim());
                } else finish();
                break;
        }
    }

    public final void setSearchListener(Callback<String> listener) {
        searchListener = listener;
    }

    public final TextView getInfoTv() {
        return infoTv;
    }
}
