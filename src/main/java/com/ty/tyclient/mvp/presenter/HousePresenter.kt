/*
 * Sends each request from the view to a HouseModel, subscribes to the stream it returns, and
 * reports the outcome back to the view under an integer request code. Every method follows the
 * same path. It calls the model, then subscribeWith an anonymous SimpleRequestSubscriber bound to
 * mView, and passes that subscriber to addSubscribe from RxPresenter. A response first runs the
 * superclass handler, and only when isSuccess is true is it forwarded as onDataLoadSucc(code,
 * response). A failure runs the superclass onFailed and then onDataLoadFailed(code, exception).
 * The constants in the companion object are the only link between a result and the call that
 * produced it.
 */
package com.ty.tyclient.mvp.presenter

import com.ty.tyclient.base.RxPresenter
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
import com.ty.tyclient.mvp.contract.HouseContract
import com.ty.tyclient.mvp.model.HouseModel
import com.zenrofen.lib_common.base.RootResponse
import com.zenrofen.lib_common.data.network.SimpleRequestSubscriber
import com.zenrofen.lib_common.data.network.exception.ApiException

/**
 * Implements HouseContract.Presenter for a HouseContract.View; mView comes from RxPresenter and
 * may be null, so every view call here goes through a safe call.
 */
class HousePresenter : RxPresenter<HouseContract.View>(), HouseContract.Presenter {

    /**
     * Request codes handed to the view with each result or error; the values 0 to 20 are distinct
     * but declared out of numeric order, so a new code must take a value none of these already use
     * or the view will mix up two results.
     */
    companion object {

        /**
         * 请求收藏的房源列表
         */
        const val REQUEST_FAVORITE_PAGE = 2

        /**
         * 获取电子签约信息
         */
        const val REQUEST_GET_ELECTRONIC_LINK = 9

        /**
         * 电子签约列表
         */
        const val REQUEST_ELECTRONIC_LIST = 10

        /**
         * 请求合同列表
         */
        const val REQUEST_LEASE_LIST = 11

        /**
         *  再发起报修
         */
        const val REQUEST_CREATE_REPAIR = 12

        /**
         * 报修列表
         */
        const val REQUEST_GET_REPAIR_LIST = 13

        /**
         *  修改报修
         */
        const val REQUEST_UPDATE_REPAIR = 14

        /**
         * 删除报修
         */
        const val REQUEST_DELETE_REPAIR = 15

        /**
         * 下载
         */
        const val REQUEST_DOWNLOAD = 16

        /**
         * 获取小区列表
         */
        const val REQUEST_FIND_ALL_REGION_TREE = 17

        /**
         * 是否为收藏的房源
         */
        const val REQUEST_IS_FAVORITE = 18

        /**
         * 更新收藏状态
         */
        const val REQUEST_UPDATE_FAVORITE_STATUS = 19

        /**
         * 发起预约带看
         */
        const val REQUEST_CREATE_VIEW_HOUSE = 20


        /**
         * 请求可租的房源
         */
        const val REQUEST_CODE_FIND_ALL = 0


        /**
         * 请求押金列表 押金 有效房间
         */
        const val REQUEST_CODE_DEPOSIT_LIST = 1

        /**
         * 签约
         */
        const val REQUEST_CODE_LEASE_SIGN_LINK = 3

        /**
         * 保存
         */
        const val REQUEST_CODE_SAVE = 4

        /**
         * 去支付
         */
        const val REQUEST_CREATE_PAY = 5

        /**
         * 账单 get
         */
        const val REQUEST_GET_BILL_LIST = 6

        /**
         * 支付
         */
        const val REQUEST_BILL_CREATE_PAY = 7

        /**
         * 保存再发起报修
         */
        const val REQUEST_SAVE_REPAIR = 8

    }

    /**
     * Single model instance created with the presenter and shared by every request method; no
     * other state is kept between calls.
     */
    private val mModel = HouseModel()

