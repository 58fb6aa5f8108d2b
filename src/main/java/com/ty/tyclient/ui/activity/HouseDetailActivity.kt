/*
 * Shows one rental listing passed in as the serialized "data" extra: initData fills the text views
 * from it, builds an image banner with a position counter, and wires the call, view-booking, sign
 * and follow actions. A two-tab indicator switches between the photo banner and a video snapshot
 * that plays full screen on tap. Follow state lives in isFollow: the presenter's favourite query
 * sets it on load, and onDataLoadSucc flips it only after an update request reports success. The
 * video view is paused, resumed and released in step with the activity lifecycle, and it takes the
 * back press first.
 */
package com.ty.tyclient.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cc.shinichi.library.ImagePreview

import com.ty.tyclient.common.Constants
import xyz.doikki.videocontroller.StandardVideoController
import com.google.gson.Gson
import com.ty.tyclient.R
import com.ty.tyclient.adapter.ImageAdapter
import com.ty.tyclient.base.BaseApplication
import com.ty.tyclient.base.BaseMvpActivity
import com.ty.tyclient.bean.CurrentBean
import com.ty.tyclient.bean.InfoBean
import com.ty.tyclient.bean.LoginBean
import com.ty.tyclient.bean.PageBean
import com.ty.tyclient.bean.request.RequestUpdateFavoritesStauts
import com.ty.tyclient.mvp.contract.HouseContract
import com.ty.tyclient.mvp.presenter.HousePresenter
import com.ty.tyclient.popwindow.CommonPopupWindow
import com.ty.tyclient.util.GlideUtils
import com.zenrofen.lib_common.base.RootResponse
import com.zenrofen.lib_common.data.network.exception.ApiException
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.listener.OnPageChangeListener

import kotlinx.android.synthetic.main.activity_housing_details.*

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

/**
 * 房源详情
 */
class HouseDetailActivity : BaseMvpActivity<HousePresenter>(), HouseContract.View {
    /**
     * Tab titles for the indicator; it must be set in initData before initMagicIndicator runs,
     * because the navigator adapter reads it for its count and labels.
     */
    private lateinit var mTitlesArrays: ArrayList<String>
    /**
     * Drives the indicator's selected position when a tab title is clicked.
     */
    private val mFragmentContainerHelper = FragmentContainerHelper()
    /**
     * The listing shown by this screen; it is later passed on unchanged to the booking and signing
     * screens.
     */
    var mData: PageBean.BodyBean.RowsBean? = null
    var popupWindow: CommonPopupWindow? = null
    /**
     * Server-confirmed follow state, which picks between the unfollow (0) and follow (1) requests.
     */
    var isFollow = false
    override fun getLayout(): Int {
        return R.layout.activity_housing_details
    }

    override fun createPresenter(): HousePresenter? {
        return HousePresenter()
    }

