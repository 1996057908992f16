/*
 * Forwards play/pause, increase and decrease actions from intents to one static
 * activityInteraction listener registered with setActivityInteraction; intents are dropped while
 * no listener is set, and unknown actions are ignored.
 */
package com.cyralor.mktabty.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

public class AudioHelperActivity extends IntentService {

    private static final String TAG = AudioHelperActivity.class.getSimpleName();
    /**
     * Static, so the listener outlives each short-lived service instance and stays set until it is
     * replaced.
     */
    private static activityInteraction activityInteraction;
    private AudioHelperActivity audioHelperActivity;



    public AudioHelperActivity(String name) {
        super(name);
    }

    public static void setActivityInteraction(AudioHelperActivity.activityInteraction listener) {
        activityInteraction = listener;
    }

    public AudioHelperActivity() {
        super("AudioHelperActivity");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "onHandleIntent: ");
        audioHelperActivity = this;

        if (activityInteraction == null)
            return;

        try {
            // onHandleIntent runs on the service's worker thread, so the listener is called off
            // the main thread; a null action throws here and is only logged.
            switch (intent.getAction()) {
                case "music.action.increase":
                    activityInteraction.onIncreaseClicked();
                    break;
                case "music.action.decrease":
                    activityInteraction.onDecreaseClicked();
                    break;
                case "music.action.start":
                    activityInteraction.onPlayOrPauseClicked();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "onHandleIntent: onHandleIntent in AudioHelperActivity");
        }
    }

    public interface activityInteraction {
        void onPlayOrPauseClicked();

        void onIncreaseClicked();

        void onDecreaseClicked();
    }
}
