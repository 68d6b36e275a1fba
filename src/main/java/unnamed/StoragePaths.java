/*
 * Builds paths in a hidden app folder on external storage and checks whether a file exists.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

public class StoragePaths {
	
	/**
	 * E.g. "a.mp3" gives <external storage>/.WelteNor/a.mp3; the folder is not created here.
	 */
	public static String getAppFilePath(String filename){
		return Environment.getExternalStorageDirectory() + "/.WelteNor/"+filename;
	}
	
	public static boolean fileExists(String filePath) {
		return (new File(filePath)).exists();
	}
}
