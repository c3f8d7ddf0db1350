/*
 * Runs each test under Robolectric, but with a class-loader configuration changed for one package.
 */
package com.elbevex.dypatiladmin;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Robolectric, with httpclient 4.5 left to the app (android-all holds older org.apache.http classes). */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// doNotAcquirePackage keeps the sandbox from loading and instrumenting org.apache.http
		// itself, so those classes resolve through the ordinary test class path.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.").build();
	}

}
