package com.zentalix.rock.gdtraffic.abs;

/**
 * What a settings row does when tapped.
 */
public interface ConfigAction {
	void doAction();
}
