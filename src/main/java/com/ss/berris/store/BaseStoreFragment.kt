/*
 * A store list screen that first shows locally stored items and then pages in more items from a
 * remote query ordered by "updatedAt". Tapping an item opens a preview fragment. onViewCreated
 * builds the adapter from subclass hooks, fills it from loadFromLocal and then calls
 * loadFromServer(true). Pull-to-refresh asks for items newer than the first row, and load-more
 * asks for items older than the last row, so the adapter's data list serves as the shared paging
 * cursor. Each fetched object is merged by onItemLoaded, and after every server reply, success or
 * failure, purchases and SKU details are checked for the whole list.
 */
package com.ss.berris.store

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.aris.launcher.minimal.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.SimpleClickListener
import com.ss.common.base.BaseFragment

import app.billing.PremiumBillingManager
import indi.shinado.piping.bill.IBillManager
import indi.shinado.piping.bill.PurchaseHistoryCallback
import indi.shinado.piping.bill.PurchaseItem
import indi.shinado.piping.bill.SkuItem
import indi.shinado.piping.bill.SkusQueryCallback
import indi.shinado.piping.downloadable.Payable
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.SaasFactory

import java.util.Date

abstract class BaseStoreFragment<T : StoreItem> : BaseFragment() {

    /**
     * True while a preview is animating out. Back presses in that 400 ms window return true, so
     * they are consumed and no second pop is queued.
     */
    private var holdingOnBackPressed: Boolean = false

    /**
     * Set by goPreview and cleared after the back stack pop. While it is non-null, a back press
     * closes the preview instead of leaving the screen.
     */
    var previewFragment: BasePreviewFragment? = null

    lateinit var sp : SharedPreferences

    lateinit var mAdapter: BaseStoreAdapter<T, BaseViewHolder>

    private val handler = Handler()

    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    lateinit var recyclerView: RecyclerView

    override fun onBackPressed(): Boolean {

        if (previewFragment == null) {
            return holdingOnBackPressed || super.onBackPressed()
        } else {
            if (holdingOnBackPressed) {
                return true
            } else {
                holdingOnBackPressed = true
                // The preview and list animations run together, and the pop below waits 400 ms so
                // both can finish before the preview fragment is removed.
                previewFragment!!.animateOut()
                mAdapter.animateIn()
                handler.postDelayed({
                    holdingOnBackPressed = false
                    // StoreFragment.go added it to its own back stack
                    parentFragment!!.childFragmentManager.popBackStack()
                    previewFragment = null
                }, 400)
                return true
            }
        }
    }

