/*
 * Decides, per device, the highest resolution that may be played as H265, and keeps that decision
 * in one shared instance and in FSPreference. init loads the stored code, the block-quota values
 * and the timestamps. When the stored data has outlived its update period, init asks a
 * DecodeCapabilityUpdater, whose result arrives in onUpdateCapabilityFinish; there the device's
 * core count, max CPU frequency, total memory and API level are matched against the server's
 * blacklist and its ordered conditions. At playback time ifAbleToPlayH265WithResolutionCode
 * answers ResolutionSelector's queries, while makeDecodeCapabilityLower and onEGLError step the
 * capability down after failures and persist it. The static hardware probes at the end read sysfs,
 * /proc files and ActivityManager, and return -1 when a value cannot be read.
 */
package com.obrilor.common.play.hevc;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.obrilor.common.config.FSApp;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.entity.H265DecodeCapabilityRule;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.ClarityDef;
import com.obrilor.common.util.FSDevice;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * 本类负责管理影响H265播放的所有 能力 判断和配置和更新
 */
public class H265DecodeCapabilityManager implements DecodeCapabilityUpdater.DecodeCapabilityUpdaterCallBack{

    /**
     * Created eagerly when the class loads; every caller shares this instance, so
     * mDecodeCapabilityCode is process-wide state.
     */
    private static H265DecodeCapabilityManager ourInstance = new H265DecodeCapabilityManager();

    public static H265DecodeCapabilityManager getInstance() {
        return ourInstance;
    }



    /**
     * Set by init and used only to query total memory when an update result arrives, so init must
     * run before onUpdateCapabilityFinish is called.
     */
    private Context mContext;


    private static final int EGL_ERROR_LIMIT = 3;

    /**
     * Held only in memory, so it starts again at 0 in each new process; only the permanent "no265"
     * result it can trigger is persisted.
     */
    private int eglErrorCount  = 0;//抛出EGLError的次数

    /**
     * 当前允许播放H265的最高清晰度code, 或不允许播放H265的标记
     */
    private String mDecodeCapabilityCode = "no_265_until_update";


    private H265DecodeCapabilityManager() {
    }


