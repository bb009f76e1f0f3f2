package com.obvelio.app;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with the app's own httpclient: android-all holds old org.apache.http classes
 * that would otherwise shadow it, and one stand-in back end (package shopstub) for the whole JVM.
 */
public class ShopTestRunner extends RobolectricTestRunner {

	public ShopTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Packages that are not acquired load from the parent class loader, so shopstub's static
		// state is one copy shared by every test.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.").doNotAcquirePackage("shopstub.").build();
	}
}
