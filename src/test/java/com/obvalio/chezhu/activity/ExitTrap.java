package com.obvalio.chezhu.activity;

import java.security.Permission;

/**
 * Test helper: App.exitApp()/restartApp() and CrashHandler end the process with System.exit by
 * design. run() stops that exit (a SecurityManager, allowed on Java 17) and tells whether it was
 * asked for.
 */
class ExitTrap extends SecurityManager {
	static class Exit extends SecurityException {
	}

	boolean asked;

	@Override
	public void checkPermission(Permission perm) {
	}

	@Override
	public void checkExit(int status) {
		asked = true;
		throw new Exit();
	}

	interface Action {
		void run() throws Exception;
	}

	/** true when the action asked the JVM to exit */
	static boolean run(Action action) throws Exception {
		ExitTrap trap = new ExitTrap();
		System.setSecurityManager(trap);
		try {
			action.run();
		} catch (Exit e) {
			// stopped
		} finally {
			System.setSecurityManager(null);
		}
		return trap.asked;
	}
}
