package com.dornelio.chat.view;

import android.content.Context;

import com.pili.pldroid.player.widget.PLVideoTextureView;

/**
 * The video feed's shared player view.
 */
public class VideoTextureView extends PLVideoTextureView {

    public VideoTextureView(Context context) {
        super(context);
    }
}
