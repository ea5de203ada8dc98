/*
 * Retrofit interface in which each method takes a full url and returns the raw ResponseBody for
 * the caller to parse.
 */
package com.obvanix.app.account.net.service

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * @title 网络接口
 */
interface NetService{
    @FormUrlEncoded
    @POST
    fun post(@Url url:String, @FieldMap fields:Map<String,String>): Call<ResponseBody>

    /**
     * The part name embeds a filename, so the body is always sent as image.png, with the map sent
     * as query parameters.
     */
    @Multipart
    @POST
    fun post(@Url url:String, @QueryMap maps:Map<String, String>, @Part("image\"; filename=\"image.png\"") imgs:RequestBody): Call<ResponseBody>

    @GET
    fun postGet(@Url url:String, @QueryMap fields:Map<String,String>): Call<ResponseBody>
}
