/*
 * Lists network kinds with numeric codes. toString yields the code as text, so WIFI prints "1" and
 * Error prints "-1".
 */
package cn.com.welvinor.android.imobiletracker.core;

import org.jetbrains.annotations.NotNull;

public enum NetworkType {
	Error(-1),
	NoNetwork(0),
	WIFI(1),
	ChinaMobile(2),
	ChinaUnicom(3),
	ChinaTelecom(4),
	ChinaTieTong(5),
	OtherNetwork(6);

	private final int code;

	private NetworkType(int code) {
		this.code = code;
	}

	@Override
	@NotNull
	public final String toString() {
		return String.valueOf(this.code);
	}
}
