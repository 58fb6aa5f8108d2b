/*
 * Implements HouseContract.Model as a thin layer between callers and ApiService, and keeps no
 * state of its own. Every method asks the inherited mHttpHelper for an ApiService and calls one
 * endpoint. It returns that endpoint's Flowable after composing it with
 * RxUtil.rxSchedulerHelper(). Int arguments (isFavorite, getBillList) are forwarded as they are,
 * and methods with no argument call their endpoint bare. Every other method wraps its request
 * object, map or list with the inherited createBody before sending it.
 */
package com.ty.tyclient.mvp.model

import com.ty.tyclient.base.BaseModel
import com.ty.tyclient.bean.BillListBean
import com.ty.tyclient.bean.CreatePayBean
import com.ty.tyclient.bean.CurrentBean
import com.ty.tyclient.bean.DepositListBean
import com.ty.tyclient.bean.ElectronicListBean
import com.ty.tyclient.bean.FindAllRegionTreeBean
import com.ty.tyclient.bean.LeaseBean
import com.ty.tyclient.bean.PageBean
import com.ty.tyclient.bean.RepairListBean
import com.ty.tyclient.bean.RepairListBeanRow
import com.ty.tyclient.bean.SaveContract
import com.ty.tyclient.bean.event.RequestElectronicLink
import com.ty.tyclient.bean.event.RequestElectronicList
import com.ty.tyclient.bean.event.RequestLeaseSignLink
import com.ty.tyclient.bean.event.RequestSave
import com.ty.tyclient.bean.event.RequestSaveRepair
import com.ty.tyclient.bean.request.BillCreatePayRequest
import com.ty.tyclient.bean.request.CreatePayRequest
import com.ty.tyclient.bean.request.RequestCreateViewHouse
import com.ty.tyclient.bean.request.RequestUpdateFavoritesStauts
import com.ty.tyclient.http.api.ApiService
import com.ty.tyclient.mvp.contract.HouseContract
import com.zenrofen.lib_common.base.RootResponse
import com.zenrofen.lib_common.data.network.RxUtil

import io.reactivex.Flowable

import java.util.HashMap

class HouseModel : BaseModel(), HouseContract.Model {
    /**
     * Bill-side counterpart of createLeaseCostDetailPay: it takes a BillCreatePayRequest and calls
     * the billCreateLeaseCostDetailPay endpoint, yet yields the same CreatePayBean type.
     */
    override fun billCreateLeaseCostDetailPay(request: BillCreatePayRequest): Flowable<CreatePayBean> {
        // If mHttpHelper.create returns null, the !! throws a NullPointerException right here,
        // before any Flowable exists, so the caller gets a throw instead of an onError signal;
        // every method below repeats this pattern.
        val apiService = mHttpHelper.create(ApiService::class.java)!!
        // The request is turned into a body by createBody, and the result is composed with
        // RxUtil.rxSchedulerHelper() as in every other method, so all returned streams get the
        // same handling.
        return apiService.billCreateLeaseCostDetailPay(createBody(request)).compose(RxUtil.rxSchedulerHelper())
    }

    /**
     * page and favoritePage take the same kind of map and return the same PageBean; only the
     * endpoint differs. The map goes into createBody unchanged, so its keys are whatever the
     * caller supplies.
     */
    override fun page(map: Map<String, Any>): Flowable<PageBean> {
        val apiService = mHttpHelper.create(ApiService::class.java)!!
        return apiService.page(createBody(map)).compose(RxUtil.rxSchedulerHelper())
    }

    override fun favoritePage(map: Map<String, Any>): Flowable<PageBean> {
        val apiService = mHttpHelper.create(ApiService::class.java)!!
        return apiService.favoritePage(createBody(map)).compose(RxUtil.rxSchedulerHelper())
    }

    override fun findAllRegionTree(): Flowable<FindAllRegionTreeBean> {
        val apiService = mHttpHelper.create(ApiService::class.java)!!
        return apiService.findAllRegionTree().compose(RxUtil.rxSchedulerHelper())
    }

    /**
     * housePlanId is handed to the endpoint directly rather than through createBody, just like
     * payStatus in getBillList.
     */
    override fun isFavorite(housePlanId: Int): Flowable<CurrentBean> {
        val apiService = mHttpHelper.create(ApiService::class.java)!!
        return apiService.isFavorite(housePlanId).compose(RxUtil.rxSchedulerHelper())
    }