    override fun initData(savedInstanceState: Bundle?) {
        mTitlesArrays = arrayListOf("图片", "视频")

        makeStatusBarTransparent(this)
        setStatusBarLightMode(this, false)

        img_back.setOnClickListener { finish() }

        if (intent.extras != null) {
            // The cast is non-null, so a missing "data" entry in a non-empty extras bundle throws
            // here.
            mData = intent.getSerializableExtra("data") as PageBean.BodyBean.RowsBean
        }


        /**
         * 1.整租 2合租
         */
        if (mData?.type == 1) {
            tv_detail_name.setText("整租·" + mData?.appBuildingName)
            tv_detail_price.text = "¥ " + mData?.selfRentPrice
        } else if (mData?.type == 2) {
            tv_detail_name.setText("合租·" + mData?.appBuildingName)
            tv_detail_price.text = "¥ " + mData?.flatRentPrice
        }
        // Each count below goes through toString, so a null value becomes the text "null" and is
        // replaced by "0"; for example bedRoom 2, hall 1 and bathroom null give "2室1厅0卫".
        var houseType = ""

        var bedRoom = if (mData?.bedRoom.toString() == "null") {
            "0"
        } else {
            mData?.bedRoom.toString()
        }
        var hall = if (mData?.hall.toString() == "null") {
            "0"
        } else {
            mData?.hall.toString()
        }
        var bathroom = if (mData?.bathroom.toString() == "null") {
            "0"
        } else {
            mData?.bathroom.toString()
        }



        houseType = bedRoom + "室" + hall + "厅" + bathroom + "卫"

        tv_house_type.setText(houseType)

        var area = mData?.area.toString() + "m²"

        tv_detail_area.setText(area)
        // Floor shown as floor over total floors, e.g. 5 and 18 give "5/18".
        tv_detail_flower.text = mData?.flower.toString() + "/" + mData?.totalFlower.toString()

        var subwayList = mData?.subwayList
        // Only the first subway entry is shown; an empty or absent list leaves the station text as
        // it is.
        if (subwayList != null) {
            if (subwayList.size > 0) {
                tv_detail_station.text =
                    "小区距" + subwayList[0].stationName + "站步行约" + subwayList[0].stationDistance + "米"
            }
        }

        // Only value 1 changes the elevator text; any other value keeps the layout default.
        if (mData?.isElevator == 1) {
            tv_dianti.text = "有"
        }

        when (mData?.heatingType) {
            1 -> tv_gongnuan.text = "集中供暖"
            2 -> tv_gongnuan.text = "自供暖"

        }
        when (mData?.leaseStatus) {
            0 -> tv_ru_zhu.text = "可预签"
            1 -> tv_ru_zhu.text = "随时入住"
            2 -> tv_ru_zhu.text = "装修中"
            3 -> tv_ru_zhu.text = "已出租"

        }
        tv_xiaoqu.text = mData?.appBuildingName.toString()
        tv_huxing.text = houseType
        tv_niandai.text = mData?.startYear.toString() + "年建筑"
        tv_lvhua.text = mData?.greeningRate
        tv_zuqi.text = mData?.longestRentTime
        tv_jianmian.text = area

        // Asks whether this listing is already followed; the reply arrives as REQUEST_IS_FAVORITE
        // in onDataLoadSucc. The !! throws if mData or its planId is null.
        mPresenter?.isFavorite(mData?.planId!!)

        //创建需要展示的数据列表
        val imgs = ArrayList<String>()
        val ossVOS = mData?.ossVOS
        if (ossVOS != null) {
            if (ossVOS.size > 0) {
                // The counter starts at the first image; onPageSelected keeps it current as the
                // user swipes.
                tv_img_number.text = "1/" + ossVOS.size
                for (i in  0.. ossVOS.size-1) {
                    imgs.add(ossVOS[i].url.toString())
                }
            }
        }

        // The banner gets an adapter and starts only when there is at least one image URL.
        if (imgs.size > 0) {
            housing_details_photo_banner.addBannerLifecycleObserver(this)//添加生命周期观察者
                .setAdapter(ImageAdapter(this, imgs))
                .setIndicator(CircleIndicator(this)).start();
        }
        housing_details_photo_banner.addOnPageChangeListener(object : OnPageChangeListener {

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Banner positions are zero-based, so the third of five images reads "3/5".
                tv_img_number?.text ="${(position + 1)}/${mData?.ossVOS?.size}"
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        });
        //设置banner的点击事件
        (housing_details_photo_banner as Banner<Any, *>).setOnBannerListener(object : OnBannerListener<Any> {
            override fun OnBannerClick(data: Any?, position: Int) {
                //此处为banner视图的点击事件，postion为点击的位置
                var imgUrl = ArrayList<String>()
                // Rebuilds the full URL list so the preview opens at the clicked index within all
                // images.
                for (item in mData!!.ossVOS!!) {
                    imgUrl.add(item.url)
                }
                ImagePreview
                    .getInstance()
                    .setContext(this@HouseDetailActivity)
                    .setIndex(position)
                    .setFolderName("TY") //保存的文件夹名称
                    .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)  // 加载策略: 始终显示原图
                    .setImageList(imgUrl)
                    .start()
            }
        })
        //点击签约按钮
        btn_Signing.setOnClickListener {
            var bundle = Bundle()
            bundle.putSerializable("data", mData)
            toActivity(Signing1Activity::class.java, bundle)
        }
        //拨打电话
        ll_call_phone.setOnClickListener {
            // The prompt shows the phone number and the dialog's confirm button opens the dialer
            // with it; the !! throws if the number is null.
            var callPrompt = "是否拨打" + mData?.phoneNo.toString() + "?"

            showAll(callPrompt, "确定", "取消",mData?.phoneNo!!)
        }
        //关注
        ll_follow.setOnClickListener {

        }
        //看房
        ll_look_room.setOnClickListener {
            var bundle = Bundle()
            bundle.putSerializable("data", mData)
            toActivity(LookHouseActivity::class.java, bundle)
        }

        // Must run after mTitlesArrays is assigned above.
        initMagicIndicator()