    /**
     * Forwards the map to the model unchanged; a successful PageBean reaches the view as
     * onDataLoadSucc(0, response). The first ActionConfig argument is false here and in
     * favoritePage, and true in every other method.
     */
    override fun page(map: Map<String, Any>) {
        addSubscribe(mModel.page(map)
            .subscribeWith(object : SimpleRequestSubscriber<PageBean>(mView, ActionConfig(false, SHOWERRORMESSAGE)) {
                override fun onResponse(response: PageBean) {
                    super.onResponse(response)
                    // When isSuccess is false, only super.onResponse runs: this code calls neither
                    // onDataLoadSucc nor onDataLoadFailed, so the view gets no callback carrying
                    // code 0 for that response.
                    if (response.isSuccess) {
                        // If mView is null at this point, the result is dropped without any error.
                        mView?.onDataLoadSucc(REQUEST_CODE_FIND_ALL, response)
                    }
                }

                // The superclass handler runs before the view is told, so whatever it does with
                // the exception comes first.
                override fun onFailed(apiException: ApiException) {
                    super.onFailed(apiException)
                    mView?.onDataLoadFailed(REQUEST_CODE_FIND_ALL, apiException)
                }
            }))
    }


    /**
     * Same shape as page and also yields a PageBean, so the view can only tell the two lists apart
     * by code: 2 here, 0 there.
     */
    override fun favoritePage(map: Map<String, Any>) {
        addSubscribe(mModel.favoritePage(map)
            .subscribeWith(object : SimpleRequestSubscriber<PageBean>(mView, ActionConfig(false, SHOWERRORMESSAGE)) {
                override fun onResponse(response: PageBean) {
                    super.onResponse(response)
                    if (response.isSuccess) {
                        mView?.onDataLoadSucc(REQUEST_FAVORITE_PAGE, response)
                    }
                }

                override fun onFailed(apiException: ApiException) {
                    super.onFailed(apiException)
                    mView?.onDataLoadFailed(REQUEST_FAVORITE_PAGE, apiException)
                }
            }))
    }

    /**
     * Takes no arguments; a successful FindAllRegionTreeBean is reported under code 17.
     */
    override fun findAllRegionTree() {
        addSubscribe(mModel.findAllRegionTree()
            .subscribeWith(object : SimpleRequestSubscriber<FindAllRegionTreeBean>(mView, ActionConfig(true, SHOWERRORMESSAGE)) {
                override fun onResponse(response: FindAllRegionTreeBean) {
                    super.onResponse(response)
                    if (response.isSuccess) {
                        mView?.onDataLoadSucc(REQUEST_FIND_ALL_REGION_TREE, response)
                    }
                }

                override fun onFailed(apiException: ApiException) {
                    super.onFailed(apiException)
                    mView?.onDataLoadFailed(REQUEST_FIND_ALL_REGION_TREE, apiException)
                }
            }))
    }

    /**
     * Passes housePlanId straight to the model. CurrentBean is also the result type of
     * leaseSignLink (code 3) and getElectronicLink (code 9), so the code 18 is what marks this
     * one.
     */
    override fun isFavorite(housePlanId: Int) {
        addSubscribe(mModel.isFavorite(housePlanId)
            .subscribeWith(object : SimpleRequestSubscriber<CurrentBean>(mView, ActionConfig(true, SHOWERRORMESSAGE)) {
                override fun onResponse(response: CurrentBean) {
                    super.onResponse(response)
                    if (response.isSuccess) {
                        mView?.onDataLoadSucc(REQUEST_IS_FAVORITE, response)
                    }
                }

                override fun onFailed(apiException: ApiException) {
                    super.onFailed(apiException)
                    mView?.onDataLoadFailed(REQUEST_IS_FAVORITE, apiException)
                }
            }))
    }

    /**
     * The success payload is the base RootResponse itself, reported under code 19; no other data
     * is extracted here.
     */
    override fun updateFavoriteStatus(request: RequestUpdateFavoritesStauts) {
        addSubscribe(mModel.updateFavoriteStatus(request)
            .subscribeWith(object : SimpleRequestSubscriber<RootResponse>(mView, ActionConfig(true, SHOWERRORMESSAGE)) {
                override fun onResponse(response: RootResponse) {
                    super.onResponse(response)
                    if (response.isSuccess) {
                        mView?.onDataLoadSucc(REQUEST_UPDATE_FAVORITE_STATUS, response)
                    }
                }

                override fun onFailed(apiException: ApiException) {
                    super.onFailed(apiException)
                    mView?.onDataLoadFailed(REQUEST_UPDATE_FAVORITE_STATUS, apiException)
                }
            }))
    }


