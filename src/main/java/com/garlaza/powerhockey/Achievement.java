package com.garlaza.powerhockey;

/**
 * One medal: a counter value measured against its target.
 */
public final class Achievement {

	public String name;

	public int value;

	public int target;

	public Achievement(String name, int value, int target) {
		this.name = name;
		this.value = value;
		this.target = target;
	}

	/**
	 * @return the share of the target reached, from 0 to 1
	 */
	public float getProgress() {
		return Math.min((float) value / target, 1f);
	}

}
