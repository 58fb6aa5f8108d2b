/*
 * Retrofit endpoint declarations for login and account changes, house plan search, leases and
 * e-signing, identity checks, favorites, bills, deposits, repairs and complaints. Each method
 * returns a Flowable of its response type, and most take a RequestBody the caller has already
 * encoded, so this interface fixes only paths, verbs and where parameters go. Paths start with a
 * slash, so Retrofit resolves them against the host root of the base URL and drops any path
 * segment the base URL carries.
 */
package com.ty.tyclient.http.api;

import com.ty.tyclient.bean.AuthenticateBean;
import com.ty.tyclient.bean.BillListBean;
import com.ty.tyclient.bean.ComplaintBean;
import com.ty.tyclient.bean.CreatePayBean;
import com.ty.tyclient.bean.CurrentBean;
import com.ty.tyclient.bean.DepositListBean;
import com.ty.tyclient.bean.ElectronicListBean;
import com.ty.tyclient.bean.FindAllRegionTreeBean;
import com.ty.tyclient.bean.InfoBean;
import com.ty.tyclient.bean.IsAuthenticateBean;
import com.ty.tyclient.bean.LeaseBean;
import com.ty.tyclient.bean.LoginBean;
import com.ty.tyclient.bean.OcrIdentityBean;
import com.ty.tyclient.bean.PageBean;
import com.ty.tyclient.bean.RegisterBean;
import com.ty.tyclient.bean.RepairListBean;
import com.ty.tyclient.bean.SaveContract;
import com.ty.tyclient.bean.SmsCodeBean;
import com.ty.tyclient.bean.UpdateInfoBean;
import com.ty.tyclient.bean.UploadFileInfo;
import com.zenrofen.lib_common.base.RootResponse;

import io.reactivex.Flowable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation from these annotations; no base URL appears here, so the host
 * comes from whichever Retrofit instance creates the service.
 */
public interface ApiService {

    /**
     * The RxJava adapter sends the request only on subscription and again for each new subscriber,
     * so subscribing twice posts the login twice. LoginBean is also the result type of
     * postUpdatePhone, postUpdatePassword and postResetPassword, so all four responses are read
     * into the same shape.
     */
    @POST("/api/app/v1/member/login")
    Flowable<LoginBean> postLogin(@Body RequestBody requestBody);

    /**
     * RegisterBean declares no fields of its own, so a caller can read only what the shared
     * RootResponse base provides.
     */
    @POST("/api/app/v1/member/register")
    Flowable<RegisterBean> postRegister(@Body RequestBody requestBody);

    /**
     * Like RegisterBean, SmsCodeBean adds nothing to RootResponse. This call and checkSmsCode are
     * separate requests, and nothing here enforces their order, so callers must sequence them.
     */
    @POST("/api/app/v1/member/sendLoginSmsCode")
    Flowable<SmsCodeBean> postSmsCode(@Body RequestBody requestBody);


    /**
     * 云文件上传
     */
    @Multipart
    @POST("/api/app/v1/file/upload")
    Flowable<UploadFileInfo> uploadFile(
            @Part MultipartBody.Part filePart
    );

    /**
     * 规划数据查询
     */
    @POST("/api/app/v1/housePlan/page")
    Flowable<PageBean> page(@Body RequestBody body);

    /**
     * 行政区域树形列表查询
     *
     * @return
     */
    @POST("/api/app/v1/housePlan/findAllRegionTree")
    Flowable<FindAllRegionTreeBean> findAllRegionTree();


    /**
     * 新建看房预约表记录
     *
     * @param body
     * @return
     */
    @POST("/api/app/v1/viewHouse/create")
    Flowable<RootResponse> createViewHouse(@Body RequestBody body);


    /**
     * 查询合同出租列表
     *
     * @return
     */
    @POST("/api/app/v1/contractLease/page")
    Flowable<LeaseBean> getContractLease();


    /**
     * 填写协议
     *
     * @param body
     * @return
     */
    @POST("/api/app/v1/contractLease/save")
    Flowable<SaveContract> save(@Body RequestBody body);


    /**
     * 指定合同签约地址
     *
     * @param body
     * @return
     */
    @POST("/api/app/v1/contractLease/leaseSignLink")
    Flowable<CurrentBean> leaseSignLink(@Body RequestBody body);

    /**
     * 修改个人信息
     *
     * @param body
     * @return
     */
    @POST("/api/app/v1/memberInfo/updateInfo")
    Flowable<UpdateInfoBean> updateInfo(@Body RequestBody body);


    /**
     * 获取个人信息
     *
     * @return
     */
    @GET("/api/app/v1/memberInfo/getInfo")
    Flowable<InfoBean> getInfo();


    /**
     * 修改手机号
     *
     * @param requestBody
     * @return
     */
    @POST("/api/app/v1/memberInfo/updatePhoneNo")
    Flowable<LoginBean> postUpdatePhone(@Body RequestBody requestBody);

    /**
     * Fetched by POST with a body, unlike the GET-based bill and deposit lists. getElectronicLink
     * returns CurrentBean, the same type used by leaseSignLink and isFavorite, so all three share
     * one response shape.
     */
    @POST("/api/app/v1/contract/electronicList")
    Flowable<ElectronicListBean> electronicList(@Body RequestBody requestBody);

