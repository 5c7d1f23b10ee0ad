/*
 * Keeps a duty cycle's violations in a list of its own. The constructor copies the list it is
 * given, but getAllViolations returns that internal list itself, so edits a caller makes to it
 * change the collection.
 */
package com.beltebex.driver.hosobject;

import java.util.ArrayList;

/**
 * The violations of a duty cycle.
 */
public class ViolationCollection {

	private ArrayList<Violation> alViolations;

	public ViolationCollection(ArrayList<Violation> alViolations) {
		this.alViolations = new ArrayList<Violation>(alViolations);
	}

	public void clear() {
		alViolations.clear();
	}

	public void addAll(ArrayList<Violation> alNewViolations) {
		alViolations.addAll(alNewViolations);
	}

	public ArrayList<Violation> getAllViolations() {
		return alViolations;
	}
}
