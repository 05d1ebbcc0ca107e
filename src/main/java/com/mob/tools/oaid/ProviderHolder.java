/*
 * Holds one process-wide set of Provider objects built lazily from the application context.
 * getInstance records the context only the first time a non-null one is passed. initialize runs
 * once, building both providers before calling SwitchProvider.init, and getActive falls back to
 * the primary until setActive supplies another provider.
 */
package com.mob.tools.oaid;

import android.content.Context;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class ProviderHolder {

	private static ProviderHolder instance = new ProviderHolder();
	private volatile Context appContext;
	private volatile Provider active;
	private volatile Provider primary;
	private volatile Provider secondary;
	private final AtomicBoolean started = new AtomicBoolean(false);

	public static ProviderHolder getInstance(Context ctx) {
		 if (instance.appContext == null && ctx != null) {
			instance.appContext = ctx.getApplicationContext();
		 }
		return instance;
	}

	public void initialize() {
		 if (started.compareAndSet(false, true)) {
			getSecondary();
			getPrimary();
			SwitchProvider.init(appContext);
		 }
	}

	public Provider getPrimary() {
		 if (primary == null) {
			primary = new ContextProvider(appContext);
		 }
		return primary;
	}

	public Provider getSecondary() {
		 if (secondary == null) {
			secondary = new FallbackProvider(appContext);
		 }
		return secondary;
	}

	public Provider getActive() {
		return active == null ? getPrimary() : active;
	}

	public CountDownLatch getReadyLatch() {
		// initialize runs first, so the providers exist and SwitchProvider has been set up before
		// the readiness latch is handed out.
		initialize();
		return ReadyStateTracker.getInstance(appContext).getLatch();
	}

	public boolean setActive(Provider p) {
		 // The call always returns true, and passing null makes getActive fall back to the primary
		 // provider again.
		 active = p;
		return true;
	}
}
