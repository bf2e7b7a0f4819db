/*
 * Runs a press-and-hold voice recorder. A touch listener on a given view shows a centered popup
 * and starts an AudioRecorder and a one-second Timer. Both stop when the finger lifts, the gesture
 * is cancelled or 60 ticks pass. Dragging into the popup marks the take as cancelled, and the
 * recorder's completion callback then drops it, rejects it as shorter than 3 ticks, or passes it
 * to AudioRecordUtilCallback. Timer ticks and completion results reach the popup through mHandler
 * messages. createAttachment turns the recording into a FileAttachment, which playRecord plays
 * back while reporting to PlayRecordCallback.
 */
package com.calneza.washcar.audio;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calneza.common.handle.fileupload.FileAttachment;
import com.calneza.common.media.recorder.AudioRecorder;
import com.calneza.common.utils.FileUtils;
import com.calneza.common.utils.LoggerUtils;
import com.calneza.common.utils.StringUtils;
import com.calneza.washcar.R;
import com.calneza.washcar.audio.service.PlayServiceBind;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class AudioRecordUtil {
    protected AudioRecorder audio;
    /**
     * True from ACTION_DOWN until stopMakeRecord, so a second down event in the same gesture does
     * not restart recording.
     */
    private boolean mIsOnTouch;
    Activity mContext;
    /**
     * Screen size from the caller, used both for the popup's size and for the bounds it is assumed
     * to occupy.
     */
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    /**
     * Screen-coordinate bounds of the popup, computed on each ACTION_DOWN and compared with raw
     * touch positions in isInAudioPopupWindow.
     */
    private int mPopLeft = 0;
    private int mPopTop = 0;
    private int mPopRight = 0;
    private int mPopBottom = 0;
    private PopupWindow mAudioPopupWindow;
    private ImageView mAudioVoiceLevel;
    private LinearLayout mAudioInSide;
    private RelativeLayout mAudioOutSide;
    private LinearLayout mAudioTalkMax;
    private LinearLayout mAudioTalkMin;
    private TextView mTime;
    /**
     * Set while the last move was inside the popup; the completion callback reads it to drop the
     * take.
     */
    protected boolean isCancelAudio = false;
    protected Timer mTimer = null;
    /**
     * Output path handed to the recorder; it is generated on the first recording when empty and
     * reused for later takes unless setAmrMediaFile replaces it.
     */
    String amrMediaFile;
    protected PlayServiceBind mPlayServiceBind;
    /**
     * Limits in seconds, counted by timer ticks in mRecordingTime rather than by wall time.
     */
    private int mRecordingTimeMax = 60;
    private int mRecordingTimeMin = 3;
    private int mRecordingTime = 0;
    private boolean isPlayAudio = false;
    /**
     * Set from file.exists() when a long enough take completes, and cleared on ACTION_DOWN and by
     * delete; hasAudio() reads fileAttachment instead of this field.
     */
    private boolean hasAudio = false;
    private int playSecond = 0;
    /**
     * Four consecutive message codes for mHandler, each distinct from the others.
     */
    protected final int SPEAK_NORMAL = 9437184;
    protected final int Speak_MAX = 9437184 + 1;
    protected final int Speak_MIN = 9437184 + 2;
    protected final int Speak_COMPLETED = 9437184 + 3;
    Handler mHandler;

    FileAttachment fileAttachment;
    PlayRecordCallback playRecordCallback;

    public AudioRecordUtil(final Activity context, int mScreenWidth,
                           int mScreenHeight, final AudioRecordUtilCallback callback) {
        this.mContext = context;
        this.mScreenWidth = mScreenWidth;
        this.mScreenHeight = mScreenHeight;
        // This handler uses the constructing thread's looper, so the Timer thread and the recorder
        // listener can post here and have the view changes run on that thread.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SPEAK_NORMAL:
                        mTime.setText(mRecordingTime + "\"");
                        break;
                    case Speak_MAX:
                        mAudioInSide.setVisibility(View.GONE);
                        mAudioOutSide.setVisibility(View.GONE);
                        mAudioTalkMax.setVisibility(View.VISIBLE);
                        break;
                    // A too-short take shows its notice, and 100 ms later the Speak_COMPLETED
                    // message closes the popup.
                    case Speak_MIN:
                        mAudioInSide.setVisibility(View.GONE);
                        mAudioOutSide.setVisibility(View.GONE);
                        mAudioTalkMax.setVisibility(View.GONE);
                        mAudioTalkMin.setVisibility(View.VISIBLE);
                        mHandler.sendEmptyMessageDelayed(Speak_COMPLETED, 100);
                        break;
                    // Resets the panels so that only the outside one is visible, so the next
                    // showAtLocation starts from the normal state.
                    case Speak_COMPLETED:
                        mAudioPopupWindow.dismiss();
                        mAudioOutSide.setVisibility(View.VISIBLE);
                        mAudioInSide.setVisibility(View.GONE);
                        mAudioTalkMax.setVisibility(View.GONE);
                        mAudioTalkMin.setVisibility(View.GONE);
                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        };

        audio = new AudioRecorder(context);
        audio.setOnRecordCompletionListener(new AudioRecorder.OnMediaCompletionListener() {
            @Override
            public void onRecordCompletion(File file) {
                System.out.println("onRecordCompletion-isCancelAudio:"
                        + isCancelAudio);
                // A cancel is checked before the length check, and the callback is never invoked
                // for a cancelled take.
                if (isCancelAudio) {
                    mHandler.sendEmptyMessage(Speak_COMPLETED);
                    return;
                }
                // The check uses ticks: a finger lifted after about 2.5 seconds has a count of 2,
                // so the take is rejected.
                if (mRecordingTime < mRecordingTimeMin) {
                    System.out
                            .println("onRecordCompletion:Speak_MIN");
                    mHandler.sendEmptyMessage(Speak_MIN);
                } else {
                    System.out
                            .println("onRecordCompletion-Speak_COMPLETED");
                    if (callback != null) {
                        // The assignment stores whether the file exists and also passes that value
                        // to the callback.
                        callback.afterRecordCompletion(AudioRecordUtil.this,
                                hasAudio = file.exists());
                    }
                    mHandler.sendEmptyMessage(Speak_COMPLETED);
                }
            }

            @Override
            public void onPlayCompletion() {
                AudioRecordUtil.this.playRecord(false);
            }
        });

        audio.setOnRecordRefreshListener(new AudioRecorder.OnRecordRefreshListener() {
            boolean playflag = true;

            @Override
            public void onMicStatusUpdate(int level) {
                LoggerUtils.Console("onMicStatusUpdate", "micLevel:" + level);
                int micLevel = 0;
                // Raw levels map in pairs to six image levels, so 7 gives 3. Anything 10 or above,
                // and any negative value, gives 5.
                if (level >= 0 && level <= 1) {
                    micLevel = 0;
                } else if (level >= 2 && level <= 3) {
                    micLevel = 1;
                } else if (level >= 4 && level <= 5) {
                    micLevel = 2;
                } else if (level >= 6 && level <= 7) {
                    micLevel = 3;
                } else if (level >= 8 && level <= 9) {
                    micLevel = 4;
                } else {
                    micLevel = 5;
                }
                mAudioVoiceLevel.setImageLevel(micLevel);
                mAudioVoiceLevel.invalidate();
            }

            @Override
            public void OnPlayStatusUpdate() {
                if (audio.isPlaying() && playRecordCallback != null) {
                    playRecordCallback.onPlaying(playSecond);
                }
            }
        });
        initAudioPopup();
    }

    public int getRecordingTime() {
        return mRecordingTime;
    }

    public boolean hasAudio() {
        return fileAttachment != null;
    }

    protected void initAudioPopup() {
        View mAudioPopupView = LayoutInflater.from(mContext).inflate(
                R.layout.voice_popup, null);
        // The popup is square with sides two thirds of the screen width, so a width of 1080 gives
        // 720 × 720.
        mAudioPopupWindow = new PopupWindow(mAudioPopupView,
                (mScreenWidth / 3) * 2, (mScreenWidth / 3) * 2);
        mAudioOutSide = (RelativeLayout) mAudioPopupView
                .findViewById(R.id.pop_pop_outside);
        mAudioInSide = (LinearLayout) mAudioPopupView
                .findViewById(R.id.pop_pop_inside);
        mAudioTalkMax = (LinearLayout) mAudioPopupView
                .findViewById(R.id.pop_pop_talkmax);
        mAudioTalkMin = (LinearLayout) mAudioPopupView
                .findViewById(R.id.pop_pop_talkmin);
        mTime = (TextView) mAudioPopupView
                .findViewById(R.id.pop_pop_outside_time);
        mAudioVoiceLevel = (ImageView) mAudioPopupView
                .findViewById(R.id.pop_pop_outside_wave);
    }

    /**
     * 播放音频回调
     *
     */
    public interface PlayRecordCallback {
        /**
         * 播放中
         *
         * @param second 播放至某秒
         */
        public void onPlaying(int second);

        /**
         * 播放
         */
        public void onPlay();

        /**
         * 播放结束
         */
        public void onPlayCompletion();
    }

    /**
     * 播放音频回调
     *
     * @param playRecordCallback
     */
    public void setPlayRecordCallback(PlayRecordCallback playRecordCallback) {
        this.playRecordCallback = playRecordCallback;
    }

    public void setRecordView(View v) {
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        System.out.println("ACTION_DOWN");
                        hasAudio = false;
                        if (!mIsOnTouch) {
                            mIsOnTouch = true;
                            isCancelAudio = false;
                            // The popup is centered in the content view, while the bounds below
                            // assume it is centered on the whole screen. For 1080 × 1920 with a
                            // 720 popup they give left 180, right 900, top 600 and bottom 1320.
                            mAudioPopupWindow.showAtLocation((View) mContext
                                    .getWindow().getDecorView()
                                    .findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
                            mPopLeft = (mScreenWidth / 2)
                                    - (mAudioPopupWindow.getWidth() / 2);
                            mPopRight = mPopLeft + mAudioPopupWindow.getWidth();
                            mPopTop = (mScreenHeight / 2)
                                    - (mAudioPopupWindow.getHeight() / 2);
                            mPopBottom = mPopTop + mAudioPopupWindow.getHeight();
                            startMakeRecord();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        System.out.println("ACTION_UP");
                        stopMakeRecord();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 手指移动，录音中
                        if (isInAudioPopupWindow(event.getRawX(),
                                event.getRawY())) {// 判断是否在弹窗内
                            mAudioInSide.setVisibility(View.VISIBLE);
                            mAudioOutSide.setVisibility(View.GONE);
                            isCancelAudio = true;
                        } else {
                            mAudioInSide.setVisibility(View.GONE);
                            mAudioOutSide.setVisibility(View.VISIBLE);
                            isCancelAudio = false;
                        }
                        break;
                    default:
                        break;
                }
                // Returning true consumes every event, so the move and up events of the gesture
                // keep coming to this listener.
                return true;
            }
        });
    }

    public void play() {
        // Toggles the flag, so one call starts playback and the next stops it.
        isPlayAudio = !isPlayAudio;
        playRecord(isPlayAudio);
    }

    protected boolean isInAudioPopupWindow(float x, float y) {
        // Left, right and top edges count as inside, and the bottom edge counts as outside.
        if ((x < mPopLeft || x > mPopRight) || (y < mPopTop || y >= mPopBottom)) {
            return false;
        }
        return true;
    }

    private void startMakeRecord() {
        System.out.println("startMakeRecord");
        // A recording already in progress is left running, and neither the timer nor the file is
        // touched.
        if (audio.isRecording()) {
            return;
        }
        mRecordingTime = 0;
        mTime.setText(mRecordingTime + "\"");
        try {
            mTimer = new Timer();
            TimerTask audioTask = new TimerTask() {
                @Override
                public void run() {
                    // The count is incremented first, so the first tick, after one second, reads
                    // 1. The 60th tick shows the limit view and stops recording from the timer
                    // thread.
                    if (++mRecordingTime < mRecordingTimeMax) {
                        mHandler.sendEmptyMessage(SPEAK_NORMAL);
                    } else {
                        mHandler.sendEmptyMessage(Speak_MAX);
                        stopMakeRecord();// 录音达到最长时间，自动结束录制
                    }
                }
            };
            mTimer.schedule(audioTask, 1000, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtils.isNullorEmptyString(amrMediaFile)) {
            amrMediaFile = FileUtils.getFileName("", ".amr");
        }
        audio.makeRecorder(amrMediaFile);

    }

    public void setAmrMediaFile(String amrMediaFile) {
        this.amrMediaFile = amrMediaFile;
    }

    private void stopMakeRecord() {
        System.out.println("stopMakeRecord:" + audio.isRecording());
        // The recorder is finished only while it reports recording. The timer and the touch flag
        // are cleared in every case.
        if (mTimer != null) {
            // Cancelling the timer ends the ticks even when the recorder had already stopped.
            mTimer.cancel();
        }
        if (audio.isRecording()) {
            audio.makeRecorderFinished();
        }
        mIsOnTouch = false;
    }

    protected void playRecord(boolean isplay) {
        // Only a stop resets the toggle, because a start call comes from play(), which has already
        // set it.
        if (isplay == false) {
            isPlayAudio = isplay;
        }
        this.playSecond = 0;
        String filename = null;
        if (fileAttachment != null)
            filename = fileAttachment.getFilePath();
        // When there is no recorder, or it reports failure, the listener still gets
        // onPlayCompletion so its display can reset.
        if (audio != null
                && audio.playRecord(isplay, filename)) {
            if (playRecordCallback != null) {
                if (isplay) {
                    playRecordCallback.onPlay();
                } else {
                    playRecordCallback.onPlayCompletion();
                }
            }
        } else {
            if (playRecordCallback != null) {
                playRecordCallback.onPlayCompletion();
            }
        }
    }

    public void delete() {
        this.hasAudio = false;
        fileAttachment = null;
    }

    public FileAttachment getAudioAttachment() {
        return fileAttachment;
    }

    public void setFileAttachment(FileAttachment attr) {
        this.fileAttachment = attr;
    }

    public FileAttachment createAttachment(String columnName) {
        // Replaces any earlier attachment, built from the recorder's current media file.
        fileAttachment = new FileAttachment(audio.getMediaFile(), audio.creareRecordFile(), columnName);
        return fileAttachment;
    }

    /**
     * Releases the recorder; audio is created in the constructor, and the null check only guards
     * this release.
     */
    public void onDestroy() {
        if (audio != null) {
            audio.relase();
        }
    }

    /**
     * 录音完成回调
     *
     */
    public interface AudioRecordUtilCallback {
        public void afterRecordCompletion(AudioRecordUtil audioRecord,
                                          boolean hasAudio);
    }
}
