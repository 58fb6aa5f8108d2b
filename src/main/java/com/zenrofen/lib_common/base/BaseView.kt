/*
 * What every screen offers presenters: loading dialogs, error messages and a reaction to an
 * expired login.
 */
package com.zenrofen.lib_common.base

interface BaseView {
    fun showLoadingDialog()

    fun showLoadingDialog(text: String)

    fun hideLoadingDialog()

    // 关闭下拉刷新动画
    fun hideRefreshLoadingDialog()

    fun showErrorMsg(msg: String)

    // 登录状态失效
    fun onLoginStatusError()
}
