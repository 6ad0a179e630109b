/*
 * Lets the user choose and order instant-run entries, each a pipe script that wraps a URL. Two
 * lists are shown: selected entries, which are loaded from the database and can be dragged; and
 * unselected entries, made of the built-in search sites not already selected, any entities passed
 * in the arguments, and a final "add website" entry. Tapping an unselected entry saves it and
 * moves it to the selected list, and deleting a selected entry removes it from storage and puts it
 * back at the top of the unselected list. A new website is checked as a URL, saved and appended to
 * the selected list. When the view is destroyed, each selected item's position is written back as
 * its index and an InstantRunChangeEvent is posted.
 */
package com.ss.berris.configs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.activeandroid.query.Select
import com.aris.launcher.minimal.R
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.ItemTouchHelper
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.ss.berris.helper.WebsiteUtil
import com.ss.berris.terminal.TerminalActivity
import com.ss.common.base.BaseFragment
import indi.shinado.piping.pipes.impl.action.text.InstantEntity
import org.greenrobot.eventbus.EventBus
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class InstantRunConfigFragment : BaseFragment() {

	/**
	 * Set in addSelected during onViewCreated; onDestroyView and the unselected click handler
	 * dereference it with !!, so they rely on that having run.
	 */
	private var mAdapterSelected: BaseItemDraggableAdapter<InstantItem, BaseViewHolder>? = null
	private var mAdapterUnselected: BaseQuickAdapter<InstantItem, BaseViewHolder>? = null


	/**
	 * Builds a text-input dialog with a title, one inflated hint TextView per string id in hints,
	 * and initialText in the field; the done button passes the result to handleDone.
	 */
	private fun input(initialText: String, title: Int, hints: Array<Int>, handleDone: (String) -> Unit) {
		val dialog = Dialog(activity, R.style.MGDialog)
		dialog.setContentView(R.layout.dialog_config_text_input)
		dialog.show()

		val hintsContainer = dialog.findViewById<LinearLayout>(R.id.config_input_hints_layout)

		dialog.findViewById<TextView>(R.id.config_input_title).setText(title)
		for (i in hints.indices) {
			val hintId = hints[i]
			val hint = LayoutInflater.from(context).inflate(R.layout.layout_config_hint, hintsContainer, false) as TextView
			hint.setText(hintId)
			hintsContainer.addView(hint)
		}

		val editText = dialog.findViewById<EditText>(R.id.config_input_input)
		editText.setText(initialText)

		dialog.findViewById<View>(R.id.config_input_btn_done).setOnClickListener(InputDoneClickListener(editText, handleDone, dialog))

	}

	private class InputDoneClickListener(private val editText: EditText, private val handleDone: (String) -> Unit, private val dialog: Dialog) : View.OnClickListener {

		override fun onClick(v: View?) {
			// Trims every character up to ' ' from both ends, so input of only spaces becomes
			// empty; then the dialog stays open and handleDone is not called.
			val text = editText.text.toString().trim{it <= ' '}

			if (!TextUtils.isEmpty(text)) {
				handleDone(text)
				dialog.dismiss()
			}
		}
	}

	/**
	 * A valid URL becomes an entity whose name is the simple host and whose description is the
	 * website string; it is saved and appended to the selected list. An invalid URL only shows a
	 * toast.
	 */
	private fun add(url: String) {
		try {
			if (WebsiteUtil.isUrl(url)) {

				val host = WebsiteUtil.getSimpleHostFromUrl(url)

				val entity = InstantEntity(getScript(ID_WEB_URL, url), host, context.getString(R.string.website))
				entity.save()

				mAdapterSelected!!.addData(InstantItem(entity))
			} else {
				Toast.makeText(context, "URL invalid", Toast.LENGTH_SHORT).show()
			}

		} catch (e: UnsupportedEncodingException) {
			e.printStackTrace()
		}

	}

	private fun addWebsite() {
		input("", R.string.ir_run_add_website, arrayOf(R.string.ir_run_add_website_desc, R.string.ir_run_add_website_hint_1, R.string.ir_run_add_website_hint_2, R.string.ir_run_add_website_hint_3), handleDone = fun(url: String) {
			add(url)
		})
	}

	inner class UnselectedItemAdapter(data: List<InstantItem>) : BaseMultiItemQuickAdapter<InstantItem, BaseViewHolder>(data) {

		init {
			// type 1: regular entry, type 0: "add website" entry
			addItemType(1, R.layout.item_config_instant_run)
			addItemType(0, R.layout.item_config_instant_run_add)
		}

		/**
		 * The "add website" entry (type 0) only registers its root for clicks.
		 */
		override fun convert(helper: BaseViewHolder, item: InstantItem) {
			// Regular entries hide the drag and delete controls because unselected entries are
			// neither reordered nor deleted; both kinds register the root click that the listener
			// in addUnselected handles.
			if (item.type == 1) {
				helper.setVisible(R.id.btn_drag, false)
				helper.setVisible(R.id.btn_delete, false)
				helper.setText(com.ss.berris.lib.R.id.title, item.name)
				helper.setText(R.id.type, item.description)

				helper.addOnClickListener(R.id.root)
			} else helper.addOnClickListener(R.id.root)
		}
	}

	override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater!!.inflate(R.layout.fragment_config_instant_run, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Each selected item gets its current list position as its index, from 0 at the top, and
		// then InstantRunChangeEvent tells other components about the change.
		mAdapterSelected!!.data
				.forEachIndexed { index, entity ->
					entity.updateIndex(index)
				}

		EventBus.getDefault().post(InstantRunChangeEvent())
	}

	override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Selected entries come from the database with the highest cIndex first.
		val selectedList = Select().from(InstantEntity::class.java).orderBy("cIndex DESC").execute<InstantEntity>()
		val unselectedList = ArrayList<InstantEntity>()

		try {
			val sites = loadWebsites()
			// removeAll relies on InstantEntity equality, so a built-in site equal to a selected
			// entity is not offered again.
			sites.removeAll(selectedList)
			unselectedList.addAll(sites)

			val arguments = arguments
			if (arguments != null) {
				if (arguments.containsKey("instantRuns")) {
					// Entities passed through start are added without being checked against the
					// selected list.
					val instantRuns = arguments.getSerializable("instantRuns") as ArrayList<InstantEntity>
					unselectedList.addAll(instantRuns)
				}
			}


		} catch (e: UnsupportedEncodingException) {
			e.printStackTrace()
		}

		val unselectedItems = toInstantItems(unselectedList)
		// entry that opens the "add website" dialog
		unselectedItems.add(InstantItem(0))

		// Both adapters exist before any click can arrive, which matters because each list's
		// handlers write into the other list's adapter.
		addUnselected(view!!, unselectedItems)
		addSelected(view, toInstantItems(selectedList))
	}


	private fun addSelected(view: View, selected: List<InstantItem>) {
		val recyclerView = view.findViewById<RecyclerView>(R.id.selected)
		recyclerView.layoutManager = LinearLayoutManager(context, OrientationHelper.VERTICAL, false)
		mAdapterSelected = object : BaseItemDraggableAdapter<InstantItem, BaseViewHolder>(R.layout.item_config_instant_run, selected) {

			override fun convert(helper: BaseViewHolder, item: InstantItem) {
				helper.setText(com.ss.berris.lib.R.id.title, item.name)
				helper.setText(R.id.type, item.description)
				helper.setVisible(R.id.btn_delete, true)

				helper.setOnClickListener(
						R.id.btn_delete
				) {
					// Deletes the stored entity, then inserts it at position 0 of the unselected
					// list, ahead of the "add website" entry, which stays last.
					item.delete()
					remove(item)
					mAdapterUnselected!!.addData(0, item)
				}

			}
		}

		// Dragging works only through the btn_drag handle on each row, and it reorders the
		// adapter's data; that order is persisted in onDestroyView.
		val itemDragCallback = ItemDragAndSwipeCallback(mAdapterSelected)
		val itemTouchHelper = ItemTouchHelper(itemDragCallback)
		itemTouchHelper.attachToRecyclerView(recyclerView)

		mAdapterSelected!!.enableDragItem(itemTouchHelper, R.id.btn_drag, false)
		mAdapterSelected!!.setOnItemDragListener(object : OnItemDragListener {
			override fun onItemDragMoving(source: RecyclerView.ViewHolder, from: Int, target: RecyclerView.ViewHolder, to: Int) {
				log("from: " + mAdapterSelected!!.getItem(from)!!.name + " to " + mAdapterSelected!!.getItem(to)!!.name)
			}

			override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {

			}

			override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {

			}

			override fun onItemDragging(viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, isActive: Boolean) {

			}
		})

		recyclerView.adapter = mAdapterSelected
	}

	private fun addUnselected(view: View, unselected: List<InstantItem>) {
		val recyclerView = view.findViewById<RecyclerView>(R.id.unselected)
		recyclerView.layoutManager = LinearLayoutManager(context, OrientationHelper.VERTICAL, false)
		mAdapterUnselected = UnselectedItemAdapter(unselected)
		// The "add website" entry opens the input dialog; any other entry is saved, appended to
		// the end of the selected list and removed from this one.
		mAdapterUnselected!!.setOnItemChildClickListener { _, _, position ->

			val item = mAdapterUnselected!!.getItem(position)
			if (item != null) {
				if (item.type == 0) {
					addWebsite()
				} else {
					item.save()

					mAdapterSelected!!.addData(item)
					mAdapterUnselected!!.remove(position)

				}

			}
		}

		recyclerView.adapter = mAdapterUnselected

	}


	@Throws(UnsupportedEncodingException::class)
	private fun getScript(id: Int, url: String): String {
		return "pipe://id=" + id + "/exe=" + URLEncoder.encode(url, "utf-8")
	}
	private val ID_WEB_URL = 4

	@Throws(UnsupportedEncodingException::class)
	private fun loadWebsites(): MutableList<InstantEntity> {
		val list = ArrayList<InstantEntity>()
		val website = context.getString(R.string.website)

		var item = InstantEntity(getScript(ID_WEB_URL, "http://www.google.com/search?q="), "Google", website)
		if (!list.contains(item)) {
			list.add(item)
		}

		item = InstantEntity(getScript(ID_WEB_URL, "https://play.google.com/store/search?c=apps&q="), "Play", website)
		if (!list.contains(item)) {
			list.add(item)
		}

		item = InstantEntity(getScript(ID_WEB_URL, "https://www.amazon.com/s/field-keywords="), "Amazon", website)
		if (!list.contains(item)) {
			list.add(item)
		}

		return list
	}

	private fun toInstantItems(list: List<InstantEntity>): MutableList<InstantItem> {
		val retList = ArrayList<InstantItem>()
		list.forEach { retList.add(InstantItem(it)) }
		return retList
	}

	companion object {

		/**
		 * The list is stored under "instantRuns", which onViewCreated reads back; a null list
		 * gives empty arguments, and then only built-in sites are offered.
		 */
		fun start(context: Context, list: ArrayList<InstantEntity>?) {
			val args = Bundle()
			list?.let {
				args.putSerializable("instantRuns", list)
			}

			TerminalActivity.start(context, InstantRunConfigFragment::class.java, args, 0)
		}
	}
}