    /**
     * No arguments; a successful DepositListBean goes to the view as code 1.
     */
    override fun getDepositList() {
        addSubscribe(mModel.getDepositList()
            .subscribeWith(object : SimpleRequestSubscriber<DepositListBean>(mView, ActionConfig(true, SHOWERRORMESSAGE)) {
                override fun onResponse(response: DepositListBean) {
                    super.onResponse(response)
                    if (response.isSuccess) {
                        mView?.onDataLoadSucc(REQUEST_CODE_DEPOSIT_LIST, response)
                    }
                }

                override fun onFailed(apiException: ApiException) {
                    super.onFailed(apiException)
                    mView?.onDataLoadFailed(REQUEST_CODE_DEPOSIT_LIST, apiException)
                }
            }))
    }


    /**
     * Forwards the CreatePayRequest unchanged; a successful CreatePayBean is reported under
     * REQUEST_CREATE_PAY, value 5.
     */
    override fun createLeaseCostDetailPay(request: CreatePayRequest) {
        addSubscribe(mModel.createLeaseCostDetailPay(request)
            .subscribeWith(object : SimpleRequestSubscriber<CreatePayBean>(mView, ActionConfig(true, SHOWERRORMESSAGE)) {
                override fun onResponse(response: CreatePayBean) {
                    super.onResponse(response)
                    if (response.isSuccess) {
                        mView?.onDataLoadSucc(REQUEST_CREATE_PAY, response)
                    }
                }

                override fun onFailed(apiException: ApiException) {
                    super.onFailed(apiException)
                    mView?.onDataLoadFailed(REQUEST_CREATE_PAY, apiException)
                }
            }))
    }

    /**
     * A successful CurrentBean goes out under code 3. Failures are reported with the same code, so
     * the view handles both outcomes through one key.
     */
    override fun leaseSignLink(request: RequestLeaseSignLink) {
        addSubscribe(mModel.leaseSignLink(request)
            .subscribeWith(object : SimpleRequestSubscriber<CurrentBean>(mView, ActionConfig(true, SHOWERRORMESSAGE)) {
                override fun onResponse(response: CurrentBean) {
                    super.onResponse(response)
                    if (response.isSuccess) {
                        mView?.onDataLoadSucc(REQUEST_CODE_LEASE_SIGN_LINK, response)
                    }
                }

                override fun onFailed(apiException: ApiException) {
                    super.onFailed(apiException)
                    mView?.onDataLoadFailed(REQUEST_CODE_LEASE_SIGN_LINK, apiException)
                }
            }))
    }

    /**
     * The subscriber chain is written on one line here but behaves like the others: SaveContract
     * on success under code 4, exception under code 4 on failure.
     */
    override fun save(request: RequestSave) {
        addSubscribe(mModel.save(request).subscribeWith(object : SimpleRequestSubscriber<SaveContract>(mView, ActionConfig(true, SHOWERRORMESSAGE)) {
            override fun onResponse(response: SaveContract) {
                super.onResponse(response)
                if (response.isSuccess) {
                    mView?.onDataLoadSucc(REQUEST_CODE_SAVE, response)
                }
            }

            override fun onFailed(apiException: ApiException) {
                super.onFailed(apiException)
                mView?.onDataLoadFailed(REQUEST_CODE_SAVE, apiException)
            }
        }))
    }


    /**
     * payStatus is passed to the model as given; no range check happens here. A successful
     * BillListBean is reported as code 6.
     */
    override fun getBillList(payStatus: Int) {
        addSubscribe(mModel.getBillList(payStatus)
            .subscribeWith(object : SimpleRequestSubscriber<BillListBean>(mView, ActionConfig(true, SHOWERRORMESSAGE)) {
                override fun onResponse(response: BillListBean) {
                    super.onResponse(response)
                    if (response.isSuccess) {
                        mView?.onDataLoadSucc(REQUEST_GET_BILL_LIST, response)
                    }
                }

                override fun onFailed(apiException: ApiException) {
                    super.onFailed(apiException)
                    mView?.onDataLoadFailed(REQUEST_GET_BILL_LIST, apiException)
                }
            }))
    }

