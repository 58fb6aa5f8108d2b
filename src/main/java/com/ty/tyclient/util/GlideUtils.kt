/*
 * Wraps Glide so callers can load a URL, file, bitmap or resource id into an ImageView from a
 * Context, an Activity or either kind of Fragment, and can pause or resume requests. Each load
 * overload first checks that its host is usable: non-null, not destroyed, or attached to an
 * activity. If the host is not usable, it logs under TAG and returns without touching the view.
 * The overloads keep no state, and callers reach them through the shared instance from the
 * companion object.
 */
package com.ty.tyclient.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import java.io.File

//Glide使用辅助类
class GlideUtils {
    /**
     * Log tag used by every skip message below.
     */
    private val TAG = "ImageLoader"

    /**
     * Once the context check passes, a null requestOptions or imageView makes the !! assertions
     * throw NullPointerException, while a null context only logs.
     */
    fun load(context: Context?, url: String?, requestOptions: RequestOptions?, imageView: ImageView?) {
        if (context != null) {
            Glide.with(context).load(url).apply(requestOptions!!).into(imageView!!)
        } else {
            Log.i(TAG, "Picture loading failed,context is null")
        }
    }

    fun load(context: Context?, url: String?, imageView: ImageView?) {
        if (context != null) {
            Glide.with(context).asDrawable().load(url).into(imageView!!)
        } else {
            Log.i(TAG, "Picture loading failed,context is null")
        }
    }

    fun load(context: Context?, file: File?, imageView: ImageView?) {
        if (context != null) {
            Glide.with(context).asDrawable().load(file).into(imageView!!)
        } else {
            Log.i(TAG, "Picture loading failed,context is null")
        }
    }

    fun load(context: Context?, bitmap: Bitmap?, imageView: ImageView?) {
        if (context != null) {
            Glide.with(context).asDrawable().load(bitmap).into(imageView!!)
        } else {
            Log.i(TAG, "Picture loading failed,context is null")
        }
    }

    /**
     * The thumbnailUrl request is passed to Glide as a thumbnail, so its image can show in the
     * view until the full url image arrives.
     */
    fun load(context: Context?, url: String?, thumbnailUrl: String?, imageView: ImageView?) {
        if (context != null) {
            Glide.with(context).load(url).thumbnail(Glide.with(context).load(thumbnailUrl)).into(imageView!!)
        } else {
            Log.i(TAG, "Picture loading failed,context is null")
        }
    }

    /**
     * reId goes to Glide as an Int, which Glide treats as a resource id.
     */
    fun load(context: Context?, reId: Int, imageView: ImageView?) {
        if (context != null) {
            Glide.with(context).load(reId).into(imageView!!)
        } else {
            Log.i(TAG, "Picture loading failed,context is null")
        }
    }

    fun load(context: Context?, reId: Int, requestOptions: RequestOptions?, imageView: ImageView?) {
        if (context != null) {
            Glide.with(context).load(reId).apply(requestOptions!!).into(imageView!!)
        } else {
            Log.i(TAG, "Picture loading failed,context is null")
        }
    }

    /**
     * An Activity argument picks this overload over the Context one because Activity is the more
     * specific type. A destroyed activity is skipped with a log instead of starting a request.
     */
    fun load(activity: Activity, url: String?, requestOptions: RequestOptions?, imageView: ImageView?) {
        if (!activity.isDestroyed) {
            Glide.with(activity).load(url).apply(requestOptions!!).into(imageView!!)
        } else {
            Log.i(TAG, "Picture loading failed,activity is Destroyed")
        }
    }

    fun load(activity: Activity, url: String?, imageView: ImageView?) {
        if (!activity.isDestroyed) {
            Glide.with(activity).load(url).into(imageView!!)
        } else {
            Log.i(TAG, "Picture loading failed,activity is Destroyed")
        }
    }

    fun load(fragment: Fragment?, url: String?, requestOptions: RequestOptions?, imageView: ImageView?) {
        // The fragment must be attached, which shows as a non-null activity. A detached fragment
        // logs the same message as a null one.
        if (fragment != null && fragment.activity != null) {
            Glide.with(fragment).load(url).apply(requestOptions!!).into(imageView!!)
        } else {
            Log.i(TAG, "Picture loading failed,fragment is null")
        }
    }

    fun load(fragment: Fragment?, url: String?, imageView: ImageView?) {
        if (fragment != null && fragment.activity != null) {
            Glide.with(fragment).load(url).into(imageView!!)
        } else {
            Log.i(TAG, "Picture loading failed,fragment is null")
        }
    }

    /**
     * Applies the same checks as the androidx Fragment overloads, but to the framework
     * android.app.Fragment type.
     */
    fun load(fragment: android.app.Fragment?, url: String?, requestOptions: RequestOptions?, imageView: ImageView?) {
        if (fragment != null && fragment.activity != null) {
            Glide.with(fragment).load(url).apply(requestOptions!!).into(imageView!!)
        } else {
            Log.i(TAG, "Picture loading failed,android.app.Fragment is null")
        }
    }

    fun load(fragment: android.app.Fragment?, url: String?, imageView: ImageView?) {
        if (fragment != null && fragment.activity != null) {
            Glide.with(fragment).load(url).into(imageView!!)
        } else {
            Log.i(TAG, "Picture loading failed,android.app.Fragment is null")
        }
    }

    /**
     * Resumes requests that pauseRequests halted for this context's Glide request manager. Unlike
     * the load overloads, a null context throws NullPointerException instead of logging.
     */
    fun resumeRequests(context: Context?) {
        Glide.with(context!!).resumeRequests()
    }

    fun pauseRequests(context: Context?) {
        Glide.with(context!!).pauseRequests()
    }

    /**
     * instance always returns the single GlideUtils held by the holder object, which is created
     * the first time it is read.
     */
    companion object {
        val instance: GlideUtils
            get() = GlideLoadUtilsHolder.instance
    }

    //内部类实现单例模式
    private object GlideLoadUtilsHolder {
        val instance = GlideUtils()
    }
}
