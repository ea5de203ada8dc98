/*
 * Builds the request that reports cached packages to the web-cache service. setPackages stores a
 * JSON array of objects. generateRequestParam flattens each object into form pairs, and the
 * request goes to the get_packages path on the web-cache host with the reply parsed as
 * PackagesResponse.
 */
package com.baidu.wallet.lightapp.webcache.request;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.apollon.restnet.RestNameValuePair;
import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.core.domain.DomainConfig;
import com.baidu.wallet.lightapp.webcache.datamodel.PackagesResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackagesRequest extends BaseBean {

    private JSONArray packages = null;

    public PackagesRequest(Context context) {
        super(context);
    }

    @Override
    public List<RestNameValuePair> generateRequestParam() {
        int packageCount;
        // A null or empty array returns null, meaning no parameters.
        if (packages != null && (packageCount = packages.length()) > 0) {
            List<RestNameValuePair> rets = null;
            for (int i = 0; i < packageCount; i++) {
                JSONObject json = null;
                try {
                    json = packages.getJSONObject(i);
                } catch (JSONException e) {
                    // Non-object elements are skipped but still use up their index, so indexes in
                    // the names can have gaps.
                    continue;
                }
                Iterator<String> jsonKeys = json.keys();
                while (jsonKeys.hasNext()) {
                    String key = jsonKeys.next();
                    // Example: element 0 {"name":"a","version":"3"} yields
                    // cachedPackages[0][name]=a and cachedPackages[0][version]=3.
                    String k = "cachedPackages[" + i + "][" + key + "]";
                    String v = json.optString(key, null);
                    // A key whose value is empty produces no pair.
                    if (!TextUtils.isEmpty(v)) {
                        // The list is created lazily, so the result is null when no element yields
                        // a non-empty value.
                        if (rets == null) {
                            rets = new ArrayList<RestNameValuePair>();
                        }
                        rets.add(new RestNameValuePair(k, v));
                    }
                }
            }
            return rets;
        }
        return null;
    }

    @Override
    public String getUrl() {
        return DomainConfig.getInstance().getWebCacheHost() + "/precache-management-service/get_packages";
    }

    public void setPackages(JSONArray packages) {
        this.packages = packages;
    }

    @Override
    public void execBean() {
        super.execBean(PackagesResponse.class);
    }

    @Override
    public int getBeanId() {
        return 26896;
    }
}
