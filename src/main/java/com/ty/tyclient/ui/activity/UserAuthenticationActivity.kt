/*
 * Collects a tenant's identity data for real-name verification. Each ID photo is picked from the
 * gallery, previewed, copied to the cache and uploaded; mUploadFront records which side is being
 * uploaded, so the returned URL goes into the right field of mRequest, and a front URL also starts
 * OCR that fills the name, number and address fields. submit checks both photos and the three
 * fields, then asks for a verification session and opens its startAuthUrl in WebViewActivity. When
 * that page returns, the screen asks whether the user is now verified, and on success stores
 * isAuthentication and closes.
 */
package com.ty.tyclient.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.ty.tyclient.R
import com.ty.tyclient.base.BaseApplication
import com.ty.tyclient.base.BaseMvpActivity
import com.ty.tyclient.bean.AuthenticateBean
import com.ty.tyclient.bean.IsAuthenticateBean
import com.ty.tyclient.bean.OcrIdentityBean
import com.ty.tyclient.bean.UploadFileInfo
import com.ty.tyclient.bean.request.AuthenticateRequest
import com.ty.tyclient.bean.request.RequestOcrIdentityBean
import com.ty.tyclient.mvp.contract.UserContract
import com.ty.tyclient.mvp.presenter.UserPresenter
import com.ty.tyclient.util.ToolUtil
import com.zenrofen.lib_common.data.network.exception.ApiException
import kotlinx.android.synthetic.main.activity_user_authentication.*

/**
 * 实名认证：上传身份证正反面，正面识别出姓名、身份证号、地址（可修改），提交后打开人脸认证页面
 */
class UserAuthenticationActivity : BaseMvpActivity<UserPresenter>(), UserContract.View {

    // One request object is filled over time: photo URLs as each upload finishes, the text fields
    // at submit.
    private var mRequest = AuthenticateRequest(startFrom = 1) // 1-租客
    // 正在上传的是正面（true）还是反面（false）
    private var mUploadFront = true

    override fun createPresenter(): UserPresenter = UserPresenter()

    override fun getLayout(): Int = R.layout.activity_user_authentication

    override fun initData(savedInstanceState: Bundle?) {
        setTitleBar("实名认证")
        img_identity_front.setOnClickListener { pickPhoto(REQUEST_PICK_FRONT) }
        img_identity_back.setOnClickListener { pickPhoto(REQUEST_PICK_BACK) }
        btn_authentication_submit.setOnClickListener { submit() }
    }

    private fun pickPhoto(requestCode: Int) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        startActivityForResult(intent, requestCode)
    }

    private fun submit() {
        val name = et_authentication_name.text.toString().trim()
        val idNo = et_authentication_id_no.text.toString().trim()
        val address = et_authentication_address.text.toString().trim()
        when {
            TextUtils.isEmpty(mRequest.identityFrontPhoto) -> showToast("请上传身份证正面照片")
            TextUtils.isEmpty(mRequest.identityBackPhoto) -> showToast("请上传身份证反面照片")
            TextUtils.isEmpty(name) -> showToast("请输入姓名")
            TextUtils.isEmpty(idNo) -> showToast("请输入身份证号")
            // Only the length is checked: exactly 18 characters passes, so 17 or 19 are rejected
            // whatever they contain.
            idNo.length != 18 -> showToast("请输入正确的身份证号")
            TextUtils.isEmpty(address) -> showToast("请输入地址")
            else -> {
                mRequest.name = name
                mRequest.idNo = idNo
                mRequest.address = address
                mPresenter?.startAuthentication(mRequest)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every branch below, the return from the verification page included, needs RESULT_OK to
        // run.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQUEST_PICK_FRONT, REQUEST_PICK_BACK -> {
                val uri = data?.data ?: return
                // Records the side now being uploaded, so the reply in onDataLoadSucc is stored
                // under that side.
                mUploadFront = requestCode == REQUEST_PICK_FRONT
                Glide.with(this).load(uri).into(if (mUploadFront) img_identity_front else img_identity_back)
                // Each side has one fixed cache name, so picking the same side again overwrites
                // its earlier file.
                val file = ToolUtil.copyToCache(this, uri, if (mUploadFront) "identity_front.jpg" else "identity_back.jpg")
                if (file == null) {
                    showToast("读取图片失败")
                    return
                }
                // The uploaded photo's URL comes back in onDataLoadSucc under REQUEST_UPDATE_FILE.
                mPresenter?.uploadFile(file)
            }
            // 认证页面关闭，查询是否已认证
            REQUEST_AUTHENTICATION -> mPresenter?.isIdentityAuthenticated()
        }
    }

    override fun onDataLoadSucc(requestCode: Int, obj: Any) {
        when (requestCode) {
            UserPresenter.REQUEST_UPDATE_FILE -> {
                val url = (obj as UploadFileInfo).body
                if (mUploadFront) {
                    mRequest.identityFrontPhoto = url
                    // 识别正面照片
                    mPresenter?.ocrIdentity(RequestOcrIdentityBean(url))
                } else {
                    mRequest.identityBackPhoto = url
                }
            }
            UserPresenter.REQUEST_OCR_IDENTITY -> {
                // 只填识别出的项，没识别出的留给用户填写
                val body = (obj as OcrIdentityBean).body
                if (!TextUtils.isEmpty(body.name)) et_authentication_name.setText(body.name)
                if (!TextUtils.isEmpty(body.idNo)) et_authentication_id_no.setText(body.idNo)
                if (!TextUtils.isEmpty(body.address)) et_authentication_address.setText(body.address)
            }
            UserPresenter.REQUEST_START_AUTHENTICATION -> {
                val intent = Intent(this, WebViewActivity::class.java)
                // INTENT_KEY_1 carries the page URL from the reply and INTENT_KEY_2 the title
                // 实名认证.
                intent.putExtra("INTENT_KEY_1", (obj as AuthenticateBean).body.startAuthUrl)
                intent.putExtra("INTENT_KEY_2", "实名认证")
                // Started for a result so that closing the page comes back here as
                // REQUEST_AUTHENTICATION.
                startActivityForResult(intent, REQUEST_AUTHENTICATION)
            }
            UserPresenter.REQUEST_IS_IDENTITY_AUTHENTICATED -> {
                if ((obj as IsAuthenticateBean).body) {
                    // Stored as a Boolean under the isAuthentication key before the screen closes.
                    BaseApplication.sharedPreferencesHelper.put("isAuthentication", true)
                    showApplicationToast("认证成功")
                    finish()
                } else {
                    showToast("认证未通过")
                }
            }
        }
    }

    override fun onDataLoadFailed(requestCode: Int, apiException: ApiException) {
    }

    override fun showErrorMsg(msg: String) {
        showToast(msg)
    }

    companion object {
        const val REQUEST_PICK_FRONT = 101
        const val REQUEST_PICK_BACK = 102
        const val REQUEST_AUTHENTICATION = 103
    }
}
