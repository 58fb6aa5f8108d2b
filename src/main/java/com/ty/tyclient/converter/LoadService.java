/*
 * Retrofit declarations for uploads and resumable downloads; each call returns an Observable, and
 * uploadFile2 is overloaded three ways by part shape.
 */
package com.ty.tyclient.converter;

import android.util.ArrayMap;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface LoadService {
    /**
     * The runtime UpLoadFileType marker lets reflection single out this call; the map is sent as
     * the whole body.
     */
    @UpLoadFileType
    @POST("https://api.sample-estate.example/estate/family/upload_name")
    Observable<Object> uploadFile(@Body ArrayMap<String, Object> params);

    @Multipart
    @POST("http://192.168.100.123:8080/hfs/")
    Observable<Object> uploadFile2(@Part List<MultipartBody.Part> file);

    @Multipart
    @POST("https://api.sample-estate.example/estate/family/upload_name")
    Observable<Object> uploadFile2(@Part("body") RequestBody params);
    @Multipart
    @POST("https://api.sample-estate.example/estate/family/upload_name")
    Observable<Object> uploadFile2(@Part("body") RequestBody params, @Part MultipartBody.Part file);


    /**
     * Streaming leaves the body unbuffered; Url replaces the base URL, and a Range such as
     * "bytes=1024-" resumes from byte 1024.
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Header("Range") String range, @Url String url);

}