        val gson = Gson()
        val sharedPreference =
            BaseApplication.sharedPreferencesHelper.getSharedPreference("info", "")
        // Reads the stored "info" JSON for the member id sent with each follow update.
        val bean = gson.fromJson(sharedPreference as String, InfoBean::class.java) as InfoBean
        //添加关注
        ll_follow.setOnClickListener {
            // This listener replaces the empty one set above, since a view holds a single click
            // listener. The icon switches at once, but isFollow flips only when
            // REQUEST_UPDATE_FAVORITE_STATUS reports success. Status 0 is sent to unfollow and 1 to
            // follow.
            if (isFollow) {
                mPresenter?.updateFavoriteStatus(RequestUpdateFavoritesStauts(mData?.planId!!,bean.body.memberId,0))
                img_is_Favorite.background = getResources().getDrawable(R.mipmap.attention_icon_0)
            } else {
                mPresenter?.updateFavoriteStatus(RequestUpdateFavoritesStauts(mData?.planId!!,bean.body.memberId,1))
                img_is_Favorite.background = getResources().getDrawable(R.mipmap.attention_icon)
            }
        }
    }

    /**
     * Dispatches presenter replies by request code; each branch casts the payload to the type that
     * request returns.
     */
    override fun onDataLoadSucc(requestCode: Int, any: Any) {
        when (requestCode) {
            HousePresenter.REQUEST_IS_FAVORITE -> {
                // REQUEST_IS_FAVORITE carries a CurrentBean whose body is the string "true" when
                // followed; any other body counts as not followed.
                if ((any as CurrentBean).body == "true") {
                    isFollow = true
                    img_is_Favorite.background = getResources().getDrawable(R.mipmap.attention_icon_0)
                } else {
                    isFollow = false
                    img_is_Favorite.background = getResources().getDrawable(R.mipmap.attention_icon)
                }
            }
            HousePresenter.REQUEST_UPDATE_FAVORITE_STATUS -> {
                // Only the exact "成功" message counts as success; any other reply leaves isFollow
                // and the icon as they were.
                if ((any as RootResponse).msg == "成功") {
                    // Flipping here rather than in the click handler keeps isFollow matching the
                    // server after a confirmed change.
                    if (isFollow) {
                        isFollow = false
                        img_is_Favorite.background =
                            getResources().getDrawable(R.mipmap.attention_icon)
                        showToast("取消关注")
                    } else {
                        isFollow = true
                        img_is_Favorite.background =
                            getResources().getDrawable(R.mipmap.attention_icon_0)
                        showToast("关注成功")
                    }
                }
            }
            HousePresenter.REQUEST_CODE_LEASE_SIGN_LINK -> {
                // Compares the reply code with Constants.SUCCESS and otherwise shows the server
                // message.
                if ((any as LoginBean).code == Constants.SUCCESS) {

                    showToast("成功")
                } else {

                    showToast("" + any.msg.toString())
                }
            }
        }
    }

    override fun showErrorMsg(msg: String) {
        showToast(msg)
    }

    override fun onDataLoadFailed(requestCode: Int, apiException: ApiException) {
    }

    /**
     * Tab 0 shows the photo banner and counter; any other index hides them and shows the video
     * layout if the listing has video data.
     */
    fun switchPages(index: Int) {
        if (index == 0) {
            housing_details_photo_banner.setVisibility(View.VISIBLE)
            housing_details_photo_number_layout.setVisibility(View.VISIBLE)
            housing_details_video_layout.setVisibility(View.GONE)
        } else {
            housing_details_photo_banner.setVisibility(View.GONE)
            housing_details_photo_number_layout.setVisibility(View.GONE)

            if (mData != null) {
                val videoVO = mData?.videoVO
                if (videoVO != null) {
                    housing_details_video_layout.setVisibility(View.VISIBLE)
                    // The snapshot is loaded into the thumbnail; a blank snapshot URL gets a dark
                    // background instead.
                    GlideUtils.instance.load(
                        this,
                        videoVO.firstSnapshotUrl, housing_details_video_img
                    )
                    if (TextUtils.isEmpty(videoVO.firstSnapshotUrl)) {
                        housing_details_video_img.setBackgroundColor(resources.getColor(R.color.color_333333))
                    }
                    housing_details_video_play.setOnClickListener {
                        // Tapping play does nothing when the video URL is blank.
                        if (TextUtils.isEmpty(videoVO.url)) {
                            return@setOnClickListener
                        }
                        housing_details_video_view.setUrl(videoVO.url)
                        // A new controller is attached on each play tap before playback starts in
                        // full screen.
                        val controller = StandardVideoController(this)
                        controller.addDefaultControlComponent("标题", false)
                        housing_details_video_view.setVideoController(controller)
                        housing_details_video_view.start()
                        housing_details_video_view.startFullScreen()
                    }
                    // Returning here skips the "no video" toast below, which otherwise shows when
                    // mData or its videoVO is null.
                    return
                }
            }
            showToast("暂无视频")
        }
    }

    /**
     * Builds the tab bar from mTitlesArrays and links title clicks to both the indicator helper
     * and switchPages.
     */
    private fun initMagicIndicator() {
        housing_details_indicator.setBackgroundResource(R.drawable.round_indicator_bg)
        val commonNavigator =
            CommonNavigator(this);
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // With the two titles set in initData this returns 2.
                return if (null == mTitlesArrays) 0 else mTitlesArrays.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView =
                    ClipPagerTitleView(context)
                simplePagerTitleView.text = mTitlesArrays[index]
                simplePagerTitleView.setTextColor(resources.getColor(R.color.color_333333))
                simplePagerTitleView.setClipColor(Color.WHITE)
                simplePagerTitleView.setOnClickListener {
                    mFragmentContainerHelper.handlePageSelected(index)
                    // Updates the indicator highlight and swaps the visible content for the
                    // clicked tab.
                    switchPages(index)
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator =
                    LinePagerIndicator(context)
                // Line height equals the 30dp navigator height with half of it as corner radius,
                // so the highlight is a pill that fills the bar behind the selected title.
                val navigatorHeight = context.resources.getDimension(R.dimen.dp_30)
                indicator.lineHeight = navigatorHeight
                indicator.roundRadius = navigatorHeight / 2
                indicator.setColors(resources.getColor(R.color.tv_bg_50d2b9))
                return indicator
            }
        })
        // Adjust mode spreads the titles evenly across the bar width.
        commonNavigator.isAdjustMode = true
        housing_details_indicator.navigator = commonNavigator
        // Marks the first tab, the photos, as selected at start.
        commonNavigator.onPageSelected(0)
        mFragmentContainerHelper.attachMagicIndicator(housing_details_indicator)
    }

    override fun onPause() {
        super.onPause()
        // Pauses playback when the activity leaves the foreground; onResume resumes it.
        housing_details_video_view.pause()
    }

    override fun onResume() {
        super.onResume()
        housing_details_video_view.resume()
    }

    override fun onBackPressed() {
        // In full screen the video view takes the press and leaves full screen; otherwise the
        // activity finishes.
        if (!housing_details_video_view.onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player when the activity is destroyed.
        housing_details_video_view.release()
    }


    /**
     * Shows a confirm dialog with the given title and confirm and cancel labels; confirm dismisses
     * it and opens the dialer for phone.
     */
    fun showAll(title: String?, message: String?, cancle: String?,phone:String) {
        if (popupWindow != null) {
            // Skips showing a second dialog while one is already on screen.
            if (popupWindow!!.isShowing) return
        }
        val view = LayoutInflater.from(mContext).inflate(R.layout.pop_tips_cl, null)
        CommonPopupWindow.measureWidthAndHeight(view);
        popupWindow =
            CommonPopupWindow
                .Builder(mContext)
                .setView(R.layout.pop_tips_cl2)
                .setWidthAndHeight(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                .setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.AnimDown)
                .setViewOnclickListener(object : CommonPopupWindow.ViewInterface {
                    override fun getChildView(view: View, layoutResId: Int) {
                        val title1 = view.findViewById<TextView>(R.id.pop_sub_title)
                        title1.gravity = Gravity.CENTER
                        title1.text = title
                        val tv_pop_ok = view.findViewById<TextView>(R.id.tv_pop_ok)
                        tv_pop_ok.text = message
                        val tv_pop_cancle = view.findViewById<TextView>(R.id.tv_pop_cancle)
                        tv_pop_cancle.text = cancle

                        tv_pop_ok.setOnClickListener {
                            popupWindow?.dismiss()
                            // ACTION_DIAL only fills in the number in the dialer; the user still
                            // places the call.
                            val intent = Intent(
                                Intent.ACTION_DIAL, Uri
                                    .parse("tel:" + phone)
                            )
                            startActivity(intent)
                        }
                        view.findViewById<View>(R.id.tv_pop_cancle).setOnClickListener { popupWindow?.dismiss() }

                    }
                }).create();
        // Centered over the activity's content view.
        popupWindow?.showAtLocation(
            mContext?.findViewById(android.R.id.content),
            Gravity.CENTER, 0, 0
        );
    }


}
