/*
 * Plays one entry of an AudioParam's media list with a single MediaPlayer. Each start command
 * pauses current playback and reads the PDF state, the parameters and a URL index from the intent.
 * prepareAudioParam parses the chosen entry, and then the service either flags a download through
 * AudioController or hands decoding to AudioDecodeRunnable on the app's shared thread pool. A
 * Handler with AudioHandlerCallback carries the timed messages. Commands arrive as local
 * broadcasts registered in registerReceiver, and pause and decode-success notices go out the same
 * way. PlaybackStateManager holds the shared playing flag and callback, which stopWithError and
 * onDestroy clear.
 */
package com.bravano.vvportal.viewer.pdf.mediacontroll.model;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.bravano.vvportal.MyApplication;
import com.bravano.vvportal.statistics.StatisticsReporter;
import com.bravano.vvportal.util.LocalBroadcast;
import com.bravano.vvportal.viewer.pdf.state.PdfState;
import com.bravano.vvportal.viewer.pdf.mediacontroll.entity.AudioParam;
import com.bravano.vvportal.viewer.pdf.mediacontroll.controller.AudioController;
import com.bravano.vvportal.viewer.pdf.mediacontroll.controller.AudioControllerBase;

import java.io.File;
import java.util.HashMap;

public class MediaPlayerService extends Service {
	private final int MSG_DELAY_MS = 200;
	protected final int MSG_TICK = 1;
	protected final int MSG_STOP = 2;

	private final int MAX_VOLUME_LEVEL = 10;

	/**
	 * Refreshed from AudioManager on each getPlaybackInfo call and read by setVolumeIfPlaying to
	 * turn a percentage into a stream volume.
	 */
	private int maxVolume;

	PlaybackStateManager playbackState;
	private AudioCommandReceiver commandReceiver;
	MediaPlayer mediaPlayer;
	Handler handler;
	/**
	 * Last known position in ms; getPlaybackInfo uses it while the player is not playing.
	 */
	int currentPosition;

	String mediaPassword;
	/**
	 * Index into audioParam.mediaList chosen by the start intent; commands must match it and the
	 * pdfId to take effect.
	 */
	int urlIndex;

	AudioParam audioParam;

	PdfState pdfState;

	private AudioControllerBase audioController;

	/**
	 * pdfId of the playback last started, or -1 after resetPlaybackState; it is passed to
	 * restoreState when playback ends.
	 */
	private int playbackSession;

	/**
	 * 0 restarts decoding after every finish with no limit; a positive value bounds how many
	 * passes play, counted in playedLoops.
	 */
	private int loopCount;
	private int playedLoops;

	String audioTitle;
	String audioFilePath;
	int startPosition;
	/**
	 * End of the playing range in ms; 0 means no range end, so no MSG_TICK is scheduled.
	 */
	private int endPosition;
	int totalDuration;
	private boolean shouldResume;

	int pdfId;
	int mediaType;
	int mediaId;

