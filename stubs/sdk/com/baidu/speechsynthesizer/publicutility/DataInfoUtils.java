package com.baidu.speechsynthesizer.publicutility;

import java.io.File;

/**
 * Stand-in for the Baidu speech SDK's DataInfoUtils. The stand-in synthesizer needs no model
 * files: verifyDataFile only tells whether the file is there, and a file holds no parameters.
 */
public class DataInfoUtils {

	public static boolean verifyDataFile(String path) {
		return path != null && new File(path).isFile();
	}

	public static String getDataFileParam(String path, int param) {
		return null;
	}
}
