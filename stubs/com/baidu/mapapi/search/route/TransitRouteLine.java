package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for one Baidu transit route: distance in metres, duration in seconds and its steps.
 */
public class TransitRouteLine {
	int distance;
	int duration;
	final List<TransitStep> steps = new ArrayList<TransitStep>();

	public int getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}

	public List<TransitStep> getAllStep() {
		return steps;
	}

	public static class TransitStep {
		final String instructions;

		TransitStep(String instructions) {
			this.instructions = instructions;
		}

		public String getInstructions() {
			return instructions;
		}
	}
}
