/*
 * Plays one course video full screen and gives viewers who have not bought it a timed free
 * preview. PlayHolder binds the views and restarts the video on each playCourse call. It also
 * posts itself on the video view as a one-second tick that moves the seek bar and, for non-buyers,
 * counts down the preview seconds. When the countdown ends or the video finishes, it opens a buy
 * dialog. A successful purchase marks the bean as bought, plays the video again and reports true
 * through the static buyCallback, which onDestroy clears.
 */
package com.dornelio.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dornelio.chat.R;
import com.dornelio.chat.base.BaseActivity;
import com.dornelio.chat.bean.CourseBean;
import com.dornelio.chat.dialog.BuyCourseDialog;
import com.dornelio.chat.listener.Callback;
import com.dornelio.chat.view.IVideoView;
import com.dornelio.chat.view.VideoSeekBar;
import com.tencent.qcloud.tim.uikit.utils.ThreadHelper;

import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 课堂视频
 */
public class CoursePlayActivity extends BaseActivity {

    private PlayHolder holder;
    /**
     * Static, so only the most recently set callback is kept across instances of this screen.
     */
    private static Callback<Boolean> buyCallback;

    public static void setBuyCallback(Callback<Boolean> callback) {
        buyCallback = callback;
    }

    /**
     * showBuyDialog reads the "sale_type" extra later, with 0 as the default when it is missing.
     */
    public static void start(Context context, CourseBean course, int userId, int saleType) {
        Intent intent = new Intent(context, CoursePlayActivity.class);
        intent.putExtra("bean", course);
        intent.putExtra("userId", userId);
        intent.putExtra("sale_type", saleType);
        context.startActivity(intent);
    }

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_course_video);
    }

    @Override
    protected void onContentAdded() {
        needHeader(false);
        CourseBean course = (CourseBean) getIntent().getSerializableExtra("bean");
        // A missing "userId" extra becomes 0.
        holder = new PlayHolder(this, course, getIntent().getIntExtra("userId", 0));
        holder.playCourse(course);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Relies on onContentAdded having created holder before the screen is destroyed.
        holder.release();
        setBuyCallback(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sets the paused-by-user mark so the next tap on clickView resumes playback instead of
        // restarting it.
        holder.pausePlayback();
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * The video view's tag holds the playback state: false while playing, true when paused by the
     * user, and null after completion.
     */
    private static class PlayHolder implements Runnable {

        BaseActivity activity;
        CourseBean bean;
        VideoSeekBar seekBar;
        IVideoView videoView;
        View clickView, courseBtn;
        ImageView coverIv, pauseIv;
        TextView labelTv, nameTv, titleTv, freeTimeTv;
        /**
         * freeSeconds starts at 30, and playCourse never resets it, so a replay continues from
         * whatever preview budget is left.
         */
        int freeSeconds = 30, userId;
        AlphaAnimation fadeAnim;
        BuyCourseDialog buyDialog;

        public PlayHolder(BaseActivity activity, CourseBean bean, int userId) {
            this.activity = activity;
            this.bean = bean;
            seekBar = activity.findViewById(R.id.seek);
            courseBtn = activity.findViewById(R.id.course_btn);
            labelTv = activity.findViewById(R.id.label_tv);
            clickView = activity.findViewById(R.id.click_view);
            videoView = activity.findViewById(R.id.video_view);
            coverIv = activity.findViewById(R.id.cover_iv);
            nameTv = activity.findViewById(R.id.name_tv);
            titleTv = activity.findViewById(R.id.title_tv);
            pauseIv = activity.findViewById(R.id.pause_iv);
            freeTimeTv = activity.findViewById(R.id.free_time_tv);
            ImageView backIv = activity.findViewById(R.id.back_iv);
            // Fades the cover from opaque to transparent over 300 ms. fillAfter keeps it
            // transparent until the end listener removes it with GONE.
            fadeAnim = new AlphaAnimation(1f, 0f);
            fadeAnim.setDuration(300);
            fadeAnim.setFillAfter(true);
            fadeAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    coverIv.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            this.userId = userId;
            if (bean.canSee(userId)) {
                courseBtn.setVisibility(View.GONE);
            }
            backIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayHolder.this.activity.finish();
                }
            });
            courseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pausePlayback();
                    showBuyDialog();
                }
            });
            seekBar.setSeekListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // Only changes made by the user seek. Without this check, the tick's own
                    // setProgress calls would seek the video every second.
                    if (!b) {
                        return;
                    }
                    videoView.seekTo(i);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            titleTv.setText(bean.t_curriculum_title);
            labelTv.setText(bean.t_label_name);
            nameTv.setText(bean.t_curriculum_describe);
        }

        private void release() {
            // Stops playback through ThreadHelper.INST rather than directly on the calling thread.
            ThreadHelper.INST.execute(new Runnable() {
                @Override
                public void run() {
                    // Stops the one-second tick for good.
                    videoView.removeCallbacks(PlayHolder.this);
                    videoView.stopPlayback();
                }
            });
        }

        private boolean isPausedByUser() {
            // A null or false tag both count as not paused by the user.
            return videoView.getTag() != null && (boolean) videoView.getTag();
        }

        private void pausePlayback() {
            videoView.pause();
            videoView.setTag(true);
            pauseIv.setVisibility(View.VISIBLE);
        }

        /**
         * 播放课程
         */
        private void playCourse(CourseBean course) {
            // The seek bar stays hidden until onPrepared, because its maximum depends on the
            // duration, which is only known once the video is prepared.
            seekBar.setVisibility(View.GONE);
            pauseIv.setVisibility(View.GONE);
            videoView.setVideoPath(course.t_curriculum_url);
            videoView.start();
            videoView.setTag(false);
            videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    seekBar.setVisibility(View.VISIBLE);
                    // With the maximum set to the duration, getCurrentPosition values map directly
                    // onto seek bar progress.
                    seekBar.setMax(videoView.getDuration());
                    if (!course.canSee(userId)) {
                        freeTimeTv.setVisibility(View.VISIBLE);
                        freeTimeTv.setText(String.format(Locale.CHINA, activity.getString(R.string.free_see_time), freeSeconds));
                    }
                    fadeAnim.reset();
                    coverIv.clearAnimation();
                    coverIv.startAnimation(fadeAnim);
                    // A replay or a restart after a purchase prepares again, so the old tick ends
                    // first.
                    videoView.removeCallbacks(PlayHolder.this);
                    scheduleProgress();
                }
            });
            videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    pauseIv.setVisibility(View.VISIBLE);
                    // A null tag marks the video as finished, so the next tap on clickView calls
                    // playCourse and starts it again from the beginning.
                    videoView.setTag(null);
                    if (!bean.canSee(userId)) {
                        freeTimeTv.setText(R.string.free_end);
                        showBuyDialog();
                    }
                }
            });

            // Each playCourse call replaces this listener, so only the latest course is captured.
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoView.getTag() == null) {
                        playCourse(course);
                        return;
                    }
                    // Pauses only a video that is actually playing. Every other case resumes,
                    // including a user pause and a stop caused by the preview running out. In that
                    // last case freeSeconds is already 0, so the next tick drops it to -1 and
                    // pauses again.
                    if (videoView.isPlaying() && !isPausedByUser()) {
                        videoView.pause();
                        pauseIv.setVisibility(View.VISIBLE);
                        videoView.setTag(true);
                        return;
                    }
                    videoView.start();
                    pauseIv.setVisibility(View.GONE);
                    videoView.setTag(false);
                }
            });
        }

        private void scheduleProgress() {
            // run() posts itself again each time, so the tick keeps repeating until
            // removeCallbacks is called in onPrepared or release.
            videoView.postDelayed(this, 1000);
        }

        @Override
        public void run() {
            int progress = videoView.getCurrentPosition();
            // Moves the seek bar on every tick, even while paused.
            seekBar.setProgress(progress);
            // Counts down only while the video is playing, so paused time does not use up the
            // preview. Starting from 30, the 29th playing tick shows 1 and the 30th reaches 0,
            // which pauses the video and opens the dialog.
            if (!bean.canSee(userId) && videoView.isPlaying()) {
                freeSeconds--;
                if (freeSeconds <= 0) {
                    videoView.pause();
                    freeTimeTv.setText(R.string.free_end);
                    showBuyDialog();
                } else {
                    freeTimeTv.setText(String.format(Locale.CHINA, activity.getString(R.string.free_see_time), freeSeconds));
                }
            }
            scheduleProgress();
        }

        private void showBuyDialog() {
            // The dialog is created once, on first use, and reused after that.
            if (buyDialog == null) {
                buyDialog = new BuyCourseDialog(activity, activity.getIntent().getIntExtra("sale_type", 0)) {
                    @Override
                    public void onBuySuccess() {
                        // Changes the bean in memory that the canSee checks in the tick and
                        // listeners are called on. This happens before playCourse restarts the
                        // video.
                        bean.t_curriculum_status = 1;
                        courseBtn.setVisibility(View.GONE);
                        freeTimeTv.setVisibility(View.GONE);
                        // Restarting prepares the video again, and onPrepared cancels the old tick
                        // before scheduling a new one, so two ticks never run together.
                        playCourse(bean);
                        if (buyCallback != null) {
                            buyCallback.onResult(true);
                        }
                    }
                };
            }
            // Opens the dialog with the viewer's id, the course id and the course's gold price.
            buyDialog.show(userId, bean.t_curriculum_id, bean.t_curriculum_gold);
        }
    }
}