    /**
     * Both success and failure are reported under REQUEST_CREATE_PAY (5), the same code that
     * createLeaseCostDetailPay uses, with the same CreatePayBean type. The view therefore receives
     * identical callbacks from either payment method and cannot tell them apart by code.
     */
    override fun billCreateLeaseCostDetailPay(request: BillCreatePayRequest) {
        addSubscribe(mModel.billCreateLeaseCostDetailPay(request)
            .subscribeWith(object : SimpleRequestSubscriber<CreatePayBean>(mView, ActionConfig(true, SHOWERRORMESSAGE)) {
                override fun onResponse(response: CreatePayBean) {
                    super.onResponse(response)
                    if (response.isSuccess) {
                        // With a successful bill payment, the view call is onDataLoadSucc(5,
                        // response), not code 7.
                        mView?.onDataLoadSucc(REQUEST_CREATE_PAY, response)
                    }
                }

                override fun onFailed(apiException: ApiException) {
                    super.onFailed(apiException)
                    mView?.onDataLoadFailed(REQUEST_CREATE_PAY, apiException)
                }
            }))
    }

    /**
     * Success yields a bare RootResponse under code 8; no record is returned to the view from this
     * call.
     */
    override fun saveRepair(request: RequestSaveRepair) {
        addSubscribe(mModel.saveRepair(request)
            .subscribeWith(object : SimpleRequestSubscriber<RootResponse>(mView, ActionConfig(true, SHOWERRORMESSAGE)) {
                override fun onResponse(response: RootResponse) {
                    super.onResponse(response)
                    if (response.isSuccess) {
                        mView?.onDataLoadSucc(REQUEST_SAVE_REPAIR, response)
                    }
                }

                override fun onFailed(apiException: ApiException) {
                    super.onFailed(apiException)
                    mView?.onDataLoadFailed(REQUEST_SAVE_REPAIR, apiException)
                }
            }))
    }

    /**
     * Another CurrentBean result; code 9 is what separates it from isFavorite (18) and
     * leaseSignLink (3) in the view's handling.
     */
    override fun getElectronicLink(request: RequestElectronicLink) {
        addSubscribe(mModel.getElectronicLink(request)
            .subscribeWith(object : SimpleRequestSubscriber<CurrentBean>(mView, ActionConfig(true, SHOWERRORMESSAGE)) {
                override fun onResponse(response: CurrentBean) {
                    super.onResponse(response)
                    if (response.isSuccess) {
                        mView?.onDataLoadSucc(REQUEST_GET_ELECTRONIC_LINK, response)
                    }
                }

                override fun onFailed(apiException: ApiException) {
                    super.onFailed(apiException)
                    mView?.onDataLoadFailed(REQUEST_GET_ELECTRONIC_LINK, apiException)
                }
            }))
    }

    /**
     * Forwards the RequestElectronicList unchanged; a successful ElectronicListBean is reported
     * under code 10.
     */
    override fun electronicList(request: RequestElectronicList) {
        addSubscribe(mModel.electronicList(request)
            .subscribeWith(object : SimpleRequestSubscriber<ElectronicListBean>(mView, ActionConfig(true, SHOWERRORMESSAGE)) {
                override fun onResponse(response: ElectronicListBean) {
                    super.onResponse(response)
                    if (response.isSuccess) {
                        mView?.onDataLoadSucc(REQUEST_ELECTRONIC_LIST, response)
                    }
                }

                override fun onFailed(apiException: ApiException) {
                    super.onFailed(apiException)
                    mView?.onDataLoadFailed(REQUEST_ELECTRONIC_LIST, apiException)
                }
            }))
    }

    /**
     * No arguments; a successful LeaseBean goes to the view as code 11.
     */
    override fun getContractLease() {
        addSubscribe(mModel.getContractLease()
            .subscribeWith(object : SimpleRequestSubscriber<LeaseBean>(mView, ActionConfig(true, SHOWERRORMESSAGE)) {
                override fun onResponse(response: LeaseBean) {
                    super.onResponse(response)
                    if (response.isSuccess) {
                        mView?.onDataLoadSucc(REQUEST_LEASE_LIST, response)
                    }
                }

                override fun onFailed(apiException: ApiException) {
                    super.onFailed(apiException)
                    mView?.onDataLoadFailed(REQUEST_LEASE_LIST, apiException)
                }
            }))
    }

