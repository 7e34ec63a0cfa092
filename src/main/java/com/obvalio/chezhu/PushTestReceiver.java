/*
 * Receives Baidu push callbacks. onBind records the push channel id in AppSession and in the
 * FirstConfig preferences, and falls back to the saved id when binding fails.
 * onNotificationArrived plays a voice prompt for freight and assignment notifications when the
 * isyuyin setting and a normal ringer mode allow it. It uses the static isPlaying flag together
 * with the completion listeners to keep prompts from overlapping. onNotificationClicked opens the
 * launch entry when no running task has Main as its base activity, and otherwise routes to a
 * screen chosen by the notification title.
 */
package com.obvalio.chezhu;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.obvalio.chezhu.activity.CarManagement;
import com.obvalio.chezhu.activity.FreeMarket;
import com.obvalio.chezhu.activity.Information;
import com.obvalio.chezhu.activity.OrderCenter;
import com.obvalio.chezhu.utils.StringUtil;

import java.util.List;

public class PushTestReceiver extends PushMessageReceiver {
	private SharedPreferences preferences;
	MediaPlayer mediaPlayer;
	/**
	 * Set to true when a prompt starts, and reset to false by FreightCompletionListener or
	 * DispatchCompletionListener. Because it is static, every instance of this receiver shares the
	 * flag.
	 */
	public static boolean isPlaying = false;

	@Override
	public void onBind(final Context context, int errorCode, String appid,
					   String userId, String channelId, String requestId) {
		// Only a zero error code with a valid channel id overwrites the saved id. Otherwise
		// AppSession gets the last saved id, or an empty string if none was ever saved.
		if (errorCode == 0 && StringUtil.isValid(channelId)) {

			AppSession.getInstance().setChannelId(channelId);

			preferences = context.getSharedPreferences("FirstConfig",
					context.MODE_PRIVATE);
			// 步骤3：获取Editor对象
			SharedPreferences.Editor editor = preferences.edit();
			// 步骤4：存值
			editor.putString("tuisong", channelId);
			// 步骤5：提交键值对
			editor.commit();
		} else {
			preferences = context.getSharedPreferences("FirstConfig",
					context.MODE_PRIVATE);
			AppSession.getInstance()
					.setChannelId(preferences.getString("tuisong", ""));
		}


	}

	@Override
	public void onMessage(Context context, String message, String customContent) {

	}

	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContent) {

		// 接受新货源推送信息，并播放提示语音

		preferences = context.getSharedPreferences("FirstConfig",
				context.MODE_PRIVATE);
		// Voice prompts default to on when the isyuyin key has never been written.
		boolean is_yuyin = preferences.getBoolean("isyuyin", true);

		if (is_yuyin) { // 语音设置打开


			AudioManager audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			int ringerMode = audioManager.getRingerMode();
			if (title.equals("推送货源")) { // 处理语音
				if (ringerMode == AudioManager.RINGER_MODE_NORMAL) // 手机为正常响铃模式
				{
					if (isPlaying == false) {
						isPlaying = true;
						mediaPlayer = MediaPlayer.create(context,
								R.raw.huoyuan);
						int streamVolume = audioManager
								.getStreamVolume(AudioManager.STREAM_RING);
						// Writes back the volume that was just read, so the ring volume stays
						// unchanged.
						audioManager.setStreamVolume(AudioManager.STREAM_RING, // 此处设置音量
								streamVolume, 0);
						mediaPlayer.start();
						mediaPlayer
								.setOnCompletionListener(new FreightCompletionListener(this));
					}
				}
			} else if(title.equals("指派任务")){
				if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {// 手机为正常响铃模式
					// Assignment prompts play only for user type "2". Titles are matched exactly,
					// so any other title plays no sound.
					if (AppSession.getInstance().getUserType().equals("2")
							&& isPlaying == false) {
						isPlaying = true;
						mediaPlayer = MediaPlayer.create(context,
								R.raw.zhipai);
						int streamVolume = audioManager
								.getStreamVolume(AudioManager.STREAM_RING);
						audioManager.setStreamVolume(AudioManager.STREAM_RING,
								streamVolume, 0);
						mediaPlayer.start();
						mediaPlayer
								.setOnCompletionListener(new DispatchCompletionListener(this));
					}
				}
			}


		}

	}

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContent) {

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskinfo = activityManager
				.getRunningTasks(1000); // 获取正在运行的任务
		int flag = 0;
		for (int i = 0; i < runningTaskinfo.size(); i++) {


			if ("com.obvalio.chezhu.activity.Main".equals(runningTaskinfo.get(i).baseActivity
				 		.getClassName())) {
				// 首页
				flag = 1;
				break;
			}
			
		}

		// When Main is not running, the launch intent starts the app normally and the title is
		// ignored. Otherwise the title selects FreeMarket, Information, CarManagement (only for
		// user type "1") or OrderCenter.
		if (flag == 0) { // 如果主窗体未运行
			try {
				Intent intent = context.getPackageManager()
						.getLaunchIntentForPackage("com.obvalio.chezhu");
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(title.equals("推送货源")){
			// 进入货源界面
			Intent intent = new Intent(context, FreeMarket.class);
			// FLAG_ACTIVITY_NEW_TASK is required here because the receiver's context is not an
			// Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else if(title.equals("会员审核")){
			// 进入信息界面
			Intent intent = new Intent(context,Information.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else if (title.equals("车辆审核")) {
			// 进入车辆管理页面
			if (AppSession.getInstance().getUserType().equals("1")) {
				Intent intent = new Intent(context, CarManagement.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} else if (title.equals("指派任务")) {
			// 进入订单中心界面
			Intent intent = new Intent(context,OrderCenter.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);

		}
	}

	@Override
	public void onSetTags(Context context, int errorCode, List<String> sucessTags,
			List<String> failTags, String requestId) {

	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {

	}

	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
	}

}
