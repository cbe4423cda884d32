/*
 * Common base for fragments. It keeps a context from whichever onAttach overload matches the
 * running Android version and clears it on detach. It reports page start and end by class name to
 * AnalysisUtil on resume and pause, and forwards progress dialog calls to the host activity.
 */
package com.lorveto.travel.base

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lorveto.travel.utils.AnalysisUtil

abstract class BaseFragment : Fragment() {

    protected var mContext: Context? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // On M and later the Context overload assigns mContext, and below M the Activity overload
        // does, so exactly one of them writes it. It is null before attach and after detach.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.mContext = context
        }
    }

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.mContext = activity
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }


    override fun onResume() {
        super.onResume()
        AnalysisUtil.onPageStart(this.javaClass.simpleName)
    }

    override fun onPause() {
        super.onPause()
        AnalysisUtil.onPageEnd(this.javaClass.simpleName)
    }

    /**
     * The fragment must be attached to a BaseActivity host; otherwise this cast throws.
     */
    fun showProgressDialog() {
        (activity as BaseActivity).showProgressDialog()
    }

    fun closeProgressDialog() {
        (activity as BaseActivity).closeProgressDialog()
    }

    override fun onDetach() {
        super.onDetach()
        mContext = null
    }


}
