/*
 * Stand-in for the maker's library com.nazca, which can't be had: the space on each of this machine's roots.
 */
package com.nazca.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DiskInfo {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};
    private final File root;

    private DiskInfo(File root) {
        this.root = root;
    }

    public static List<DiskInfo> getAllDiskInfos() {
        List<DiskInfo> disks = new ArrayList<DiskInfo>();
        for (File root : File.listRoots()) {
            disks.add(new DiskInfo(root));
        }
        return disks;
    }

    public static String formatSize(long bytes) {
        double size = bytes;
        int unit = 0;
        while (size >= 1000 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format("%.1f %s", size, UNITS[unit]);
    }

    public String getName() {
        return root.getPath();
    }

    public long getFree() {
        return root.getUsableSpace();
    }

    public String getFormatedFreeSize() {
        return formatSize(getFree());
    }

    public String getFormatedTotalSize() {
        return formatSize(root.getTotalSpace());
    }

    public double getUsedPercent() {
        long total = root.getTotalSpace();
        return total == 0 ? 0 : (double) (total - getFree()) / total;
    }
}
