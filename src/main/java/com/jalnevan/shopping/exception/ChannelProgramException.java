package com.jalnevan.shopping.exception;

import android.content.Context;

/**
 * An unchecked wrapper for a failure the app cannot recover from, such as a database error, raised
 * where it happened.
 */
public class ChannelProgramException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ChannelProgramException(Context context, Throwable cause) {
		super(cause);
	}
}
