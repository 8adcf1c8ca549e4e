package com.google.android.gms.auth;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for Google's sign-in token service, which is not served: it hands out a fresh random
 * token for the account and scope.
 */
public class GoogleAuthUtil {

	public static String getToken(Context context, String accountName, String scope) {
		return UUID.randomUUID().toString();
	}
}
