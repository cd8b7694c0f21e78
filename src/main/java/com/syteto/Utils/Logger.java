/*
 * Debug output helpers gated by a private isDebug flag that is false, so systemLog, logger and
 * printStackTrace print nothing. fullsystemLog and writetofile ignore the flag and always run.
 */
package com.syteto.Utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {
	
	/**
	 * Has no setter in this class, so it keeps its initial value at runtime.
	 */
	private static boolean isDebug = false;

	public static void systemLog(String msg)
	{
		if(isDebug)
			System.out.println("Party App : " + msg);
	}
	
	
	public static void logger(String msg){
		if(isDebug)
		{
			Log.e("Party App : ", msg);
		}
	}
	
	public static void logger(String tag, String msg){
		if(isDebug)
		{
			Log.e("Party App: " + tag, msg);
		}
	}
	
	public static void printStackTrace(Exception e){
		if(isDebug)
		{
			e.printStackTrace();
    	}
	}
	
	public static void printStackTrace(Error e){
		if(isDebug)
		{
			e.printStackTrace();
    	}
	}
	
	public static void fullsystemLog(String msg){
			// Prints in 4000-character slices: a 9000-character message prints 0–4000, 4000–8000
			// and then 8000–9000, and an empty message prints nothing.
			for(int i=0 ; i<msg.length() ; i += 4000){
		        if (i + 4000 <= msg.length()){
		            System.out.println(msg.substring(i, i + 4000));
		        } else {
		            System.out.println(msg.substring(i, msg.length()));
		        }
		    }
	}

    public static void writetofile(String message){
        SimpleDateFormat sdf = new SimpleDateFormat("yy");
        // The name is a fixed prefix plus the two-digit year from "yy", so all messages written in
        // the same calendar year go to one file in the external storage root.
        File f = new File(Environment.getExternalStorageDirectory(),"Trailerpop_" + (sdf.format(new Date()) + ".txt"));
        try {
            if(!f.exists()){
                f.createNewFile();
            }
            // Opens the file in append mode, and try-with-resources closes the writer even if
            // write throws; each message is preceded by a newline and a carriage return.
            try (FileWriter writer = new FileWriter(f, true)) {
                writer.write("\n\r "+ message);
            }
        }  catch (IOException e) {
            e.printStackTrace();
        }

    }
}
