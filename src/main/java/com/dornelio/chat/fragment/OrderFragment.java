package com.dornelio.chat.fragment;

import com.dornelio.chat.R;
import com.dornelio.chat.base.BaseFragment;

/**
 * MessageGroupFragment's 随机 tab: messaging is the IM service's and is not part of this code.
 */
public class OrderFragment extends BaseFragment {

    @Override
    protected int initLayout() {
        return R.layout.fragment_im_service;
    }
}
