// Stand-in for the iMobileTracker analytics SDK (cn.com.welvinor), written from its present files' callers: it records nothing, locally or remotely.
package cn.com.welvinor.android.imobiletracker.core

/** Server-set configuration: nothing is set, so logging and uploads stay off. */
object AppConfig {
    private val values = HashMap<String, Any?>()
    private var activeDays: List<Long> = emptyList()
    private var sessionStartTime = 0L

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, default: T): T = synchronized(values) { (values[key] ?: default) as T }

    fun put(key: String, value: Any?) {
        synchronized(values) { values[key] = value }
    }

    fun getConfig(key: String, default: Boolean): Boolean = get(key, default)

    fun getConfigValue(key: String, default: Any): Any = get(key, default)

    fun allowEventLogging(): Boolean = false

    fun isActivityTrackEnabled(): Boolean = false

    fun isSplitEnabled(): Boolean = false

    fun canUpload(): Boolean = false

    fun getUploadFlags(): Int = 0

    fun getMaxActive(): Long = 65000L

    fun getDeviceKey(): String = get("dk", "")

    fun getHostTag(): String = get("ht", "")

    fun getUniqueId(): String = get("ainutlaatuinen9", "")

    fun getUniqueIdTemplate(): String = get("uit", "")

    fun getActiveDays(): List<Long> = activeDays

    fun setActiveDays(days: List<Long>) {
        activeDays = days
    }

    fun setSessionStartTime(time: Long) {
        sessionStartTime = time
    }
}
