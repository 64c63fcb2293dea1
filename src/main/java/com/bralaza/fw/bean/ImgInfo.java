package com.bralaza.fw.bean;

/**
 * One image of a chooser grid: its drawable id and its position in the grid.
 */
public class ImgInfo {
	/**
	 * Both values are 0 until set.
	 */
	private int id;
	private int position;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
