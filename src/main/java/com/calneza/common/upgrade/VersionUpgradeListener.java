/*
 * Callback after a check; returning false suppresses the default notice dialog.
 */
package com.calneza.common.upgrade;

public interface VersionUpgradeListener {
	boolean checkLatestVersion(boolean isLatestVersion, UpgradeInfo info);
}
