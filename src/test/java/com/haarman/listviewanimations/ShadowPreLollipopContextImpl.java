/*
 * Replaces Robolectric's ContextImpl shadow so that implicit service intents behave as on older
 * Android. validateServiceIntent throws only when the app targets SDK 21 or higher and otherwise
 * just logs. bindService resolves the intent against the manifest, creates that service through
 * Robolectric and registers its binder for the intent. The superclass bind then hands that binder
 * to the ServiceConnection.
 */
package com.haarman.listviewanimations;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.util.Log;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

// What Android does with an implicit service intent, which Robolectric refuses:
// below target SDK 21 it only warns, and it binds the service whose intent-filter matches
// (here the billing stand-in declared in the manifest). Named in robolectric.properties.
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowPreLollipopContextImpl extends ShadowContextImpl {

	@Implementation
	@Override
	protected void validateServiceIntent(Intent service) {
		// An intent naming a component or a package counts as explicit and passes without a check.
		if (service.getComponent() == null && service.getPackage() == null) {
			if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= 21) {
				throw new IllegalArgumentException("Service Intent must be explicit: " + service);
			}
			Log.w("ContextImpl", "Implicit intents with startService are not safe: " + service);
		}
	}

	@Implementation
	@Override
	protected boolean bindService(Intent service, ServiceConnection conn, int flags) {
		// the service that the manifest declares for the intent gets created and hands its binder on
		Application app = RuntimeEnvironment.getApplication();
		// Null when no manifest entry matches; the binding then goes to the superclass with
		// nothing registered.
		ResolveInfo ri = app.getPackageManager().resolveService(service, 0);
		if (ri != null) {
			try {
				// Creates the service with its onCreate run before onBind is asked for the binder;
				// its class must be on the test classpath.
				Service svc = Robolectric.buildService(Class.forName(ri.serviceInfo.name).asSubclass(Service.class), service).create().get();
				shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service,
						new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name), svc.onBind(service));
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		// The superclass delivers the binder registered above to conn, and returns the bind
		// result.
		return super.bindService(service, conn, flags);
	}
}
