/*
 * OkHttp interceptor that adds a fixed set of common API fields and a signature to each GET and
 * POST request before it is sent. Requests with other methods pass through unchanged. A GET gets
 * the fields as query parameters, signed over its sorted query. A form POST gets them as body
 * fields, signed over the URL path plus the fields. A POST whose body is not a FormBody is sent as
 * it came. getMap builds fresh values for each request, so _api_time is the current Unix second at
 * send time.
 */
package com.obvanix.app.account.question.http;

import com.obvanix.app.account.base.BaseApplication;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.MD5;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class MyInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // 获取request
        Request request = chain.request()
                .newBuilder()
                .build();

        if (request.method().equals("GET")) {
            request = addGetParams(request);
        } else if (request.method().equals("POST")) {
            request = addPostParams(request);
        }

        return chain.proceed(request);

    }

    private static Request addGetParams(Request request){

        HttpUrl url=request.url().newBuilder()
                .addQueryParameter("_api_time", ""+System.currentTimeMillis()/1000)
                .addQueryParameter("_api_key", "YOUR_API_KEY")
                .addQueryParameter("_api_format", "json")
                .addQueryParameter("_api_token", BaseApplication.getToken())
                .addQueryParameter("user_id",BaseApplication.getUserId_2())
                .addQueryParameter("_api_device","2")  //判断是手机端/网页端
                .addQueryParameter("_api_app_version",BaseUtil.getVersionCode())  //版本号
                .addQueryParameter("_api_app_type","11")
                .build();

        //对其中的参数排序，走一遍签名规则，然后把签名加入
        Set<String> names=url.queryParameterNames();
        // Sorting the names makes the signature independent of parameter order, and only the first
        // value of each name counts. For example, a=1 and b=2 build a=1&b=2&. The trailing & is
        // then swapped for the fixed secret string and the result is MD5-hashed.
        List<String> listDemo = new ArrayList<String>(names);
        Collections.sort(listDemo);
        StringBuilder  map_str= new StringBuilder();
        for(int i=0;i<listDemo.size();i++) {
            map_str.append(listDemo.get(i));
            map_str.append("=");
            map_str.append(url.queryParameterValues(listDemo.get(i))!=null
                    && url.queryParameterValues(listDemo.get(i)).size()>0
                    ? url.queryParameterValues(listDemo.get(i)).get(0) : "");
            map_str.append("&");
        }

        // The builder is never empty at this point, because eight fixed parameters were just
        // added.
        map_str.replace(map_str.length()-1,map_str.length(),"YOUR_API_SECRET");
        String sign =MD5.GetMD5Code(map_str.toString());

        HttpUrl newurl= url.newBuilder()
                .addQueryParameter("_api_sign", sign)
                .build();
        return request.newBuilder()
                .url(newurl)
                .build();
    }
    private Request addPostParams(Request request) throws UnsupportedEncodingException {
        if (request.body() instanceof FormBody) {
            FormBody.Builder bodyBuilder
                    = new FormBody.Builder();
            FormBody formBody = (FormBody) request.body();

            Map<String,String> common = getMap();
            //把原来的参数添加到新的构造器
            for (int i = 0; i < formBody.size(); i++) {
                // Original fields whose encoded name matches a common key are dropped, so only the
                // common value for that key is sent.
                if (!common.containsKey(formBody.encodedName(i))) {
                    bodyBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                }
            }

            // The signing map takes the original values URL-decoded, then putAll lets the common
            // values override clashing keys. This mirrors what goes out in the body, except that
            // the signed values are in decoded form.
            Map<String,String> m = new HashMap();
            for (int i = 0; i < formBody.size(); i++) {
                m.put(formBody.encodedName(i), URLDecoder.decode(formBody.encodedValue(i),"UTF-8"));
            }
            m.putAll(common);
            for(Map.Entry<String,String> map: common.entrySet()) {
                bodyBuilder.addEncoded(map.getKey(),map.getValue());
            }

            formBody =bodyBuilder
                    .addEncoded("_api_sign", parserMap(m,request.url().encodedPath()))
                    .build();

            request= request.newBuilder()
                    .post(formBody)
                    .build();

        }

        return request;
    }


    /**
     * Reads the token and user id from BaseApplication on every call, so a changed login takes
     * effect on the next request.
     */
    public HashMap<String,String> getMap(){
        HashMap<String,String> map = new HashMap<>();
        map.put("_api_time", ""+System.currentTimeMillis()/1000);
        map.put("_api_key", "YOUR_API_KEY");
        map.put("_api_format", "json");
        map.put("_api_token", BaseApplication.getToken());
        map.put("user_id",BaseApplication.getUserId_2());
        map.put("_api_device","2");  //判断是手机端/网页端
        map.put("_api_app_version",BaseUtil.getVersionCode());  //版本号
        map.put("_api_app_type","11");
        return map;
    }

    /**
     * Unlike the GET signature, this one starts with the encoded URL path. Each entry is then
     * appended as key=value& in the iteration order of the map that sortMapByValues returns. The
     * last & is replaced by the secret before hashing, so path /v1/tk.submit with one entry a=1
     * hashes /v1/tk.submita=1 followed by the secret.
     */
    public String parserMap(Map<String, String> map,String path) {
        HashMap<String, String> sortedMap = MD5.sortMapByValues(map);
        StringBuilder str = new StringBuilder();
        str.append(path);
        for (Map.Entry<String, String> tmpMap : sortedMap.entrySet()) {
            str.append(tmpMap.getKey()).append("=")
                    .append(tmpMap.getValue()).append("&");
        }
        str.replace(str.length()-1,str.length(),"YOUR_API_SECRET");

        return MD5.GetMD5Code(str.toString());
    }


}
