/*
 * Holds the configuration of one offline resource package and maps page URLs onto it. getTargetUrl
 * removes the first matching allowed prefix and any query, which leaves a relative resource path.
 * getIndexPath removes the query and fragment and returns the local path of the page entry that
 * matches exactly. checkIndexPath only tests whether a URL starts with any page entry. No shown
 * code sets the fields; these methods only read prefix and pageUrls.
 */
package com.baidu.wallet.webcache.datamodel;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.apollon.NoProguard;

import java.io.Serializable;
import java.util.Arrays;

public class ConfigOffline implements NoProguard, Serializable {
	
	
	private static final long serialVersionUID = 1L;

	/**
	 * 当前资源名
	 */
	private String name;
	/**
	 * 该离线资源可缓存化的网页前缀。
	 */
	private String[] prefix;
	// 配置文件应该给出索引页面的映射关系
	private PageUrls[] pageUrls;
	
	
	/**
	 * 资源版本
	 */
	private String version;

	public String getTargetUrl(String url) {
		if (!TextUtils.isEmpty(url) && prefix != null) {
			if (prefix.length < 1) {
				return null;
			}

			for (String pfx : prefix) {
				if (!TextUtils.isEmpty(pfx)) {
					if (url.startsWith(pfx)) {
						// 1,只处理有许可的前缀
						// 2,去掉RequestParam部分
						String targetUrl = url.substring(pfx.length());
						if (targetUrl.contains("?")) {
							// Only the part before the first question mark is kept. A "#fragment"
							// with no "?" before it stays in the result.
							return targetUrl.split("\\?")[0];
						}
						return targetUrl;
					}
				}
			}
		}
		return null;
	}

	/**
	 * 由传入的url, 匹配出相应的index是cache的本地路径
	 * 
	 * @param url
	 * @return
	 */
	public String getIndexPath(String url) {
		if (TextUtils.isEmpty(url) || pageUrls == null || pageUrls.length < 1) {
			return null;
		}
		
		Uri uri = Uri.parse(url);
		// 修正url地址，我们只接受不含Request参数的。所以，先要把urlstring中Query和fragment部分去掉
		if (!TextUtils.isEmpty(uri.getEncodedQuery())) {
			url = url.replace("?" + uri.getEncodedQuery(), "");
		}

		if (!TextUtils.isEmpty(uri.getEncodedFragment())) {
			url = url.replace("#" + uri.getEncodedFragment(), "");
		}
		
		// Matching is exact string equality, and the first entry with that page wins. Null entries
		// and entries with an empty page are skipped.
		for (PageUrls tempUrls : pageUrls) {
			if (tempUrls != null && !TextUtils.isEmpty(tempUrls.page)) {
				//  查找相匹配的本地路径
				if(TextUtils.equals(url, tempUrls.page)){
					return tempUrls.path;
				}
			}
		}

		return null;
	}

	/**
	 * 检查url是不是在可缓存的url数组中。
	 * 
	 * @param url
	 * @return 在数组中，返回true;否则返回false。
	 */
	public boolean checkIndexPath(String url) {
		if (TextUtils.isEmpty(url) || pageUrls == null || pageUrls.length < 1) {
			return false;
		}
		
		for (PageUrls tempUrls : pageUrls) {
			if (tempUrls != null && !TextUtils.isEmpty(tempUrls.page)) {
				//  查找前缀匹配的页面
				if(url.startsWith(tempUrls.page)){
					return true;
				}
			}
		}

		return false;
	}

	

	@Override
	public String toString() {
		return "ConfigRespone{" + "name='" + name + '\'' +
				", prefix=" + Arrays.toString(prefix) + ", pageUrls=" + Arrays.toString(pageUrls) + '}';
	}

	/**
	 * Pairs a page URL (page) with its local cache path (path). page is the key that getIndexPath
	 * and checkIndexPath compare.
	 */
	public static class PageUrls implements NoProguard, Serializable {
	
		private static final long serialVersionUID = 1L;
		
		private String page;
		private String path;
		
		@Override
		public String toString() {
			return "PageUrls{" +
					"page='" + page + '\'' +
					", path='" + path + '\'' +
					'}';
		}
	}

}