    /**
     * Takes the same RepairListBeanRow type as updateRepair. Which model call is made, and so
     * which code comes back (12 here, 14 there), depends only on the method called.
     */
    override fun createRepair(request: RepairListBeanRow) {
        addSubscribe(mModel.createRepair(request)
            .subscribeWith(object : SimpleRequestSubscriber<RootResponse>(mView, ActionConfig(true, SHOWERRORMESSAGE)) {
                override fun onResponse(response: RootResponse) {
                    super.onResponse(response)
                    if (response.isSuccess) {
                        mView?.onDataLoadSucc(REQUEST_CREATE_REPAIR, response)
                    }
                }

                override fun onFailed(apiException: ApiException) {
                    super.onFailed(apiException)
                    mView?.onDataLoadFailed(REQUEST_CREATE_REPAIR, apiException)
                }
            }))
    }

    /**
     * repairStatus is forwarded unchanged; a successful RepairListBean arrives as code 13.
     */
    override fun getRepairList(repairStatus: Int) {
        addSubscribe(mModel.getRepairList(repairStatus)
            .subscribeWith(object : SimpleRequestSubscriber<RepairListBean>(mView, ActionConfig(true, SHOWERRORMESSAGE)) {
                override fun onResponse(response: RepairListBean) {
                    super.onResponse(response)
                    if (response.isSuccess) {
                        mView?.onDataLoadSucc(REQUEST_GET_REPAIR_LIST, response)
                    }
                }

                override fun onFailed(apiException: ApiException) {
                    super.onFailed(apiException)
                    mView?.onDataLoadFailed(REQUEST_GET_REPAIR_LIST, apiException)
                }
            }))
    }

    /**
     * Sends the row to the model's update call; success and failure are both keyed by 14.
     */
    override fun updateRepair(request: RepairListBeanRow) {
        addSubscribe(mModel.updateRepair(request)
            .subscribeWith(object : SimpleRequestSubscriber<RootResponse>(mView, ActionConfig(true, SHOWERRORMESSAGE)) {
                override fun onResponse(response: RootResponse) {
                    super.onResponse(response)
                    if (response.isSuccess) {
                        mView?.onDataLoadSucc(REQUEST_UPDATE_REPAIR, response)
                    }
                }

                override fun onFailed(apiException: ApiException) {
                    super.onFailed(apiException)
                    mView?.onDataLoadFailed(REQUEST_UPDATE_REPAIR, apiException)
                }
            }))
    }

    /**
     * The whole idList goes to the model in one call. The view receives one callback with code 15
     * for the batch, not one per id.
     */
    override fun deleteRepair(idList: List<Int>) {
        addSubscribe(mModel.deleteRepair(idList)
            .subscribeWith(object : SimpleRequestSubscriber<RootResponse>(mView, ActionConfig(true, SHOWERRORMESSAGE)) {
                override fun onResponse(response: RootResponse) {
                    super.onResponse(response)
                    if (response.isSuccess) {
                        mView?.onDataLoadSucc(REQUEST_DELETE_REPAIR, response)
                    }
                }

                override fun onFailed(apiException: ApiException) {
                    super.onFailed(apiException)
                    mView?.onDataLoadFailed(REQUEST_DELETE_REPAIR, apiException)
                }
            }))
    }

    /**
     * A successful RootResponse is reported under code 20, the highest code in the companion
     * object. A failure is reported as onDataLoadFailed(20, exception).
     */
    override fun createViewHouse(request: RequestCreateViewHouse) {
        addSubscribe(mModel.createViewHouse(request)
            .subscribeWith(object : SimpleRequestSubscriber<RootResponse>(mView, ActionConfig(true, SHOWERRORMESSAGE)) {
                override fun onResponse(response: RootResponse) {
                    super.onResponse(response)
                    if (response.isSuccess) {
                        mView?.onDataLoadSucc(REQUEST_CREATE_VIEW_HOUSE, response)
                    }
                }

                override fun onFailed(apiException: ApiException) {
                    super.onFailed(apiException)
                    mView?.onDataLoadFailed(REQUEST_CREATE_VIEW_HOUSE, apiException)
                }
            }))
    }
}
