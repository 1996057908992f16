// Stand-in for nl.changer.audiowife.AudioWife (audio-wife is not served): a MediaPlayer prepared for one uri, with
// a play view and a pause view (each shown while the other state applies), a seek bar and running / total time
// labels (mm:ss). init again moves the player to a new uri.
package nl.changer.audiowife;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

public class AudioWife {
    private static final int PROGRESS_UPDATE_MS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private boolean prepared;
    private View playView;
    private View pauseView;
    private SeekBar seekBar;
    private TextView runtimeView;
    private TextView totalTimeView;

    private final Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                showPosition(player.getCurrentPosition());
                handler.postDelayed(this, PROGRESS_UPDATE_MS);
            }
        }
    };

    /** A uri that can't be prepared is logged and leaves a player that doesn't play. */
    public AudioWife init(Context context, Uri uri) {
        release();
        player = new MediaPlayer();
        try {
            player.setDataSource(context, uri);
            player.prepare();
            prepared = true;
        } catch (Exception e) {
            Log.e("AudioWife", "could not prepare " + uri, e);
        }
        player.setOnCompletionListener(mp -> {
            handler.removeCallbacks(updateProgress);
            showPlaying(false);
        });
        return this;
    }

    public AudioWife setPlayView(View view) {
        playView = view;
        view.setOnClickListener(v -> play());
        return this;
    }

    public AudioWife setPauseView(View view) {
        pauseView = view;
        view.setOnClickListener(v -> pause());
        return this;
    }

    public AudioWife setSeekBar(SeekBar bar) {
        seekBar = bar;
        bar.setMax(duration());
        bar.setProgress(0);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && prepared) {
                    player.seekTo(progress);
                    showPosition(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return this;
    }

    public AudioWife setRuntimeView(TextView view) {
        runtimeView = view;
        view.setText(time(0));
        return this;
    }

    public AudioWife setTotalTimeView(TextView view) {
        totalTimeView = view;
        view.setText(time(duration()));
        return this;
    }

    public void play() {
        if (!prepared || player.isPlaying()) {
            return;
        }
        player.start();
        showPlaying(true);
        handler.post(updateProgress);
    }

    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
            showPlaying(false);
            handler.removeCallbacks(updateProgress);
        }
    }

    public void release() {
        handler.removeCallbacks(updateProgress);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    private int duration() {
        return prepared ? player.getDuration() : 0;
    }

    private void showPlaying(boolean playing) {
        if (playView != null) {
            playView.setVisibility(playing ? View.GONE : View.VISIBLE);
        }
        if (pauseView != null) {
            pauseView.setVisibility(playing ? View.VISIBLE : View.GONE);
        }
    }

    private void showPosition(int position) {
        if (seekBar != null) {
            seekBar.setProgress(position);
        }
        if (runtimeView != null) {
            runtimeView.setText(time(position));
        }
    }

    private static String time(int ms) {
        int seconds = ms / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