    /**
     * The context is stored first because the update callback needs it. The remote update starts
     * only when initFromPreference reports the stored data as expired. An FSDasException from
     * starting the update is printed and otherwise ignored, so the stored code stays in effect.
     */
    public void init(Context context){
        mContext = context;
        if( initFromPreference() ){
            DecodeCapabilityUpdater capabilityUpdater = new DecodeCapabilityUpdater();
            try {
                capabilityUpdater.updateCapability(this);
            } catch (FSDasException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     *  1. 读取本地存储的配置
     *  2. 确定是否本地存储的过期
     *
     * @return 是否需要更新
     */
    private boolean initFromPreference() {
        // Replaces the field's initial value with whatever was last saved, so a code lowered or
        // banned in an earlier session still applies.
        mDecodeCapabilityCode = FSPreference.getInstance().getString(FSPreference.PrefID.PREF_H265_DECODE_CAPABILITY);
        long updateDuration = FSPreference.getInstance().getLong(FSPreference.PrefID.PREF_H265_DECODE_CAPABILITY_UPDATE_DURATION);
        // The block quota values live in static fields of ClarityDef; they are restored here and
        // overwritten again when a fresh rule arrives.
        ClarityDef.CAPABILITY_BLOK_QUOTA_TIMES = FSPreference.getInstance().getInt(FSPreference.PrefID.PREF_H265_DECODE_BLOCK_QUOTA_TIMES);
        ClarityDef.CAPABILITY_BLOK_QUOTA_DURATION = FSPreference.getInstance().getInt(FSPreference.PrefID.PREF_H265_DECODE_BLOCK_QUOTA_DURATION);

        long lastUploadTime = FSPreference.getInstance().getLong(FSPreference.PrefID.PREF_H265_DECODE_CAPABILITY_UPDATE_TIME);
        Log.i(ResolutionSelector.TAG,"初始化解码 上次更新时间:" + lastUploadTime + "  更新周期  " + updateDuration + "  当前时间 System.currentTimeMillis() " + System.currentTimeMillis());

        // Both sides are in milliseconds because the duration is saved as seconds times 1000.
        // Example: a last update at 1,000,000 ms with an 86,400,000 ms period expires once the
        // clock passes 87,400,000. A "no265" code never triggers an update, because an update
        // would replace it with a rule-derived value; the ban is therefore kept across launches.
        if( System.currentTimeMillis() - lastUploadTime > updateDuration && !mDecodeCapabilityCode.equals("no265")){
            // 需要更新
            Log.i(ResolutionSelector.TAG,"初始化解码 配置已经过期 需要更新");
            return true;
        }else{
            // 保质期 不更新
            Log.i(ResolutionSelector.TAG,"初始化解码 配置保质期内  不需要更新");
            return false;
        }
    }

    /**
     * 当前用 code 视频播放失败
     * 降低解码能力到低一级 并且保存数据等待下次接口返回来提升
     */
    public void makeDecodeCapabilityLower(String code) {
        // Both codes are turned into ClarityDef's numeric levels so they can be compared and
        // stepped down by one.
        int currentDecode = ClarityDef.getClarityNumByCode(mDecodeCapabilityCode);
        int failedPlayDecode = ClarityDef.getClarityNumByCode(code);
        Log.i(ResolutionSelector.TAG,"当前视频为 " + code + " 降低解码能力 从 " + mDecodeCapabilityCode);
        // Lowers only when the failing resolution is at or below the current limit, so repeated
        // failure reports for one video lower the level only once. Example: a limit at level 4 and
        // a failure at level 3 set the limit to the code for level 2; a later report at level 3
        // sees 2 < 3 and changes nothing. A failure at level 1 or below disables H265 until the
        // next update.
        if(currentDecode >= failedPlayDecode ){
            if(failedPlayDecode > 1){
                mDecodeCapabilityCode = ClarityDef.getClarityCodeByNum(failedPlayDecode - 1);
            }else {
                mDecodeCapabilityCode = "no_265_until_update";
            }
            Log.i(ResolutionSelector.TAG," 到 " + mDecodeCapabilityCode );

            // Saved at once so the lowered limit survives a restart; the update time is left
            // unchanged, so the next due update can raise the limit again.
            FSPreference.getInstance().putString(FSPreference.PrefID.PREF_H265_DECODE_CAPABILITY,mDecodeCapabilityCode);
        }else{
            Log.i(ResolutionSelector.TAG," 不降低能力 防止多次返回 " + mDecodeCapabilityCode );
        }

    }



    /**
     * 判断是否这个分辨率能否播放H265版本
     *
     * @return 能否播放H265版本
     */
    public boolean ifAbleToPlayH265WithResolutionCode(String code) {
        // Both markers mean H265 is off, and they are checked as strings before any numeric
        // lookup.
        if("no_265_until_update".equals(mDecodeCapabilityCode) || "no265".equals(mDecodeCapabilityCode) ){
            return  false;
        }


        int curClarity    = ClarityDef.getClarityNumByCode(code);
        int decodeClarity = ClarityDef.getClarityNumByCode(mDecodeCapabilityCode);

        // Inclusive: a resolution exactly at the allowed level may use H265.
        return curClarity <= decodeClarity;
    }


    @Override
    public void onUpdateCapabilityFinish(H265DecodeCapabilityRule capibility) {
        // 获取当前 CPUCount  cpu主频 内存  系统版本
        FSLogcat.i(ResolutionSelector.TAG,"收到更新配置:");

        // The rule's new_h265 flag is compared with the exact string "true"; any other value turns
        // H265 off.
        if(capibility.getNew_h265().equals("true")){
            // 允许播放
            Log.i(ResolutionSelector.TAG,"设置  h265 允许播放");

            // A probe that fails returns -1, which does not meet any condition threshold above -1
            // in analysisCapabilityRuleCondition.
            int cpuCount = getNumberOfCPUCores();
            float cpuHz  = getCPUMaxFreqGHz();
            float memoryRough = getTotalMemoryGB( mContext);

            int apiLevel = Build.VERSION.SDK_INT;

            Log.i(ResolutionSelector.TAG,"设置  我的能力是：  CoreNum"+cpuCount+ " MacFreq" + cpuHz  + " TotalMemory:" + memoryRough );

            // 遍历所有 condition  确定这次更新是否满足需求
            List<H265DecodeCapabilityRule.Condition> condition_list = capibility.getCondition_list();
            if( ! isInBlacList(capibility.getBlacklist() , FSDevice.OS.getModel() , Build.VERSION.SDK_INT , FSApp.getInstance().getVersion()) ){
                // 不在黑名单中
                int i = 0;
                // Conditions are tried in list order and the first one the device meets sets the
                // code, so the server's ordering decides which code wins when several match.
                for( ; i < condition_list.size();i++ ) {
                    H265DecodeCapabilityRule.Condition condition = condition_list.get(i);
                    if ( analysisCapabilityRuleCondition(condition, cpuCount, cpuHz, memoryRough, apiLevel) ) {
                        mDecodeCapabilityCode = condition.getCode();
                        Log.i(ResolutionSelector.TAG," 设置  解码能力为 to " + mDecodeCapabilityCode);
                        break;
                    }
                }

                // i reaches the list size only when the loop ended without a break, and an empty
                // condition list gets here too.
                if(i == condition_list.size()){
                    // 整个循环没有找到配置
                    Log.i(ResolutionSelector.TAG,"设置 h265 能力不足，关闭 ");
                    mDecodeCapabilityCode = "no_265_until_update";
                }
            }else {
                Log.d(ResolutionSelector.TAG,"设置 机型在黑名单中，设置h265 能力不足，关闭 ");
                mDecodeCapabilityCode = "no_265_until_update";
            }
        }else {
            Log.i(ResolutionSelector.TAG,"设置 h265 不允许播放 ");
            mDecodeCapabilityCode = "no_265_until_update";
        }

        // Every branch ends here. Each received rule persists the code, the new period (seconds
        // converted to milliseconds) and the block quotas (both in ClarityDef and in preferences).
        // It also stores the current time as the last update, which restarts the expiry window
        // checked by initFromPreference.
        FSPreference.getInstance().putString(FSPreference.PrefID.PREF_H265_DECODE_CAPABILITY            ,mDecodeCapabilityCode);
        FSPreference.getInstance().putLong  (FSPreference.PrefID.PREF_H265_DECODE_CAPABILITY_UPDATE_DURATION, capibility.getUpdate_duration() * 1000L);
        ClarityDef.CAPABILITY_BLOK_QUOTA_TIMES = capibility.getBlock_limit_count();
        FSPreference.getInstance().putInt   (FSPreference.PrefID.PREF_H265_DECODE_BLOCK_QUOTA_TIMES , capibility.getBlock_limit_count());
        ClarityDef.CAPABILITY_BLOK_QUOTA_DURATION = capibility.getBlock_check_interval();
        FSPreference.getInstance().putInt   (FSPreference.PrefID.PREF_H265_DECODE_BLOCK_QUOTA_DURATION, capibility.getBlock_check_interval());
        FSPreference.getInstance().putLong  (FSPreference.PrefID.PREF_H265_DECODE_CAPABILITY_UPDATE_TIME, System.currentTimeMillis());

    }

    /**
     * 黑名单项与本机匹配的条件:
     * 1. 本机Model 与黑名单一致
     * 2. 黑名单Api Level 为0 或与本机一致
     * 3. 黑名单版本号 为"0" 或与本机一致
     * @param blackList
     * @return 本机是否在黑名单中
     */
    private boolean isInBlacList(List<H265DecodeCapabilityRule.BlackList> blackList , String model , int apiLevel , String version){
        // An entry matches only when all three checks hold: result is reset to true for each
        // entry, each failing check clears it, and the first matching entry ends the search.
        // Example: an entry whose device equals the model, with api_level 0 and ver "0", matches
        // every API level and app version of that model. A null or empty list means the device is
        // not blacklisted.
        boolean result = false;
        if(blackList != null && blackList.size() != 0){

            for(int i = 0 ; i < blackList.size();i++){
                result = true;
                H265DecodeCapabilityRule.BlackList black = blackList.get(i);
                result = result & model.equals(black.getDevice()); //黑名单model和本机一样

                if( black.getApi_level() != 0  && apiLevel != black.getApi_level() ){
                    result =  false;
                }

                // TextUtils.equals accepts a null app version, but getVer() is dereferenced
                // directly, so each entry's ver must be non-null.
                if( ! (black.getVer().equals("0") || TextUtils.equals(black.getVer(),version))){
                    result = false;
                }

                if(result){
                    return true;
                }
            }
            return false;
        }else {
            return false;
        }

    }

    /**
     *
     * @param condition 配置条件
     * @param cpuCount  当前设备cpu核数
     * @param cpuHz     当前cpu频率
     * @param memory    当前设备内存  GB
     * @param api_level 当前设备系统版本号
     * @return 是否满足配置条件
     */
    private boolean analysisCapabilityRuleCondition(H265DecodeCapabilityRule.Condition condition, int cpuCount, float cpuHz, float memory, int api_level) {

        // All four thresholds are inclusive minimums and must all hold. Example: a condition of 4
        // cores, 1.5 GHz, 2 GB and API 21 accepts a 4-core 1.5 GHz device with exactly 2.0 GB on
        // API 21.
        return cpuCount >= condition.getCpucount()
                && cpuHz >= condition.getHz()
                && memory >= condition.getMemory()
                && api_level >= condition.getApi_level();

    }

    /**
     * An update failure changes nothing, so the code loaded from preferences stays in force.
     */
    @Override
    public void onFailed() {
    }

    /**
     *  遇到EGLError 也是解码能力不行的一种表现方式
     */
    public void onEGLError() {

        // Three errors are tolerated. The fourth (count 4 > 3) bans H265 with "no265", which is
        // persisted and, unlike "no_265_until_update", is never refreshed by initFromPreference.
        eglErrorCount ++;
        Log.i(ResolutionSelector.TAG," 遇到 EGLError " + "  这是第" + eglErrorCount + "次");

        if(eglErrorCount > EGL_ERROR_LIMIT ){ //三次以上 就永久关闭H265播放吧
            Log.i(ResolutionSelector.TAG," 永远关闭H265播放" );
            mDecodeCapabilityCode = "no265";
            FSPreference.getInstance().putString(FSPreference.PrefID.PREF_H265_DECODE_CAPABILITY  ,mDecodeCapabilityCode);
        }

    }



    //----------------------------------

    /**
     *  CPU核数量
     * @return 核数, 无法获取时为 -1
     */
    public static int getNumberOfCPUCores() {
        int cores = -1;
        try {
            // Counts sysfs entries named "cpu" followed only by digits, such as cpu0 and cpu7 but
            // not cpufreq or cpuidle. listFiles returns null when the directory can't be read; the
            // resulting NullPointerException is caught, so the method returns -1.
            cores = new File("/sys/devices/system/cpu/").listFiles(CPU_FILTER).length;
        } catch (SecurityException e) {
        } catch (NullPointerException e) {
        }
        return cores;
    }

    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            //regex is slow, so checking char by char.
            if (path.startsWith("cpu")) {
                // Checking starts after the "cpu" prefix, so a name that is exactly "cpu" has no
                // suffix and is accepted.
                for (int i = 3; i < path.length(); i++) {
                    if (!Character.isDigit(path.charAt(i))) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    /**
     *  cpu 主频
     * @return 主频 GHz, 无法获取时为 -1
     */
    public static float getCPUMaxFreqGHz() {
        int maxFreq = getCPUMaxFreqKHz();
        if (maxFreq == -1) {
            return -1;
        }

        // The integer division by 1000 drops sub-MHz digits before the float division. Example:
        // 2,265,600 kHz becomes 2265 MHz and then 2.265 GHz.
        return maxFreq / 1000 / 1000.0F;
    }

    public static int getCPUMaxFreqKHz() {
        int maxFreq = -1;
        try {
            // Reads cpuinfo_max_freq (in kHz) for cpu0 up to the core count and keeps the highest
            // value. The core count is recomputed on each loop test, and a count of -1 skips the
            // loop.
            for (int i = 0; i < getNumberOfCPUCores(); i++) {
                String filename = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                File cpuInfoMaxFreqFile = new File(filename);
                if (cpuInfoMaxFreqFile.exists()) {
                    byte[] buffer = new byte[128];
                    FileInputStream stream = new FileInputStream(cpuInfoMaxFreqFile);
                    try {
                        stream.read(buffer);
                        int endIndex = 0;
                        //Trim the first number out of the byte buffer.
                        while (Character.isDigit(buffer[endIndex]) && endIndex < buffer.length) {
                            endIndex++;
                        }
                        String str = new String(buffer, 0, endIndex);
                        Integer freqBound = Integer.parseInt(str);
                        if (freqBound > maxFreq) {
                            maxFreq = freqBound;
                        }
                    } catch (NumberFormatException e) {
                        //Fall through and use /proc/cpuinfo.
                    } finally {
                        stream.close();
                    }
                }
            }
            // Fallback when no per-core file gave a value: the first "cpu MHz" line of
            // /proc/cpuinfo. If that parse returns -1, the product -1000 is not greater than -1,
            // so the result stays -1.
            if (maxFreq == -1) {
                FileInputStream stream = new FileInputStream("/proc/cpuinfo");
                try {
                    int freqBound = parseFileForValue("cpu MHz", stream);
                    freqBound *= 1000; //MHz -> kHz
                    if (freqBound > maxFreq) maxFreq = freqBound;
                } finally {
                    stream.close();
                }
            }
        } catch (IOException e) {
            maxFreq = -1; //Fall through and return unknown (-1).
        }
        return maxFreq;
    }
    /**
     * Reads one chunk of at most 1024 bytes, so a key lying beyond it is not found. At the start
     * of the buffer and after each newline it compares textToMatch byte by byte; on a full match
     * it returns the first integer after the key on that line, otherwise -1.
     */
    private static int parseFileForValue(String textToMatch, FileInputStream stream) {
        byte[] buffer = new byte[1024];
        try {
            int length = stream.read(buffer);
            for (int i = 0; i < length; i++) {
                if (buffer[i] == '\n' || i == 0) {
                    if (buffer[i] == '\n') i++;
                    for (int j = i; j < length; j++) {
                        int textIndex = j - i;
                        if (buffer[j] != textToMatch.charAt(textIndex)) {
                            break;
                        }
                        if (textIndex == textToMatch.length() - 1) {
                            return extractValue(buffer, j);
                        }
                    }
                }
            }
        } catch (IOException e) {
            //Ignore any exceptions and fall through to return unknown value.
        } catch (NumberFormatException e) {
        }
        return -1;
    }
    /**
     * Scans to the end of the line for the first run of digits and parses only that run. Example:
     * "cpu MHz : 1800.000" yields 1800, because the dot ends the run.
     */
    private static int extractValue(byte[] buffer, int pos) {
        while (pos < buffer.length && buffer[pos] != '\n') {
            if (Character.isDigit(buffer[pos])) {
                int start = pos;
                pos++;
                while (pos < buffer.length && Character.isDigit(buffer[pos]))
                    pos++;
                String str = new String(buffer, 0, start, pos - start);
                return Integer.parseInt(str);
            }
            pos++;
        }
        return -1;
    }




    /**
     *  total memory 总内存
     *  Return the total memory
     *  返回 GB
     * @return 总内存 GB
     */
    public static float getTotalMemoryGB(Context context) {
        // Uses decimal units: 4,000,000,000 bytes become 4000 after integer division and then 4.0
        // GB.
        long totalMemory = getTotalMemory(context);
        // transform to GB
        return totalMemory / 1000 / 1000 / 1000.0F;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static long getTotalMemory(Context context) {
        long memory;
        // API 16 and later report totalMem in bytes. Older releases read MemTotal from
        // /proc/meminfo, which is in kB, hence the multiply by 1024. A failed parse there yields
        // -1 times 1024, that is -1024.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ActivityManager activityManager =
                    (ActivityManager) (context.getSystemService(Context.ACTIVITY_SERVICE));
            activityManager.getMemoryInfo(memoryInfo);
            memory = memoryInfo.totalMem;
        } else {
            memory = -1;
            try {
                FileInputStream stream = new FileInputStream("/proc/meminfo");
                try {
                    memory = parseFileForValue("MemTotal", stream);
                    memory *= 1024;
                } finally {
                    stream.close();
                }
            } catch (IOException e) {
            }
        }
        return memory;
    }


}