    /**
     * 获取电子签约连接
     *
     * @param body
     * @return
     */
    @POST("/api/app/v1/contract/getElectronicLink")
    Flowable<CurrentBean> getElectronicLink(@Body RequestBody body);

    /**
     * 修改密码
     *
     * @param body
     * @return
     */
    @POST("/api/app/v1/memberInfo/updatePassword")
    Flowable<LoginBean> postUpdatePassword(@Body RequestBody body);

    /**
     * 找回密码
     *
     * @param requestBody
     * @return
     */
    @POST("/api/app/v1/member/resetPassword")
    Flowable<LoginBean> postResetPassword(@Body RequestBody requestBody);

    /**
     * 校验短信验证码
     *
     * @param body
     * @return
     */
    @POST("/api/app/v1/member/checkSmsCode")
    Flowable<RootResponse> checkSmsCode(@Body RequestBody body);

    /**
     * 身份认证
     *
     * @param body
     * @return
     */
    @POST("/api/app/v1/identityAuthenticate/startAuthentication")
    Flowable<AuthenticateBean> startAuthentication(@Body RequestBody body);

    /**
     * 获取identityRecordId
     *
     * @param body
     * @return
     */
    @POST("/api/app/v1/identityAuthenticate/ocrIdentity")
    Flowable<OcrIdentityBean> ocrIdentity(@Body RequestBody body);

    /**
     * 查询实名认证信息
     *
     * @return
     */
    @GET("/api/app/v1/identityAuthenticate/isIdentityAuthenticated")
    Flowable<IsAuthenticateBean> isIdentityAuthenticated();

    /**
     * 版本更新
     *
     * @param body
     * @return
     */
    @POST("/api/app/v1/appVersion/getLatest")
    Flowable<RootResponse> getLatest(@Body RequestBody body);

    /**
     * 收藏
     *
     * @param body
     * @return
     */
    @POST("/api/app/v1/favorite/updateFavoriteStatus")
    Flowable<RootResponse> updateFavoriteStatus(@Body RequestBody body);

    /**
     * 收藏列表
     *
     * @param body
     * @return
     */
    @POST("/api/app/v1/favorite/page")
    Flowable<PageBean> favoritePage(@Body RequestBody body);

    /**
     * 判断房屋是否被收藏
     *
     * @param housePlanId
     * @return
     */
    @GET("/api/app/v1/favorite/isFavorite")
    Flowable<CurrentBean> isFavorite(@Query("housePlanId") int housePlanId);


    /**
     * 账单列表
     *
     * @return
     */
    @GET("/api/app/v1/bill/depositList")
    Flowable<BillListBean> billList(@Query("payStatus") int payStatus);

    /**
     * 押金列表
     *
     * @return
     */
    @GET("/api/app/v1/deposit/depositList")
    Flowable<DepositListBean> getDepositList();

    /**
     * 待支付-接口1:
     *
     * @param requestBody
     * @return
     */
    @POST("/api/app/v1/bill/createLeaseCostDetailPay")
    Flowable<CreatePayBean> billCreateLeaseCostDetailPay(@Body RequestBody requestBody);

    /**
     * 待支付-接口2
     *
     * @param requestBody
     * @return
     */
    @POST("/api/app/v1/deposit/createLeaseCostDetailPay")
    Flowable<CreatePayBean> createLeaseCostDetailPay(@Body RequestBody requestBody);

    /**
     * Repair calls share the repair path prefix: save, update and delete all return plain
     * RootResponse with no typed payload, while getRepairList alone returns RepairListBean and
     * takes its request in the body rather than as query parameters.
     */
    @POST("/api/app/v1/repair/save")
    Flowable<RootResponse> createRepair(@Body RequestBody requestBody);

    /**
     * 用户创建业主获获取出租房间信息
     *
     * @param requestBody
     * @return
     */
    @POST("/api/app/v1/contractAccountMember/createOwnerRadioRoom")
    Flowable<RootResponse> createOwnerRadioRoom(@Body RequestBody requestBody);

    /**
     * 创建投诉建议记录表(ComplaintCustomer)表服务接口
     *
     * @param requestBody
     * @return
     */
    @POST("/api/app/v1/complaintCustomer/createComplaintCustomer")
    Flowable<RootResponse> createComplaintCustomer(@Body RequestBody requestBody);

    /**
     * 查询报修记录
     *
     * @return
     */
    @POST("/api/app/v1/repair/findByPage")
    Flowable<RepairListBean> getRepairList(@Body RequestBody requestBody);

    /**
     * A read made as POST with a body, like getRepairList; it returns ComplaintBean, while
     * createComplaintCustomer on the same complaintCustomer prefix returns only RootResponse.
     */
    @POST("/api/app/v1/complaintCustomer/findByPage")
    Flowable<ComplaintBean> getComplaintList(@Body RequestBody requestBody);

    /**
     * 修复记录
     *
     * @return
     */
    @POST("/api/app/v1/repair/update")
    Flowable<RootResponse> updateRepair(@Body RequestBody body);


    /**
     * 取消报修
     *
     * @return
     */
    @POST("/api/app/v1/repair/delete")
    Flowable<RootResponse> deleteRepair(@Body RequestBody body);


}
