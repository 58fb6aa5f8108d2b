/*
 * Declares the model-view-presenter contract for house operations: listing pages, favorites,
 * viewing appointments, leases and electronic contracts, deposits, repairs, region data and bill
 * payments. The Model exposes twenty operations, and each returns an RxJava Flowable of a response
 * bean. The Presenter declares the same twenty operations with identical names and parameters but
 * returns nothing. A caller such as a fragment therefore starts a request on the Presenter and
 * receives the result later through the callbacks the View inherits from CommonDataLoadView, for
 * example onDataLoadSucc with a request code and the loaded object.
 */
package com.ty.tyclient.mvp.contract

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
import com.zenrofen.lib_common.base.BasePresenter
import com.zenrofen.lib_common.base.CommonDataLoadView
import com.zenrofen.lib_common.base.IBaseModle
import com.zenrofen.lib_common.base.RootResponse
import io.reactivex.Flowable

interface HouseContract {
    interface Model : IBaseModle {
        /**
         * Query parameters arrive as a loose String-to-Any map rather than a typed request.
         * favoritePage uses the same shape and also yields a PageBean.
         */
        fun page(map: Map<String, Any>): Flowable<PageBean>
        fun createViewHouse(request: RequestCreateViewHouse): Flowable<RootResponse>
        /**
         * isFavorite, getElectronicLink and leaseSignLink all return a CurrentBean, so the
         * consumer tells them apart by request, not by type.
         */
        fun isFavorite(housePlanId: Int): Flowable<CurrentBean>
        fun getContractLease(): Flowable<LeaseBean>
        fun getElectronicLink(request: RequestElectronicLink): Flowable<CurrentBean>
        fun favoritePage(map: Map<String, Any>): Flowable<PageBean>
        fun electronicList(request: RequestElectronicList): Flowable<ElectronicListBean>
        fun getDepositList(): Flowable<DepositListBean>
        fun save(request: RequestSave): Flowable<SaveContract>
        /**
         * Repairs are filtered by a single integer status. getBillList filters bills by payStatus
         * in the same way.
         */
        fun getRepairList(repairStatus: Int): Flowable<RepairListBean>
        fun updateFavoriteStatus(request: RequestUpdateFavoritesStauts): Flowable<RootResponse>
        /**
         * createRepair and updateRepair take the same row type, saveRepair takes its own request
         * type, and deleteRepair takes a list of ids so that several rows can go in one call.
         */
        fun createRepair(request: RepairListBeanRow): Flowable<RootResponse>
        fun deleteRepair(idList: List<Int>): Flowable<RootResponse>
        fun saveRepair(request: RequestSaveRepair): Flowable<RootResponse>
        fun updateRepair(request: RepairListBeanRow): Flowable<RootResponse>
        fun findAllRegionTree(): Flowable<FindAllRegionTreeBean>
        fun getBillList(payStatus: Int): Flowable<BillListBean>
        /**
         * Both payment creators return a CreatePayBean. They differ only in the request type:
         * CreatePayRequest here, BillCreatePayRequest for bills.
         */
        fun createLeaseCostDetailPay(request: CreatePayRequest): Flowable<CreatePayBean>
        fun leaseSignLink(request: RequestLeaseSignLink): Flowable<CurrentBean>
        fun billCreateLeaseCostDetailPay(request: BillCreatePayRequest): Flowable<CreatePayBean>
    }

    /**
     * Adds nothing to CommonDataLoadView.
     */
    interface View : CommonDataLoadView
    interface Presenter : BasePresenter<View> {
        /**
         * The map passes to the Model as-is, without a copy.
         */
        fun page(map: Map<String, Any>)
        fun createViewHouse(request: RequestCreateViewHouse)
        fun isFavorite(housePlanId: Int)
        fun getContractLease()
        fun getElectronicLink(request: RequestElectronicLink)
        fun favoritePage(map: Map<String, Any>)
        fun electronicList(request: RequestElectronicList)
        fun getDepositList()
        fun save(request: RequestSave)
        fun getRepairList(repairStatus: Int)
        fun updateFavoriteStatus(request: RequestUpdateFavoritesStauts)
        fun createRepair(request: RepairListBeanRow)
        fun deleteRepair(idList: List<Int>)
        fun saveRepair(request: RequestSaveRepair)
        fun updateRepair(request: RepairListBeanRow)
        fun findAllRegionTree()
        fun getBillList(payStatus: Int)
        fun createLeaseCostDetailPay(request: CreatePayRequest)
        fun leaseSignLink(request: RequestLeaseSignLink)
        fun billCreateLeaseCostDetailPay(request: BillCreatePayRequest)
    }
}
