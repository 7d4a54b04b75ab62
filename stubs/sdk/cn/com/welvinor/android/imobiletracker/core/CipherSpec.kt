// Stand-in for the iMobileTracker analytics SDK (cn.com.welvinor), written from its present files' callers: it records nothing, locally or remotely.
package cn.com.welvinor.android.imobiletracker.core

/** Key, key algorithm and IV of a cipher; no IV by default. */
class CipherSpec(val key: String, val extra: String, val iv: String = "")
