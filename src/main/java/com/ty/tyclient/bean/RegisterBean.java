/*
 * Result of postRegister; adds no fields beyond the shared RootResponse base.
 */
package com.ty.tyclient.bean;

import com.zenrofen.lib_common.base.RootResponse;

public class RegisterBean extends RootResponse {

}
