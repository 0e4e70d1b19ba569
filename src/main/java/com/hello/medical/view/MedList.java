package com.hello.medical.view;

import com.hello.medical.model.MediaRes;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos attached to the booking being written (ToRetActivity); OrderDoctorRS uploads them.
 */
public class MedList {

	/**
	 * Static, so it outlives the screen and keeps its photos until someone clears it.
	 */
	public static List<MediaRes> photosList = new ArrayList<MediaRes>();
}
