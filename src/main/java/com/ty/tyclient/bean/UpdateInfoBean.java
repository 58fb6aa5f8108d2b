package com.ty.tyclient.bean;

import com.zenrofen.lib_common.base.RootResponse;

/**
 * Reply type of updateInfo; adds nothing to RootResponse.
 */
public class UpdateInfoBean extends RootResponse {

}
