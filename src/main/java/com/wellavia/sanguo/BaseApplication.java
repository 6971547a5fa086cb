/*
 * Base Android application class that only defers start-up to SuperSDK's application class.
 */
package com.wellavia.sanguo;

import com.supersdk.application.SuperApplication;

/** SuperSDK基础applictaion */
public class BaseApplication extends SuperApplication {
	
	@Override
	public void onCreate() {
		super.onCreate();
		
	}
}
