/*
 * Static Android helpers that work independently of one another: a string emptiness test, a
 * monotonic millisecond clock and id generator, storage checks through hidden StorageManager
 * methods, CPU core count and maximum frequency read from sysfs, display size and fullscreen
 * toggling, and time formatting. The storage methods need AppUtils to already hold an application
 * context. checkSDCard combines getVolumeState and getSDFreeSize. Failures are logged through QLog
 * and fall back to a default: an empty array, an empty string, 1 core or 0 frequency.
 */
package com.cydarex.clientsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class PublicUtils{

	public static boolean isEmpty(String s){
		return (s == null || s.length() == 0);
	}
	
	public static long currentTimeMillis(){
		// Derived from nanoTime, so it counts from an arbitrary origin rather than the epoch; only
		// differences between two calls are meaningful.
		return System.nanoTime() / 1000000;
	}
	
	private static AtomicInteger seedId = new AtomicInteger(0);
	public static long idGenerator(){
		int sid = seedId.incrementAndGet();
		// The counter modulo 100 fills the last two decimal digits, so calls in the same
		// nanosecond still differ unless their counters are a multiple of 100 apart; counter 101
		// contributes 1.
		return System.nanoTime() * 100 + (sid % 100);
	}
	
	/**
	 * Returns true only when the volume reports mounted and at least mb whole megabytes are free;
	 * 500 free against mb 500 passes.
	 */
	public static boolean checkSDCard(String path, int mb){
		if (getVolumeState(path).equals(Environment.MEDIA_MOUNTED)){  
			if (getSDFreeSize(path) < mb)
				return false;
			else
				return true;
		} else {
			return false;//sd card error
		}
	}
	
	public static long getSDFreeSize(String savePath){
		StatFs stat = new StatFs(savePath);  
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Bytes are divided by 1024 twice with integer division, so partial megabytes are dropped:
        // 1000 blocks of 4096 bytes is 4,096,000 bytes, giving 3.
        return availableBlocks * blockSize/1024/1024;
	}
	
	public static final String CYDAREX_40_PATH = "quklive";
	public static String[] getVolumePaths(){
		String[] rr = new String[0];
		StorageManager sm = (StorageManager) AppUtils.getApplicationContext().getSystemService(Context.STORAGE_SERVICE);
		try{
			Class<?>[] paramClasses = {};
			// The method is looked up by reflection; any failure leaves the empty array created
			// above.
			Method getVolumePathsMethod = sm.getClass().getMethod("getVolumePaths", paramClasses);  
			Object[] params = {};
			rr = (String[]) getVolumePathsMethod.invoke(sm, params);
		}catch(Exception e){
			QLog.e(e);
		}
		return rr;
	}
	
	public static String getVolumeState(String path){
		String st = "";
		StorageManager sm = (StorageManager) AppUtils.getApplicationContext().getSystemService(Context.STORAGE_SERVICE);
		try{
			Method getVolumeStateMethod = sm.getClass().getMethod("getVolumeState", String.class);
			// On any reflection failure the empty string stays, so checkSDCard sees it as not
			// mounted.
			st = (String) getVolumeStateMethod.invoke(sm, path);
		}catch(Exception e){
			QLog.e(e);
		}
		return st;
	}
	//返回cpu核心数
	public static int getNumCores() {
		try{	
			// The name must be exactly "cpu" plus one digit, so cpufreq and cpuidle are skipped;
			// eight folders cpu0 to cpu7 give 8.
			class CpuFilter implements FileFilter {  
			    @Override  
			    public boolean accept(File pathname) {  
			        //Check if filename is "cpu", followed by a single digit number  
			        if(Pattern.matches("cpu[0-9]", pathname.getName())) {  
			            return true;  
			        }  
			        return false;  
			    }          
			}
			File dir = new File("/sys/devices/system/cpu/");  
			// If the directory can't be listed, the resulting exception is caught below and 1 is
			// returned.
			File[] files = dir.listFiles(new CpuFilter());
			QLog.d("CPU Count: %d", files.length);  
			return files.length;
		}catch(Exception e){
			QLog.e(e);
		}
		return 1;
		
	}
	//计算最大cpu主频
	public static long getCpuFrequence(){
		Process ppp = null;
		BufferedReader br = null;
		try{
			// Runs cat as a child process and parses its first output line as a long; any failure
			// returns 0.
			String[] args = { "/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};        
			ProcessBuilder cmd = new ProcessBuilder(args);
			ppp = cmd.start();
			InputStream in = ppp.getInputStream();
			br = new BufferedReader(new InputStreamReader(in));
			long mz = Long.parseLong(br.readLine());
			return mz;
		}catch(Exception e){
			QLog.e(e);
		}finally{
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
					QLog.e(e);
				}
			}
			if (ppp != null) {
				ppp.destroy();
			}
		}
		return 0;
	}
	
	/**
	 * Returns the whole DisplayMetrics of the default display, not just a width.
	 */
	public static DisplayMetrics getWindowWidth(Context context){
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		return dm;
	}
	/**
	 * Enabling sets both FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS; disabling clears the same two
	 * flags.
	 */
	public static void full(Activity activity, boolean enable) {  
	    if (enable) {  
	        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();  
	        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;  
	        activity.getWindow().setAttributes(lp);  
	        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);  
	    } else {  
	        WindowManager.LayoutParams attr = activity.getWindow().getAttributes();  
	        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);  
	        activity.getWindow().setAttributes(attr);  
	        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);  
	    }  
	}
	/**
	 * Formats seconds as hours, minutes and seconds joined by way: 3725 gives minute 62 and second
	 * 5, then hour 1 and minute 2, so "01:02:05" with ":". Under an hour the hour part is "00".
	 */
	public static String getTimerStr(int timer,String way){
		int totalSecond = timer;
		int minute = totalSecond / 60;
		int second = totalSecond % 60;
		String newTime = "";
		if (minute >= 60) {
			int hour = minute / 60;
			minute %= 60;
			newTime = String.format("%02d", hour) + way
					+ String.format("%02d", minute) + way
					+ String.format("%02d", second);
		}else{
			newTime = String.format("%02d", 0) + way
					+ String.format("%02d", minute) + way
					+ String.format("%02d", second);
		}
		return newTime;
	}
	
	/**
	 * Splits milliseconds into hours, minutes and seconds by repeated subtraction: 3,723,000 gives
	 * hh 1, remainder 123,000, ss 2, remainder 3000, s 3, so "01:02:03".
	 */
	public static String msToHms(long ms) {
		int hh = (int)ms / (1000*60*60);
		long mm = ms - (hh * 60 * 60 * 1000);
		int ss = (int)mm / (1000 * 60);
		long sss = mm - (ss * 60 * 1000);
		int s = (int)sss / 1000;
		if (s >= 60) {
			s = s % 60;
			ss = ss + (s / 60);
		}
		if (ss >= 60) {
			ss = ss % 60;
			hh = hh + (ss / 60);
		}
		String h = String.valueOf(hh);
		if (hh < 10) h = "0" + h;
		String m = String.valueOf(ss);
		if (ss < 10) m = "0" + m;
		String t = String.valueOf(s);
		if (s < 10) t = "0" + t;
		return h + ":" + m + ":" + t;
	}
	
	public static boolean isMarshmallow(){
		if(Build.VERSION.SDK_INT >= 23){
			return true;
		}
		return false;
	}

    /**
     * Width and height come from the deprecated Display getters on the default display.
     */
    @SuppressWarnings("deprecation")
    public static Pair<Integer, Integer> getNoVirtualSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        return new Pair<>(display.getWidth(), display.getHeight());
    }
}
