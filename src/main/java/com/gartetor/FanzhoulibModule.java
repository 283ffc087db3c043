/*
 * Guice module that binds three constants for injection: two values copied from BaseApplication
 * statics under named keys, and the shared-preferences name used by RoboGuice.
 */
package com.gartetor;

import com.google.inject.AbstractModule;
import com.google.inject.name.Names;

import roboguice.inject.SharedPreferencesName;

public class FanzhoulibModule extends AbstractModule {
	
	 @Override protected void configure() {    
	 	// The value of BaseApplication.hddInfo is read when configure runs, so later changes to
	 	// that field do not reach injected values.
	 	bindConstant().annotatedWith(Names.named("HDDINFO")).to(BaseApplication.hddInfo);
		 bindConstant().annotatedWith(SharedPreferencesName.class).to("ssreader");
		 bindConstant().annotatedWith(Names.named("uniqueId")).to(BaseApplication.uniqueId);
	 }
}
