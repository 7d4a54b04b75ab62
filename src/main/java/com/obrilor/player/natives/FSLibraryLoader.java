/*
 * Picks and loads one of two native player builds according to the CPU. It reads /proc/cpuinfo as
 * text, and as a side effect it records the ARM architecture number found on the "CPU
 * architecture" line. The architecture and the feature flags in that text are then reduced to a
 * single feature code. Only a NEON result selects the NEON library; every other result selects the
 * generic one.
 */
package com.obrilor.player.natives;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.natives.FSNativeLibraryLoader;

import java.io.BufferedReader;
import java.io.FileReader;

public class FSLibraryLoader {

    /**
     * Architecture codes 5 to 9 come from parsing the architecture line, and feature codes 10 to
     * 16 are derived from them and the flag text.
     */
    public static interface CPUConst {

        public static String CPU_ARMV5 = "arm_v5";
        public static String CPU_ARMV6 = "arm_v6";
        public static String CPU_ARMV7 = "arm_v7";
        public static String CPU_ARMV7_NEON = "arm_v7_neon";

        public static final int CPU_ARCHITECTURE_ARMV5 = 5;
        public static final int CPU_ARCHITECTURE_ARMV6 = 6;
        public static final int CPU_ARCHITECTURE_ARMV7 = 7;
        public static final int CPU_ARCHITECTURE_ARMV8 = 8;
        public static final int CPU_ARCHITECTURE_OTHERS = 9;

        public static final int CPU_FEATURES_ARMV5 = 10;
        public static final int CPU_FEATURES_ARMV6 = 11;
        public static final int CPU_FEATURES_ARMV6_VFP = 12;
        public static final int CPU_FEATURES_ARMV7_VFP = 13;
        public static final int CPU_FEATURES_ARMV7_VFP3 = 14;
        public static final int CPU_FEATURES_ARMV7_NEON = 15;
        public static final int CPU_FEATURES_OTHERS = 16;
    }

    private static final String TAG = "LibraryLoader";

    private static final String CPUINFO_PATH = "/proc/cpuinfo";
    private static final int FILE_SIZE = 8 * 1024;// 8K

    /**
     * Default used when no "CPU architecture" line is found; getCPUInfos overwrites it while it
     * reads the file.
     */
    private static int mCpuArch = CPUConst.CPU_ARCHITECTURE_ARMV6;

    private static String mFsplayerLibName;

    /**
     * Any exception from detection or loading is logged and swallowed, so callers get no signal of
     * failure.
     */
    public static void loadLibrary() {

        try {
            initLibName();
            FSNativeLibraryLoader.loadLibrary(mFsplayerLibName);
        } catch (Exception e) {
            FSLogcat.i(TAG, "loadLibrary() load library failure");
        }
    }

    private static void initLibName() {

        int cpuFeatures = initCPUType();

        // Every code other than NEON, including the default used when cpuinfo is unreadable, maps
        // to fsplayer_arm.
        if (cpuFeatures != CPUConst.CPU_FEATURES_ARMV7_NEON) {
            FSLibraryLoader.mFsplayerLibName = "fsplayer_arm";
        } else {
            FSLibraryLoader.mFsplayerLibName = "fsplayer_armv7neon";
        }

    }

    private static int initCPUType() {

        // Returned unchanged when /proc/cpuinfo cannot be read.
        int cpuFeatures = CPUConst.CPU_FEATURES_ARMV6_VFP;
        // Must run before the switch, because this call is what sets mCpuArch.
        String cpuInfo = getCPUInfos();

        if (cpuInfo != null) {

            switch (mCpuArch) {

            case CPUConst.CPU_ARCHITECTURE_ARMV5:
                cpuFeatures = CPUConst.CPU_FEATURES_ARMV5;
                break;

            case CPUConst.CPU_ARCHITECTURE_ARMV6:

                // This is a substring test over the whole cpuinfo text, so "vfp" anywhere counts,
                // including inside "vfpv3".
                if (cpuInfo.contains("vfp")) {
                    cpuFeatures = CPUConst.CPU_FEATURES_ARMV6_VFP;
                } else {
                    cpuFeatures = CPUConst.CPU_FEATURES_ARMV6;
                }

                break;

            case CPUConst.CPU_ARCHITECTURE_ARMV7:
            case CPUConst.CPU_ARCHITECTURE_ARMV8:

                // Example: architecture 8 with "neon" among the flags gives
                // CPU_FEATURES_ARMV7_NEON, because ARMv8 shares the ARMv7 rules.
                if (cpuInfo.contains("neon")) {
                    cpuFeatures = CPUConst.CPU_FEATURES_ARMV7_NEON;
                } else if (cpuInfo.contains("vfpv3")) {
                    cpuFeatures = CPUConst.CPU_FEATURES_ARMV7_VFP3;
                } else {
                    cpuFeatures = CPUConst.CPU_FEATURES_ARMV7_VFP;
                }

                break;

            case CPUConst.CPU_ARCHITECTURE_OTHERS:
                cpuFeatures = CPUConst.CPU_FEATURES_OTHERS;
                break;
            }
        }

        return cpuFeatures;
    }

    private static String getCPUInfos() {

        String ret = null;

        try {
            FileReader reader = new FileReader(CPUINFO_PATH);
            BufferedReader in = new BufferedReader(reader, FILE_SIZE);
            StringBuilder builder = new StringBuilder();
            String line;

            while ((line = in.readLine()) != null) {

                // Each matching line overwrites mCpuArch, so when several such lines are listed
                // the last one decides.
                if (line.contains("CPU architecture")) {

                    String[] info;

                    // split CPU architecture line
                    info = line.split(":", 2);
                    FSLogcat.d(TAG, "CPU architecture is : " + info[1]);

                    // map the reported architecture number to a CPU_ARCHITECTURE_* value
                    if (info[1].contains("5")) {
                        mCpuArch = CPUConst.CPU_ARCHITECTURE_ARMV5;
                    } else if (info[1].contains("6")) {
                        mCpuArch = CPUConst.CPU_ARCHITECTURE_ARMV6;
                    } else if (info[1].contains("7")) {
                        mCpuArch = CPUConst.CPU_ARCHITECTURE_ARMV7;
                    } else if (info[1].contains("8")) {
                        mCpuArch = CPUConst.CPU_ARCHITECTURE_ARMV8;
                    } else {
                        mCpuArch = CPUConst.CPU_ARCHITECTURE_OTHERS;
                    }

                }

                // Lines are joined without separators, since only substring checks are run on the
                // result.
                builder.append(line);
            }

            in.close();
            ret = builder.toString();

        } catch (Exception e) {
            FSLogcat.e(TAG, "getCPUInfos() obtain cpu info error:" + e.toString());
            ret = null;
        }

        return ret;
    }
}
