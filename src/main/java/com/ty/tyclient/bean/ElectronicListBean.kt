package com.ty.tyclient.bean

import com.zenrofen.lib_common.base.RootResponse
import java.io.Serializable

/**
 * 电子合同列表. A row goes to ContractDetailActivity in a Bundle, so it is Serializable.
 */
data class ElectronicListBean(
    var body: BodyBean = BodyBean()
) : RootResponse() {

    data class BodyBean(var rows: List<RowsBean> = emptyList()) {

        data class RowsBean(
            var id: Int = 0,
            var contractType: Int = 0//0代理 1租赁 2公寓 3居间
        ) : Serializable
    }
}