    override fun updateFavoriteStatus(request: RequestUpdateFavoritesStauts): Flowable<RootResponse> {
        val apiService = mHttpHelper.create(ApiService::class.java)!!
        return apiService.updateFavoriteStatus(createBody(request)).compose(RxUtil.rxSchedulerHelper())
    }

    override fun getDepositList(): Flowable<DepositListBean> {
        val apiService = mHttpHelper.create(ApiService::class.java)!!
        return apiService.getDepositList().compose(RxUtil.rxSchedulerHelper())
    }


    /**
     * Named getBillList here but calls ApiService.billList, passing payStatus as a raw Int.
     */
    override fun getBillList(payStatus: Int): Flowable<BillListBean> {
        val apiService = mHttpHelper.create(ApiService::class.java)!!
        return apiService.billList(payStatus).compose(RxUtil.rxSchedulerHelper())
    }

    override fun createLeaseCostDetailPay(request: CreatePayRequest): Flowable<CreatePayBean> {
        val apiService = mHttpHelper.create(ApiService::class.java)!!
        return apiService.createLeaseCostDetailPay(createBody(request)).compose(RxUtil.rxSchedulerHelper())
    }

    override fun leaseSignLink(request: RequestLeaseSignLink): Flowable<CurrentBean> {
        val apiService = mHttpHelper.create(ApiService::class.java)!!
        return apiService.leaseSignLink(createBody(request)).compose(RxUtil.rxSchedulerHelper())
    }

    override fun save(request: RequestSave): Flowable<SaveContract> {
        val apiService = mHttpHelper.create(ApiService::class.java)!!
        return apiService.save(createBody(request)).compose(RxUtil.rxSchedulerHelper())
    }

    override fun getElectronicLink(request: RequestElectronicLink): Flowable<CurrentBean> {
        val apiService = mHttpHelper.create(ApiService::class.java)!!
        return apiService.getElectronicLink(createBody(request)).compose(RxUtil.rxSchedulerHelper())
    }

    /**
     * Sends a RequestSaveRepair to the same createRepair endpoint that createRepair uses with a
     * RepairListBeanRow, so both methods reach one endpoint with different body types.
     */
    override fun saveRepair(request: RequestSaveRepair): Flowable<RootResponse> {
        val apiService = mHttpHelper.create(ApiService::class.java)!!
        return apiService.createRepair(createBody(request)).compose(RxUtil.rxSchedulerHelper())
    }

    override fun electronicList(request: RequestElectronicList): Flowable<ElectronicListBean> {
        val apiService = mHttpHelper.create(ApiService::class.java)!!
        return apiService.electronicList(createBody(request)).compose(RxUtil.rxSchedulerHelper())
    }

    override fun getContractLease(): Flowable<LeaseBean> {
        val apiService = mHttpHelper.create(ApiService::class.java)!!
        return apiService.getContractLease().compose(RxUtil.rxSchedulerHelper())
    }

    override fun createRepair(request: RepairListBeanRow): Flowable<RootResponse> {
        val apiService = mHttpHelper.create(ApiService::class.java)!!
        return apiService.createRepair(createBody(request)).compose(RxUtil.rxSchedulerHelper())
    }

    override fun getRepairList(repairStatus: Int): Flowable<RepairListBean> {
        // Builds a one-entry map, for example repairStatus 2 becomes {repairStatus=2}, which
        // createBody then wraps; no other filter keys are added.
        val map = HashMap<String, Any>()
        map["repairStatus"]=repairStatus
        val apiService = mHttpHelper.create(ApiService::class.java)!!
        return apiService.getRepairList(createBody(map)).compose(RxUtil.rxSchedulerHelper())
    }

    override fun updateRepair(request: RepairListBeanRow): Flowable<RootResponse> {
        val apiService = mHttpHelper.create(ApiService::class.java)!!
        return apiService.updateRepair(createBody(request)).compose(RxUtil.rxSchedulerHelper())
    }

    /**
     * The whole list goes to createBody as one body, e.g. [3, 7]; an empty list is forwarded as
     * is, with no check.
     */
    override fun deleteRepair(idList: List<Int>): Flowable<RootResponse> {
        val apiService = mHttpHelper.create(ApiService::class.java)!!
        return apiService.deleteRepair(createBody(idList)).compose(RxUtil.rxSchedulerHelper())
    }

    override fun createViewHouse(request: RequestCreateViewHouse): Flowable<RootResponse> {
        val apiService = mHttpHelper.create(ApiService::class.java)!!
        return apiService.createViewHouse(createBody(request)).compose(RxUtil.rxSchedulerHelper())
    }

}
