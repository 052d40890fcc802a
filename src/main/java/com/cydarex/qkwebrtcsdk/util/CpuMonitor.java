package com.cydarex.qkwebrtcsdk.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * The device's CPU load for the call's statistics view, read from the kernel's /proc/stat: the
 * share of the time since the previous reading that the CPUs were not idle.
 */
public class CpuMonitor {
    private static final String PROC_STAT = "/proc/stat";

    private long lastTotal = -1;
    private long lastIdle;

    public CpuMonitor(Context context) {
    }

    /**
     * Apps may read /proc/stat only on some Android versions.
     */
    public static boolean isSupported() {
        return new File(PROC_STAT).canRead();
    }

    /**
     * Percent of CPU time in use since the previous call, or -1 for the first call or when the file
     * can't be read.
     */
    public synchronized int getCpuUsage() {
        try (BufferedReader reader = new BufferedReader(new FileReader(PROC_STAT))) {
            // "cpu  user nice system idle iowait irq softirq ..."
            String[] fields = reader.readLine().trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < fields.length; i++) {
                total += Long.parseLong(fields[i]);
            }
            long idle = Long.parseLong(fields[4]) + (fields.length > 5 ? Long.parseLong(fields[5]) : 0);
            int usage = -1;
            if (lastTotal >= 0 && total > lastTotal) {
                usage = (int) (100 * ((total - lastTotal) - (idle - lastIdle)) / (total - lastTotal));
            }
            lastTotal = total;
            lastIdle = idle;
            return usage;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }
}
