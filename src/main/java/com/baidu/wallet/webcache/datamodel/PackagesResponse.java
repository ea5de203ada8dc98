/*
 * Response bean for a package update check. updatePackages lists resources to fetch and
 * invalidPackages lists resources to drop. checkResponseValidity passes only when both arrays are
 * non-null. storeResponse then handles all updates first and all invalid packages second, calling
 * CacheManager and PackageDownloader and logging one statistics event per package. Null elements
 * in either array are skipped.
 */
package com.baidu.wallet.webcache.datamodel;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.apollon.armor.SafePay;
import com.baidu.apollon.beans.IBeanResponse;
import com.baidu.apollon.statistics.PayStatisticsUtil;
import com.baidu.wallet.core.NoProguard;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.webcache.CacheManager;
import com.baidu.wallet.webcache.PackageDownloader;

import java.io.Serializable;

/**
 * 更新记录集合
 */
public class PackagesResponse implements IBeanResponse {
	
	public static class InvalidPackage implements NoProguard, Serializable {
		public String name;
	}
	
	public static class UpdatePackage implements NoProguard, Serializable {
		public String name;
		public String version;
		public String resourceUrl;
		public int isSharedResource;
	}
	
	/**
	 * 返回表
	 */
	public UpdatePackage[] updatePackages;
	public InvalidPackage[] invalidPackages;
	
	private static final String logTag = "PackagesResponse";
	@Override
	public boolean checkResponseValidity() {
		LogUtil.i(logTag, "checkResponseValidity: " + updatePackages + "," + invalidPackages);
		// An empty array passes and only null fails, so a response with nothing to do must still
		// carry both arrays, even if empty.
		return updatePackages != null  && invalidPackages != null;
	}

	@Override
	public void storeResponse(Context context) {
		if (updatePackages != null && updatePackages.length > 0) {
			for (UpdatePackage updatePackage :updatePackages) {
				if(updatePackage != null) {
					// 如果获取到的 version解密不成功则删除资源
					String version = SafePay.getInstance().rsaDecrypt(updatePackage.version);
					if(TextUtils.isEmpty(version)) {
						CacheManager.getInstance().deleteInvalidResource(updatePackage.name, true);
						PayStatisticsUtil.onEventWithValue("WRC_decryptFail", updatePackage.name);
					} else {
						// The resource info is recorded in Init state before the download starts,
						// with the same package name and version.
						CacheManager.getInstance().updateResourceInfo(updatePackage,CacheManager.PackageState.Init);
						PackageDownloader.getInstance().download(updatePackage.name, updatePackage.version,updatePackage.resourceUrl, updatePackage.isSharedResource);
						PayStatisticsUtil.onEventWithValue("WRC_decrypt", updatePackage.name);
					}
				}
			}
		}
		
		if (invalidPackages != null && invalidPackages.length > 0) {
			for (InvalidPackage invalidPackage :invalidPackages) {
				if(invalidPackage != null) {
					// Invalid packages are deleted with the same true flag that the
					// decrypt-failure path uses.
					CacheManager.getInstance().deleteInvalidResource(invalidPackage.name, true);
					PayStatisticsUtil.onEventWithValue("WRC_invalidPkg", invalidPackage.name);
				}
			}
		}
	}
}
