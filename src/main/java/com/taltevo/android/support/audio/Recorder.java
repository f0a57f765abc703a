/*
 * Base for recorders: keeps the output path set before startRecord and declares the start, stop
 * and volume methods.
 */
package com.taltevo.android.support.audio;

public abstract class Recorder
{
	protected String mAudioPath;
	
	public void setAudioPath(String audioPath){
		mAudioPath = audioPath;
	}
	
    abstract public boolean startRecord();
    abstract public void stopRecord();
    abstract public int getVolumn();
}