	/**
	 * Passing null removes every queued message and callback, whatever its kind.
	 */
	public void removePendingMessages() {
		if(handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		playbackState = PlaybackStateManager.getInstance();
		handler = new Handler(new AudioHandlerCallback(this));
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			setPlayerListeners();
		}
		registerReceiver();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		resetPlaybackState();
		releaseHandler();
		releasePlayer();
		LocalBroadcast.unregister(commandReceiver);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent != null) {
			// Stops and clears anything still playing before the new parameters replace the old
			// ones.
			pausePlayback();

			// 获取传递的对象
			pdfState = (PdfState) intent.getSerializableExtra("KEY_PDF_STATE_DATA");
			audioParam = (AudioParam) intent.getSerializableExtra("KEY_AUDIO_PARAM_DATA_ENTITY");
			// Defaults to the first media entry when the extra is absent.
			urlIndex = intent.getIntExtra("KEY_AUDIO_PARAM_URL_INDEX", 0);

			if(prepareAudioParam()) {
				// 没有地址直接返回
				if(TextUtils.isEmpty(audioFilePath)) {
					stopWithError();
				} else {
					if (audioController == null) {
						audioController = AudioController.getInstance();
					}
					File file = new File(audioFilePath);
					if(!file.exists()) {
						// Download is requested only for controller states 2, 3 or 6; in other
						// states a missing file just skips playback.
						if(audioController.state == 2 || audioController.state == 3
								|| audioController.state == 6) {
							// 不存在下载文件
							audioController.setNeedDownload(true);
						}
						// Statistics are reported only on this missing-file path, not when an
						// existing file starts decoding.
						reportPlaybackStats();
					} else {
						audioController.setNeedDownload(false);
						startDecodeTask();
					}
				}
			} else {
				stopWithError();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	final void startDecodeTask() {
		MyApplication.instance.threadPool.execute(new AudioDecodeRunnable(this));
	}

	final void broadcastDecodeSuccess() {
		LocalBroadcast.send(new Intent("com.bravano.vvportal.viewer.media.audio.decode.Success"));
	}

	/**
	 * 播放音频
	 */
	final void startPlayback() {
		// A controller state of 0 turns a play request into a pause.
		if(audioController.state == 0) {
			pausePlayback();
			return;
		}

		try {
			mediaPlayer.start();
			handler.sendEmptyMessageDelayed(MSG_STOP, MSG_DELAY_MS);
			playbackState.setPlaying(true);
			// Remembered so playbackFinished can restore the state for the same PDF.
			playbackSession = audioParam.pdfId;
			if(endPosition > 0) {
				// Fires 500 ms before endPosition: with endPosition 60000 and the player at 10000
				// the delay is 49500 ms.
				handler.sendEmptyMessageDelayed(MSG_TICK, endPosition - mediaPlayer.getCurrentPosition() - 500);
			}
		} catch (Exception e) {
			e.printStackTrace();
			stopWithError();
		}
	}

	/**
	 * 暂停音频
	 */
	final void pausePlayback() {
		// Cleared even when nothing is playing, and the paused broadcast is sent in every case.
		playbackState.setPlaying(false);
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			handler.removeMessages(MSG_STOP);
		}
		removePendingMessages();

		LocalBroadcast.send(new Intent("com.bravano.vvportal.viewer.media.audio.paused"));
	}

	final void playbackFinished() {
		// For media type 8 shouldResume is ignored and the loop counting below always decides.
		if(mediaType != 8 && shouldResume) {
			restoreSavedState();
		} else {
			if (loopCount == 0) {
				startDecodeTask();
			} else {
				playedLoops++;
				// With loopCount 3, the first and second finishes restart decoding and the third
				// restores state; with loopCount 1 the first finish restores it.
				if (playedLoops < loopCount) {
					startDecodeTask();
				} else {
					restoreSavedState();
				}
			}
		}
	}

	private void restoreSavedState() {
		playbackState.restoreState(playbackSession);
	}

	final void stopWithError() {
		resetPlaybackState();
		removePendingMessages();
		playbackState.clearState();
	}

	final void onProgressTick() {
		handler.removeMessages(MSG_TICK);
		currentPosition = mediaPlayer.getCurrentPosition();
		// Once the position reaches the range end it pauses and runs the finish logic; before that
		// it polls again every 10 ms.
		if(endPosition > 0 && currentPosition >= endPosition) {
			pausePlayback();
			playbackFinished();
		} else {
			handler.sendEmptyMessageDelayed(MSG_TICK, 10);
		}
	}

	final String[] getPlaybackInfo() {
		// Falls back to the stored position when paused, since the player then reports no live
		// position here.
		int cp = currentPosition;

		if(mediaPlayer.isPlaying()) {
			cp = mediaPlayer.getCurrentPosition();
		}

		int end = totalDuration;
		if(endPosition > 0) {
			end = endPosition;
		}

		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Float division, so a zero maximum gives NaN or infinity rather than an exception; a
		// volume of 7 out of 15 gives about 0.467.
		float percentVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume;
		// The order is start, current and end position, volume fraction, pdfId and URL index;
		// readers of this array depend on that order.
		return new String[]{String.valueOf(startPosition), String.valueOf(cp), String.valueOf(end), String.valueOf(percentVolume), String.valueOf(audioParam.pdfId), String.valueOf(urlIndex)};
	}

	private void releaseHandler() {
		removePendingMessages();
		// After this, removePendingMessages does nothing, because it checks the handler for null.
		handler = null;
	}

	private void releasePlayer() {
		if (mediaPlayer != null) {
			playbackState.setPlaying(false);
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private void registerReceiver() {
		commandReceiver = new AudioCommandReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.bravano.vvportal.viewer.download.media.jump.over");
		intentFilter.addAction("com.bravano.vvportal.viewer.media.audio.pause");
		intentFilter.addAction("com.bravano.vvportal.viewer.media.audio.decode.Success");
		intentFilter.addAction("com.bravano.vvportal.viewer.media.audio.info.request");
		intentFilter.addAction("com.bravano.vvportal.viewer.media.audio.change.time");
		intentFilter.addAction("com.bravano.vvportal.viewer.media.audio.change.volume");
		intentFilter.addAction("com.bravano.vvportal.viewer.media.audio.change.back.front.mode");
		LocalBroadcast.register(commandReceiver, intentFilter);
	}

	void setVolumeIfPlaying(float percent, int pId, int index) {
		if(mediaPlayer != null && mediaPlayer.isPlaying()) {
			// 如果正在播放了，再设定
			if(audioParam.pdfId == pId && index == urlIndex) {
				AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				int volume = (int) (maxVolume * percent);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
			}
		}
	}

	private void seekTo(int millis) {
		mediaPlayer.seekTo(millis);
	}

	void seekIfPlaying(int millis, int pId, int index) {
		if(mediaPlayer != null && mediaPlayer.isPlaying()) {
			// 如果正在播放了，再设定
			if(audioParam.pdfId == pId && index == urlIndex) {
				mediaPlayer.seekTo(millis);
			}
		}
	}

	void setShouldResume(boolean shouldResume) {
		this.shouldResume = shouldResume;
	}

	private void resetPlaybackState() {
		// Also detaches the state manager's callback so it is no longer called after an error or
		// destroy.
		playbackSession = -1;
		playbackState.callback = null;
	}

	private void setPlayerListeners() {
		if (mediaPlayer != null) {
			mediaPlayer.setOnPreparedListener(new AudioPreparedListener(this));
			mediaPlayer.setOnSeekCompleteListener(new AudioSeekCompleteListener(this));
			mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this));
			mediaPlayer.setOnErrorListener(new AudioErrorListener(this));
		}
	}

	/**
	 * Returns false when the parameters are missing, urlIndex is outside mediaList or the entry has
	 * no integer KEY_MEDIA_ID.
	 */
	private boolean prepareAudioParam() {
		boolean result = false;
		if(audioParam != null && audioParam.mediaList != null && urlIndex > -1 && urlIndex < audioParam.mediaList.size()) {

			HashMap<String, String> map = audioParam.mediaList.get(urlIndex);
			audioFilePath = map.get("KEY_FILE_NAME");
			audioTitle = "";

			String start = map.get("KEY_START_TIME");
			String end = map.get("KEY_END_TIME");
			String loopCountString = map.get("KEY_LOOP_COUNT");
			try {
				// An empty or missing value counts as 0; any unparsable value among the three
				// drops into the catch, which resets all of them together.
				startPosition = TextUtils.isEmpty(start) ? 0 : Integer.parseInt(start);
				endPosition = TextUtils.isEmpty(end) ? 0 : Integer.parseInt(end);
				loopCount = TextUtils.isEmpty(loopCountString) ? 0 : Integer.parseInt(loopCountString);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				startPosition = 0;
				endPosition = 0;
				loopCount = 1;
			}

			// Playback position reporting starts from the range start until the player reports a
			// live position.
			currentPosition = startPosition;

			mediaPassword = map.get("KEY_MEDIA_PWD");

			// Only media types 8 and 9 keep the parsed loop count; every other type plays once.
			if (9 != audioParam.mediaType && 8 != audioParam.mediaType) {
				loopCount = 1;
			}
			playedLoops = 0;

			pdfId = audioParam.pdfId;
			mediaType = audioParam.mediaType;
			// KEY_MEDIA_ID must hold an integer; a missing or non-numeric one returns false.
			try {
				mediaId = Integer.parseInt(map.get("KEY_MEDIA_ID"));
				result = true;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	private void reportPlaybackStats() {
		// Skipped when the intent carried no PDF state.
		if (pdfState != null) {
			StatisticsReporter.getInstance().report(pdfState.userId, pdfState.pdf.pdfId, pdfState.pageNumber, pdfId, mediaType, mediaId);
		}
	}
}
