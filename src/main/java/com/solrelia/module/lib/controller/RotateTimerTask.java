package com.solrelia.module.lib.controller;

import com.solrelia.module.lib.util.L;

import java.util.TimerTask;

import static com.solrelia.module.lib.natives.util.LibUtil.ADMOGO;

/**
 * Timer task that passes its stored request state to LibCore.rotateTimeOut.
 */
final class RotateTimerTask extends TimerTask {
	private LibCore core;
	private int state = 0;

	public RotateTimerTask(LibCore core, int state) {
		this.core = core;
		this.state = state;
	}

	public final void run() {
		// Exceptions are caught and logged so none leaves run(), because an uncaught one would
		// end the Timer's thread and stop later tasks.
		try {
			LibCore.rotateTimeOut(core, state);
		} catch (Exception excetpion) {
			L.e(ADMOGO, "banner Core RotateTimerTask err:" + excetpion);
		}
	}
}
