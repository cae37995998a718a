/*
 * Host part (the device): Android hands every installed app its signing certificate, which
 * Robolectric leaves out. This shadow supplies one, a debug certificate as a build from source
 * carries, whenever the signatures are asked for. Named in robolectric.properties.
 */
package com.galvotix.host;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class SignedPackageManager extends ShadowApplicationPackageManager {
	private static final String DEBUG_CERTIFICATE = "MIICDjCCAXegAwIBAgIIUgxXx4AMdXswDQYJKoZIhvcNAQELBQAwNzELMAkGA1UEBhMCVVMxEDAOBgNVBAoTB0Fu" +
			"ZHJvaWQxFjAUBgNVBAMTDUFuZHJvaWQgRGVidWcwIBcNMjYxMjEyMTYxNjM3WhgPMjA1NDA0MjkxNjE2MzdaMDcx" +
			"CzAJBgNVBAYTAlVTMRAwDgYDVQQKEwdBbmRyb2lkMRYwFAYDVQQDEw1BbmRyb2lkIERlYnVnMIGfMA0GCSqGSIb3" +
			"DQEBAQUAA4GNADCBiQKBgQCOIbUxflfYkTM8K1V5p+MQsuZ/uzNQG/RSUdF2pujf5mEAAHNQg7tXZ4BYWbIeHynB" +
			"3tWlfHWRr+D9TAV6MGjS6SSUc9k7kV6qsPMcMQtXxKHuwtgDeSwtjDLAIrH9NWEQt21OPNsIqbxykruQ+sKk29h0" +
			"pfDlpjM4RAzLI6M3gQIDAQABoyEwHzAdBgNVHQ4EFgQUz+T+eg8d9LzzEGd6bCYXX8vAIUcwDQYJKoZIhvcNAQEL" +
			"BQADgYEAUmBdDZ5c58eq8/78MnVuip+a10Pb88iq/WA+/MdXycJ61Rbr2CHbu+JqLplh8zPBWpdqAcLEC5J/U0DS" +
			"XAdcGgYcJhLIkZnRIAb8ZWUTC48M7oX4jS3LwvNUZ+6rnH5K/V3WtoKASqZBK2aMAQ85XtWQDkXu/SxsnkXcDJ0m" +
			"wLY=";

	@Implementation
	@Override
	protected PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
		PackageInfo info = super.getPackageInfo(packageName, flags);
		// Any package without signatures gets this same fixed certificate, unlike Android, which
		// gives each package its own signer.
		if ((flags & PackageManager.GET_SIGNATURES) != 0 && info.signatures == null) {
			info.signatures = new Signature[] { new Signature(Base64.decode(DEBUG_CERTIFICATE, Base64.DEFAULT)) };
		}
		return info;
	}
}
