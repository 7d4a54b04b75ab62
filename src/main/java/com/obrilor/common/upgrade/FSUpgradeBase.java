/*
 * Common contract for migration steps, each started through a single upgrade call.
 */
package com.obrilor.common.upgrade;

public interface FSUpgradeBase {
    public void upgrade();
}
