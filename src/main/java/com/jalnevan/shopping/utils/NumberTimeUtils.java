package com.jalnevan.shopping.utils;

import android.os.Handler;

/**
 * A countdown of whole seconds, e.g. before a new SMS code may be asked for: runHandler gets each
 * remaining second, then stopHandler once it reaches 0 or the timer is stopped.
 */
public class NumberTimeUtils {

	public interface OnTimeCallBack {
		void runHandler(int time);

		void stopHandler();
	}

	private OnTimeCallBack mOnTimeCallBack;

	private int mNumberTime;

	private final Handler mHandler = new Handler();

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			if (mNumberTime > 0) {
				mOnTimeCallBack.runHandler(mNumberTime);
				mNumberTime--;
				mHandler.postDelayed(this, 1000);
			} else {
				stopTimer();
			}
		}
	};

	public void setOnTimeCallBack(OnTimeCallBack callBack) {
		mOnTimeCallBack = callBack;
	}

	public void setNumberTime(int numberTime) {
		mNumberTime = numberTime;
	}

	public void startTimer() {
		mHandler.post(mTick);
	}

	public void stopTimer() {
		mHandler.removeCallbacks(mTick);
		mOnTimeCallBack.stopHandler();
	}
}
