package com.solrelia.module.lib.ycm.android.ads.base;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import com.solrelia.module.lib.ycm.android.ads.util.LogUtil;

/**
 * Reads the microphone while "blowing" is on and sends the sound level (0-100) to the handler as
 * the message's what.
 */
public class RecordThread extends Thread {
	private static final int SAMPLE_RATE = 8000;
	private Handler handler;
	private volatile boolean isRun = false;

	public RecordThread(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Starts reading; repeated calls while running do nothing.
	 */
	public synchronized void startBlow() {
		if (isRun) {
			return;
		}
		isRun = true;
		if (getState() == State.NEW) {
			start();
		}
	}

	public synchronized void stopBlow() {
		isRun = false;
	}

	@Override
	public void run() {
		AudioRecord audioRecord = null;
		try {
			int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			if (bufferSize <= 0) {
				bufferSize = SAMPLE_RATE;
			}
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			audioRecord.startRecording();
			short[] buffer = new short[bufferSize];
			while (isRun) {
				int read = audioRecord.read(buffer, 0, bufferSize);
				if (read <= 0) {
					Thread.sleep(100);
					continue;
				}
				long sum = 0;
				for (int i = 0; i < read; i++) {
					sum += buffer[i] * buffer[i];
				}
				double amplitude = Math.sqrt(sum / (double) read);
				int level = (int) Math.min(100, amplitude * 100 / 32768 * 4);
				if (handler != null) {
					handler.sendEmptyMessage(level);
				}
				Thread.sleep(100);
			}
		} catch (Exception e) {
			LogUtil.addErrorLog("RecordThread error:" + e.getMessage());
		} finally {
			isRun = false;
			if (audioRecord != null) {
				try {
					audioRecord.stop();
				} catch (Exception e) {
				}
				audioRecord.release();
			}
		}
	}
}
