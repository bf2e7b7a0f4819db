package com.baidu.speechsynthesizer.publicutility;

/**
 * Stand-in for the Baidu speech SDK's SpeechError: an error code and its description.
 */
public class SpeechError {
	public int code;
	public String description;
}