    /**
     * Maximum number of rows each server query returns, for both refresh and load-more. Subclasses
     * may override it.
     */
    open fun page(): Int {
        return 3
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.recyclerView)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)

        super.onViewCreated(view, savedInstanceState)
        sp = context!!.getSharedPreferences("stores", Context.MODE_PRIVATE)

        // mAdapter is lateinit, so it must be assigned before initRecyclerView and loadFromServer
        // read it; otherwise an UninitializedPropertyAccessException is thrown.
        mAdapter = getAdapter()
        mAdapter.setEnableLoadMore(true)
        // Load-more fetches the next older page, using the last row's updateTime as the cursor.
        val listener = BaseQuickAdapter.RequestLoadMoreListener {
            loadFromServer(false)
        }
        mAdapter.setOnLoadMoreListener(listener, recyclerView)

        initRecyclerView()


        //load local themes
        val local: List<T> = loadFromLocal()
        // Local items fill the list before the first server reply, and the refresh below then uses
        // the first local row's updateTime as its lower bound.
        mAdapter.setNewData(local)

        //get online themes
        loadFromServer(true)

    }

    private fun initRecyclerView() {

        recyclerView.layoutManager = getLayoutManager()
        recyclerView.adapter = mAdapter

        recyclerView.addOnItemTouchListener(object : SimpleClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                onItemChildClicked(view.id, mAdapter.getItem(position)!!)
            }

            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }

            override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val data = mAdapter.getItem(position)
                onItemClicked(position, data!!, view)
            }
        })

        swipeRefreshLayout.setOnRefreshListener {
            loadFromServer(true)
        }
    }

    open fun onItemChildClicked(viewId: Int, item: T) {}

    /**
     * The row's out-animation starts first, and the preview is opened 60 ms later.
     */
    open fun onItemClicked(position: Int, item: T, view: View) {
        mAdapter.animateOut(position)
        Handler().postDelayed({
            goPreview(item, view)
        }, 60L)
    }

    private fun goPreview(item: T, view: View) {
        previewFragment = getPreview(item, view)
        (parentFragment as StoreFragment).go(previewFragment!!, item.isLightTheme)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_theme_store, container, false)
    }

    open fun getLayoutManager() : RecyclerView.LayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    abstract fun getPreview(item: T, view: View): BasePreviewFragment

    abstract fun getAdapter(): BaseStoreAdapter<T, BaseViewHolder>

    abstract fun loadFromLocal(): List<T>

    /**
     * The cursor is read from the adapter's rows, treating the first row as newest. For example,
     * with rows whose updateTime values are 500, 300 and 100, a refresh queries updatedAt >
     * Date(500) newest first with limit page(), while load-more queries updatedAt < Date(100).
     * With an empty list the cursor is 0, and updateTime is used as epoch milliseconds.
     */
    private fun loadFromServer(getLatest: Boolean) {

        if (getLatest) swipeRefreshLayout.isRefreshing = true

        val time = when {
            mAdapter.data.isEmpty() -> 0L
            getLatest -> mAdapter.data[0].updateTime
            else -> mAdapter.data[mAdapter.data.size - 1].updateTime
        }

        log("loadFromServer: $time, $getLatest")

        (when {
            getLatest -> SaasFactory.getQuery(context, getObjectName()).greaterThan("updatedAt", Date(time)).orderByDescending("updatedAt").limit(page())
            else -> SaasFactory.getQuery(context, getObjectName()).orderByDescending("updatedAt").lessThan("updatedAt", Date(time)).limit(page())
        }).find(object : IFoundCallback {
            override fun found(list: List<ISObject>?) {

                // The reply can arrive after the fragment is destroyed, so it returns before
                // touching any views or the adapter.
                if (destroyed) return

                if (getLatest) {
                    swipeRefreshLayout.isRefreshing = false
                }

                if (list != null && !list.isEmpty()) {
                    //has more
                    // A refresh page comes newest first and each item goes to the top, so it is
                    // added oldest first.
                    for (obj in if (getLatest) list.asReversed() else list) {
                        onItemLoaded(obj, getLatest)
                    }
                    // Only the load-more path changes load-more state; a refresh just clears its
                    // spinner.
                    if (!getLatest) {
                        mAdapter.loadMoreComplete()
                    }

                    log("found: ${list.size}")

                } else {
                    log("not found")
                    // An empty older page ends load-more. An empty refresh leaves the list and
                    // load-more state unchanged.
                    if (!getLatest) {
                        mAdapter.loadMoreEnd()
                    }
                }

                // Billing is checked over every row after each reply, not only over the newly
                // added rows.
                initBillingWhenDataLoaded(mAdapter.data)

            }

            override fun onFailed() {

                log("failed")

                if (destroyed) return

                // After a failure, load-more is marked complete rather than ended, so scrolling
                // can trigger it again.
                if (!getLatest) {
                    mAdapter.loadMoreComplete()
                } else {
                    swipeRefreshLayout.isRefreshing = false
                }

                initBillingWhenDataLoaded(mAdapter.data)
            }
        })
    }

    abstract fun getObjectName(): String

    /**
     * Casts the bill manager to PremiumBillingManager. Each purchased skuId from the history marks
     * matching rows as purchased, and the SKU details found are handed to the adapter.
     */
    private fun initBillingWhenDataLoaded(list: List<Payable>) {
        (getBillManager() as PremiumBillingManager).checkPurchases(activity, list, object : PurchaseHistoryCallback {
            override fun onPurchasesUpdated(list: List<PurchaseItem>?) {
                list?.forEach {
                    mAdapter.onItemPurchasedByHistoryQuery(it.skuId)
                }
            }
        }, object : SkusQueryCallback {
            override fun onSkuDetailsResponse(list: MutableList<SkuItem>?) {
                mAdapter.addSkuIds(list)
            }
        })
    }

    /**
     * Matching uses T's equals. A known item is updated in place and removed if update returns
     * false. A new item is saved before the validity check, so an invalid item is saved but not
     * shown. New items go to the top on refresh and to the end on load-more.
     */
    private fun onItemLoaded(obj: ISObject, getLatest : Boolean) {

        // cTarget and cScope are only logged here.
        val target: Int = obj.getInt("cTarget")

        log("target->${obj.getInt("cScope")}, $target")

        val item = getItem(obj)

        if (mAdapter.data.contains(item)) {
            val index = mAdapter.data.indexOf(item)
            if (index >= 0 && index < mAdapter.data.size) {
                if (!mAdapter.data[index].update(item)) {
                    mAdapter.remove(index)
                }
            }
        } else {
            item.save()

            if (item.isValid()) {
                if (getLatest) {
                    mAdapter.addData(0, item)
                } else {
                    mAdapter.addData(item)
                }
            }
        }
    }

    abstract fun getItem(obj: ISObject): T

    /**
     * Requires the parent to be a StoreFragment; any other parent makes the cast throw
     * ClassCastException.
     */
    fun getBillManager(): IBillManager {
        return (parentFragment as StoreFragment).getBillManager()
    }

}
