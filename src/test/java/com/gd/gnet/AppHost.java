package com.gd.gnet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gd.gnet.business.sys.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * 宿主：Robolectric 充当手机。启动清单中的启动界面，运行主线程与后台任务，
 * 启动应用请求的界面与服务，并打印到达的每个界面（类名与可见文字）。
 * 启动应用：mvn -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	/** 到达过的界面 */
	public static final List<Activity> screens = new ArrayList<Activity>();

	/** 应用发出的其它意图（拍照、选图、裁剪、安装） */
	public static final List<Intent> intents = new ArrayList<Intent>();

	/** 启动清单中的启动界面 */
	public static Activity launch() {
		// Both lists are static and outlive a single test, so they are cleared here and current()
		// and intents only see this launch.
		screens.clear();
		intents.clear();
		Application app = RuntimeEnvironment.getApplication();
		return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** 打开应用的一个界面 */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent i) {
		try {
			// Builds the class named by the intent's component; an intent without a component
			// would throw NullPointerException here, so runUntil records those instead of opening
			// them.
			Activity a = Robolectric.buildActivity(
					(Class<? extends Activity>) Class.forName(i.getComponent().getClassName()), i)
					.setup().get();
			screens.add(a);
			// Runs work posted during setup before printing, so the printed text is the settled
			// screen rather than the first layout.
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("[" + a.getClass().getSimpleName() + "] " + texts(a.getWindow().getDecorView()));
			return a;
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** 运行主线程与后台任务，启动请求的界面与服务，直到条件成立（最多10秒） */
	public static void runUntil(BooleanSupplier done) {
		// Ten-second wall-clock limit. The loop runs at least once even when done is already true,
		// and it returns silently on timeout, so callers must assert afterwards.
		long end = System.currentTimeMillis() + 10000;
		ShadowApplication sa = shadowOf(RuntimeEnvironment.getApplication());
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Intent i;
			// Services are started before activities. A service queued while an activity opens
			// below waits for the next pass.
			while ((i = sa.getNextStartedService()) != null) {
				startService(i);
			}
			while ((i = sa.getNextStartedActivity()) != null) {
				// Implicit intents such as camera, crop or installer name no class and cannot be
				// built, so they are only recorded.
				if (i.getComponent() != null) {
					open(i);
				} else {
					intents.add(i);
					System.out.println("[intent] " + i);
				}
			}
			try {
				// The short sleep lets background threads make progress between passes.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Restores the interrupt flag so the interruption is not lost.
				Thread.currentThread().interrupt();
			}
		} while (!done.getAsBoolean() && System.currentTimeMillis() < end);
	}

	@SuppressWarnings("unchecked")
	private static void startService(Intent i) {
		try {
			// Runs onCreate and then one start command with flags 0 and startId 1.
			Service s = Robolectric.buildService(
					(Class<? extends Service>) Class.forName(i.getComponent().getClassName()), i)
					.create().startCommand(0, 1).get();
			System.out.println("[service] " + s.getClass().getSimpleName());
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** 最后到达的界面 */
	public static Activity current() {
		// Throws IndexOutOfBoundsException if no screen has been opened since the last launch.
		return screens.get(screens.size() - 1);
	}

	/** 可见的文字 */
	public static String texts(View v) {
		// A hidden view hides its whole subtree, children included.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append(" | ");
		}
		if (v instanceof ViewGroup) {
			for (int n = 0; n < ((ViewGroup) v).getChildCount(); n++) {
				sb.append(texts(((ViewGroup) v).getChildAt(n)));
			}
		}
		return sb.toString();
	}

	@Test
	public void start() {
		Activity splash = launch();
		assertTrue(texts(splash.getWindow().getDecorView()).contains("V 1.0"));
		runUntil(() -> current() instanceof LoginActivity);
		assertTrue(current() instanceof LoginActivity);
		assertTrue(splash.isFinishing());
		assertTrue(texts(current().getWindow().getDecorView()).contains("登录"));
	}
}
