/*
 * Runs the action configured for a reserve dialog click and then reports to AppConfigurations. A
 * non-empty openUrl opens a view intent. Otherwise, forceKillProcess equal to 1 finishes the
 * shared activity and kills the process.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

final class ReserveClickAction implements ReserveAction {

	final AppConfigurations owner;
	
    private final JSONObject mConfig;
    
    ReserveClickAction(AppConfigurations owner, JSONObject config) {
    	this.owner = owner;
    	mConfig = config;
    }
    
    @Override
    public final void performAction() {
    	try {
	    	//判断dialog中的行为
    		if(!mConfig.isNull("openUrl") 
					&& !"".equals(mConfig.getString("openUrl"))) {
				Intent intent = new Intent();        
	            intent.setAction(Intent.ACTION_VIEW);
	            Uri content_url = Uri.parse(mConfig.getString("openUrl"));   
	            intent.setData(content_url);  
	            AppConfigurations.activity.startActivity(intent);  
			} else if(!mConfig.isNull("forceKillProcess") 
					&& mConfig.getInt("forceKillProcess") == 1) {
				AppConfigurations.activity.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			
			// Only isContinue equal to 1 reports; when it is absent or any other value, no
			// callback is sent.
			if(!mConfig.isNull("isContinue") && mConfig.getInt("isContinue") == 1) {
				owner.notifyGameConfigCallback(true);
			}
    	} catch (Exception e) {
			// Exceptions continue with true.
			owner.notifyGameConfigCallback(true);
			e.printStackTrace();
		}
    }
	
}
