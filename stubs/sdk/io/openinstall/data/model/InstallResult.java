// Stand-in for the OpenInstall attribution SDK (io.openinstall), written from its present files' callers:
// the result of an install lookup.
package io.openinstall.data.model;

public class InstallResult {
}
