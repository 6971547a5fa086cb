/*
 * Fetches a game configuration from the server and reports to a reflected platform wrapper whether
 * the game may continue. Creating an instance builds request parameters through a reflected
 * utility and queues a network task with this object as its callback, and onTaskCompleted parses
 * the reply. A reply can show a reserve dialog, whose click handler reports later, or post a
 * notification, which reports at once; every failure or unmatched case reports true. The activity
 * is static so ReserveClickAction can reach it.
 */
package com.solvimex.sdkkit.framework.channel.plugins;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.solvimex.sdkkit.framework.network.NetworkTask;
import com.solvimex.sdkkit.framework.network.TaskCallback;
import com.solvimex.sdkkit.framework.scheduler.TaskScheduler;
import com.solvimex.sdkkit.framework.channel.helper.ChannelHelper;
import com.solvimex.sdkkit.framework.util.HLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppConfigurations implements TaskCallback {

	/**
	 * These statics are overwritten by every getInstance call, so the activity passed last is the
	 * one used.
	 */
	static AppConfigurations instance = null;
	static Activity activity = null;
	static ChannelHelper channelHelper = null;
	
	/**
	 * Filled on the first notifyGameConfigCallback call and reused by later calls.
	 */
	Class<?> platformClass = null;
	Object platformInstance = null;

	/**
	 * 给特定游戏初始化框架游戏配置项类
	 * 
	 * @param activity
	 */
	private AppConfigurations(Activity activity) {
		AppConfigurations.activity = activity;

		channelHelper = ChannelHelper.getInstance(activity);

		// The request is sent from the constructor, so obtaining an instance always starts a
		// fetch.
		initRequestConfig();
	}

	private void initRequestConfig() {
		HLog.i("AppConfigurations", "initRequestConfig");
		try {
			Class<?> clazz = Class
					.forName("com.sdkkit.gameplatform.statistic.util.RequestParamUtil");
			Method method = clazz.getMethod("getInstance");
			Object object = method.invoke(null);

			// 1.获取请求参数
			Method targetMethod = clazz.getMethod("getSDKKitRequestParams", Map.class);
			// Concatenating with an empty string turns a null result into the text "null" instead
			// of throwing.
			String requestParams = ""
					+ targetMethod.invoke(object, new HashMap<Object, Object>());

			HLog.i("AppConfigurations", requestParams);

			// 2.准备Url路径
			String action = UrlConfig.baseUrl + UrlConfig.gameConfigPath;
			HashMap<String, String> foreignHeaderParams = null;
			NetworkTask task = new NetworkTask(foreignHeaderParams, action, null,
					UrlConfig.gameConfigPath, this);
			// 设置请求体
			task.setRequestBody(requestParams.getBytes());

			// The body uses the platform default charset, and this object was passed to the task
			// as its callback.
			TaskScheduler.getInstance().addTask(task);

		} catch (Exception e) {
			// Any reflection or setup failure lets the game continue rather than stall on the
			// config step.
			this.notifyGameConfigCallback(true);
			HLog.i("AppConfigurations", "beginCheck Exception#" + e.getLocalizedMessage());
		}

	}
	
	/**
	 * Package-private so ReserveClickAction can report. The wrapper method is looked up with a
	 * Boolean parameter, so the primitive argument is boxed on invoke.
	 */
	final void notifyGameConfigCallback(boolean isContinue) {
		HLog.i("AppConfigurations", "gameConfigCallback#" + isContinue);
		// 通过反射获取PlatformBaseWrapper实例
		if(platformClass == null) {
			try {
				platformClass = Class
						.forName("com.solvimex.sdkkit.framework.mw.wrapper.PlatformBaseWrapper");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}

			Method method = null;
			try {
				method = platformClass.getMethod("getInstance");
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			try {
				platformInstance = method.invoke(null);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}  
		}

		try {
			// Failures here are printed and swallowed, so in that case no callback reaches the
			// wrapper.
			Method targetMethod = platformClass.getMethod("gameConfigCallback", Boolean.class);
			targetMethod.invoke(platformInstance, isContinue);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call builds a new instance, replaces the static one and sends another request.
	 */
	public static AppConfigurations getInstance(Activity activity) {
		instance = new AppConfigurations(activity);
		return instance;
	}

	@Override
	public final void onTaskCompleted(int storeKey, NetworkTask task) {

		
		String errorString = "The handleTask : task == null || task.isFailed() || task.isCanceled()";
		if (task != null && !task.isFailed() && !task.isCanceled()) {
			// 1.获取得到的结果
			Object obj = task.getResult();

			// Only store key 1 is parsed; any other key continues with true.
			if (storeKey == 1) {
				if(!(obj instanceof byte[])) {
					this.notifyGameConfigCallback(true);
					return;
				}
				String responseString = new String((byte[]) obj);
				JSONObject resultObj = ChannelHelper
						.parseJson(responseString);
				try {
					HLog.i("AppConfigurations", resultObj.toString());
					
					// The reply must carry info.result equal to 0; any other value continues with
					// true.
					if(resultObj == null
							|| resultObj.getJSONObject("info").getInt("result") != 0) {
						this.notifyGameConfigCallback(true);
						return;
					}
					if (resultObj.getJSONObject("info").getInt("result") == 0) {
						JSONObject dataObj = resultObj.getJSONObject("data");
						// reserveDialog takes precedence over reserveNotify when both have status
						// 1.
						if (!dataObj.isNull("reserveDialog")
								&& dataObj.getJSONObject("reserveDialog").getInt(
										"status") == 1) {
							JSONObject reserveDialogObj = dataObj
									.getJSONObject("reserveDialog");
							//显示dialog
							try {
								HLog.i("AppConfigurations", "showReserveDialog");
								// reserveConstanier is split on "&&"; for example "A&&B" gives
								// ["A","B"], which is passed to the dialog.
								String[] dialog_content = reserveDialogObj.getString(
										"reserveConstanier").split("&&");
								ReserveDialog reserveDialog = new ReserveDialog(activity);
								
								// No callback is sent here on success; reporting is left to the
								// ReserveClickAction.
								reserveDialog.show(dialog_content,
										new ReserveClickAction(AppConfigurations.this, reserveDialogObj));
								
							} catch (Exception e) {
								this.notifyGameConfigCallback(true);
								e.printStackTrace();
							}
						} else if (!dataObj.isNull("reserveNotify")
								&& dataObj.getJSONObject("reserveNotify").getInt(
										"status") == 1) {
							JSONObject reserveNotifyObj = dataObj
									.getJSONObject("reserveNotify");
							//显示通知
							try {
								HLog.i("AppConfigurations", "showReserveNotify");
								
								// Three parts are needed: "T&&H&&B" yields T as the ticker, H as
								// the title and B as the body. Fewer parts throw and fall back to
								// continuing with true.
								String[] notify_content = reserveNotifyObj.getString(
										"reserveConstanier").split("&&");
								Context context = activity;
								NotificationManager notificationManager = (NotificationManager) context
										.getSystemService(Context.NOTIFICATION_SERVICE);
								// 创建通知
								int icon = context.getResources().getIdentifier(
										"ic_launcher", "drawable",
										context.getPackageName());
								Notification notification = new Notification(icon,
										notify_content[0], System.currentTimeMillis());
								PendingIntent pendingIntent = PendingIntent
										.getActivity(context, 0, new Intent(), 0);
								notification.setLatestEventInfo(context.getApplicationContext(), notify_content[1],
										notify_content[2], pendingIntent);
								
								// 设置点击通知后通知从状态栏消失
								notification.flags = Notification.FLAG_AUTO_CANCEL;
								
								// 切设置声音效果为默认
								notification.defaults = Notification.DEFAULT_SOUND;
								// 显示通知
								notificationManager.notify(1, notification);
								
								// Unlike the dialog branch, this one reports at once, continuing
								// only when isContinue is 1.
								boolean isContinue = reserveNotifyObj.getInt("isContinue") == 1;
								this.notifyGameConfigCallback(isContinue);
							} catch (Exception e) {
								this.notifyGameConfigCallback(true);
								e.printStackTrace();
							}
						} else {
							this.notifyGameConfigCallback(true);
						}
					}
				} catch (Exception exception) {
					// JSON errors, such as a missing info or data object, also continue with true.
					this.notifyGameConfigCallback(true);
					HLog.i("AppConfigurations", "AppConfigurations callback exception :" + exception.getMessage());
					return ;
				}
			}  else {
				this.notifyGameConfigCallback(true);
			}
		} else {
			// Failed, cancelled or absent tasks continue with true.
			this.notifyGameConfigCallback(true);
			HLog.i("AppConfigurations", errorString);
		}
	}
}
