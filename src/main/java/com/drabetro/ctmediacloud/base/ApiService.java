/*
 * Declares the Retrofit HTTP calls. Each returns an rx Observable of the raw ResponseBody, and the
 * request is made when the caller subscribes. Most take a full URL through @Url, which overrides
 * the base URL; the two uploadFile overloads instead put a relative path into "{api}".
 */
package com.drabetro.ctmediacloud.base;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiService {
    @GET
    @Streaming
        //表示立即下载
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

    @GET
    Observable<ResponseBody> getUrlData(@Url String url, @QueryMap Map<String, String> map);

    /**
     * Although the parameter is named header, this map is sent as query parameters, not as HTTP
     * headers.
     */
    @Multipart
    @POST
    Observable<ResponseBody> uploadUrlFile(@Url String url, @QueryMap Map<String, String> header, @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postUrlData(@Url String url, @FieldMap Map<String, String> map);

    /**
     * Object values go through Retrofit's string conversion, which by default uses toString.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postData(@Url String url, @FieldMap Map<String, Object> map);

    /**
     * The caller passes JSON that is already serialized in the RequestBody; these headers only
     * declare its type.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST
    Observable<ResponseBody> postJson(@Url String url, @Body RequestBody route);

    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @PUT
    Observable<ResponseBody> putUrlData(@Url String url, @Body RequestBody route);

    @DELETE
    Observable<ResponseBody> deleteData(@Url String url);

    @HTTP(method = "DELETE", hasBody = true)
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    Observable<ResponseBody> deleteJson(@Url String url, @Body RequestBody route);

    /**
     * 上传文件
     */
    @Multipart
    @POST("{api}")
    Observable<ResponseBody> uploadFile(@Path("api") String position, @QueryMap Map<String, String> map,
                                        @Part List<MultipartBody.Part> files);

    /**
     * 上传文件
     */
    @Multipart
    @POST("{api}")
    Observable<ResponseBody> uploadFile(@Path("api") String url, @QueryMap Map<String, String> map,
                                        @Part MultipartBody.Part file);
}
