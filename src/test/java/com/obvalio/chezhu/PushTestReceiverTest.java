/*
 * Robolectric tests of PushTestReceiver driven by real broadcasts of the push actions, each
 * carrying a title extra. On arrival, a sound is chosen by title and played only while the voice
 * preference is on; each MediaPlayer created is captured through ShadowMediaPlayer. On a click,
 * the receiver starts Welcome when no running task is found. Once a task based on Main exists, it
 * starts the activity mapped to the title as a new task.
 */
package com.obvalio.chezhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.android.pushservice.PushConstants;
import com.obvalio.chezhu.activity.CarManagement;
import com.obvalio.chezhu.activity.FreeMarket;
import com.obvalio.chezhu.activity.Information;
import com.obvalio.chezhu.activity.Main;
import com.obvalio.chezhu.activity.OrderCenter;
import com.obvalio.chezhu.activity.Welcome;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** Job 41: push, through the push stand-in's broadcasts to the manifest's receiver. */
@RunWith(RobolectricTestRunner.class)
public class PushTestReceiverTest {
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Shadows of every MediaPlayer created, in creation order, so the count equals the sounds
	 * started.
	 */
	final List<ShadowMediaPlayer> played = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void setUp() {
		// Every source reports a 1000ms duration. That is why push idles 2 seconds: playback can
		// complete and the player can be released.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(shadow));
		// The flag is static and survives from one test to the next, so each test starts with no
		// sound marked as playing.
		PushTestReceiver.isPlaying = false;
		// User type 2 for the arrival test; the tap test switches to 1 before routing by title.
		AppSession.getInstance().setUserType("2");
	}

	private void push(String action, String title) {
		// Setting the package makes the broadcast reach the receiver declared in this app's
		// manifest.
		app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra(PushConstants.EXTRA_TITLE, title));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the sound plays to its end
	}

	@Test
	public void arrivalSoundsByTitleOnlyWithVoiceOn() {
		push(PushConstants.ACTION_NOTIFICATION_ARRIVED, "推送货源");
		push(PushConstants.ACTION_NOTIFICATION_ARRIVED, "指派任务");
		push(PushConstants.ACTION_NOTIFICATION_ARRIVED, "会员审核");
		// Three titles gave two sounds: the third title has no sound.
		assertEquals(2, played.size());
		// The resource id is read by reflection from the shadow's private field to tell which
		// sound was chosen.
		assertEquals(R.raw.huoyuan, (int) ReflectionHelpers.getField(played.get(0), "sourceResId"));
		assertEquals(R.raw.zhipai, (int) ReflectionHelpers.getField(played.get(1), "sourceResId"));
		assertEquals(ShadowMediaPlayer.State.END, played.get(1).getState()); // played to its end and released
		// commit writes synchronously, so the next broadcast already sees the voice preference
		// off.
		app.getSharedPreferences("FirstConfig", Context.MODE_PRIVATE).edit().putBoolean("isyuyin", false).commit();
		push(PushConstants.ACTION_NOTIFICATION_ARRIVED, "推送货源");
		assertEquals(2, played.size());
	}

	@Test
	public void tapRoutesByTitleOrStartsTheApp() {
		// No running tasks have been set yet, so the tap starts Welcome.
		push(PushConstants.ACTION_NOTIFICATION_CLICKED, "推送货源");
		assertEquals(Welcome.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// A task whose base activity is Main makes the app look running, so later taps route by
		// title.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName(app, Main.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		AppSession.getInstance().setUserType("1");
		Object[][] routes = { { "推送货源", FreeMarket.class }, { "会员审核", Information.class }, { "车辆审核", CarManagement.class },
				{ "指派任务", OrderCenter.class } };
		for (Object[] route : routes) {
			push(PushConstants.ACTION_NOTIFICATION_CLICKED, (String) route[0]);
			Intent started = shadowOf(app).getNextStartedActivity();
			assertEquals(((Class<?>) route[1]).getName(), started.getComponent().getClassName());
			// A receiver has no activity task of its own, so each start must carry
			// FLAG_ACTIVITY_NEW_TASK.
			assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// Each tap started exactly one activity; none is left over.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
