package com.zentalix.rock.gdtraffic.abs;

import android.view.View;

/**
 * A module button of a home page: what a tap and a long press do, and whether it is disabled.
 */
public interface HomePageModule {
	boolean isDisableModuleOpera();

	void disableAction();

	View getModuleButton();

	void doClickAction();

	boolean doLongClickAction();
}
