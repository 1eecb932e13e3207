/*
 * Holds one list row's data: an int for a left image, a center text string and an int for a right
 * image, each with a plain getter and setter.
 */
package com.zentalix.rock.gdtraffic.adapter.adaptermodel;

public class GasStationAdapterModel {
	private int leftImage;
	private String centerText;
	private int rightImage;

	public int getLeftImage() {
		return leftImage;
	}

	public void setLeftImage(int leftImage) {
		this.leftImage = leftImage;
	}

	public String getCenterText() {
		return centerText;
	}

	public void setCenterText(String centerText) {
		this.centerText = centerText;
	}

	public int getRightImage() {
		return rightImage;
	}

	public void setRightImage(int rightImage) {
		this.rightImage = rightImage;
	}

}
