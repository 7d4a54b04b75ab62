// Stand-in for the iMobileTracker analytics SDK (cn.com.welvinor), written from its present files' callers: it records nothing, locally or remotely.
package cn.com.welvinor.android.imobiletracker.core

object DataUploader {
    /** The records to send, with the files each batch came from, and the payload text. */
    fun buildPayload(batches: List<List<Pair<String, EventRecord>>>): Pair<List<Pair<String, List<String>>>, String> {
        val files = batches.map { batch -> Pair("", batch.map { it.first }) }
        return Pair(files, "")
    }

    fun applyConfig(body: String) {
    }

    @JvmStatic
    fun sendAsync(force: Boolean) {
    }
}
